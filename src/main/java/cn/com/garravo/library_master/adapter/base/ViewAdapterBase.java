package cn.com.garravo.library_master.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.garravo.library_data.base.PageParameter;

/**
 * 列表适配器基类: subclasses keep the data; clicks on views that have the adapter as their
 * listener go to onViewClick.
 */
public abstract class ViewAdapterBase extends BaseAdapter implements View.OnClickListener {

    /** 每页条数 */
    private static final int PAGE_SIZE = 10;

    protected Context context;

    public ViewAdapterBase(Context context) {
        this.context = context;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public abstract Object getRawItem(int position);

    public abstract int getDataCount();

    public abstract void clearData();

    /**
     * Fills the paging fields of a request: page 1 when refresh is true, else the next page.
     */
    public abstract void applyPageParameter(PageParameter parameter, boolean refresh);

    protected void initPageParameter(PageParameter parameter) {
        parameter.setPageSize(PAGE_SIZE);
    }

    public void onViewClick(View view) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return getRawItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
