/*
 * A bottom sheet offering to remove a bound bank card, shown over a translucent backdrop. The card
 * is supplied with setCard but is only read in show(). show() fills the title from the bank name,
 * the last four digits of the card number and the card type, then displays the sheet. Tapping the
 * backdrop or the cancel text dismisses the sheet. The remove text shows a toast.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.library_master.view.ToastHelper;

/**
 * 
 * @Title: BankCardDialog.java
 * @Package cn.com.garravo.djd_v2.view.dialog
 * @Description: 解绑银行卡弹窗
 */
public class BankCardDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, removeView,cancelView;
    private CustomerBankCardView card;

    public BankCardDialog(Context context) {
        super(context, R.style.Translucent);
        initView(context);
    }

    /**
     * Without a card, the title keeps its layout text and the remove text gets no click handler.
     */
    private void fillCardInfo() {
        if (null != card) {
            String cardInfo = card.cardNo;
            // intValue unboxes cardType, so the card must carry a non-null type.
            String typeStr = card.cardType.intValue()==1?"":"";
            int length = cardInfo.length();
            // Keeps the last four characters. For a 16-digit number this is substring(12, 16), and
            // the number must be at least four characters long for substring to accept the range.
            cardInfo = cardInfo.substring(length - 4,length);
            String bankName = card.bankName;
            String title = bankName+""+cardInfo+""+typeStr+"";
            titleView.setText(title + "");
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showText("");
                }
            });
        }
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_dialog,null);
        contentView.setBackgroundColor(Color.argb(50, 0, 0, 0));
        contentView.findViewById(R.id.empty_view).setOnClickListener(this);
        titleView = (TextView) contentView.findViewById(R.id.tv_title_with_card_no);
        removeView = (TextView) contentView.findViewById(R.id.tv_remove_bank_card);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setCancelable(true);
    }

    public void setCard(CustomerBankCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_view) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The card info is filled on every show, so a card set any time before show() is picked
        // up.
        fillCardInfo();
        super.show();
    }
}
