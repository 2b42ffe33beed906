/*
 * Pages a caller-supplied list of fragments and keeps the tags of the pages it has instantiated,
 * so live fragments can later be looked up to cancel their requests. Before each page is
 * instantiated, any fragment already registered under that page's tag is removed and the removal
 * is executed at once. The base class then builds the page again from the current list. Tags are
 * added in instantiateItem and removed in destroyItem, and the hide and visibility methods index
 * into that tag list.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.pelnotro.android.lib_common.base.BaseFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StudyViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> fragmentTags = new ArrayList<>();

    public StudyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItemId defaults to the position, so page 2 in a container with id 7 records
        // "android:switcher:7:2".
        fragmentTags.add(buildFragmentTag(container.getId(), getItemId(position)));
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int index) {
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null)
            return;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
        // Running the transaction now means the base class's lookup in instantiateItem no longer
        // finds the old fragment and calls getItem instead.
        fragmentManager.executePendingTransactions();
    }

    //通过反射调用FragmentPagerAdapter的makeFragmentName获取Tag
    private String getFragmentTag(int viewId, int id) {
        String tag = "";
        try {
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            tag = (String) method.invoke(this, viewId, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // List.remove(Object) drops only the first equal entry, so a tag recorded twice remains
        // once.
        fragmentTags.remove(buildFragmentTag(container.getId(), getItemId(position)));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return fragments == null ? 0 : fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void hideAllFragments() {
        for (int m = 0; m < fragmentTags.size(); m++) {
            // Tags whose fragment can no longer be found are skipped; a found fragment that is not
            // a BaseFragment would fail the cast.
            BaseFragment bf = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(m));
            if (bf != null) {
                bf.cancelRequests();
            }
        }
    }

    /**
     * The index follows the order in which pages were instantiated and destroyed, not the pager's
     * page order, and an index outside the list throws.
     */
    public void hideFragment(int position) {
        //position为已记录的Tag列表中的下标
        BaseFragment bf = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(position));
        if (bf != null) {
            bf.cancelRequests();
        }
    }

    /**
     * A visible page calls cancelAllRequests and a hidden one calls cancelRequests; a fragment
     * that cannot be found is ignored.
     */
    public void setFragmentVisible(int position, boolean visible) {
        //position为已记录的Tag列表中的下标
        BaseFragment bf = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(position));
        if (bf != null) {
            if (visible) {
                bf.cancelAllRequests();
            } else {
                bf.cancelRequests();
            }
        }
    }

    private static String buildFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


}
