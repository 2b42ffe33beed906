/*
 * Pager adapter that records the tag of each page fragment by position, so getFragment can later
 * fetch it from the FragmentManager. removeTag forgets one position and refreshes the pager.
 * getItemPosition then reports POSITION_NONE for any fragment whose tag is no longer recorded, so
 * the pager drops that page and instantiates it again, which records its tag anew.
 */
package com.pelnotro.android.lib_common.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    protected SparseArray<String> tags = new SparseArray<>();

    private FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();
        tags.put(position, fragmentTag);
        return fragment;
    }

    public Fragment getFragment(int position) {
        String tag = tags.get(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    public List<Fragment> getFragments() {
        // Returns every fragment the manager holds, not only the pager pages.
        return fragmentManager.getFragments();
    }

    public void removeTag(int position) {
        // remove takes the page position as its key.
        tags.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        int index = tags.indexOfValue(fragment.getTag());
        if (index > -1) {
            return super.getItemPosition(object);
        }
        return POSITION_NONE;
    }

}
