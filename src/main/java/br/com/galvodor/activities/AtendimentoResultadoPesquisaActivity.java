/*
 * Hosts a ticket-search result list. It reads the search filters that the caller put in the intent
 * extras and hands them to AtendimentoFragment.newInstance, whose fragment is added to the
 * container once. The toolbar's up button closes the screen, and every resume reports a screen
 * view through the application object.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.fragments.AtendimentoFragment;
import br.com.galvodor.models.AssuntoAtendimento;
import br.com.galvodor.util.ComunidadesApp;

import java.util.ArrayList;

public class AtendimentoResultadoPesquisaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_resultado_pesquisa_atendimento);

        Toolbar toolBar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolBar.setTitle(
                AtendimentoResultadoPesquisaActivity.this.getString(R.string.atendimento_pesquisar_resultado_title)
        );

        this.setSupportActionBar(toolBar);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle parametros = this.getIntent().getExtras();

        // Without extras no fragment is added and only the toolbar shows. A recreated screen keeps
        // the restored fragment.
        if (parametros != null && savedInstanceState == null) {
            // Bundle getters fill absent keys with defaults: ids and dates become 0 and
            // tipoAtendimento false. Only idContrato and the status filter are left null when
            // their keys are missing.
            Integer idClienteGroup = parametros.getInt("idClienteGroup");
            Integer idEmpresa = parametros.getInt("idEmpresa");
            Integer idContrato = parametros.containsKey("idContrato")
                    ? Integer.valueOf(parametros.getInt("idContrato")) : null;
            Boolean tipoAtendimento = parametros.getBoolean("tipoAtendimento");
            String codigoAtendimento = parametros.getString("codigo_atendimento");
            String nomePessoa = parametros.getString("nomePessoa");
            AssuntoAtendimento assuntoSelecionado = (AssuntoAtendimento) parametros.get("assunto_selecionado");
            // Stays an empty list unless the caller sent avaliacoes_selecionadas.
            ArrayList avaliacoes = new ArrayList<>();

            if (parametros.containsKey("avaliacoes_selecionadas")) {
                avaliacoes = parametros.getParcelableArrayList("avaliacoes_selecionadas");
            }

            Long dataInicial = parametros.getLong("data_inicial");
            Long dataFinal = parametros.getLong("data_final");

            // Arguments are positional and must follow newInstance's parameter order;
            // LISTAR_TODOS_OS_CONDOMINIOS defaults to false, and the last argument is the literal
            // true.
            AtendimentoFragment atendimentoFragment = AtendimentoFragment.newInstance(
                    idClienteGroup,
                    idEmpresa,
                    idContrato,
                    tipoAtendimento,
                    codigoAtendimento,
                    assuntoSelecionado,
                    parametros.containsKey("STATUS_ATENDIMENTO_SELECIONDADO")
                            ? (StatusAtendimento) parametros.getParcelable("STATUS_ATENDIMENTO_SELECIONDADO")
                            : null,
                    dataInicial,
                    dataFinal,
                    nomePessoa,
                    avaliacoes,
                    parametros.containsKey("LISTAR_TODOS_OS_CONDOMINIOS")
                            ? parametros.getBoolean("LISTAR_TODOS_OS_CONDOMINIOS")
                            : false,
                    true
            );
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is added rather than replaced, which is why the savedInstanceState
            // check matters: adding again after recreation would stack a second copy.
            transaction.add(R.id.pesquisa_fragment_container, atendimentoFragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        ComunidadesApp application = (ComunidadesApp) getApplication();
        // Sent on every onResume, so coming back from another screen counts as a new view.
        application.sendTrackerScreenView("Resultado da pesquisa de atendimentos");
    }

}
