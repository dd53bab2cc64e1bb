package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取新征信的耗时
 */
public class GetCreditScoreSecondsCountParameter extends BaseParameter {
}
