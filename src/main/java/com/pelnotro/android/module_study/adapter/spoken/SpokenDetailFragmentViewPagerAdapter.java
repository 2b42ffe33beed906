/*
 * Supplies a ViewPager with one page fragment per entry in the part list. Each page fragment is
 * built from the whole list plus its own index, so the page count and every page's data come from
 * the same list reference.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelnotro.android.lib_common.base.BaseFragmentPagerAdapter;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.module_study.fragment.SpokenDetailViewPagerFragment;

import java.util.List;

public class SpokenDetailFragmentViewPagerAdapter extends BaseFragmentPagerAdapter {
    private List<PartListBean> partList;

    public SpokenDetailFragmentViewPagerAdapter(@NonNull FragmentManager fm, List<PartListBean> partList) {
        super(fm);
        this.partList = partList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call and receives the full list with the position, not
        // a single entry.
        return SpokenDetailViewPagerFragment.newInstance(partList,position);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its current size is the page count.
        return partList.size();
    }

}
