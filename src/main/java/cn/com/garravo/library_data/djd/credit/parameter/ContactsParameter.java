package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;
import cn.com.garravo.library_data.djd.entityview.ContactsItemView;

import java.util.List;

/**
  *@描述 通讯录
 */

public class ContactsParameter extends BaseParameter {
    /**
     * 手机型号
     */
    public String phoneModel;
    /**
     * 设备版本
     */
    public String deviceVersion;
    /**
     * 应用版本
     */
    public String appVersion;

    /**
     * 平台类型(0.安卓1.ios 2.h5)
     */
    public Integer platformType = 2;

    /**
     * 通讯录
     */
    public List<ContactsItemView> contacts;
}
