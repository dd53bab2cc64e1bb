/*
 * Same three captcha fields as GetAuthCaptchaView: type, image URL and image data.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetAuthCaptchaAgainView extends BaseView {

    public String imageUrl;
    public String captchaType;
    public String imageData;
}
