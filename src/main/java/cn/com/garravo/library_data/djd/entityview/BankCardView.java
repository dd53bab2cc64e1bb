/*
 * Describes a bank with its id, code, name, creation time, a logo URL and a gray logo URL.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class BankCardView extends BaseView {
    public Long id;
    public String logoUrl;
    public String grayLogoUrl;
    public String bankCode;
    public String bankName;
    public String createTime;
}
