package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 支持市级城市查询
 */

public class GetSupportedCityParameter extends BaseParameter {
    /**
     * 获取城市列表
     */
    public String authItem;

    /**
     *  省份ID
     */
    public String provinceCode;

}
