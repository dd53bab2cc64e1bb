/*
 * Each lifecycle callback forwards to an overridable *Safe method inside a try block, so subclass
 * exceptions are swallowed. Each default *Safe method calls the matching Service implementation,
 * except bindSafe, which returns null. onBind, onCreate and onStart are final; onDestroy and
 * onStartCommand can still be overridden.
 */
package cn.com.garravo.library_master.safe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service的钩子
 *
 */
public class SafeService extends Service {




    public int startCommandSafe(Intent intent, int flags, int startId) {
        // Service.onStartCommand calls onStart, which here is final and routes to startSafe, so
        // the default path still reaches startSafe.
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressWarnings("unused")
    public IBinder bindSafe(Intent intent) {
        return null;
    }

    public void createSafe() {
        super.onCreate();
    }

    public void startSafe(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public void destroySafe() {
        super.onDestroy();
    }


    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final IBinder onBind(Intent intent) {
        try {
            return bindSafe(intent);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final void onCreate() {
        try {
            createSafe();
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        try {
            destroySafe();
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final void onStart(Intent intent, int startId) {
        try {
            startSafe(intent, startId);
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            return startCommandSafe(intent, flags, startId);
        } catch (Exception e) {
            // On failure, falls back to Service's own result, which again calls onStart and
            // therefore startSafe.
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
