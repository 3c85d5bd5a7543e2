/*
 * A CheckBox that sets its fixed agreement label when built, replacing any text given in XML.
 */
package com.mireren.jsh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class PingTaiAuthProtocol extends CheckBox {

    public PingTaiAuthProtocol(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("我已阅读并同意《平台认证协议》");
    }
}
