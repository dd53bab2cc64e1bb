package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.InviteContentView;

/**
 * 获取邀请内容
 */
public class GetInviteContenResult extends ObjectResultDJD<InviteContentView> {
}
