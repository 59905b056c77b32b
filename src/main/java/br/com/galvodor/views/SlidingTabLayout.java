/*
 * Builds one equal-width TextView tab per page of the ViewPager's adapter inside the inner Faixa
 * strip and keeps both in step. A tap on a tab sets the pager's current item, and the pager's
 * page-change listener calls selecionar, which marks that tab selected, scrolls to it and redraws
 * the strip. Faixa paints the dividers and the underline on each draw, from the pager's current
 * item and the colorizer. It draws neither until setViewPager and setCustomTabColorizer have both
 * been given non-null values.
 */
package br.com.galvodor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tab titles over a ViewPager: a tap selects the page, and the selected tab is underlined
 * in the colour the TabColorizer gives for it, with divider lines between the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int ESPESSURA_INDICADOR_DP = 3;
    private static final int PADDING_TAB_DP = 16;

    private final Faixa faixa;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private ViewPager.OnPageChangeListener ouvinte;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the weighted tabs stretch over the full width when they all fit.
        setFillViewport(true);
        faixa = new Faixa(context);
        addView(faixa, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        faixa.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && ouvinte != null) {
            // Detaches from the previous pager so its page changes no longer move this strip.
            this.viewPager.removeOnPageChangeListener(ouvinte);
        }
        this.viewPager = viewPager;
        // Old tabs are dropped before the pager is checked, so passing null leaves an empty strip.
        faixa.removeAllViews();
        if (viewPager == null) {
            return;
        }
        ouvinte = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selecionar(position);
            }
        };
        viewPager.addOnPageChangeListener(ouvinte);
        PagerAdapter adapter = viewPager.getAdapter();
        // dp to pixels: 16 dp at density 2.0 gives 32 px.
        int padding = (int) (PADDING_TAB_DP * getResources().getDisplayMetrics().density);
        // Without an adapter no tabs are built, yet the page listener stays attached.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int posicao = i;
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(posicao));
            // Zero width with weight 1 gives every tab an equal share of the strip.
            faixa.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Marks the tab of the pager's current page at once.
        selecionar(viewPager.getCurrentItem());
    }

    private void selecionar(int posicao) {
        for (int i = 0; i < faixa.getChildCount(); i++) {
            faixa.getChildAt(i).setSelected(i == posicao);
        }
        // getChildAt returns null for a position without a tab, such as 0 when there are no tabs,
        // so the scroll is skipped.
        View tab = faixa.getChildAt(posicao);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        faixa.invalidate();
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private class Faixa extends LinearLayout {
        private final Paint paint = new Paint();

        Faixa(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and the dividers and
            // underline are drawn there.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (tabColorizer == null || viewPager == null) {
                return;
            }
            float densidade = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i > 0) {
                    // The divider sits on the left edge of tab i, one dp wide over the middle half
                    // of the height, in the colour given for position i - 1.
                    paint.setColor(tabColorizer.getDividerColor(i - 1));
                    canvas.drawRect(tab.getLeft(), getHeight() / 4f, tab.getLeft() + densidade, getHeight() * 3 / 4f, paint);
                }
                if (i == viewPager.getCurrentItem()) {
                    paint.setColor(tabColorizer.getIndicatorColor(i));
                    // The underline is 3 dp thick along the bottom edge of the pager's current
                    // tab.
                    canvas.drawRect(tab.getLeft(), getHeight() - ESPESSURA_INDICADOR_DP * densidade, tab.getRight(), getHeight(), paint);
                }
            }
        }
    }
}
