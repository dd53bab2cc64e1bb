/*
 * Supplies bank-name rows to a list. BaseListAdapter asks for the row layout and a holder per row,
 * and each holder shows the name as text with the icon hidden.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

public class BankListAdapter extends BaseListAdapter<String> {


    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_choise_bank;
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new BankItemHolder(itemView);
    }

    /**
     * Returns null for every bank, so items carry no numeric key.
     */
    @Override
    protected Long getItemKey(String data) {
        return null;
    }

    private class BankItemHolder extends ViewHolder {
        TextView nameView;
        ImageView iconView;

        BankItemHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
            iconView = (ImageView) itemView.findViewById(R.id.im_bank_icon);
        }

        @Override
        public void bind(String data) {
            nameView.setText(data);
            // The icon is hidden for every row, so only the name shows.
            iconView.setVisibility(View.GONE);
        }
    }
}
