/*
 * One group of authorization items, with counts of done and needed items and a required flag.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

public class AuhtRequireView extends BaseView{
    //组内完成认证数量
    public Integer doCount;
    //组内一共需要认证的数量
    public Integer needCount;
    //组内是否还必填
    public Boolean required;
    //组内认证列表
    public List<GrandView> grants;
}
