package app.history;

import R.l_2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends l_2 {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(m_2 fm, int behavior) {
        super(fm, behavior);
    }

    // Number of pages
    @Override
    public int d() {
        return fragments.size();
    }

    // Title of the page at the given position
    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }

    // Fragment of the page at the given position
    @Override
    public Fragment t(int position) {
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
