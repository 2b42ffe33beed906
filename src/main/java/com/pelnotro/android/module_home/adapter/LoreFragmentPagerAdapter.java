/*
 * Supplies a fixed list of fragments and their tab titles to a ViewPager and records which
 * fragment is currently on screen. Both lists are shared by index, so the titles list must be at
 * least as long as the fragments list. Every fragment must also be a LoreListFragment, because
 * setPrimaryItem casts each page it is handed.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.module_home.fragment.LoreListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @function Fragment页面适配器
 */
public class LoreFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list belongs to the caller. getItem returns these instances directly, and a null list
     * makes the adapter report zero pages.
     */
    private List<BaseFragment> fragments;
    private ArrayList<String> titles;
    private FragmentManager fragmentManager;
    /**
     * This holds the page the pager last marked as primary, updated each time setPrimaryItem runs.
     */
    private LoreListFragment currentFragment;

    public LoreFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no saved instance for that
        // position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // This is indexed by the same position as the fragments, with no bounds check, so a
        // shorter titles list throws IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this with the visible page's object. A page that is not a
        // LoreListFragment throws ClassCastException here.
        currentFragment = (LoreListFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
