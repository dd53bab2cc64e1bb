/*
 * Family details: a marriage status code plus address and city strings.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetFamilyInfoResultView extends BaseView {
    //婚姻状态
    public Integer  marriageStatus;
    //居住地址
    public String familyAddress;
    //居住城市地址
    public String familyCity;
}
