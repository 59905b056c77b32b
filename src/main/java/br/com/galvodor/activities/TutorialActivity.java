/*
 * Runs a four-page swipeable tutorial in which a ViewPager shows one fragment per page and four
 * indicator views mark the current page. onCreate inflates the layout, looks up the views, then
 * attaches the pager adapter and a page listener. The listener recolors the indicators and, on the
 * last page, swaps the forward button for the button that closes the tutorial. The forward button,
 * the close button and the back key all act through the pager's current index, so NUM_PAGES, the
 * adapter's switch and the listener's switch must all agree on four pages.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.fragments.Tutorial1Fragment;
import br.com.galvodor.fragments.Tutorial2Fragment;
import br.com.galvodor.fragments.Tutorial3Fragment;
import br.com.galvodor.fragments.Tutorial4Fragment;

public class TutorialActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Page count reported by the adapter; positions run from 0 to 3, and each has one fragment in
     * getItem and one indicator view.
     */
    private static final int NUM_PAGES = 4;
    private ViewPager mPager;
    /**
     * Indicator views, one per page in order; the selected page's view gets the actionBar color
     * and the others get actionBarText.
     */
    private View view1, view2, view3, view4;
    private ImageButton fab;
    private Button buttonIrParaApp;

    /**
     * Must run after setContentView, since every lookup resolves against the inflated layout; the
     * activity itself receives both clicks in onClick.
     */
    private void findViews() {
        mPager = findViewById(R.id.pager);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        fab = findViewById(R.id.fab);
        buttonIrParaApp = findViewById(R.id.button_irParaApp);

        fab.setOnClickListener(this);
        buttonIrParaApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The forward button advances one page; it is hidden on the last page, so it is not shown
        // for a step from index 3 to 4.
        if (v == fab) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else if (v == buttonIrParaApp) {
            // Closing the tutorial just finishes this activity and returns to whatever started it.
            finish();
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_layout);
        findViews();

        PagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Each selection rewrites all four indicators and both buttons, so the result depends only
        // on the new position and not on the page it came from; for example, selecting position 2
        // colors view3 with actionBar and the rest with actionBarText, and keeps the forward
        // button visible.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        view1.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBar));
                        view2.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view3.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view4.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        buttonIrParaApp.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        view1.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view2.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBar));
                        view3.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view4.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        buttonIrParaApp.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        view1.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view2.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view3.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBar));
                        view4.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        buttonIrParaApp.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                        break;
                    // Position 3 is handled as the last page: view4 is highlighted, the close
                    // button appears and the forward button goes away.
                    default:
                        view1.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view2.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view3.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBarText));
                        view4.setBackgroundColor(ContextCompat.getColor(TutorialActivity.this, R.color.actionBar));
                        buttonIrParaApp.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back on the first page leaves the tutorial as usual; on any later page it steps one page
        // back instead, for example from page 2 to page 1.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * Gives the pager a new fragment per position; FragmentStatePagerAdapter may destroy
     * off-screen pages and call getItem again, so each call builds a fresh instance.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new Tutorial1Fragment();
                case 1:
                    return new Tutorial2Fragment();
                case 2:
                    return new Tutorial3Fragment();
                // The default branch serves position 3, the last of NUM_PAGES.
                default:
                    return new Tutorial4Fragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
