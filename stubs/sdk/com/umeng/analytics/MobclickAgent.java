// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): nothing is counted or sent
// off this machine; only the members the app calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
