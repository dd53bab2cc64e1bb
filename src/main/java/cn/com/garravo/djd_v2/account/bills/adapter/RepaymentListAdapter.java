/*
 * Binds a loan's repayment periods to list rows. Each row shows the period number, due date,
 * overdue days and amount, plus a button whose label and enabled state follow repaymentStatus and
 * playStatusId. Status 2 counts as paid throughout: it sets the view type and the button text, and
 * it switches the amount shown to shouldAmount. A button click goes ahead only for the first
 * payable period from findPayableItem; that click starts ChoiseRepayWayActivity with the period's
 * amounts as extras, and any other row's click shows a toast asking the user to repay in bill
 * order.
 */
package cn.com.garravo.djd_v2.account.bills.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.ChoiseRepayWayActivity;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentDetailView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;
import cn.com.garravo.library_master.view.ToastHelper;

public class RepaymentListAdapter
    extends BaseListAdapter<ConsumeRepaymentDetailView> {

  /**
   * Both types inflate the same layout; the type only keeps separate recycling pools for paid and
   * unpaid rows.
   */
  private static final int TYPE_PAID = 0;
  private static final int TYPE_UNPAID = 1;


  public RepaymentListAdapter(Context context) {
    super(context);
  }

  /**
   * The holder remembers its position. Holders from createHolder instead keep position at -1.
   */
  private ViewHolder createViewHolder(View view , int position){
    return new RepaymentViewHolder(view,position);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.list_item_repayment;
  }

  @Override
  public View getItemView(int position,View convertView,ViewGroup parent){
    int vType = getItemViewType(position);
    View rowView = convertView;
    ViewHolder holder;

    // getItemViewType returns only the two declared types, so one of the two inflating cases is
    // taken.
    if (rowView == null) {
      switch (vType){
        case TYPE_PAID:
          rowView = inflateView(getLayoutId());
          break;
        case TYPE_UNPAID:
          rowView = inflateView(getLayoutId());
          break;
        default:
          break;
      }
      // The position is stored only when the row is first created; a recycled row keeps that
      // earlier position in its holder.
      holder = createViewHolder(rowView,position);
      rowView.setTag(holder);
    } else {
      holder = (ViewHolder) rowView.getTag();
    }
    holder.bind(items.get(position));
    return rowView;
  }
  @Override
  protected ViewHolder createHolder(View view) {
    return new RepaymentViewHolder(view);
  }

  @Override
  protected Long getItemKey(ConsumeRepaymentDetailView ConsumeRepaymentDetailView) {
    return ConsumeRepaymentDetailView.consumeId;
  }

  @Override
  public void onViewClick(View view) {

    if (view.getId() == R.id.bt_repay) {
      ConsumeRepaymentDetailView payableItem = findPayableItem();
      // The tag is the row's data, set in bind just before the listener.
      ConsumeRepaymentDetailView item = (ConsumeRepaymentDetailView)view.getTag();
      // Rows are matched by repaymentId with equals, so the clicked row's id must be non-null.
      if(payableItem != null && item.repaymentId.equals(payableItem.repaymentId)){
        Intent intent = new Intent(context, ChoiseRepayWayActivity.class);
        // For example, period 12 of 12 adds last_pay=true; earlier periods leave the extra out.
        if(item.periods.equals(item.periodsCount)){
          intent.putExtra("last_pay", true);
        }
        intent.putExtra("productId", item.consumeId);
        intent.putExtra("repayment_no", item.repaymentId);
        intent.putExtra("pay_amount", item.remainAmount);
        intent.putExtra("paid",item.paidInterest);
        intent.putExtra("fee", item.periodsFees);
        // A null interestDeductSupport is sent as true.
        intent.putExtra("use_coupon",
            (null==item.interestDeductSupport)?true:item.interestDeductSupport);
        context.startActivity(intent);
      }else{
        ToastHelper.showText("请按账单顺序进行还款！");
      }
    } else {
      super.onViewClick(view);
    }
  }


  /**
   * 第一条未还清且没有处理中支付的账单
   */
  ConsumeRepaymentDetailView findPayableItem(){
    ConsumeRepaymentDetailView item = null;
    for(int i = 0;i<this.getCount();i++){
      item = (ConsumeRepaymentDetailView)this.getItem(i);

      // For example, with statuses [2, 2, 1, 0] where the third row has playStatusId 0, index 2 is
      // returned. A row still in processing is skipped, so a later row can be returned. Null means
      // every row is paid or in processing.
      if(item.repaymentStatus != 2 && item.playStatusId == 0)
        return item;
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {

    int status = ((ConsumeRepaymentDetailView)getItem(position)).repaymentStatus;
    // Status 2 maps to TYPE_PAID (0); every other status, including unknown ones, maps to
    // TYPE_UNPAID (1).
    return (2 == status)?TYPE_PAID:TYPE_UNPAID;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }


  private class RepaymentViewHolder
      extends BaseListAdapter<ConsumeRepaymentDetailView>.ViewHolder {

    TextView orderDayView;

    TextView statusView;

    TextView timeView;

    TextView periodTitleView;

    TextView periodAmountView;

    Button repayButton;

    /**
     * Stays at -1 for holders built without a position, which skips the paid-row check in bind.
     */
    int position = -1;


    RepaymentViewHolder(View view) {
      super();
      orderDayView = (TextView) view.findViewById(R.id.tv_repay_day_order);
      statusView = (TextView)view.findViewById(R.id.tv_repay_status);
      timeView = (TextView)view.findViewById(R.id.tv_time);
      periodTitleView = (TextView)view.findViewById(R.id.tv_current_period_repay_title);
      periodAmountView = (TextView)view.findViewById(R.id.tv_current_period_repay_amount);
      repayButton = (Button)view.findViewById(R.id.bt_repay);
    }

    RepaymentViewHolder(View view,int position){
      super();
      this.position = position;
      orderDayView = (TextView) view.findViewById(R.id.tv_repay_day_order);
      statusView = (TextView)view.findViewById(R.id.tv_repay_status);
      timeView = (TextView)view.findViewById(R.id.tv_time);
      periodTitleView = (TextView)view.findViewById(R.id.tv_current_period_repay_title);
      periodAmountView = (TextView)view.findViewById(R.id.tv_current_period_repay_amount);
      repayButton = (Button)view.findViewById(R.id.bt_repay);
    }

    @Override
    public void bind(ConsumeRepaymentDetailView data) {


      int totalPeriod = data.periodsCount;

      int currentPeriod = data.periods;
      // periods, periodsCount and overdueDay are unboxed into ints here.
      int overdueDays = data.overdueDay;
      double currentPeriodPrinciple = data.remainAmount;
      String orderText = "第"+currentPeriod+"期还款日";
      orderDayView.setText(orderText);
      if(overdueDays > 0){
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("逾期"+overdueDays+"天");
      }else {
        // INVISIBLE keeps the status label's space, so the row layout does not shift.
        statusView.setVisibility(View.INVISIBLE);
      }

      int status = data.repaymentStatus;
      int playStatusId = data.playStatusId;
      // This disabling only lasts for statuses other than 0, 1 and 2, because the branches below
      // set the enabled state again.
      if(position>0 && RepaymentListAdapter.this.getItemViewType(position) == 0){
        repayButton.setEnabled(false);
      }
      // Statuses 0 and 1 are treated the same: a nonzero playStatusId means a payment is in
      // processing ("处理中", disabled); otherwise the button is enabled as "还款".
      if(status==0){
        if(playStatusId!=0)
        {
          repayButton.setEnabled(false);
          repayButton.setText("处理中");
        }
        else
        {
          repayButton.setEnabled(true);
          repayButton.setText("还款");
        }

      }
      else if(2==status){
        repayButton.setEnabled(false);
        repayButton.setText("已还");
      }
      else if(1 == status){
        if(playStatusId!=0){
          repayButton.setEnabled(false);
          repayButton.setText("处理中");
        }
        else
        {
          repayButton.setEnabled(true);
          repayButton.setText("还款");
        }

      }
      // The due date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "yyyy年M月d日". If parsing
      // fails, timeView keeps its previous text, which on a recycled row belongs to another
      // period.
      Long shouldDate = DateUtils.parseDate(data.shouldDate, "yyyy-MM-dd HH:mm:ss");
      String from = null;
      if (shouldDate != null) {
        from = DateUtils.formatDate(shouldDate, "yyyy年M月d日");
      }
      if(StringUtils.isNotEmpty(from))
      {
        timeView.setText(from);
      }
      periodTitleView.setText("本期还款金额("+currentPeriod+"/"+totalPeriod+"期)");
      // Unpaid rows show remainAmount, and paid rows overwrite it with shouldAmount.
      periodAmountView.setText(StringUtils.formatAmount(currentPeriodPrinciple, 2));
      if(2 == status){
        periodAmountView.setText(StringUtils.formatAmount(data.shouldAmount, 2));
      }
      // onViewClick reads this tag back to find the clicked period.
      repayButton.setTag(data);
      repayButton.setOnClickListener(RepaymentListAdapter.this);
    }

  }
}
