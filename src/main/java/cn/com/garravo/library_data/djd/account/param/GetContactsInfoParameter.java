package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取联系人信息
 */
public class GetContactsInfoParameter extends BaseParameter {
}
