/*
 * Shows the sesame authorization screen: onCreate inflates its layout through the base title-bar
 * activity, then calls init and initReceiver.
 */
package cn.com.garravo.djd_v2.credit;

import android.os.Bundle;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

public class SesameAuthActivity extends BaseTitleBarActivity {


    private void init() {

    }

    private void initReceiver() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_sesame_auth);

        init();
        initReceiver();
    }
}
