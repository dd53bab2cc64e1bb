/*
 * Shows a list of application records, one row per ConsumeProductsView, in the list_item_apply
 * layout. The adapter supplies the layout id and builds an ApplyViewHolder for each inflated row.
 * The holder looks up its child views once, and on each bind it fills in the product name, a
 * status label and color worked out from the record's status and type, the formatted amount, the
 * date, and a line color picked by product id.
 */
package cn.com.garravo.djd_v2.account.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.utils.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.ConsumeProductsView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

/**
 * 申请记录列表
 */
public class ApplyAdapter extends BaseListAdapter<ConsumeProductsView> {
	
	public ApplyAdapter(Context context) {
		super(context);
	}

	@Override
	protected Long getItemKey(ConsumeProductsView item) {
		// Every row returns a null key; no id is taken from the record.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_item_apply;
	}

	@Override
	protected ViewHolder createHolder(View itemView) {
		return new ApplyViewHolder(itemView);
	}

	/**
	 * Child views are looked up once in the constructor, so bind only sets values on rows that are
	 * reused.
	 */
	public class ApplyViewHolder extends ViewHolder {
		View itemView;

		TextView titleView;
		TextView statusView;
		TextView amountView;
		TextView dateView;
		View lineView;

		public ApplyViewHolder(View itemView) {
			this.itemView = itemView;

			this.titleView = (TextView) itemView.findViewById(R.id.tv_apply_title);
			this.statusView = (TextView) itemView.findViewById(R.id.tv_apply_item_status);
			this.amountView = (TextView) itemView.findViewById(R.id.tv_apply_amount);
			this.dateView = (TextView) itemView.findViewById(R.id.tv_apply_date);
			this.lineView = itemView.findViewById(R.id.line_apply_item);
		}

		@Override
		public void bind(ConsumeProductsView item) {
			titleView.setText(item.productName);
			int messageType = item.type;
			int successType = item.status;
			
			// Status 2: type 1 reads 申请失败 and types 2 and 3 read 审核失败, all in red, while type 4
			// reads 审核通过 in green. The type 1 check is a separate if, but the chain after it
			// matches only types 2 to 4, so type 1 keeps its text.
			if (successType == 2) {
				if (messageType == 1) {
					statusView.setText("申请失败");
					statusView.setTextColor(context.getResources().getColor(R.color.text_color_red));
				}
				if (messageType == 2) {
					statusView.setText("审核失败");
					statusView.setTextColor(context.getResources().getColor(R.color.text_color_red));
				} else if (messageType == 3) {
					statusView.setText("审核失败");
					statusView.setTextColor(context.getResources().getColor(R.color.text_color_red));
				} else if (messageType == 4) {
					statusView.setText("审核通过");
					statusView.setTextColor(context.getResources().getColor(R.color.line_color_green));
				}
			} else if (successType == 1) {
				if (messageType == 1) {
					statusView.setText("审核中");
					statusView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
				} else if (messageType == 2) {
					statusView.setText("审核中");
					statusView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
				} else if (messageType == 3) {
					statusView.setText("审核通过");
					statusView.setTextColor(context.getResources().getColor(R.color.line_color_green));
				} else if (messageType == 4) {
					statusView.setText("审核通过");
					statusView.setTextColor(context.getResources().getColor(R.color.line_color_green));
				}
			}

			// set amount
			amountView.setText(StringUtils.formatAmount(item.consumeAmount, 0, true));

			// set date
			Long millis = DateUtils.parseMillis(item.consumeDate, "yyyy-MM-dd HH:mm:ss");
			// Stays null when parseMillis returns null for the stored date, and then the date view
			// is given null text. Otherwise the date is reformatted as year, month and day,
			// without leading zeros.
			String date = null;
			if (millis != null) {
				date =  DateUtils.formatDate(millis, "yyyy年M月d日");
			}

			dateView.setText(date);
			
			// Product 1 gets an orange line and products 2 and 3 get a green one; any other id
			// leaves the line's background untouched.
			long productCode = item.productId;
			if (productCode == 1) {
				lineView.setBackgroundColor(context.getResources().getColor(R.color.line_color_orange));
			} else if (productCode == 2) {
				lineView.setBackgroundColor(context.getResources().getColor(R.color.line_color_green));
			} else if (productCode == 3) {
				lineView.setBackgroundColor(context.getResources().getColor(R.color.line_color_green));
			}
		}
	}

}
