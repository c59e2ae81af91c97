/*
 * Supplies a ViewPager with one of four fragments per position. The page count comes from the
 * constructor. Positions 0 to 3 each create a new fragment, and any other position returns null.
 * So a tab count above four would give the pager a null page.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.fragment.DIYFragment;
import eldelia.com.secretapplock.fragment.NumberFragment;
import eldelia.com.secretapplock.fragment.QuestionFragment;
import eldelia.com.secretapplock.fragment.RecommendFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Class to load the tab item.
 */
public class TabAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public TabAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new NumberFragment();
                break;
            case 1:
                fragment = new QuestionFragment();
                break;
            case 2:
                fragment = new DIYFragment();
                break;
            case 3:
                fragment = new RecommendFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
