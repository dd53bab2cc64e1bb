/*
 * Shows a bottom-anchored list of bank names and reports the user's pick through
 * BankChoiceListener. The constructor builds the dialog and adapter once, and setChoices fills the
 * adapter. show() attaches the adapter, wires row, close and confirm clicks, then sizes and
 * displays the window. The position value is not the tapped row: it is a caller-supplied tag
 * passed back unchanged with each selection, so one listener can tell several dialogs apart.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.List;

public class BankChoiceDialog {
    private Context context;
    private String title;
    private Dialog dialog;
    private ListView listView;
    TextView closeView;
    TextView confirmView;
    TextView titleView;

    private String selectedBank;
    private BankChoiceListener listener;
    private Window window;
    private BankListAdapter adapter;

    private List<String> choices;
    private List<String> extraBanks;

    /**
     * Caller's tag returned with every selection; 0 unless given to the constructor or
     * setPosition.
     */
    private int position = 0;

    public BankChoiceDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initViews();
    }

    public BankChoiceDialog(Context context, String title, int position) {
        this.context = context;
        this.title = title;
        this.position = position;
        initViews();
    }

    /**
     * Runs from both constructors; a non-null window marks the dialog as already built, in which
     * case only the adapter is refreshed.
     */
    private void initViews() {
        if (adapter == null) {
            adapter = new BankListAdapter(context);
        }

        if (window == null) {
            dialog = new Dialog(context);
            window = dialog.getWindow();
            // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.dialog_bank_chose);
            listView = (ListView) dialog.findViewById(R.id.bank_list);
            closeView = (TextView) dialog.findViewById(R.id.tv_close_bank_choise);
            confirmView = (TextView) dialog.findViewById(R.id.tv_complete_bank_choise);
            titleView = (TextView) dialog.findViewById(R.id.tv_title_name);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(BankChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Relies on the adapter created in initViews, which both constructors run first.
     */
    public void setChoices(List<String> choices) {
        this.choices = choices;
        adapter.replaceData(choices, true);
    }

    /**
     * Listeners are set on every call, replacing earlier ones, so show() may be called repeatedly.
     */
    public void show() {
        titleView.setText(title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) adapter.getItem((int) id);
                if (listener != null) {
                    // Passes the dialog's stored position, not the index of the tapped row; with
                    // position 2, a tap on the first row still reports 2.
                    listener.onBankSelected(name, BankChoiceDialog.this.position);
                }
                dialog.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm keeps the dialog open and shows a prompt until selectedBank holds a
                // name.
                if (StringUtils.isEmpty(selectedBank)) {
                    ToastHelper.showText("请选择");
                } else {
                    if (listener != null) {
                        listener.onBankSelected(selectedBank, position);
                    }
                    dialog.dismiss();
                }
            }
        });

        // Full width, content height, pinned to the bottom edge: a sheet that rises from the
        // bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void setExtraBanks(List<String> extraBanks) {
        this.extraBanks = extraBanks;
    }

    public interface BankChoiceListener {
        void onBankSelected(String bank, int position);
    }

}
