/*
 * Adds back and next buttons over a ViewPager2. setNavigatorListener must run before any paging,
 * since it stores the pager that setCurrentItem uses and registers the page callback.
 * setPagerAdapter must come before show, which reads the adapter's item count. On each page
 * selection the callback calls onPositionChanged, which shows or hides the buttons based on the
 * position and the item count.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solvatix.consultas.R;
import com.solvatix.consultas.ui.adapter.BaseAdapter;

public class ViewPagerNavigator extends ConstraintLayout {

    private View backView;
    private View nextView;

    private ViewPager2 viewPager2;
    private BaseAdapter<?> pagerAdapter;

    public ViewPagerNavigator(Context context) {
        super(context);
        init();
    }

    public ViewPagerNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_view_pager_navigator, this);
        backView = findViewById(R.id.layout_view_pager_back);
        nextView = findViewById(R.id.layout_view_pager_next);
    }

    public void showNextButton() {
        nextView.setVisibility(VISIBLE);
    }

    public void hideNextButton() {
        nextView.setVisibility(GONE);
    }

    public void showBackButton() {
        backView.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backView.setVisibility(GONE);
    }

    public void setNavigatorListener(ViewPager2 viewPager) {
        this.viewPager2 = viewPager;
        this.callbackRegister();

        nextView.setOnClickListener(null);
        backView.setOnClickListener(null);

        // Both buttons step one page from the pager's current item with smooth scrolling; the
        // lambdas read the position at click time, not at registration time.
        nextView.setOnClickListener(v -> setCurrentItem(viewPager.getCurrentItem() + 1));
        backView.setOnClickListener(v -> setCurrentItem(viewPager.getCurrentItem() - 1));
    }

    public void setCurrentItem(int item) {
        viewPager2.setCurrentItem(item, true);
    }

    private void callbackRegister() {
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPositionChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    public void setPagerAdapter(BaseAdapter<?> pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void dismiss() {
        this.setVisibility(GONE);
    }

    public void show() {
        // With one page or none, show leaves the visibility unchanged and never makes the
        // navigator visible.
        if (this.pagerAdapter.getItemCount() > 1) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * With three pages, position 0 hides back and shows next, position 1 shows both, and position
     * 2 falls to the last branch and hides next. With a single page, position 0 still takes the
     * position-zero branch and shows next.
     */
    public void onPositionChanged(int position) {
        if (position > 0 && position < (getCount() - 1)) {
            this.showNextButton();
            this.showBackButton();
        } else if (position == 0) {
            this.hideBackButton();
            this.showNextButton();
        } else {
            this.hideNextButton();
            this.showBackButton();
        }
    }

    /**
     * Returns 0 until an adapter is set, so onPositionChanged can run before setPagerAdapter
     * without failing.
     */
    private int getCount() {
        if (pagerAdapter != null) {
            return pagerAdapter.getItemCount();
        }
        return 0;
    }
}
