/*
 * Base fragment that hosts a ViewPager with a SlidingTabLayout, where each page and its tab
 * colours come from a list of tab entries. Subclasses add entries by calling createTab inside
 * populateTabs, which onCreate runs before any view exists, so the list is complete before the
 * adapter or colorizer reads it. The adapter builds page fragments from each entry's class on
 * demand, and each entry keeps its current fragment so getTabPageFragment can hand it out. Each
 * page fragment receives its tab's id, title and colours as arguments.
 */
package br.com.galvodor.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingTabsColorsFragment extends Fragment {

    /**
     * Argument keys under which createFragment stores each tab's values in its page fragment's
     * Bundle.
     */
    public final static String KEY_TAB_ID = "tab_id";
    public final static String KEY_TAB_TITLE = "tab_title";
    public final static String KEY_TAB_INDICATOR_COLOR = "tab_indicator_color";
    public final static String KEY_TAB_DIVIDER_COLOR = "tab_divider_color";

    /**
     * Tab entries in page order; adapter positions and colorizer positions index directly into
     * this list.
     */
    private List<TabPagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateTabs();
    }
    /**
     * Subclasses should override this method and use the provided method to populate their tabs
     */
    protected abstract void populateTabs();

    /**
     * Tabs appear in call order; with shouldCreateFragment the page fragment is made right away
     * instead of when the pager first asks for it.
     */
    protected void createTab(Class<?> contentFragmentClass, CharSequence id, CharSequence title, int indicatorColor, int dividerColor, boolean shouldCreateFragment) {
        mTabs.add(new TabPagerItem(contentFragmentClass, id, title, indicatorColor, dividerColor, shouldCreateFragment));
    }

    public int getTabsCount() {
        return mTabs.size();
    }

    /**
     * Returns null for a tab whose fragment has not yet been created or restored.
     */
    public Fragment getTabPageFragment(int index) {
        return mTabs.get(index).getFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Get the ViewPager and set its PagerAdapter so that it can display items
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child manager keeps the page fragments nested under this fragment's lifecycle.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager once its PagerAdapter is set
        SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setViewPager(viewPager);

        // Indicator and divider colors come from the tab at each position
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
    }

    /**
     * Pager adapter that creates one page fragment per tab and uses the tab title as page title.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the child manager is returned here without a getItem call.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Recording the fragment here keeps getTabPageFragment pointing at the instance the
            // pager actually shows.
            mTabs.get(position).mFragment = fragment;
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            // If instantiation fails, this returns the entry's earlier fragment, which may be
            // null.
            return mTabs.get(i).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

    }

    class TabPagerItem {
        Class<?> mContentFragmentClass;
        private final CharSequence mID;
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        /**
         * Set by createFragment or replaced by the adapter's instantiateItem.
         */
        private Fragment mFragment;

        TabPagerItem(Class<?> contentFragmentClass, CharSequence id, CharSequence title, int indicatorColor, int dividerColor, boolean shouldCreadFragment) {
            mContentFragmentClass = contentFragmentClass;
            mID = id;
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;

            if (shouldCreadFragment) createFragment();
        }

        Fragment getFragment() {
            return mFragment;
        }

        /**
         * Reuses an existing fragment and only refreshes its arguments, otherwise instantiates the
         * class through its no-argument constructor. Existing arguments are kept and the four tab
         * keys overwritten. Any exception, such as a class that is not a Fragment, is printed and
         * the current mFragment, possibly null, is returned.
         */
        Fragment createFragment() {
            try {
                if (mFragment == null) {
                    mFragment = (Fragment) mContentFragmentClass.newInstance();
                }
                Bundle bundle = mFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putCharSequence(KEY_TAB_ID, mID);
                bundle.putCharSequence(KEY_TAB_TITLE, mTitle);
                bundle.putInt(KEY_TAB_INDICATOR_COLOR, mIndicatorColor);
                bundle.putInt(KEY_TAB_DIVIDER_COLOR, mDividerColor);
                mFragment.setArguments(bundle);

            } catch(Exception ex){
                ex.printStackTrace();
            }
            return mFragment;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }

    }

    final static String LOG_TAG = "SlidingTabsColorsFragment";
}
