/*
 * Callback run once the ModifyAccountAuthInfo request is answered with code 1.
 */
package com.mireren.jsh.presenter;

public interface ModifyAccountAuthInfoPresenter {
    void modifyAccountAuthInfoSuccess();
}
