/*
 * Backs the repaid-bills expandable list. Each group is a CustomRepaymentView loan, and its
 * children are the ConsumeRepaymentDetailView rows stored in detailsByGroup under the decimal
 * string of the group's consumeId. A group reports no children until putDetails has stored its
 * list, so details must be supplied before the group can show rows. Every group and child view is
 * inflated fresh and bound in place, and group views also load the loan's logo through the shared
 * ImageLoader. clear, setGroups, putDetails and setData each end with notifyDataSetChanged so the
 * list redraws.
 */
package cn.com.garravo.djd_v2.account.bills.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentDetailView;
import cn.com.garravo.library_data.djd.entityview.CustomRepaymentView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepayedBillAdapter extends BaseExpandableListAdapter {
	public Context context;
	/**
	 * setGroups replaces this reference with the caller's list rather than copying it, so a later
	 * clear empties that same list object.
	 */
	public List<CustomRepaymentView> groups = new ArrayList<CustomRepaymentView>();
	/**
	 * Keys are "" + consumeId, so 42 becomes "42" and a null id becomes "null"; every lookup here
	 * builds keys the same way.
	 */
	public Map<String, List<ConsumeRepaymentDetailView>> detailsByGroup = new HashMap<String, List<ConsumeRepaymentDetailView>>();

	/**
	 * Fetched lazily in getGroupView.
	 */
	ImageLoader imageLoader;
	public RepayedBillAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		if (groups != null) {
			groups.clear();
		}
		if (detailsByGroup != null) {
			detailsByGroup.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * A null id or list stores nothing but still triggers a redraw; a second call for the same id
	 * replaces the earlier list.
	 */
	public void putDetails(Long consumeId,
			List<ConsumeRepaymentDetailView> list) {
		if (consumeId != null && list != null) {
			detailsByGroup.put("" + consumeId, list);
		}
		notifyDataSetChanged();
	}

	public void setGroups(List<CustomRepaymentView> newGroups) {
		groups = newGroups;
		this.notifyDataSetChanged();
	}

	public void setData(List<CustomRepaymentView> newGroups,
			Map<String, List<ConsumeRepaymentDetailView>> listsByGroup,
			boolean replace) {
		// Replace mode copies both inputs into the existing collections, so newGroups and
		// listsByGroup must be non-null here, since addAll and putAll throw on null.
		if (replace) {
			if (groups != null) {
				groups.clear();
				groups.addAll(newGroups);
			}

			if (detailsByGroup != null) {
				detailsByGroup.clear();
				detailsByGroup.putAll(listsByGroup);
			}
		} else {
			// Append mode skips null inputs and does not check for duplicates, so the same loan
			// can be added twice, while detail lists for an existing key are overwritten.
			if (newGroups != null) {
				for (CustomRepaymentView group : newGroups) {
					groups.add(group);
				}
			}
			if (listsByGroup != null) {
				detailsByGroup.putAll(listsByGroup);
			}
		}
		this.notifyDataSetChanged();
	}



	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CustomRepaymentView groupData = (CustomRepaymentView) getGroup(groupPosition);
		String key = groupData.consumeId + "";
		// Only valid for groups whose details are cached; without them get(key) returns null. The
		// list asks only for positions below getChildrenCount, which is 0 in that case.
		return detailsByGroup.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		CustomRepaymentView groupData = (CustomRepaymentView) getGroup(groupPosition);
		String key = groupData.consumeId + "";
		List<ConsumeRepaymentDetailView> list = detailsByGroup.get(key);
		ConsumeRepaymentDetailView data = list.get(childPosition);
		// The child id is the detail's consumeId.
		return data.consumeId;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The final child gets its own layout; with 3 children, position 2 uses
		// list_child_repayed_item_last_new and positions 0 and 1 use the regular one.
		if (getChildrenCount(groupPosition) == (childPosition + 1)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_child_repayed_item_last_new, null);
			ImageView imgOverdue = (ImageView) convertView
					.findViewById(R.id.img_overdue);
			TextView tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			TextView tvPayDate = (TextView) convertView
					.findViewById(R.id.tv_pay_date);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tvPayAmount = (TextView) convertView
					.findViewById(R.id.tv_pay_amount);

			ConsumeRepaymentDetailView detailBean = (ConsumeRepaymentDetailView) getChild(
					groupPosition, childPosition);
			// A null historyIsOverdue counts as 0 and hides the overdue icon; any nonzero value
			// shows it. INVISIBLE keeps the icon's space so rows stay aligned.
			int isOver = detailBean.historyIsOverdue == null ? 0
					: detailBean.historyIsOverdue;
			if (isOver == 0) {
				imgOverdue.setVisibility(View.INVISIBLE);
			} else {
				imgOverdue.setVisibility(View.VISIBLE);
			}

			Long shouldDate = DateUtils.parseDate(detailBean.shouldDate, "yyyy-MM-dd HH:mm:ss");
			// An unparseable shouldDate leaves the date text null.
			String dateText = shouldDate != null ? DateUtils.formatDate(shouldDate, "M月d日") : null;
			tvPayDate.setText(dateText);
			// Builds "(periods/periodsCount)", for example "(2/6)".
			StringBuilder title = new StringBuilder("(");
			title.append(detailBean.periods);
			title.append("/");
			title.append(detailBean.periodsCount);
			title.append(")");
			tvTitle.setText(title);
			tvPayAmount.getPaint().setFakeBoldText(true);
			tvUnit.getPaint().setFakeBoldText(true);
			// The amount is formatted to two decimals and prefixed with the yen sign.
			tvPayAmount.setText("￥" + StringUtils.formatAmount(detailBean.shouldAmount, 2));

			return convertView;
		} else {
			// Non-final children bind the same fields using the regular child layout.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_child_repayed_item_new, null);
			TextView tvPayDate = (TextView) convertView
					.findViewById(R.id.tv_pay_date);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tvPayAmount = (TextView) convertView
					.findViewById(R.id.tv_pay_amount);
			TextView tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			ImageView imgOverdue = (ImageView) convertView
					.findViewById(R.id.img_overdue);
			ConsumeRepaymentDetailView detailBean = (ConsumeRepaymentDetailView) getChild(
					groupPosition, childPosition);
			int isOver = detailBean.historyIsOverdue == null ? 0
					: detailBean.historyIsOverdue;
			if (isOver == 0) {
				imgOverdue.setVisibility(View.INVISIBLE);
			} else {
				imgOverdue.setVisibility(View.VISIBLE);
			}

			Long shouldDate = DateUtils.parseDate(detailBean.shouldDate, "yyyy-MM-dd HH:mm:ss");
			String shouldDateText = shouldDate != null ? DateUtils.formatDate(shouldDate, "M月d日") : null;
			tvPayDate.setText(shouldDateText);
			StringBuilder title = new StringBuilder("(");
			title.append(detailBean.periods);
			title.append("/");
			title.append(detailBean.periodsCount);
			title.append(")");
			tvTitle.setText(title);
			tvPayAmount.getPaint().setFakeBoldText(true);
			tvUnit.getPaint().setFakeBoldText(true);
			tvPayAmount.setText("￥" + StringUtils.formatAmount(detailBean.shouldAmount, 2));

			return convertView;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CustomRepaymentView groupData = (CustomRepaymentView) getGroup(groupPosition);
		String key = groupData.consumeId + "";
		// No cached details means 0 children, so the group expands empty.
		return detailsByGroup.containsKey(key) ? detailsByGroup.get(key).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Unboxes consumeId, so a null id throws here.
		return groups.get(groupPosition).consumeId;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.list_group_repayed_new,
				null);
		ImageView imgHolder = (ImageView) convertView
				.findViewById(R.id.iv_holder);
		TextView tvTimeTitle = (TextView) convertView.findViewById(R.id.tv_time_title);
		TextView tvPeriodTitle = (TextView) convertView.findViewById(R.id.tv_period_title);
		TextView tvShouldPayAmount = (TextView) convertView
				.findViewById(R.id.tv_should_pay_amount);

		CustomRepaymentView groupData = (CustomRepaymentView) getGroup(groupPosition);
        Long consumeDate = DateUtils.parseDate(groupData.consumeDate, "yyyy-MM-dd HH:mm:ss");
        String consumeDateDesc = consumeDate != null ? DateUtils.formatDate(consumeDate, "yyyy年M月d日")  : null;
        tvTimeTitle.setText(consumeDateDesc);
        tvPeriodTitle.setText("借款(共" + groupData.periodsCount + "期)");
        tvShouldPayAmount.setText(StringUtils.formatAmount(groupData.totalShouldAmount, 2));

		ImageView ivExpandable = (ImageView) convertView
				.findViewById(R.id.iv_expandable_status);
		// The arrow reflects the state the list passes in: up when expanded, down when collapsed.
		if (isExpanded) {
			ivExpandable.setBackgroundResource(R.drawable.icon_arrows_up);
		} else {
			ivExpandable.setBackgroundResource(R.drawable.icon_arrows_down);
		}

		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
        // If the loader is not yet initialized, the app-level initializer runs before the first
        // display.
        if (!imageLoader.isInited()) {
			HakimApp.getInstance().initImageLoader();
        }
		// The logo URL is the current environment's image base joined with popLogoUrl; a null
		// popLogoUrl is appended as the text null.
		String picStr = AppConfig.currentEnvironment.imageBaseUrl + groupData.popLogoUrl;
        imageLoader.displayImage(picStr, imgHolder, ImageOptions.defaultImageOptions().build());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children cannot be selected, so tapping a detail row has no selection effect.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
