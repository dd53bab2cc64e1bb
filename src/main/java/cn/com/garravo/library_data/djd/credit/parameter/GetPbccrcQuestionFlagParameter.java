/*
 * Request parameter that adds one public token field to BaseParameter.
 */
package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 央行征信问题检查
 */

public class GetPbccrcQuestionFlagParameter extends BaseParameter {
    /**
     * Has no default, so it stays null unless the caller sets it.
     */
    public String token;
}
