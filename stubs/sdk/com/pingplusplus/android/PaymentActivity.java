// Stand-in for the Ping++ billing SDK's payment activity: nothing is paid; it answers RESULT_OK with
// pay_result "cancel" and finishes. Only a test's call to answerNextPaymentWith(...) changes the
// next answer (once).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "charge";

    private static final String UNPAID = "cancel";
    private static String nextPayResult = UNPAID;

    /** For tests only: the next payment answers with this pay_result, later ones with "cancel" again. */
    public static synchronized void answerNextPaymentWith(String payResult) {
        nextPayResult = payResult;
    }

    private static synchronized String takePayResult() {
        String payResult = nextPayResult;
        nextPayResult = UNPAID;
        return payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payResult = takePayResult();
        Intent result = new Intent();
        result.putExtra("pay_result", payResult);
        result.putExtra("error_msg", "success".equals(payResult) ? "" : "payment not made: " + payResult);
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
