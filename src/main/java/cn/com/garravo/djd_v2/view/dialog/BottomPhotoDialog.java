/*
 * Bottom sheet offering a title row, a remove-card row and a cancel row over a dimmed backdrop.
 * The caller's click listener handles the first two rows. Cancel and taps on the empty area
 * dismiss the dialog itself.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;

public class BottomPhotoDialog extends Dialog implements View.OnClickListener{

    /**
     * Public so the shared click listener can tell which of the two rows was tapped by comparing
     * view ids.
     */
    public static final int titleWithCardNoId = R.id.tv_title_with_card_no;
    public static final int removeBankCardId = R.id.tv_remove_bank_card;

    private TextView titleView;
    private TextView removeCardView;
    private TextView cancelView;

    private View.OnClickListener clickListener;

    public BottomPhotoDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.Translucent);
        this.clickListener = clickListener;
        initView(context);
    }

    /**
     * Reattached on every show(). The dialog does not dismiss itself on these clicks, so the
     * caller's listener must.
     */
    private void bindClickListeners(){
        if (clickListener != null){
            removeCardView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_bottom_dialog_photo, null);
        // Alpha 100 of 255 gives roughly 39% black, dimming what lies behind.
        v.setBackgroundColor(Color.argb(100, 0, 0, 0));
        // Tapping outside the rows hits empty_view and closes the dialog.
        v.findViewById(R.id.empty_view).setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title_with_card_no);
        removeCardView = (TextView) v.findViewById(R.id.tv_remove_bank_card);
        cancelView = (TextView) v.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(v);
        setCancelable(true);
    }

    @Override
    public void show() {
        bindClickListeners();
        super.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.empty_view){
            dismiss();
        }
    }
}
