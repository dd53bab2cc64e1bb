/*
 * Captcha payload: its type plus an image URL and an imageData string.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetAuthCaptchaView extends BaseView {
    public String captchaType;
    public String imageData;
    public String imageUrl;
}
