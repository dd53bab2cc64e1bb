/*
 * Binds invalid coupons to list_item_coupon_invalid rows through BaseListAdapter's hooks for the
 * layout, the holder and the item key. Each row's holder sets a title by coupon type and picks the
 * status icon level from the status. It then shows the amount with no decimals, the coupon name,
 * the expiry date and the remark.
 */
package cn.com.garravo.djd_v2.account.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

public class InvalidCouponAdapter extends BaseListAdapter<CouponView>{

	public InvalidCouponAdapter(Context context){
		super(context);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.list_item_coupon_invalid;
	}

	@Override
	protected BaseListAdapter<CouponView>.ViewHolder createHolder(View convertView) {
		return new InvalidCouponHolder(convertView);
	}

	/**
	 * Gives the base class the coupon id as each item's key.
	 */
	@Override
	protected Long getItemKey(CouponView raw) {
		return raw.id;
	}
	
	private class InvalidCouponHolder extends BaseListAdapter<CouponView>.ViewHolder{

		LinearLayout itemLayout ;
		ImageView statusIcon;
		
		TextView amountView ;
		TextView titleView;
		
		TextView activeButton;
		
		TextView expireDateView;
		TextView remarkView;
		
		public InvalidCouponHolder(View convertView) {
			super();
			statusIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_invalidate);
			
			amountView = (TextView)convertView.findViewById(R.id.tv_coupon_amount);
			titleView = (TextView)convertView.findViewById(R.id.tv_coupon_title);
			
			activeButton= (TextView) convertView.findViewById(R.id.tv_coupon_active);
			
			expireDateView = (TextView) convertView.findViewById(R.id.tv_coupon_expire_data);
			remarkView = (TextView) convertView.findViewById(R.id.tv_coupon_remark);
		}
		
		@Override
		public void bind(CouponView raw) {
			// Both values are unboxed, so each coupon must carry a status and a type.
			int status = raw.status.intValue();
			int couponType = raw.couponType.intValue();
			
			if (1 == couponType) {
				titleView.setText("现金红包");
			} else if (2 == couponType) {
				titleView.setText("抵息券");
			} else if (4 == couponType) {
				titleView.setText("额度券");
			}
			
			// Status 2 selects drawable level 0 and status 3 selects level 1; other statuses leave
			// the level unchanged.
			if(status == 2){
				statusIcon.getDrawable().setLevel(0);
			}else if(status == 3){
				statusIcon.getDrawable().setLevel(1);
			}
			
			// Formatted with 0 decimals, as in the usable coupon list.
			String amount  = StringUtils.formatAmount(raw.amount, 0);
			amountView.setText(amount);
			
			titleView.setText(raw.name);
			if (raw.expireTime != null) {
				String timeStr = raw.expireTime;
				String[] split = timeStr.split(" ");
				expireDateView.setText(split[0]+"过期");
			} else {
				// Cleared so a recycled row does not keep the date of the coupon it showed before.
				expireDateView.setText("");
			}
			remarkView.setText(raw.remark);
		}
		
	}

}
