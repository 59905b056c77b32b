/*
 * Shows a paged list of orders matching the filter bundle passed under
 * ENCOMENDA_FILTRO_PARAMS_KEY. Each page request writes pagina and registrosPorPagina into that
 * bundle and sends it to EncomendaApi, choosing the admin or the contract call from the stored
 * permissions. Results are appended to the encomendas list backing the adapter. proximaPagina,
 * onRefresh and onActivityResult start further requests, and ultimaPagina stops paging once a page
 * comes back short. Row actions are forwarded to EncomendaController.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.EncomendaAdapter;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.interfaces.EncomendaDelegate;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.ArrayList;
import java.util.List;

public class ActivityEncomendaResultadoFiltro extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, EncomendaDelegate {

    public static final int KEY_LIMPAR_FILTRO = 1500;
    public static final String ENCOMENDA_FILTRO_PARAMS_KEY = "ENCOMENDA_FILTRO_PARAMS_KEY";

    private SwipeRefreshLayout refreshLayout;
    private Button limparFiltroButton;


    private List<Encomenda> encomendas;
    private EncomendaAdapter adapter;
    /**
     * One-based page counter, advanced by proximaPagina and reset to 1 by onRefresh.
     */
    private Integer pagina;
    /**
     * Page size sent to the server and also the threshold for detecting the last page.
     */
    private Integer registrosPorPagina = 10;
    private boolean ultimaPagina;
    private List<Funcionalidade> funcionalidades;
    private EncomendaController encomendaController;

    private TextView nenhumaEncomendaEncontrada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encomenda_resultado_filtro);

        funcionalidades = new FuncionalidadeRepo(this).obterFuncionalidadesFull();

        nenhumaEncomendaEncontrada = findViewById(R.id.encomendaInf);


        // Binds the clear-filter button, which closes the screen with RESULT_OK and an empty
        // intent.
        limparFiltro();
        ultimaPagina = false;
        pagina = 1;
        configuraActionBar();
        configuraRefreshLayout();
        requestEncomendas();
        configuraRecyclerView();

        encomendaController = new EncomendaController();
    }

    private void limparFiltro(){
        limparFiltroButton = findViewById(R.id.encomendasResultadoFiltroBotaoLimparFiltro);
        limparFiltroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void configuraRefreshLayout(){
        refreshLayout = findViewById(R.id.refresLayoutEncomendasFiltro);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // The spinner is on from the start and is turned off in the interceptor's postRequest.
        refreshLayout.setRefreshing(true);
    }

    private void requestEncomendas(){

        Bundle extras = getIntent().getExtras();
        // Without the filter bundle no request is made.
        boolean temFiltro = extras != null && extras.containsKey(ENCOMENDA_FILTRO_PARAMS_KEY);


        if(temFiltro){
            Bundle params = extras.getBundle(ENCOMENDA_FILTRO_PARAMS_KEY);

            if(params != null){
                // Paging values are written into the filter bundle before every request; for
                // example, the second page sends pagina 2 with registrosPorPagina 10.
                params.putInt("pagina",pagina);
                params.putInt("registrosPorPagina",registrosPorPagina);
            }
            dataRquest(params);

        }
    }

    private void dataRquest( Bundle params){
        EncomendaApi encomendaApi = new EncomendaApi(this);

        boolean podeVerEGerenciar = Util.podeVerEGerenciarEncomendas(funcionalidades);
        boolean podeVerEncomenda = Util.podeVerEncomendas(funcionalidades);

        Contrato contrato = Armazenamento.obterContrato(this);
        Empresa empresa = Armazenamento.obterEmpresa(this);

        // The admin call needs both permission and a stored company; otherwise the contract call
        // needs a stored contract, and with neither permission nor data no request is sent.
        if(podeVerEncomenda || podeVerEGerenciar){
            if(podeVerEGerenciar && empresa != null){
                encomendaApi.obterEncomendasPorFiltroAdm(params,
                        empresa.getIdClienteGroup(),empresa.getIdEmpresa(),
                        getRequestInterceptor());

            }else if(contrato != null){
                encomendaApi.obterEncomendasPorFiltro(params,
                        contrato.getEmpresa().getIdClienteGroup(),
                        contrato.getIdContrato(),contrato.getEmpresa().getIdEmpresa(),
                        getRequestInterceptor());
            }
        }
    }

    private void configuraRecyclerView() {
        encomendas = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerViewEncomendasResultadoFiltro);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EncomendaAdapter(encomendas, this, NomenclaturaFactory.getInstance(this).produtoNomenclatura());
        recyclerView.setAdapter(adapter);
    }

    private void configuraActionBar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.atendimento_pesquisar_resultado_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void proximaPagina() {
        if (!ultimaPagina) {
            pagina++;
            requestEncomendas();
        }
    }

    private RequestInterceptor<List<Encomenda>> getRequestInterceptor() {
        return new RequestInterceptor<List<Encomenda>>(this){
            @Override
            public void onSuccess(List<Encomenda> resultado) {
                super.onSuccess(resultado);
                // Pages are appended, so earlier results stay until onRefresh clears the list.
                encomendas.addAll(resultado);
                nenhumaEncomendaEncontrada.setVisibility(View.GONE);
                limparFiltroButton.setVisibility(View.GONE);
                // The empty message and clear-filter button reappear only when the accumulated
                // list is still empty.
                if(!encomendas.isEmpty()){
                    adapter.notifyDataSetChanged();
                }else {
                    nenhumaEncomendaEncontrada.setVisibility(View.VISIBLE);
                    limparFiltroButton.setVisibility(View.VISIBLE);
                }
                // With 10 per page, a page of 7 marks the end; a page of exactly 10 needs one more
                // request, which returns fewer and then marks it.
                if (resultado.size() < registrosPorPagina) {
                    ultimaPagina = true;
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override
            public void onUnauthorised(String resultado) {
                super.onUnauthorised(resultado);
            }

            @Override
            public void postRequest() {
                super.postRequest();
                // Turns the refresh spinner off once the request finishes.
                refreshLayout.setRefreshing(false);
            }
        };
    }

    @Override
    public boolean ultimoElemento() {
        // Exposes ultimaPagina so callers of EncomendaDelegate can tell that no further pages
        // exist.
        return ultimaPagina;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            // The list is reloaded only when "atualizar_lista" is present; the message comes from
            // the first true flag in the order edit, withdraw, cancel.
            if (extras != null && extras.containsKey("atualizar_lista")) {
                String mensagem = "";
                if (extras.containsKey("editar_encomenda") && extras.getBoolean("editar_encomenda")) {
                    mensagem = getString(R.string.encomenda_msg_alterada);

                } else if (extras.containsKey("retirar_encomenda") && extras.getBoolean("retirar_encomenda")) {
                    mensagem = getString(R.string.encomenda_msg_retirada);

                } else if (extras.containsKey("cancelar_encomenda") && extras.getBoolean("cancelar_encomenda")) {
                    mensagem = getString(R.string.encomenda_msg_cancelada);
                }
                onRefresh();
                if (mensagem != "") {
                    Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before paging restarts at 1, so rows from
        // the old result do not mix with the new first page.
        refreshLayout.setRefreshing(true);
        encomendas.clear();
        adapter.notifyDataSetChanged();
        pagina = 1;
        ultimaPagina = false;
        requestEncomendas();
    }

    @Override
    public boolean estadoPesquisa() {
        // This screen always reports that it is showing search results.
        return true;
    }

    @Override
    public void retirarEncomenda(Encomenda encomenda) {
        // Each row action passes the order and this activity to the controller.
        encomendaController.retirarEncomenda(encomenda, this);
    }

    @Override
    public void notificarEncomenda(Encomenda encomenda) {
        encomendaController.notificarEncomenda(encomenda, this);
    }

    @Override
    public void editarEncomenda(Encomenda encomenda) {
        encomendaController.editarEncomenda(encomenda, this);
    }

    @Override
    public void cancelarEncomenda(Encomenda encomenda) {
        encomendaController.cancelarEncomenda(encomenda, this);
    }

    @Override
    public void detalheEncomenda(Encomenda encomenda) {
       encomendaController.detalheEncomenda(encomenda, this, true);
    }

    @Override
    public void post(Encomenda data) {

    }

}
