/*
 * Plain holder for one activity's text, image and link, its code, name, id and type, with start
 * and end times kept as strings.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ActivityView extends BaseView{
    public String description;
    public String imageUrl;
    public String url;
    public String code;
    public String name;
    public Integer id;
    public String startTime;
    public String endTime;
    public Integer type;
}
