/*
 * Draws a horizontal row of page indicators in a RecyclerView and keeps it in step with a
 * ViewPager2. setNavigatorListener registers a page-change callback that rebuilds the indicators
 * whenever a page is selected. The same callback then forwards the event to an optional outside
 * callback. Tapping an indicator comes back through indicatorPosition, which scrolls the pager and
 * rebuilds the indicators. setPagerAdapter has to be called before any page selection or
 * setCurrentItem, because the indicator count is read from that adapter.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.PageViewIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPagerNavigator extends ConstraintLayout implements PageViewIndicatorAdapter.OnIndicatorClickListener {
    private PageViewIndicatorAdapter indicatorAdapter;
    private ViewPager2 viewPager2;
    /**
     * Only used for its item count, which decides how many indicators are built.
     */
    private BaseAdapter<?> pagerAdapter;
    /**
     * Outside callback set through onPageSelected; only its onPageSelected method is ever invoked
     * from here.
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback;
    /**
     * The callback this class registered on the pager, kept so it can be unregistered when another
     * pager is attached.
     */
    private ViewPager2.OnPageChangeCallback pagerCallback;

    public IndicatorViewPagerNavigator(Context context) {
        super(context);
        onCreate();
    }

    public IndicatorViewPagerNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public IndicatorViewPagerNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    private void onCreate() {
        inflate(getContext(), R.layout.layout_indicator_view_pager, this);

        RecyclerView recyclerView = findViewById(R.id.adapter_menu_indicator_recycler_view);
        indicatorAdapter = new PageViewIndicatorAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(indicatorAdapter);
    }

    public void setNavigatorListener(ViewPager2 viewPager2) {
        // Replaces any callback registered earlier by this navigator.
        if (this.viewPager2 != null && pagerCallback != null) {
            this.viewPager2.unregisterOnPageChangeCallback(pagerCallback);
        }
        this.viewPager2 = viewPager2;
        callbackRegister();
    }

    /**
     * Scrolls smoothly and rebuilds the indicators at once. When the page actually changes, the
     * registered pager callback rebuilds them a second time for the same position.
     */
    public void setCurrentItem(int position) {
        viewPager2.setCurrentItem(position, true);
        updateIndicators(position);
    }

    public void setPagerAdapter(BaseAdapter<?> pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Builds one indicator per page and flags the last one. Example: 3 pages and position 1 give
     * indicators 0, 1 and 2, with 2 flagged as last and 1 active. A position outside 0..count-1
     * activates indicator 0 instead, so at least one page is required.
     */
    private void updateIndicators(int position) {
        List<PageViewIndicatorAdapter.Indicator> indicators = new ArrayList<>();
        for (int j = 0; j < pagerAdapter.getItemCount(); j++) {
            indicators.add(new PageViewIndicatorAdapter.Indicator(j, j == pagerAdapter.getItemCount() - 1));
        }

        if (position >= 0 && position < pagerAdapter.getItemCount()) {
            indicators.get(position).setAtivo(true);
        } else {
            indicators.get(0).setAtivo(true);
        }

        indicatorAdapter.setItems(indicators);
    }

    /**
     * Only stores the callback; it is called from the callback registered in callbackRegister, so
     * storing it before or after setNavigatorListener both work.
     */
    public void onPageSelected(ViewPager2.OnPageChangeCallback onPageChangeCallback) {
        this.onPageChangeCallback = onPageChangeCallback;
    }

    /**
     * Creates a fresh callback each time and overwrites pagerCallback, which setNavigatorListener
     * relies on to unregister the right one later.
     */
    private void callbackRegister() {
        pagerCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicators(position);

                if (onPageChangeCallback != null) {
                    onPageChangeCallback.onPageSelected(position);
                }
            }
        };
        viewPager2.registerOnPageChangeCallback(pagerCallback);
    }

    private int getCount() {

        return pagerAdapter != null ?
                pagerAdapter.getItemCount() : 0;
    }

    /**
     * Called by the indicator adapter when an indicator is tapped.
     */
    @Override
    public void indicatorPosition(int position) {
        setCurrentItem(position);
    }
}
