/*
 * Adapts CustomRepaymentView rows to list_item_overdue items and also acts as the list's item
 * click listener. createHolder supplies an OverdueBillViewHolder. Its bind fills in the loan
 * title, the current installment, the remaining amount, and a status label with a day count whose
 * text and color depend on repaymentStatus and playStatusId. A tap starts RepayNowActivity with
 * the bill's code and consumeId as extras.
 */
package cn.com.garravo.djd_v2.account.bills.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.RepayNowActivity;
import cn.com.garravo.library_data.djd.entityview.CustomRepaymentView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

public class OverdueBillAdapter extends BaseListAdapter<CustomRepaymentView> implements
        AdapterView.OnItemClickListener {

    public OverdueBillAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_overdue;
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new OverdueBillViewHolder(itemView);
    }

    @Override
    protected Long getItemKey(CustomRepaymentView customRepaymentView) {
        // Rows are keyed by consumeId; a row whose consumeId is null throws NullPointerException
        // here.
        return customRepaymentView.consumeId.longValue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomRepaymentView customRepaymentView = (CustomRepaymentView) getItem(position);
        Intent intent = new Intent(context,RepayNowActivity.class);
        // The id travels as a string under the key "cousumeId", spelled that way, so the receiving
        // activity must read that exact key.
        String cousumeId = ""+customRepaymentView.consumeId;
        intent.putExtra("code", customRepaymentView.code);
        intent.putExtra("cousumeId", cousumeId);
        context.startActivity(intent);
    }

    private class OverdueBillViewHolder extends ViewHolder {
        TextView titleText;
        TextView installmentText;           //第几期
        TextView paidText;                  //未还款金额
        TextView overdueDaysText;           //逾期多久
        TextView overdueStatusText;         //已逾期

        OverdueBillViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.tv_title_bill);
            installmentText = (TextView) itemView.findViewById(R.id.tv_title_installment);
            paidText = (TextView) itemView.findViewById(R.id.tv_installment_showed_pay);
            overdueDaysText = (TextView) itemView.findViewById(R.id.tv_overdue_days);
            overdueStatusText =(TextView) itemView.findViewById(R.id.tv_over_title);
        }


        @Override
        public void bind(CustomRepaymentView data) {
            // If consumeDate does not parse, consumeDateDesc is null, and string concatenation
            // puts the text null at the start of the title.
            Long date = DateUtils.parseDate(data.consumeDate, "yyyy-MM-dd HH:mm:ss");
            String consumeDateDesc = date != null ? DateUtils.formatDate(date, "yyyy年M月d日") : null;
            String title = consumeDateDesc + "   借款(共" + data.periodsCount + "期)";
            titleText.setText(title);
            // With periods 3 and periodsCount 12 this reads 本期还款金额(3/12期).
            String sbInstallmentText = "本期还款金额(" + data.periods + "/"
                    + data.periodsCount + "期)";
            installmentText.setText(sbInstallmentText);
            paidText.setText(StringUtils.formatAmount(data.remainAmount, 2));// 逾期账单金额

            int repaymentStatus = data.repaymentStatus;// 判断逾期还是到期
            // The sign is dropped, so days until due and days overdue both show as positive
            // counts; a leftDays of -5 becomes "5天".
            int leftDays = Math.abs(data.leftDays);// 判断第几天逾期

            // Only statuses 0 and 1 are styled; for any other value this bind leaves both labels
            // as it finds them.
            if (repaymentStatus == 0) {
                // 未逾期状态
                if (data.playStatusId == null
                        || data.playStatusId == 0) {
                    // A null or zero playStatusId shows 到期 and any other value shows 处理中; both use
                    // the gray color.
                    overdueStatusText.setText("到期");
                    overdueStatusText.setTextColor(context.getResources().getColor(R.color.color_dark_66));
                    overdueDaysText.setTextColor(context.getResources().getColor(R.color.color_dark_66));
                } else {
                    overdueStatusText.setText("处理中");
                    overdueStatusText.setTextColor(context.getResources().getColor(R.color.color_dark_66));
                    overdueDaysText.setTextColor(context.getResources().getColor(R.color.color_dark_66));
                }

                // 第几天到期
                if (leftDays == 0) {
                    // Zero days reads 今天 rather than 0天.
                    overdueDaysText.setText("今天");
                } else {
                    overdueDaysText.setText(leftDays + "天");
                }

            } else if (repaymentStatus == 1) {
                // 逾期状态
                if (data.playStatusId == null
                        || data.playStatusId == 0) {
                    // Status 1 applies the same playStatusId rule but uses orange text for both
                    // labels.
                    overdueStatusText.setText("逾期");
                    overdueStatusText.setTextColor(context.getResources().getColor(R.color.color_orange_standout));
                    overdueDaysText.setTextColor(context.getResources().getColor(R.color.color_orange_standout));
                } else {
                    overdueStatusText.setText("处理中");
                    overdueStatusText.setTextColor(context.getResources().getColor(R.color.color_orange_standout));
                    overdueDaysText.setTextColor(context.getResources().getColor(R.color.color_orange_standout));
                }

                // 逾期第几天
                if (leftDays == 0) {
                    overdueDaysText.setText("今天");
                } else {
                    overdueDaysText.setText(leftDays + "天");
                }
            }
        }
    }
}
