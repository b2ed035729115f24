package app.history;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    // Number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // Fragment of the page at the given position
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Keeps fragments and titles index-aligned; pages must be added only through here so every
     * position has both a fragment and a title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
