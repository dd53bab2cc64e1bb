package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 省级城市
 */

public class GetSupportedProvinceParameter extends BaseParameter {
    /**
     * 获取省份列表
     */
    public String authItem;
}
