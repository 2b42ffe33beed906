/*
 * Serves a caller-supplied list of fragments to a ViewPager and records a tag for each page it
 * instantiates, so the fragments can later be found in the FragmentManager and told to cancel
 * requests. On instantiateItem the tag is recorded, any fragment already stored under that page's
 * tag is removed at once, and the superclass then adds the fragment returned by getItem.
 * destroyItem drops the tag again. The pause and activate methods look fragments up by cached tag
 * and cast them to BaseFragment, so every fragment they reach must be a BaseFragment.
 */
package com.pelnotro.android.module_growtree.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.pelnotro.android.lib_common.base.BaseFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GrowTreeViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Tags in the order their pages were instantiated; an entry is added on each instantiateItem
     * and removed on the matching destroyItem.
     */
    private List<String> cachedTags = new ArrayList<>();

    /**
     * The list reference is stored as given, so later changes to that list change what getItem and
     * getCount return.
     */
    public GrowTreeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //  cache fragment tag
        cachedTags.add(buildFragmentName(container.getId(), getItemId(position)));
        // remove old fragment to make sure the new fragment will be recreated.
        removeFragment(container, position);
        // The old fragment was just removed, so the superclass finds nothing under the tag and
        // adds the fragment returned by getItem instead of reattaching the old one.
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {
        String fragmentName = getFragmentTag(container.getId(),position);
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        // commitAllowingStateLoss lets the removal run even after the host's state has been saved,
        // where a plain commit throws IllegalStateException.
        transaction.commitAllowingStateLoss();
        // Runs the removal now, so that super.instantiateItem does not still find the old fragment
        // under the same tag.
        fragmentManager.executePendingTransactions();
    }

    // Calls the private FragmentPagerAdapter.makeFragmentName through reflection; empty on failure.
    private String getFragmentTag(int viewId, int position) {
        String fragmentTag = "";
        try {
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            fragmentTag = (String) method.invoke(this, viewId, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentTag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // delete fragment tag from cached tags
        super.destroyItem(container, position, object);
        // Builds the same name that instantiateItem stored. With the default getItemId this is the
        // position, so container id 100 and position 2 give "android:switcher:100:2"; List.remove
        // drops only the first matching entry.
        String name = buildFragmentName(container.getId(), getItemId(position));
        cachedTags.remove(name);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * FragmentPagerAdapter keeps existing pages on notifyDataSetChanged, so a new fragment only
     * shows when its page is next instantiated and instantiateItem removes the old one.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Visits every cached tag and calls cancelRequests on each fragment still in the manager,
     * skipping tags whose fragment is gone.
     */
    public void pauseAllFragments() {
        for (int i = 0; i < cachedTags.size(); i++) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(cachedTags.get(i));
            if (fragment == null) {
                continue;
            }
            fragment.cancelRequests();
        }
    }

    /**
     * position indexes cachedTags, which follows instantiation order rather than pager position,
     * and it must be below cachedTags.size() or get throws IndexOutOfBoundsException.
     */
    public void pauseFragment(int position) {
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(cachedTags.get(position));
        if (fragment != null) {
            fragment.cancelRequests();
        }
    }

    /**
     * Same lookup as pauseFragment: true calls cancelAllRequests and false calls cancelRequests,
     * and nothing happens if the fragment is not found.
     */
    public void setFragmentActive(int position, boolean isActive) {
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(cachedTags.get(position));
        if (fragment != null) {
            if (isActive) {
                fragment.cancelAllRequests();
            } else {
                fragment.cancelRequests();
            }
        }
    }

    /**
     * Builds the "android:switcher:<viewId>:<id>" form that FragmentPagerAdapter uses for page
     * tags, so the tags match those in the FragmentManager.
     */
    private static String buildFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
