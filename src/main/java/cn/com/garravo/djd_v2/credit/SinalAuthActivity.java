/*
 * Shows a screen whose onCreate inflates the activity_sina_auth layout through the base title-bar
 * activity.
 */
package cn.com.garravo.djd_v2.credit;

import android.os.Bundle;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

public class SinalAuthActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_sina_auth);
    }
}
