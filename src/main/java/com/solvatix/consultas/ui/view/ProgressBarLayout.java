/*
 * Wraps the loading indicator layout, inflated when the view is built. Callers hide it with
 * dismiss and reveal it with show; both only change visibility, so they can be called repeatedly
 * and in any order.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvatix.consultas.R;

public class ProgressBarLayout extends ConstraintLayout {

    public ProgressBarLayout(Context context) {
        super(context);
        init();
    }

    public ProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_loading, this);
    }

    public void dismiss() {
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
