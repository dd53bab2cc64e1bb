/*
 * Holds a real-name review state and a past-failure flag, both as nullable Integers.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class FindRealNameStateView extends BaseView {

    /**
     * 状态: null 还么有提交实名认证状态，0审核失败，1为审核中 2为通过
     */
    public Integer state;

    /**
     * 历史上有没有审核失败的纪录
     */
    public Integer historyFail;

}
