/*
 * Hosts a screen described entirely by the ActivityLayoutInflater in its intent: that object gives
 * the layout, the action bar title and the setup run on the inflated view, in that order. The
 * intent must carry the extra under LAYOUT_INFLATER_KEY. The up arrow closes the screen.
 */
package com.solvatix.consultas.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the screen that an ActivityLayoutInflater, passed under LAYOUT_INFLATER_KEY, describes:
 * its layout, its title, and its onCreate on the inflated view.
 */
public class ActivityDataDisplay extends AppCompatActivity {

    public static final String LAYOUT_INFLATER_KEY = "LAYOUT_INFLATER_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLayoutInflater layoutInflater = getIntent().getParcelableExtra(LAYOUT_INFLATER_KEY);

        // Inflated with no parent, so the root's XML layout params are not applied.
        View view = getLayoutInflater().inflate(layoutInflater.layoutId(), null);
        setContentView(view);

        ActionBar actionBar = getSupportActionBar();
        // With a theme that has no action bar, the title and up arrow are skipped.
        if (actionBar != null) {
            actionBar.setTitle(layoutInflater.toolBarTitle(this));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs last, once the view is attached to the window.
        layoutInflater.onCreate(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled above.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
