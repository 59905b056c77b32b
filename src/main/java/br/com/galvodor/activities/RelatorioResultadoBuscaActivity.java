/*
 * Shows report search results in a paged list, querying PortariaApi with the filter extras
 * received from RelatorioFiltroActivity. onCreate must run getArgs before carregarListaRelatorios,
 * since that call uses api and the company, group and contract ids. The adapter drives paging
 * through ultimoElemento and proximaPagina, routes taps to post and sends deletions to
 * excluirRelatorio. After a deletion the list reloads from page 1. The up button returns
 * RESULT_CANCELED and the filter button RESULT_OK, which tells the filter screen whether to clear
 * itself or close.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.RelatorioAdapter;
import br.com.galvodor.models.Relatorio;
import br.com.galvodor.services.PortariaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelatorioResultadoBuscaActivity extends AppCompatActivity implements RelatorioAdapter.RelatorioDelegate {

    private PortariaApi api;
    private int idEmpresa;
    private int clientGroup;
    private int idContrato;
    /**
     * One-based page number. It is reset to 1 after a deletion so the next load replaces the list.
     */
    private int pagina;
    private boolean temProximaPagina;
    /**
     * Computed in onCreate before configRecycler, which hands it to the adapter.
     */
    private boolean possuPermissaoRemoverRegistros;

    private RelatorioAdapter adapter;

    private ProgressBar progressBar;
    private LinearLayout noResults;

    /**
     * Replaced in configViews with the launching Intent's extras, which hold only the filters the
     * filter screen found non-empty.
     */
    private Bundle bundle = new Bundle();
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio_resultado_busca);
        progressBarUtil = new ProgressBarUtil(this, false);
        possuPermissaoRemoverRegistros = Util.usuarioPossuiPermissao("O_EXCLUIR_ACESSOS_PORTARIA_CONTRATO", "F_ACESSO_PORTARIA", this);
        pagina = 1;
        configViews();
        configRecycler();
        configToolbar();
        getArgs();
        carregarListaRelatorios();
    }

    private void configViews() {
        bundle = getIntent().getExtras();
        progressBar = findViewById(R.id.resultado_busca_progressbar);
        noResults = findViewById(R.id.sem_resultados);
        Button filtrar = findViewById(R.id.button_result_filter);
        filtrar.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            this.finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.resultado_pesquisa));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void carregarListaRelatorios() {
        api.getReportDataWithParamsBundle(clientGroup, idEmpresa, idContrato, bundle, pagina, new RequestInterceptor<List<Relatorio>>(this) {
            @Override
            public void onSuccess(List<Relatorio> resultado) {
                // A page of 10 or more items counts as possibly followed by another. For example,
                // 10 items keeps proximaPagina reachable and 7 items stops it.
                temProximaPagina = (resultado.size() >= 10);
                progressBar.setVisibility(View.GONE);
                // Sorts within this page only; appended pages are not merged into the earlier
                // order.
                Collections.sort(resultado);
                // An empty first page clears the list and shows the no-results view. An empty
                // later page leaves the list as it is.
                if (resultado.isEmpty()) {
                    if (pagina == 1) {
                        adapter.setItems(resultado);
                        noResults.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pagina == 1) {
                        adapter.setItems(resultado);
                    } else {
                        adapter.addItems(resultado);
                    }
                }
            }
        });
    }

    private void getArgs() {
        api = new PortariaApi(this.getApplicationContext());
        idEmpresa = Util.getIdEmpresa(this.getApplicationContext());
        clientGroup = Util.getIdClienteGroup(this.getApplicationContext());
        idContrato = Util.getIdContrato(this.getApplicationContext());
    }

    private void configRecycler() {
        RecyclerView recycler = findViewById(R.id.resultado_busca_recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelatorioAdapter(this, possuPermissaoRemoverRegistros);
        recycler.setAdapter(adapter);
    }

    @Override
    public void post(Relatorio data) {
        Intent intent = new Intent(this.getApplicationContext(), RelatorioDadosVisitanteActivity.class);
        intent.putExtra("entry", data);
        startActivity(intent);
    }

    @Override
    public void proximaPagina() {
        pagina += 1;
        carregarListaRelatorios();
    }

    /**
     * Reports whether another page may exist; it simply returns temProximaPagina.
     */
    @Override
    public boolean ultimoElemento() {
        return temProximaPagina;
    }

    @Override
    public void excluirRelatorio(final Relatorio relatorio) {
        // Deletion runs only after the user confirms; cancelling does nothing.
        AlertDialogUtil.simplesDialog(this, getString(R.string.aviso),
                getString(R.string.liberacao_de_acesso_titulo_exclusao), getString(R.string.sim),
                getString(R.string.nao), new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        excluirAcesso(relatorio);
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    private void excluirAcesso(Relatorio relatorio) {
        progressBarUtil.show();
        ArrayList<Relatorio> relatorios = new ArrayList<>();
        relatorios.add(relatorio);
        // Sends the single record wrapped in a list. On success the page resets to 1 and the first
        // page reloads, replacing the adapter items, while postRequest closes the progress dialog.
        api.excluirTodosOsRegistroDeAcessos(clientGroup,idEmpresa, idContrato, relatorios ,new RequestInterceptor<Void>(this) {
            @Override
            public void onSuccess(Void resultado) {
                pagina = 1;
                carregarListaRelatorios();
            }
            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }
}
