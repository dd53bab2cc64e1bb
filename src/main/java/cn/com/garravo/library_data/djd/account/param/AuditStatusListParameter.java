/*
 * Audit status request keyed by product id and consume id, both nullable Longs.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取申请审核信息
 */
public class AuditStatusListParameter extends BaseParameter {
    public Long productId;
    public Long consumeId;
}
