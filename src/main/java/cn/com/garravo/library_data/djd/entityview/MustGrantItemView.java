/*
 * Describes one authorization item with its grant and fight identifiers, display text, URLs and
 * flags. InvestorInfoView keeps lists of these in optionGrant and mustGrant.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class MustGrantItemView extends BaseView {

    /**
     * A Long, while the other ids here are Integer.
     */
    public Long id;
    public Integer grantId;
    public String grantCode;
    public String grantName;
    public Integer isRequire;
    public Integer isUse;
    public Integer investorId;
    public String createTime;
    public String logoUrl;
    public Integer fightId;
    public String fightName;
    public String fightLogo;
    public String authUrl;
    public Integer fightOrder;
    public Integer authResult; // 授权结果-最新的一条  1:授权成功2:授权失败3:等待授权
}
