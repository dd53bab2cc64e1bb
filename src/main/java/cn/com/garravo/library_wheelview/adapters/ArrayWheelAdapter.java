package cn.com.garravo.library_wheelview.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The items of a WheelView, one single-choice row each.
 */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }
}
