/*
 * Subclasses implement onReceiveSafe; the final onReceive forwards each broadcast to it and
 * discards any Throwable it throws, Errors included.
 */
package cn.com.garravo.library_master.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver的钩子
 *
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {


    public abstract void onReceiveSafe(Context context, Intent intent);

    @Override
    @Deprecated
    public final void onReceive(Context context, Intent intent) {
        try {
            onReceiveSafe(context, intent);
        } catch (Throwable e) {

        }
    }
}
