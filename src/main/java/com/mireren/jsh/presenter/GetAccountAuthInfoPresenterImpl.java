/*
 * Posts an empty GetAccountAuthInfo request through HttpUtils. When the answer's code is 1, it
 * parses the answer with Gson and passes the Data to the presenter on the UI thread. Failed or
 * refused requests end in HttpUtils' toast and never reach the callback.
 */
package com.mireren.jsh.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.mireren.jsh.moudel.GetAccountAuthInfoBean;
import com.mireren.jsh.utils.HttpUtils;

import java.util.HashMap;

public class GetAccountAuthInfoPresenterImpl {
    private Activity mActivity;
    private GetAccountAuthInfoPresenter mGetAccountAuthInfoPresenter;

    public GetAccountAuthInfoPresenterImpl(Activity activity, GetAccountAuthInfoPresenter getAccountAuthInfoPresenter) {
        mActivity = activity;
        mGetAccountAuthInfoPresenter = getAccountAuthInfoPresenter;
    }

    public void getAccountAuthInfo() {
        HttpUtils.post(mActivity, "GetAccountAuthInfo", new HashMap<String, String>(), new HttpUtils.CallBack() {
            @Override
            public void onSuccess(String json) {
                // A new Gson is used for each answer; the Data passed on is null if the answer has
                // no data key.
                mGetAccountAuthInfoPresenter.getAccountAuthInfoSuccess(new Gson().fromJson(json, GetAccountAuthInfoBean.class).getData());
            }
        });
    }
}
