package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;
import cn.com.garravo.library_data.djd.entityview.CustomerConversationInfo;

import java.util.List;

/**
  *@描述 同步客户通话记录
 */
public class SyncConversationParameter extends BaseParameter {
    /**
     * 返回状态(1:成功;0:失败)
     */
    public Integer result;

    /**
     * 无LIST
     */
    public String jsonString;

    /**
     * 真实LIST
     */
    public List<CustomerConversationInfo> customerCommunicationInfoList;
}
