/*
 * Carries one message string, read back through getmMsg, as an event object.
 */
package com.mireren.jsh;

public class AnyEventType {
    private String mMsg;

    public AnyEventType(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
