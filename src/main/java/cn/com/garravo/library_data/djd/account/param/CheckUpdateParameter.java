/*
 * Update-check parameter; type defaults to 2, while versionTime, channel and oldVersion start
 * null.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 检查升级
 */
public class CheckUpdateParameter extends BaseParameter {
    public Integer type = 2;
    public Long versionTime;
    public String channel;
    public Integer oldVersion;
}
