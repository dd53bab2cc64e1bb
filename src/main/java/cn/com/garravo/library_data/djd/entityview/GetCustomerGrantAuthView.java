package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

/**
 *  获取客户授权认证状态
 */
public class GetCustomerGrantAuthView extends BaseView {
    /**
     * 当前授权类别的字符串code
     */
    public String fightCode;
    /**
     * 当前授权类别名
     */
    public String fightName;
    /**
     * 当前授权类别排序id，从小到大
     */
    public Integer fightOrder;
    /**
     * 当前评分，未获得评分则字段为null
     */
    public Double creditScore;
    /**
     * 当前授权类别下的认证状态列表
     */
    public List<CustomerGrantAuthItem> authInfoViews;

}
