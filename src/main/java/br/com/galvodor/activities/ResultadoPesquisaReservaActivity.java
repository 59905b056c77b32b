package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.fragments.ReservasFragment;

/**
 * Shows ReservasFragment with the filter bundle from ReservaPesquisarActivity as its arguments.
 */
public class ResultadoPesquisaReservaActivity extends AppCompatActivity {
    private static final boolean IS_RESULTADO_PESQUISA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_pesquisa_reserva);

        // Faz a configuração da Toolbar adicionando o título
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        //Removendo itens de menu da toolbar.
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.atendimento_pesquisar_resultado_title));
        setSupportActionBar(toolbar);
        // Habilita o botão voltar na toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The apply button always sends this bundle, possibly empty, so it is present when started
        // from the filter screen.
        Bundle bundle =  intent.getBundleExtra("valores_selecionados_no_filtro");


        //Indica para o ReservasFragment que esta tela é um resultado de pesquisa.
        bundle.putBoolean("e_resultado_pesquisa",  IS_RESULTADO_PESQUISA);

        // Cria o Fragmento de Resultado da Pesquisa
        ReservasFragment reservasFragment = new ReservasFragment();
        reservasFragment.setArguments(bundle);

        // Adiciona o fragmento de reservas do resultado da pesquisa
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pesquisa_fragment_container, reservasFragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // onBackPressed finishes without RESULT_OK, so the filter screen ignores the
                // result and stays open.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
