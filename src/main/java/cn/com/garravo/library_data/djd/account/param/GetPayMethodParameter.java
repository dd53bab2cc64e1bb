/*
 * Pay-method request with no fields beyond those BaseParameter supplies.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class GetPayMethodParameter extends BaseParameter {
}
