/*
 * Settings screen: it shows a titled layout and routes clicks on four rows and one logout button.
 * Every click arrives in onClickSafe, which switches on the view id, and any id not handled there
 * falls back to the base class. Logout clears the stored session and broadcasts LOG_OUT. It then
 * brings the home screen forward on a chosen tab and closes this screen.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

/**
 * 设置：联系人、家庭、职业信息，修改登录密码，退出登录
 */
public class SettingActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_setting);
        setTitleText("设置");
        // The listener passed is this activity, so a click on any of these ids lands in
        // onClickSafe below.
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.layout_contacts_info,
                R.id.layout_family_info,
                R.id.layout_profession_info,
                R.id.layout_modify_login_pass,
                R.id.bt_log_out
        });
    }

    /**
     * 退出登录：清除会话，通知首页，回到首页的借款页
     */
    private void logout() {
        // The session is cleared before the broadcast and before the home screen starts, so both
        // of them follow an already emptied session.
        SessionManager.getInstance().clearSession();
        HakimApp.broadcastAction("LOG_OUT");
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, an existing HomeActivity in the task is reused and the screens above it
        // are removed. finish() below closes this screen in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(HomeActivity.EXTRA_TAB_ID, HomeActivity.TAB_DJD_ID);
        intent.putExtra(HomeActivity.EXTRA_LOG_OUT, HomeActivity.LOG_OUT_VALUE);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.layout_contacts_info:
                startActivity(new Intent(this, ContactsInfoActivity.class));
                break;
            case R.id.layout_family_info:
                startActivity(new Intent(this, FamilyInfoActivity.class));
                break;
            case R.id.layout_profession_info:
                startActivity(new Intent(this, ProfessionInfoActivity.class));
                break;
            case R.id.layout_modify_login_pass:
                startActivity(new Intent(this, ModifyLogPassActivity.class));
                break;
            case R.id.bt_log_out:
                logout();
                break;
            default:
                // Ids not listed here, such as those the base title bar may register, are left to
                // the parent class.
                super.onClickSafe(v);
                break;
        }
    }
}
