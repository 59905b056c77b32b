/*
 * Hosts the quick-search result fragment for access release and passes it the search term received
 * in the intent. The toolbar gets the result title and an Up arrow that behaves like Back.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.fragments.LiberacaoDeAcessoBuscaRapidaResultadoFragment;

public class LiberacaoDeAcessoBuscaRapidaResultadoActivity extends AppCompatActivity {

    public static final String CONST_PESQUISA = "pesquisa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberacao_de_acesso_resultado_pesquisa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clears any items on the toolbar menu before it becomes the action bar.
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.atendimento_pesquisar_resultado_title));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The term is "" when there are no extras at all, but null when extras exist without the
        // pesquisa key; the fragment receives either value as it is.
        String pesquisa = "";
        Bundle extras = getIntent().getExtras();

        if(extras != null){
            if(extras.containsKey(CONST_PESQUISA)){
                pesquisa = extras.getString(CONST_PESQUISA);
            } else {
                pesquisa = null;
            }
        }

        // The fragment is added only on first creation; after a configuration change the
        // FragmentManager restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            LiberacaoDeAcessoBuscaRapidaResultadoFragment f = LiberacaoDeAcessoBuscaRapidaResultadoFragment.newInstance(pesquisa);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fgLiberacaoAcesso, f, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
