/*
 * Holds identity card photo references for the front, back and hand-held shots, plus an isExist
 * flag where 0 means no and 1 means yes.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class IdCardPicView extends BaseView {

    /**
     * 身份证正面照
     */
    public String idCardFront;

    /**
     * 身份证反面照
     */
    public String idCardReverse;

    /**
     * 是否存在图片  0:否 1：是
     */
    public Integer isExist;

    /**
     * 手持身份证照片
     */
    public String idCardHand;
}
