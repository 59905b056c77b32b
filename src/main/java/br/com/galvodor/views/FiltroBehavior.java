/*
 * Lets a RelativeLayout in a CoordinatorLayout follow any SwipeRefreshLayout sibling, recomputing
 * its vertical offset each time that sibling changes.
 */
package br.com.galvodor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FiltroBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {

    public FiltroBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout filtro,
                                   View dependency) {
        return dependency instanceof SwipeRefreshLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout filtro, View dependency) {
        // The offset is translation minus height, capped at 0: translation 0 and height 200 give
        // -200, while translation 250 gives 50, which is capped to 0.
        filtro.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }

}
