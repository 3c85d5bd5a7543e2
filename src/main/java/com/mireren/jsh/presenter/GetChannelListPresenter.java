/*
 * Callback that receives the name and id of the picked channel.
 */
package com.mireren.jsh.presenter;

public interface GetChannelListPresenter {
    void chooseClassification(String classification, String classification_id);
}
