/*
 * One SMS record with type, time, sender and recipient names and numbers, and content.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Every field is a string, including type and time, whereas CustomerConversationInfo keeps call
 * type as Integer.
 */
public class CustomerSmsInfo extends BaseView {
    /**
     * 短信类型
     */
    public String smsType;
    /**
     * 短信时间
     */
    public String smsTime;
    /**
     * 发件人姓名
     */
    public String senderName;
    /**
     * 发件人号码
     */
    public String senderNumber;
    /**
     * 收件人姓名
     */
    public String recipientName;
    /**
     * 收件人号码
     */
    public String recipientNumber;
    /**
     * 短信内容
     */
    public String smsContent;
}
