/*
 * Shows a list of fragments as ViewPager pages. For each page it creates, it also keeps the page's
 * tag and position in two parallel lists, so callers can find those fragments later through the
 * FragmentManager. instantiateItem adds to both lists and removes any fragment already tagged for
 * that position; destroyItem drops one entry from both. resumeFragments, resumeFragment and
 * pauseFragments walk the stored tags and cast each fragment they find to BaseFragment, so every
 * page must be one.
 */
package com.pelnotro.android.module_main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.pelnotro.android.lib_common.base.BaseFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * FragmentViewPager适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * fm
     */
    private FragmentManager fragmentManager;
    /**
     * fragments
     */
    private List<Fragment> fragments;
    /**
     * tag
     */
    private List<String> fragmentTags = new ArrayList<>();
    /**
     * position
     */
    private List<Integer> itemIds = new ArrayList<>();

    /**
     * 构造
     *
     * @param fm        fm
     * @param fragments fragments
     */
    public FragmentViewPagerAdapter(FragmentManager fm,
                                    List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItemId returns the position by default in the base class, so container id 42 and
        // position 1 give "android:switcher:42:1". An entry is added on every call, so a page
        // created twice is listed twice.
        fragmentTags.add(buildFragmentTag(container.getId(), getItemId(position)));
        itemIds.add(position);
        // 移除该位置上已存在的Fragment
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {
        String tag = getFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            // Runs the removal now instead of later, so the base instantiateItem finds no fragment
            // under the tag. It then builds the page from getItem instead of reattaching the old
            // fragment.
            fragmentManager.executePendingTransactions();
        }
    }

    private String getFragmentTag(int viewId, int position) {
        String tag = "";
        try {
            // Calls the base class's private name builder by reflection. If the lookup or the call
            // throws, the trace is printed and the method returns without a built tag.
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            tag = (String) method.invoke(this, viewId, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Drops only the first matching tag together with its item id, keeping both lists in step.
        int index = fragmentTags.indexOf(buildFragmentTag(container.getId(), getItemId(position)));
        if (index >= 0) {
            fragmentTags.remove(index);
            itemIds.remove(index);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem has no such guard.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * setFragments
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // Makes the pager ask getCount again; the stored tag and position lists are not changed.
        notifyDataSetChanged();
    }

    /**
     * resumeFragments
     */
    public void resumeFragments() {
        // Calls cancelRequests on each stored tag that still resolves to a fragment; tags whose
        // fragment is gone are skipped.
        for (int i = 0; i < fragmentTags.size(); i++) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (fragment != null) {
                fragment.cancelRequests();
            }
        }
    }

    /**
     * @param itemId curr position
     */
    public void resumeFragment(int itemId) {
        if (fragmentTags.size() > 0) {
            int index = -1;
            // The loop keeps overwriting index, so the last matching entry wins; for example,
            // itemIds [0, 2, 0] with itemId 0 give index 2.
            for (int i = 0; i < itemIds.size(); i++) {
                if (itemIds.get(i) == itemId) {
                    index = i;
                }
            }
            if (index >= 0) {
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(index));
                if (fragment != null) {
                    fragment.cancelRequests();
                }
            }
        }
    }

    /**
     * pauseFragments
     */
    public void pauseFragments() {
        // Unlike resumeFragments, the first tag with no fragment ends the loop, so later tags are
        // not visited.
        for (int i = 0; i < fragmentTags.size(); i++) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (fragment != null) {
                fragment.onDataRefresh();
            } else {
                break;
            }
        }
    }

    private static String buildFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
