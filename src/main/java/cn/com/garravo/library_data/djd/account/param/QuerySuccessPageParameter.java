package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 借款成功-获取正在进行借款信息
 */
public class QuerySuccessPageParameter extends BaseParameter {
}
