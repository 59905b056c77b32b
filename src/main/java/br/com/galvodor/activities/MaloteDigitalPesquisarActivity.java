/*
 * Screen for searching the mail bag: it sets up a toolbar with an up arrow and, on first creation,
 * puts the search filter fragment into its container; the up arrow then behaves like the back key.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.MalotePesquisarFragment;

/**
 * Hosts the mail bag search filter. Applying it puts the results in the same container, on the
 * back stack, so going back returns to the filter.
 */
public class MaloteDigitalPesquisarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malote_pesquisar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only on first creation; after a recreation the fragment manager restores the filter and
        // any result page on its own, and adding again would put a second filter on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_malote_pesquisar_fragment_container, new MalotePesquisarFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
