/*
 * Shows the steps of an authentication process as a timeline with three kinds of row: done,
 * current and to-do. replaceData stores the list and then recomputes currentStep, which is a list
 * index. getItemViewType and bind both compare each item's step number against currentStep + 1, so
 * the layout chosen for a row matches the branch that fills it. getItemView inflates one of three
 * layouts by kind and keeps the holder in the view's tag, and getViewTypeCount reports three kinds
 * so recycled rows keep their layout.
 */
package cn.com.garravo.djd_v2.account.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.utils.DateUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.AuthStatusItemView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

import java.util.Date;
import java.util.List;

/**
 * 认证状态列表
 */
public class AuthStatusAdapter extends BaseListAdapter<AuthStatusItemView> {

	// index of the current step
	public int currentStep = 0;

	/**
	 * Row kinds returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
	 */
	private static final int TYPE_DONE = 0;
	private static final int TYPE_CURRENT = 1;
	private static final int TYPE_TODO = 2;

	public AuthStatusAdapter(Context context) {
		super(context);
	}

	/**
	 * Scans in order: each item with status 1 moves currentStep to its index and the scan goes on,
	 * while the first item with status 2 sets it and stops. For statuses 1,1,0,0 the result is 1,
	 * and for 1,2,1 it is also 1 because the scan ends at the 2. A null or empty list, or one with
	 * no status 1 or 2, leaves the previous value.
	 */
	private void updateCurrentStep(List<AuthStatusItemView> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			AuthStatusItemView item = list.get(i);
			
			if (item.status != null && item.status == 1) {
				this.currentStep = i;
			} else if (item.status != null && item.status == 2){
				// stop at the first step with status 2
				this.currentStep = i;
				break;
			}
		}
	}
	
	@Override
	protected Long getItemKey(AuthStatusItemView item) {
		return null;
	}

	@Override
	protected int getLayoutId() {
		// Only the to-do layout is named here, because getItemView is overridden and picks among
		// the three layouts itself.
		return R.layout.list_item_apply_status_todo;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		
		View itemView = null;
		ViewHolder holder = null;
		
		// A fresh row is inflated with the layout for its kind, while a recycled row already
		// carries its holder in the tag set below.
		if (convertView == null) {
			int type = getItemViewType(position);
			
			if (type == TYPE_DONE) {
				itemView = inflateView(R.layout.list_item_apply_status_done);
			} else if (type == TYPE_CURRENT) {
				itemView = inflateView(R.layout.list_item_apply_status_current);
			} else {
				itemView = inflateView(R.layout.list_item_apply_status_todo);
			}
			
			holder = createHolder(itemView);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}
		
		// Binding runs for both fresh and recycled rows, so every row is refilled from the item at
		// this position.
		AuthStatusItemView item = items.get(position);
		holder.bind(item);
		return itemView;
	}
	
	@Override
	protected ViewHolder createHolder(View itemView) {
		return new AuthStatusViewHolder(itemView);
	}

	@Override
	public void replaceData(List<AuthStatusItemView> data, boolean notify) {
		super.replaceData(data, notify);
		updateCurrentStep(data);
	}
	
	class AuthStatusViewHolder extends ViewHolder {
		
		View itemView;
		
		LinearLayout dotLayout;

		TextView dateView;
		TextView timeView;
		
		TextView successView;
		TextView reasonView;
		
		ImageView statusDot;
		View bottomLine;
		
		public AuthStatusViewHolder(View itemView) {
			this.itemView = itemView;
			
			dotLayout = (LinearLayout) itemView.findViewById(R.id.layout_dot);
			dateView = (TextView) itemView.findViewById(R.id.tv_date);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			
			successView = (TextView) itemView.findViewById(R.id.tv_success);
			reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
			
			statusDot = (ImageView) itemView.findViewById(R.id.iv_status_dot);
			
			bottomLine = itemView.findViewById(R.id.line_bottom);
		}
		
		@Override
		public void bind(AuthStatusItemView item) {
			// step number shown as the current one
			int showingStep = currentStep + 1;

			if (item.step < showingStep) {
				// done step
				Date date = DateUtils.parseDate(item.createTime, "yyyy-MM-dd HH:mm:ss");
				// Empty strings are used when createTime can't be parsed, so the row shows a blank
				// date and time.
				String dateString = "";
				String timeString = "";
				if (date != null) {
					dateString =  DateUtils.formatDate(date, "yyyy-MM-dd");
					timeString = DateUtils.formatDate(date, "HH:mm:ss");
				}
				// set date and time
				dateView.setText(dateString);
				timeView.setText(timeString);

				// set status text
				successView.setText(item.stepStatusText);
				// hide reason
				reasonView.setVisibility(View.GONE);
			} else if (item.step == showingStep) {
				Date date = DateUtils.parseDate(item.createTime, "yyyy-MM-dd HH:mm:ss");
				String dateString = "";
				String timeString = "";
				if (date != null) {
					dateString =  DateUtils.formatDate(date, "yyyy-MM-dd");
					timeString = DateUtils.formatDate(date, "HH:mm:ss");
				}

				// set date and time
				dateView.setText(dateString);
				timeView.setText(timeString);

				// set status text
				successView.setText(item.stepStatusText);
				// show the remark for status 2
				if (item.status != null && item.status == 2) {
					reasonView.setVisibility(View.VISIBLE);
					reasonView.setText(item.remark);
				} else {
					reasonView.setVisibility(View.GONE);
				}
				
				// hide bottom line on the last step
				if (item.step == 4) {
					// last step
					this.bottomLine.setVisibility(View.INVISIBLE);
				} else {
					// Other current rows show the line in the disabled color. Step 4 is the fixed
					// last step, and INVISIBLE hides its line while the row keeps its height.
					this.bottomLine.setVisibility(View.VISIBLE);
					this.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.color_disabled));
				}
			} else {
				// todo step
				successView.setText(item.stepStatusText);
				reasonView.setVisibility(View.GONE);

				// Only to-do rows hide the date and time, and INVISIBLE keeps their space.
				// Recycled views come back by row kind, so these hidden views are reused only for
				// other to-do rows.
				dateView.setVisibility(View.INVISIBLE);
				timeView.setVisibility(View.INVISIBLE);
				
				if (item.step == 4) {
					// last step
					this.bottomLine.setVisibility(View.INVISIBLE);
				} else {
					this.bottomLine.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		AuthStatusItemView item = (AuthStatusItemView) this.getItem(position);
		int currentShowingStep = currentStep + 1;
		
		if (item.step < currentShowingStep) {
			return TYPE_DONE;
		} else if (item.step == currentShowingStep) {
			return TYPE_CURRENT;
		} else {
			return TYPE_TODO;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of row kinds, so that ListView keeps a separate pool of recycled
		// views for each kind.
		return 3;
	}

}
