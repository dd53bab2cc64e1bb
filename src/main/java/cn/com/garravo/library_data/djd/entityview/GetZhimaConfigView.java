/*
 * Holds three strings: sign, params and appid.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetZhimaConfigView extends BaseView {
    public String sign;
    public String params;
    public String appid;
}
