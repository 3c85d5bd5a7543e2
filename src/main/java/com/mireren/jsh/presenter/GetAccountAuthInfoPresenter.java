/*
 * Callback that receives the parsed Data of a GetAccountAuthInfo answer.
 */
package com.mireren.jsh.presenter;

import com.mireren.jsh.moudel.GetAccountAuthInfoBean;

public interface GetAccountAuthInfoPresenter {
    void getAccountAuthInfoSuccess(GetAccountAuthInfoBean.Data data);
}
