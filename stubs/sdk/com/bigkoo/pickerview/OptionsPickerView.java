// Stand-in for bigkoo Android-PickerView (com.bigkoo.pickerview.OptionsPickerView), not served.
// A small working picker: a list dialog for the first level, then one for the second level of the
// picked item (none when that level is empty: the wheel confirms index 0); the listener gets the
// picked indexes (third level always 0). An item shows its getPickerViewText() when it is an
// IPickerViewData, else toString(). Obfuscated names as the app calls them: b(String) title,
// a(boolean) cyclic (a wheel look, nothing to do in a list), d() show.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private String title;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(boolean cyclic) {
    }

    public void d() {
        choose(options1Items, selected1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final int option1 = which;
                if (options2Items == null || options2Items.get(option1).isEmpty()) {
                    picked(option1, 0);
                    return;
                }
                int start = option1 == selected1 ? selected2 : 0;
                choose(options2Items.get(option1), start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        picked(option1, which);
                    }
                });
            }
        });
    }

    private void picked(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, 0);
        }
    }

    private void choose(List<T> items, int checked, DialogInterface.OnClickListener onPick) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[size];
        for (int n = 0; n < size; n++) {
            T item = items.get(n);
            texts[n] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(texts, checked < size ? checked : -1, onPick)
                .show();
    }
}
