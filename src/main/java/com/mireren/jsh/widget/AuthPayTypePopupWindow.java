/*
 * Shows the amount due and turns the confirm button into a pay button that posts the order fields
 * to WxPay. Nothing closes on that answer. wxPaySuccess, called on the success event, shows a
 * toast, closes the popup and finishes the activity.
 */
package com.mireren.jsh.widget;

import android.app.Activity;
import android.view.View;

import com.mireren.jsh.utils.HttpUtils;
import com.mireren.jsh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays the total through WxPay; the payment app reports success with a "paySuccess" AnyEventType.
 */
public class AuthPayTypePopupWindow extends AlertPopupWindow {
    public static final int SHENQING_ZIGE = 1;
    private Activity mActivity;

    public AuthPayTypePopupWindow(final Activity activity, final String orderNo, final double totalMoney, final int payType, final String goodsId) {
        // The amount prints as a double, so 5380 shows as 5380.0.
        super(activity, "应付金额：¥ " + totalMoney);
        mActivity = activity;
        mTvConfirm.setText("微信支付");
        // Replaces the parent's dismiss listener, so tapping pay keeps the popup open.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("Order_No", orderNo);
                // Amount and Pay_Type go out in their string forms, such as 5380.0 for the amount.
                params.put("Amount", totalMoney + "");
                params.put("Pay_Type", payType + "");
                params.put("Goods_ID", goodsId);
                HttpUtils.post(activity, "WxPay", params, new HttpUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The payment app takes over and answers through EventBus.
                    }
                });
            }
        });
    }

    /**
     * The popup is closed before the activity finishes, so it is gone along with the screen.
     */
    public void wxPaySuccess() {
        ToastUtils.showToast(mActivity, "支付成功");
        dismiss();
        mActivity.finish();
    }
}
