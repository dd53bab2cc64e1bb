/*
 * One step in an approval progress list, with its number, name, numeric status, status text,
 * remark and creation time.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class AuthStatusItemView extends BaseView {
    public String stepName;
    public Integer step;
    public Integer status;
    public String stepStatusText;
    public String remark;
    public String createTime;
}
