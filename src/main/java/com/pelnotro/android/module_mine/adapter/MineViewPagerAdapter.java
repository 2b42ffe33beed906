/*
 * Pages a list of fragments, clearing any fragment the FragmentManager still holds under a page's
 * tag before the superclass creates that page. This makes the superclass attach the fragment from
 * the list anew. Tags of created pages are added in instantiateItem and removed in destroyItem,
 * and this list is used to reach live page fragments, cast to BaseFragment, to cancel their
 * requests. containerId is only known after the first instantiateItem call, so position lookups
 * find nothing before then.
 */
package com.pelnotro.android.module_mine.adapter;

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
 * 名称： MineViewPagerAdapter.java
 * 功能：ViewPager 适配器
 */
public class MineViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    /**
     * Holds tags in the "android:switcher:<containerId>:<itemId>" form for pages currently
     * created. A tag can appear twice if a page is created again before being destroyed, and
     * remove drops only one copy.
     */
    private List<String> fragmentTags;
    private int containerId;

    public MineViewPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        fragmentTags = new ArrayList<>();
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        containerId = container.getId();
        // Removal must come before super.instantiateItem, because the superclass reuses a fragment
        // already registered under the page's tag; clearing it first makes the superclass call
        // getItem and add the list's fragment.
        fragmentTags.add(makeSwitcherTag(container.getId(), getItemId(position)));
        removeFragment(container,position);
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {
        String tag = getFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if(null != fragment){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Executes the removal immediately, so the fragment is gone before the superclass
            // looks the tag up in the same call.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Calls FragmentPagerAdapter's private makeFragmentName by reflection to build the tag the
     * superclass uses. The position is passed as the id, which matches getItemId's default of
     * returning the position. On any reflection failure the stack trace is printed and an empty
     * string returned.
     */
    private String getFragmentTag(int viewId,int index){
        try {
            Class<FragmentPagerAdapter> viewPagerAdapterClass = FragmentPagerAdapter.class;
            Method m = viewPagerAdapterClass.getDeclaredMethod("makeFragmentName", int.class, long.class);
            m.setAccessible(true);
            return (String)m.invoke(this,viewId,index);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentTags.remove(makeSwitcherTag(container.getId(), getItemId(position)));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list is reported as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    /**
     * 暂停frament
     */
    public void pauseFragments(){
        // The loop returns at the first tag with no fragment found, so tags after it are not
        // visited.
        for (int i = 0;i < fragmentTags.size(); i++){
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if(null == fragment){
                return;
            }
            fragment.cancelRequests();
        }
    }

    public void pauseFragment(int position){
        // Does nothing if the page at position is not currently instantiated.
        BaseFragment fragment = findPageFragment(position);
        if(null != fragment){
            fragment.cancelRequests();
        }
    }

    /**
     * With b true the page's cancelAllRequests is called, otherwise cancelRequests; the page is
     * found the same way as in pauseFragment.
     */
    public void refreshFragment(int position,boolean b){
        BaseFragment fragment = findPageFragment(position);
        if(null != fragment){
            if (b){
                fragment.cancelAllRequests();
            }else {
                fragment.cancelRequests();
            }
        }
    }

    private BaseFragment findPageFragment(int position) {
        // Returns a fragment only if its tag is in fragmentTags, so pages not currently created
        // give null; the cast requires each page to be a BaseFragment.
        String tag = makeSwitcherTag(containerId, getItemId(position));
        return fragmentTags.contains(tag) ? (BaseFragment) fragmentManager.findFragmentByTag(tag) : null;
    }

    private static String makeSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
