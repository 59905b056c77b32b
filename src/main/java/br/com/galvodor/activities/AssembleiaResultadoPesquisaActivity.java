/*
 * Reads optional search criteria (title, start and end dates, status) from the intent extras and
 * hosts an AssembleiaListFragment built from them. Each criterion is passed as null when its key
 * is absent, and the fragment is added only on the first creation of the activity.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.fragments.AssembleiaListFragment;

public class AssembleiaResultadoPesquisaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_pesquisa);
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.resultado_da_pesquisa));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = null;
        bundle = getIntent().getExtras();

        String nome = null;
        // Boxed Long rather than long, so a missing date key can be passed on as null instead of
        // 0.
        Long dataInicio = null;
        Long dataFinal = null;
        StatusAssembleia status = null;

        // Each criterion is checked with containsKey, so only the keys actually sent become
        // non-null filters.
        nome = bundle.containsKey("ARG_TITULO") ? bundle.getString("ARG_TITULO") : null;
        dataInicio = bundle.containsKey("ARG_DT_INICIO") ? bundle.getLong("ARG_DT_INICIO") : null;
        dataFinal = bundle.containsKey("ARG_DT_FINAL") ? bundle.getLong("ARG_DT_FINAL") : null;
        // The status travels as a Serializable extra and is cast back to the enum.
        status = bundle.containsKey("ARG_STATUS") ? (StatusAssembleia) bundle.getSerializable("ARG_STATUS") : null;

        // On recreation the fragment manager restores the existing fragment, so adding again here
        // would stack a second list on top.
        if (savedInstanceState == null) {
            AssembleiaListFragment assembleiaListFragment = AssembleiaListFragment.getInstance(nome, dataInicio, dataFinal, status);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, assembleiaListFragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar up arrow like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
