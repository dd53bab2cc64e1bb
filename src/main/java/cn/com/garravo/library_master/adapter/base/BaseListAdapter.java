/*
 * Keeps the rows in items, inflates and recycles row views with a ViewHolder stored in each view's
 * tag, and counts the page to request. The page counter and the rows change separately:
 * applyPageParameter moves the counter and replaceData changes the rows. A caller must pass the
 * same refresh flag to both calls to keep them in step.
 */
package cn.com.garravo.library_master.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.com.garravo.library_data.base.PageParameter;

/**
 * 列表适配器: keeps a list of T; each row is inflated from getLayoutId() and bound through the
 * ViewHolder that createHolder returns. The row id is getItemKey, or the position when that is
 * null.
 */
public abstract class BaseListAdapter<T> extends ViewAdapterBase {

    /**
     * Subclasses may read this list, but any direct change must be followed by
     * notifyDataSetChanged, or the list view shows stale rows.
     */
    protected List<T> items = new ArrayList<T>();

    /**
     * Starts at 1 and changes only in applyPageParameter, so it advances when a request is
     * prepared, not when its rows arrive.
     */
    private int pageNo = 1;

    public BaseListAdapter(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract ViewHolder createHolder(View itemView);

    protected abstract Long getItemKey(T item);

    /**
     * With a null parent, the inflater does not apply the layout params of the row's root element
     * from XML.
     */
    protected View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No view to recycle: the holder is created once and kept in the tag, so later reuse of
        // this view skips createHolder.
        if (convertView == null) {
            convertView = inflateView(getLayoutId());
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder stored when it was created, and bind must reset
            // every field because the view still shows an older row.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    @Override
    public Object getRawItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: a key of 42 gives id 42, and a null key at position 3 gives id 3, an id that
        // moves when rows shift.
        Long key = getItemKey(items.get(position));
        return key != null ? key : position;
    }

    /**
     * Replaces the rows when refresh is true, else appends data to them.
     */
    public void replaceData(List<T> data, boolean refresh) {
        // A refresh with a null list empties the rows, while appending null leaves them unchanged;
        // the view is notified either way.
        if (refresh) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void applyPageParameter(PageParameter parameter, boolean refresh) {
        // Page size is set first through the base class, then the page number.
        initPageParameter(parameter);
        // Example: a refresh gives page 1, and the next two load-more calls give 2 and then 3.
        pageNo = refresh ? 1 : pageNo + 1;
        parameter.setPageNo(pageNo);
    }

    /**
     * Inner class, so it is tied to the adapter and its T; subclasses return one per row view from
     * createHolder.
     */
    public abstract class ViewHolder {
        public abstract void bind(T item);
    }
}
