/*
 * A deprecated screen that only inflates its enterprise auth layout through the base title-bar
 * activity and adds no behaviour of its own.
 */
package cn.com.garravo.djd_v2.credit;

import android.os.Bundle;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

@Deprecated
public class EnterpriseEmailAuthActivity extends BaseTitleBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_enterprise_auth);
    }

}
