/*
 * Supplies an activity's layout, toolbar title and setup of the inflated view; being Parcelable,
 * it can travel inside an Intent.
 */
package com.solvatix.consultas.ui.activity;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.LayoutRes;

public interface ActivityLayoutInflater extends Parcelable {

    @LayoutRes
    public int layoutId();

    public String toolBarTitle(Context context);

    public void onCreate(View viewLayout);
}
