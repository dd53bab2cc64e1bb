/*
 * Query parameter identifying the result by one innerOrderNo string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 查询个人征信的结果
 */
public class XinshengQueryParameter extends BaseParameter {
    public String innerOrderNo;
}
