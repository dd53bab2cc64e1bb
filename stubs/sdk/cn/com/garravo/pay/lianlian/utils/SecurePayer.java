// Stand-in for the LianLian (连连支付) SDK's payer (SecurePayer, in the package the app imports),
// not served. Billing: no payment can be made here, so pay(...) answers not paid: it posts
// Message{what, obj = result JSON} to the caller's handler with a ret_code other than "0000".
// Only a test's own call to setAnswerPaid(true) makes it answer paid (ret_code "0000").
package cn.com.garravo.pay.lianlian.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayer {

    private static boolean answerPaid;

    /** Test hook: what pay(...) answers from now on (false = not paid, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void pay(String orderJson, Handler handler, int what, Activity activity, boolean isTestServer) {
        JSONObject result = new JSONObject();
        try {
            if (answerPaid) {
                result.put("ret_code", "0000");
                result.put("ret_msg", "交易成功");
            } else {
                result.put("ret_code", "1006");
                result.put("ret_msg", "用户中途取消支付操作");
            }
        } catch (JSONException e) {
            // put() with a non-null key and a String value does not throw
        }
        handler.obtainMessage(what, result.toString()).sendToTarget();
    }
}
