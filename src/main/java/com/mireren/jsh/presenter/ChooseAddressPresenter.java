/*
 * Callback that receives a picked place's longitude, latitude and address as strings.
 */
package com.mireren.jsh.presenter;

public interface ChooseAddressPresenter {
    void chooseAddressSuccess(String lng, String lat, String address);
}
