/*
 * Serves a fixed list of PhotoPageItemFragment pages to a ViewPager by position.
 */
package photopicker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import photopicker.fragment.PhotoPageItemFragment;

/**
 * 大图预览的分页（每页一个 PhotoPageItemFragment）
 */
public class PhotoFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PhotoPageItemFragment> fragments;

    public PhotoFragmentPagerAdapter(FragmentManager fm, List<PhotoPageItemFragment> fragments) {
        // With this behavior only the page on screen is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
