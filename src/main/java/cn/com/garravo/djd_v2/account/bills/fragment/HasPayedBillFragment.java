/*
 * Pager page that only inflates the fragment_has_payed_bills layout; its view setup and data
 * loading do nothing, so no data is requested or bound.
 */
package cn.com.garravo.djd_v2.account.bills.fragment;

import android.os.Bundle;
import android.view.View;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_master.fragment.BasePagerFragment;

public class HasPayedBillFragment extends BasePagerFragment {

    public HasPayedBillFragment() {
        super(R.layout.fragment_has_payed_bills);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }
}
