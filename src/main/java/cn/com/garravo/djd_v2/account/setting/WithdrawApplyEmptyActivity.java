/*
 * Static screen with the same "我的申请" title as the applications list and a fixed layout; it loads
 * no data and handles no input.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.os.Bundle;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

public class WithdrawApplyEmptyActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_withdraw_apply);
        setTitleText("我的申请");
    }
}
