/*
 * Adapter for the usable coupon list. It keeps the loaded coupons and the page number to request
 * next, and picks one of four layouts per row by coupon type. Types 1 and 2 use a selectable
 * checkbox in picker mode; type 4 rows get an activation button. In picker mode, item clicks
 * toggle the selection and report it to OnCouponSelectListener. Taps on the activation button
 * reach onViewClick and go on to OnCouponActiveListener.
 */
package cn.com.garravo.djd_v2.account.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.base.PageParameter;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_master.adapter.base.ViewAdapterBase;

import java.util.LinkedList;
import java.util.List;

public class CouponListAdapter extends ViewAdapterBase implements AdapterView.OnItemClickListener,
									CompoundButton.OnCheckedChangeListener{

	/**
	 * The page last requested; it starts at 1 and is moved only by applyPageParameter.
	 */
	private int pageNo = 1;
	
	private List<CouponView> coupons = new LinkedList<CouponView>();
	
	private OnCouponActiveListener activeListener;
	
	private OnCouponSelectListener selectListener;
	
	/**
	 * Matched against rows by id in bind, so a coupon passed in by the caller still matches
	 * freshly loaded objects.
	 */
	private CouponView selectedCoupon = null;
	
	private boolean selectable = false;
	
	// 优惠券布局类型
	private static final int TYPE_RED_PACKET = 0;
	private static final int TYPE_INTEREST_COUPON = 1;
	private static final int TYPE_OTHER_COUPON = 2;
	private static final int TYPE_QUOTA_COUPON = 3;
	
	public CouponListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup viewGroup) {
		// The type is worked out first so a new row gets the layout for its type; the list view
		// only hands back recycled rows of the same type, since getViewTypeCount declares the four
		// types.
		final int viewType = getItemViewType(position);
		ViewHolder holder = null;
		if(convertView == null){
			switch (viewType) {
			case TYPE_RED_PACKET:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon_redbag_n, null);
				break;
			case TYPE_INTEREST_COUPON:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon_dixi_n, null);
				break;
			// Other coupons share the interest coupon layout.
			case TYPE_OTHER_COUPON:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon_dixi_n, null);
				break;
			case TYPE_QUOTA_COUPON:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon_edu_n, null);
				break;
			}
			// The holder caches the view lookups; a view missing from a layout comes back null
			// from findViewById, which is why activeButton is null-checked in bind.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(coupons.get(position));
		return convertView;
	}
	
	public CouponView getSelectedCoupon() {
		return selectedCoupon;
	}
	
	@Override
	public Object getRawItem(int position) {
		return coupons.get(position);
	}

	public void setOnCouponActiveListener(
			OnCouponActiveListener l) {
		this.activeListener = l;
	}

	public void setOnCouponSelectListener(OnCouponSelectListener l) {
		this.selectListener = l;
	}

	@Override
	public void applyPageParameter(PageParameter parameter,boolean refresh){
		// The base class fills the rest of the parameter before the page is set. Example: a
		// refresh gives page 1, two load-more calls then give 2 and 3, and the next refresh gives
		// 1 again.
		super.initPageParameter(parameter);
		if(refresh){
			this.pageNo = 1;
		}else{
			this.pageNo = this.pageNo+1;
		}
		parameter.setPageNo(this.pageNo);
	}
	
	public void setSelectedCoupon(CouponView selectedCoupon) {
		this.selectedCoupon = selectedCoupon;
		notifyDataSetChanged();
	}

	/**
	 * A refresh clears the old rows before adding; otherwise the new page is appended after them.
	 */
	public void updateCoupons(List<CouponView> coupons,boolean refresh) {
		if(refresh){
			this.coupons.clear();
		}
		if(coupons != null){
			for (CouponView coupon : coupons) {
				this.coupons.add(coupon);
			}
		}
		notifyDataSetChanged();
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getDataCount() {
		return coupons.size();
	}


	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_coupon_active:
			// The tag is the coupon set in bind for type 4 rows.
			CouponView coupon = (CouponView) view.getTag();
			if(coupon != null && activeListener != null){
				activeListener.onCouponActive(coupon);
			}
			break;
		}
		super.onViewClick(view);
	}

	@Override
	public void clearData() {
		coupons.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		CouponView cv = coupons.get(position);
		// Example: type 3 maps to TYPE_OTHER_COUPON (2), and an unknown type such as 7 falls back
		// to TYPE_RED_PACKET.
		int couponType = cv.couponType.intValue();
		return couponType == 1 ? TYPE_RED_PACKET : couponType == 2 ? TYPE_INTEREST_COUPON
				: couponType == 3 ? TYPE_OTHER_COUPON
						: couponType == 4 ? TYPE_QUOTA_COUPON : TYPE_RED_PACKET;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay 4, because getItemViewType returns only 0 to 3.
		return 4;
	}

	private class ViewHolder {
		
		TextView amountView ;
		TextView titleView;
		
		TextView activeButton;
		CheckBox checkBox;
		
		TextView expireDateView;
		TextView remarkView;
		
		public ViewHolder(View convertView){
			 amountView = (TextView)convertView.findViewById(R.id.tv_coupon_amount);
			 titleView = (TextView)convertView.findViewById(R.id.tv_coupon_title);
				
			 activeButton= (TextView) convertView.findViewById(R.id.tv_coupon_active);
			 
			 expireDateView = (TextView) convertView.findViewById(R.id.tv_coupon_expire_data);
			 remarkView = (TextView) convertView.findViewById(R.id.tv_coupon_remark);
			 checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
		}
		
		public void bind(CouponView coupon){
			int couponType = coupon.couponType.intValue();
			// Type 3 and unknown types set no title or checkbox state here.
			if(1 == couponType){
				titleView.setText("现金红包");
				if(selectable){
					// The tag lets onItemClick and onCheckedChanged read the row's coupon back.
					checkBox.setTag(coupon);
					checkBox.setOnCheckedChangeListener(CouponListAdapter.this);
					if(selectedCoupon != null){
						if(coupon.id.equals(selectedCoupon.id)){
							checkBox.setVisibility(View.VISIBLE);
							checkBox.setChecked(true);
						}else{
							// A row that is not the selected coupon has its checkbox unchecked and
							// hidden, so recycled rows do not show an old tick.
							checkBox.setChecked(false);
							checkBox.setVisibility(View.INVISIBLE);
						}
					}else{
						checkBox.setChecked(false);
						checkBox.setVisibility(View.INVISIBLE);
					}
				}
			}else if(2 == couponType){
				titleView.setText("抵息券");
				if(selectable){
					checkBox.setTag(coupon);
					checkBox.setOnCheckedChangeListener(CouponListAdapter.this);
					if(selectedCoupon != null){
						if(coupon.id.equals(selectedCoupon.id)){
							checkBox.setVisibility(View.VISIBLE);
							checkBox.setChecked(true);
						}else{
							checkBox.setChecked(false);
							checkBox.setVisibility(View.INVISIBLE);
						}
					}else{
						checkBox.setChecked(false);
						checkBox.setVisibility(View.INVISIBLE);
					}
				}
			}
			else if(4 == couponType){
				titleView.setText("额度券");
				// Only layouts that contain tv_coupon_active get the button wired; the adapter
				// itself is the click listener.
				if(activeButton != null){
					//按钮激活
					activeButton.setTag(coupon);
					activeButton.setOnClickListener(CouponListAdapter.this);
				}
			}
			
			String amount  = StringUtils.formatAmount(coupon.amount, 0);
			amountView.setText(amount);
			
			if (coupon.expireTime != null) {
				String timeStr = coupon.expireTime;
				// Only the text before the first space is shown, with 过期 after it; a value with no
				// space is shown whole.
				String[] split = timeStr.split(" ");
				expireDateView.setText(split[0]+"过期");
			}
			remarkView.setText(coupon.remark);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CouponView coupon = (CouponView) buttonView.getTag();
		// A checkbox being checked for a coupon other than selectedCoupon triggers a rebind, which
		// resets every checkbox from selectedCoupon.
		if(isChecked){
			if(!coupon.equals(selectedCoupon)){
				notifyDataSetChanged();
			}
		}else{
			if(coupon.equals(selectedCoupon)){
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(selectable){
			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_check);
			// Tapping the checked row clears the selection; tapping any other row makes its coupon
			// the selection.
			if(cb.isChecked()){
				cb.setChecked(false);
				cb.setVisibility(View.INVISIBLE);
				selectedCoupon = null;
			}else{
				cb.setChecked(true);
				cb.setVisibility(View.VISIBLE);
				selectedCoupon = (CouponView) cb.getTag();
			}
			// The listener is called for both outcomes, so it receives null after an uncheck.
			if(selectListener != null){
				selectListener.onCouponSelected(selectedCoupon);
			}
		}
	}
	
	public interface OnCouponActiveListener{
		void onCouponActive(CouponView item);
	}
	public interface OnCouponSelectListener{
		void onCouponSelected(CouponView coupon);
	}
}
