/*
 * Activity that only shows the activity_choise_expect_loan layout under the base title bar and
 * adds no behaviour of its own.
 */
package cn.com.garravo.djd_v2.home;

import android.os.Bundle;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

public class ChoiseExpectLoan extends BaseTitleBarActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_choise_expect_loan);
    }
}
