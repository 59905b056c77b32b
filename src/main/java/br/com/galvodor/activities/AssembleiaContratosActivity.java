package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.StatusVotoAssembleia;
import br.com.galvodor.fragments.AssembleiaContratoListFragment;
import br.com.galvodor.models.Assembleia;

import com.google.android.material.tabs.TabLayout;

/**
 * The presence list of an assembly (extra "ARG_ASSEMBLEIA"): one tab per vote status, each
 * listing the assembly's contracts in that status.
 */
public class AssembleiaContratosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_contratos);
        Assembleia assembleia = getIntent().getParcelableExtra("ARG_ASSEMBLEIA");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.assembleia_lista_de_presenca);
        toolbar.setSubtitle(assembleia.getNome());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabsFragmentAdapter adapter = new TabsFragmentAdapter(getSupportFragmentManager());
        for (StatusVotoAssembleia status : StatusVotoAssembleia.values()) {
            adapter.addFragment(AssembleiaContratoListFragment.getInstance(assembleia, status), status.nomeAhSerMostrado(this));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
