/*
 * Feeds a ViewPager with the fragments held in a list of PagerFragmentEntry objects, using the
 * entry at each position as that page.
 */
package cn.com.garravo.library_master.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.com.garravo.library_master.fragment.PagerFragmentEntry;

/**
 * ViewPager适配器: one page per PagerFragmentEntry, titled with its tag.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Entries are only ever appended, so a page keeps its position, and FragmentPagerAdapter keys
     * its stored fragments by position.
     */
    private final List<PagerFragmentEntry> entries = new ArrayList<PagerFragmentEntry>();

    public FragmentTabAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    /**
     * Appends in the given order and refreshes the pager; a null list throws from addAll.
     */
    public void addFragments(List<PagerFragmentEntry> fragments) {
        entries.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating one; FragmentPagerAdapter calls this
        // only when no fragment for that position is attached yet.
        return entries.get(position).fragment;
    }

    @Override
    public int getCount() {
        return entries.size();
    }
}
