package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 授权Token
 */

public class GetAuthTokenParameter extends BaseParameter {


    /**
     * 授权类型ID，
     */
    public String authItem;


    /**
     * 运营商ID(isp)
     */
    public String channelCode;

    /**
     * 省代码
     */
    public String provinceCode;

    /**
     * 市代码
     */
    public String cityCode;
}
