/*
 * One call-log entry: call type, contact name and number, duration, start date, SIM id and carrier
 * name.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Duration is a Long count of seconds, while the start date stays a string.
 */
public class CustomerConversationInfo extends BaseView {
    /**
     * 通话类型
     */
    public Integer callType;
    /**
     * 电话簿联系人姓名
     */
    public String callName;
    /**
     * 电话簿联系人号码
     */
    public String callNumber;
    /**
     * 通话时长（秒）
     */
    public Long callTime;
    /**
     * 通话日期
     */
    public String callStartTime;
    /**
     * 移动SIM卡标识
     */
    public String simId;
    /**
     * 手机号码所属运营商名称
     */
    public String simPhone;
}
