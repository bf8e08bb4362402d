// Stand-in for the Ping++ payment SDK's PaymentActivity (billing can't be had here): no payment channel
// is reached, so a payment is never made. A well-formed charge answers "cancel" (the user left without
// paying), a charge without id or channel answers "fail"; only a test may set `result` to "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    /** The answer to a well-formed charge. */
    public static String result = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payResult = result;
        String errorMsg = "success".equals(result) ? "" : "user_cancelled";
        try {
            JSONObject charge = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_CHARGE)));
            charge.getString("id");
            charge.getString("channel");
        } catch (JSONException e) {
            payResult = "fail";
            errorMsg = "invalid_charge";
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult)
                .putExtra("error_msg", errorMsg).putExtra("extra_msg", ""));
        finish();
    }
}
