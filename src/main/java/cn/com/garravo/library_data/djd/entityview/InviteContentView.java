/*
 * Holds invitation text: a title, body content and a URL.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class InviteContentView extends BaseView {

    public String title;
    public String content;
    public String url;
}
