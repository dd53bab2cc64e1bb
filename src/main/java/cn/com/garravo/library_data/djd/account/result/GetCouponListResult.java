/*
 * Coupon list response with a totalCount field; hasMore combines the rows of this page with that
 * count.
 */
package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import java.util.List;

/**
 * 获取优惠券信息
 */
public class GetCouponListResult extends ListResultDJD<CouponView> {

    private static final long serialVersionUID = 1L;

    /**
     * 总条数
     */
    public Integer totalCount;

    /**
     * 是否还有下一页：本页有数据且未达到总条数
     */
    public boolean hasMore() {
        List<CouponView> data = getData();
        // A null totalCount is treated as unknown, so any non-empty page yields true; 3 rows with
        // totalCount 3 yields false.
        return data != null && !data.isEmpty() && (totalCount == null || data.size() < totalCount);
    }
}
