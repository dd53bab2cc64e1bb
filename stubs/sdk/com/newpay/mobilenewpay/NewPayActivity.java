// Stand-in for the NewPay (新生支付) SDK's payment screen (com.newpay.mobilenewpay.NewPayActivity),
// not served. Billing: no payment can be made here, so it finishes at once as not paid
// (RESULT_CANCELED). Only a test's own call to setAnswerPaid(true) makes it finish as paid
// (RESULT_OK).
package com.newpay.mobilenewpay;

import android.app.Activity;
import android.os.Bundle;

public class NewPayActivity extends Activity {

    private static boolean answerPaid;

    /** Test hook: what the screen answers from now on (false = not paid, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(answerPaid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
