package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 运营商认证
 */

public class GetSupportedIspParameter extends BaseParameter {
}
