/*
 * Splits a list of menus into pages and shows them in a ViewPager2 with an indicator navigator
 * below it. bindMenus first works out columns and menus per page from font scale, screen metrics
 * and whether the banner is shown. It then creates the page adapter, fills it page by page, and
 * attaches both the pager and the adapter to the navigator. setCurrentPage and onPageSelected
 * forward to the navigator.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import br.com.galvodor.R;
import br.com.galvodor.adapters.ViewPagerMenuAdapter;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.menu.MenuFactory;

import java.util.ArrayList;
import java.util.List;

public class PagerMenuLayout extends ConstraintLayout {

    private ViewPager2 viewPager2;
    private IndicatorViewPagerNavigator pagerNavigator;
    private ViewPagerMenuAdapter menuAdapter;
    /**
     * Defaults; validarItensPorTamoDeTelas resets these to the same values and recomputes them on
     * every bindMenus.
     */
    private int numerosDeMenusPorPagina = 6;
    private int numeroDeColunas = 3;
    public PagerMenuLayout(Context context) {
        super(context);
        onCreateView(context);
    }

    public PagerMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public PagerMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        inflate(context, R.layout.layout_pager_menu, this);

        viewPager2 = findViewById(R.id.layout_menu_pager_recycler_view_pager2_menu);
        pagerNavigator = findViewById(R.id.layout_menu_pager_indicator_view_pager_navigator);
    }



    public void bindMenus(List<Menu> menus, Menu.OnItemMenuClicked menuClicked) {

        // Must run before the adapter is created, because the column count is passed to its
        // constructor and the page size drives paginacaoDosMenus.
        validarItensPorTamoDeTelas();

        menuAdapter = new ViewPagerMenuAdapter(menuClicked, numeroDeColunas);

        // Pages are added before setAdapter, so the pager sees them all on attach.
        paginacaoDosMenus(menus);
        // Keeps one page on each side of the current page laid out.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.setAdapter(menuAdapter);
        viewPager2.setOffscreenPageLimit(1);
        // The navigator registers its page callback first and only then receives the adapter it
        // counts pages from.
        pagerNavigator.setNavigatorListener(viewPager2);
        pagerNavigator.setPagerAdapter(menuAdapter);
    }

    /**
     * Heuristic for menus per page. screenWidthPx holds widthPixels, so 768 and 1080 are pixel
     * thresholds. Example: 1080x2340 px, density 2.75, xdpi and ydpi 400, scaledDensity 2.75. Then
     * (392.7 + 850.9) / 400 rounds to 3, and the +1 for tall screens gives 4 rows. The column
     * count is round(1080 / 400) + 1 = 4, giving 16 per page, or 20 without the banner.
     */
    private void validarItensPorTamoDeTelas() {

        // Resetting here means a second bindMenus does not inherit values from an earlier screen
        // or font setting. adjustFontScale may then lower them to 2 columns and 4 per page, but on
        // screens 1080 px wide or more the width branch below overrides both.
        numeroDeColunas = 3;
        numerosDeMenusPorPagina = 6;
        adjustFontScale(getResources().getConfiguration(), getContext());

        // The banner flag comes from the MenuFactory singleton and only decides whether an extra
        // row is added at the end.
        boolean exibirBanner = MenuFactory.getInstance().exibirBunner();
        //Recuperando dados do dispositivo
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        //PPP
        float xdpi = displayMetrics.xdpi;
        float ydpi = displayMetrics.ydpi;
        float screenHeightDP = dpFromPx(displayMetrics.heightPixels);
        float telaPorPolegadas = Math.round((dpFromPx(displayMetrics.widthPixels) + screenHeightDP) / ydpi);
        float screenWidthPx = displayMetrics.widthPixels;

        // Example: 720x1280 px, density 2, xdpi and ydpi 320. Then heightDP is 640, below 720, and
        // the row estimate rounds (360 + 640) / 320 = 3.125 to 3. Because xdpi is under 480 it
        // drops to 2 rows. The width is under 1080, so the columns stay at 3 and menus per page
        // stay at 6; the row estimate matters only in the 1080 px branch.
        if (screenHeightDP < 720 || screenWidthPx <= 768) {
            if (xdpi < 480) {
                telaPorPolegadas -= 1;
            }
        } else if(screenHeightDP > 770){
            if (displayMetrics.scaledDensity > 2.6) telaPorPolegadas++;
        }

        if (screenWidthPx >= 1080) {
            numeroDeColunas = Math.round(screenWidthPx / xdpi) + 1;
            numerosDeMenusPorPagina = numeroDeColunas * (int) telaPorPolegadas;
        }

        // Without the banner one more row fits, so 6 per page with 3 columns becomes 9.
        if (!exibirBanner) {
            numerosDeMenusPorPagina += numeroDeColunas;
        }
    }

    /**
     * Delegates to the navigator, which scrolls the pager and refreshes the indicators.
     */
    public void setCurrentPage(int position) {
        pagerNavigator.setCurrentItem(position);
    }

    /**
     * Converts pixels to dp by dividing by the display density, for example 1280 px at density 2
     * gives 640 dp.
     */
    public float dpFromPx(final float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    public void onPageSelected(ViewPager2.OnPageChangeCallback onPageChangeCallback) {
        pagerNavigator.onPageSelected(onPageChangeCallback);
    }

    /**
     * A page is flushed when it reaches the page size or when the last menu is reached. Example: 7
     * menus at 6 per page give pages of 6 and 1. An empty list adds no pages. A copy is added
     * because pageMenus is cleared and reused for the next page.
     */
    private void paginacaoDosMenus(List<Menu> menus) {
        List<Menu> pageMenus = new ArrayList<>();
        for (Menu menu : menus) {
            pageMenus.add(menu);

            boolean isLastItem = menus.indexOf(menu) == menus.size() -1;

            if (pageMenus.size() == numerosDeMenusPorPagina || isLastItem) {
                menuAdapter.addItem(new ArrayList<>(pageMenus));
                pageMenus.clear();
            }
        }
    }

    /**
     * Reads the system font scale, defaulting to 1.0 if it is unset. Any scale above 1.0 switches
     * to 2 columns and 4 menus per page so that enlarged text still fits.
     */
    public void adjustFontScale(Configuration configuration, Context context) {

        float fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0F);

        if (fontScale > 1.0F) {
            numeroDeColunas = 2;
            numerosDeMenusPorPagina = 4;
        }
        System.out.print("Screen Scale: " + fontScale);
    }
}
