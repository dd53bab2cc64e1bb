/*
 * User-info request declaring no fields of its own beyond BaseParameter's.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class GetUserInfoParameter extends BaseParameter{
}
