/*
 * Checks before a consumption, holding current credit, minimum spend and minimum credit amounts.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

public class ApplyConsumeCheckView extends BaseView{
    //当前授信额度
    public Double currentCreditQuota;
    //最低消费额度
    public Double minQuota;
    //最低授信额度
    public Double minCreditQuota;

    /**
     * Each entry is one authorization group with its own completion counts.
     */
    public List<AuhtRequireView> grantGroups;
}
