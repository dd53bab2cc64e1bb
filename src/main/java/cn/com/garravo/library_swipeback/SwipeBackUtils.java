package cn.com.garravo.library_swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    /**
     * Makes a translucent activity opaque again: Activity.setTranslucent(false) from API 30, the
     * hidden Activity.convertFromTranslucent() before it.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Exception e) {
            // The platform has no such method: the window stays as it is.
        }
    }
}
