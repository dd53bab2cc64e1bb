package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 上传用户短信内容
 */

public class SyncSmsParameter extends BaseParameter {
    /**
     * 返回状态(1:成功;0:失败)
     */
    public Integer result;

    /**
     * smsList 传json
     */
    public String jsonString;
}
