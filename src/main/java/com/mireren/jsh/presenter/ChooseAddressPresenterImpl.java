/*
 * Opens ChooseAddressActivity for a result and passes its lng, lat and address extras to a
 * ChooseAddressPresenter. The owning activity must forward its onActivityResult here, because the
 * result goes back to that activity.
 */
package com.mireren.jsh.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mireren.jsh.activity.ChooseAddressActivity;

public class ChooseAddressPresenterImpl {
    /**
     * Differs from ChoosePicPresenterImpl's 1, so a screen can forward every result to both
     * presenters and each one acts only on its own.
     */
    public static final int REQUEST_CODE_ADDRESS = 2;
    private Activity mActivity;
    private ChooseAddressPresenter mChooseAddressPresenter;

    public ChooseAddressPresenterImpl(Activity activity, ChooseAddressPresenter chooseAddressPresenter) {
        mActivity = activity;
        mChooseAddressPresenter = chooseAddressPresenter;
    }

    public void chooseAddress() {
        mActivity.startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class), REQUEST_CODE_ADDRESS);
    }

    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE_ADDRESS) {
            // Each extra is read by name; an extra that is absent arrives as null.
            mChooseAddressPresenter.chooseAddressSuccess(data.getStringExtra("lng"), data.getStringExtra("lat"), data.getStringExtra("address"));
        }
    }
}
