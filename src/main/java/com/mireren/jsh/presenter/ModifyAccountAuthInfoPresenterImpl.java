/*
 * Saves the auth info by posting each value under its matching key name to ModifyAccountAuthInfo.
 * Once the answer has code 1, it tells the presenter.
 */
package com.mireren.jsh.presenter;

import android.app.Activity;

import com.mireren.jsh.utils.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifyAccountAuthInfoPresenterImpl {
    // The auth info's key names, in the order of modifyAccountAuthInfo's values.
    private static final String[] KEYS = {"Shop_Account_ID", "Site_Logo_arr", "Site_title", "Shop_address", "Longitude"
            , "Latitude", "Shop_tel", "Shop_Introduction", "Catalog_ID", "Shop_license_Arr", "Site_Logo", "Shop_CompanyName"
            , "Shop_float_licence", "Shop_ManagementType", "Shop_establish_Date", "Shop_business_Date", "Shop_PaymentMethod"
            , "Shop_legalPerson_Name", "Shop_legalPerson_mobile", "Shop_Person_ID", "PayService_ID", "PayMiniIDArr"};
    private Activity mActivity;
    private ModifyAccountAuthInfoPresenter mModifyAccountAuthInfoPresenter;

    public ModifyAccountAuthInfoPresenterImpl(Activity activity, ModifyAccountAuthInfoPresenter modifyAccountAuthInfoPresenter) {
        mActivity = activity;
        mModifyAccountAuthInfoPresenter = modifyAccountAuthInfoPresenter;
    }

    /**
     * Needs at least KEYS.length values, in KEYS order; values[4] goes out as Longitude. Extra
     * values are ignored, and too few throw ArrayIndexOutOfBoundsException before anything is
     * sent.
     */
    public void modifyAccountAuthInfo(String... values) {
        // LinkedHashMap keeps the posted fields in KEYS order.
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            // HttpUtils sends a null value as an empty field.
            params.put(KEYS[i], values[i]);
        }
        HttpUtils.post(mActivity, "ModifyAccountAuthInfo", params, new HttpUtils.CallBack() {
            @Override
            public void onSuccess(String json) {
                mModifyAccountAuthInfoPresenter.modifyAccountAuthInfoSuccess();
            }
        });
    }
}
