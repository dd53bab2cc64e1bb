/*
 * The final onClick forwards to handleClick and drops any Exception; Errors still propagate to the
 * caller.
 */
package cn.com.garravo.library_master.safe;

import android.view.View;

public abstract class SafeOnClickListener implements View.OnClickListener {


    public abstract void handleClick(final View view);
    
    @Override
    @Deprecated
    public final void onClick(final View view) {
        try {
            handleClick(view);
        } catch (Exception e) {

        }
    }

}
