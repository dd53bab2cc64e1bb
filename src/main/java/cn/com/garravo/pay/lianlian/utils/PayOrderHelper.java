package cn.com.garravo.pay.lianlian.utils;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import cn.com.garravo.library_data.djd.entityview.LLPayView;

/**
 * 连连支付：订单转JSON交给 SecurePayer，支付结果JSON解析
 */
public class PayOrderHelper {

    /**
     * 订单JSON，键即 LLPayView 的字段名；空字段不输出
     */
    public static String toOrderJson(LLPayView payView) {
        return new Gson().toJson(payView);
    }

    /**
     * 解析支付结果；结果为空或不是JSON时返回空对象（取不到 ret_code 即按失败处理）
     */
    public static JSONObject parseResult(String result) {
        if (result == null || result.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
