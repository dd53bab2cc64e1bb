package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 点点金主页提示还款
 */
public class GetHomeRepayAmountParameter extends BaseParameter {
}
