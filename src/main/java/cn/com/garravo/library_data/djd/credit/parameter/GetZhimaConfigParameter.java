package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 芝麻风控依赖
 */

public class GetZhimaConfigParameter extends BaseParameter {
}
