/*
 * Shows a searchable, refreshable list of segments for the company returned by Util.getEmpresa,
 * and hands the chosen segment back to the calling activity as its result. onCreate sets up the
 * views, toolbar and RecyclerView adapter, then requests the full list. Swipe-to-refresh and the
 * retry fragment repeat that request, while typing in the search view schedules a delayed request
 * filtered by name. Both kinds of request use callbacks built by segmentoRequest: on success they
 * fill the adapter, and on timeout, connection error or error status they swap the list for the
 * retry container. The segment passed to the adapter delegate's post callback is put in the result
 * Intent, and the activity finishes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.SegmentoAdapter;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class
ActivitySelecaoBloco extends AppCompatActivity
                        implements TentarNovamenteInterface,
                        SwipeRefreshLayout.OnRefreshListener,
                        BaseAdapter.Delegate<Segmento> {

    private CondominioApi condominioApi;
    private List<Segmento> segmentos;
    private ProgressBar progressBarLoading;
    private SwipeRefreshLayout refreshView;
    private LinearLayout tentarNovamenteContainer;
    private SearchView searchView;
    /**
     * The activity is created on the main thread, so this Handler posts to the UI thread; Timer
     * tasks run on their own background thread and go through it.
     */
    private Handler handlerPesquisa = new Handler();
    private SegmentoAdapter segmentoAdapter;
    /**
     * Holds the pending search delay; it is replaced on every query change and cancelled in
     * onDestroy.
     */
    private Timer timerPesquisa;
    /**
     * Null when Util.getEmpresa returns none; the subtitle is then left as is and
     * requestListaDeSegmentos sends nothing.
     */
    private Empresa empresa;
    private View topDivider;
    private ProdutoNomenclatura produtoNomenclatura;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_bloco);
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        segmentos = new ArrayList<>();
        topDivider = findViewById(R.id.topDivider);
        progressBarLoading = findViewById(R.id.progressBarBlocosLoading);
        refreshView = findViewById(R.id.blocoSelectContainerRefreshView);
        tentarNovamenteContainer = findViewById(R.id.mostrarTentarNovamenteContainer);
        refreshView.setOnRefreshListener(this);
        refreshView.setRefreshing(false);
        refreshView.setColorSchemeResources(R.color.accent_color);
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(produtoNomenclatura.selecionarUmBloco(this));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        empresa = Util.getEmpresa(this);
        condominioApi = new CondominioApi(this);
        if (empresa != null) {
            String nomeEmpresa = empresa.getNomeFormatado(this);
            ((TextView) findViewById(R.id.lista_condominios_subtitulo)).setText(nomeEmpresa);
        }
        // The adapter must exist before the first request so that onSuccess has a segmentoAdapter
        // to call setItems on.
        incializaRecyclerViewSegmentos();
        requestListaDeSegmentos();
    }

    private void incializaRecyclerViewSegmentos() {
        final RecyclerView recyclerView = findViewById(R.id.recyclerViewBlocos);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty list and uses this activity as its delegate for post,
        // ultimoElemento and proximaPagina.
        segmentoAdapter = new SegmentoAdapter(segmentos, this);
        recyclerView.setAdapter(segmentoAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
        CharSequence hintPesquisa = getString(R.string.news_pesquisa);
        MenuItem searchMenuItem = menu.findItem(R.id.item_pesquisa);
        // searchView is only assigned here, so it stays null until the options menu is built;
        // obterListaDeSegmentos checks for that.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(hintPesquisa.toString());
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }
            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The API call and the view updates happen on the UI thread rather than on the
                    // Timer thread.
                    handlerPesquisa.post(new Runnable() {
                        @Override
                        public void run() {
                            obterListaDeSegmentos();
                        }
                    });
                }
            }, 1500);
            return false;
        }
    };


    private void obterListaDeSegmentos() {
        // The query is read when the timer fires, not when the text changed, so the latest text is
        // sent; nothing is sent while the search view is not shown.
        if (searchView != null && searchView.isShown()) {
            String query = searchView.getQuery().toString();
            condominioApi.obterListDeSegmentosPorNome(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), query, segmentoRequest());
        }
    }


    private void requestListaDeSegmentos() {
        // Stops the swipe spinner at once; the progress bar shows the loading state instead.
        refreshView.setRefreshing(false);
        if (empresa != null) {
            progressBarLoading.setVisibility(View.VISIBLE);
            condominioApi.obterListDeSegmentos(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), segmentoRequest());
        }
    }


    private RequestInterceptor<List<Segmento>> segmentoRequest() {
        // Each request gets a new interceptor, and these overrides drive the list and retry views
        // for both the full request and the name search.
        return new RequestInterceptor<List<Segmento>>(this) {
            @Override
            public void onSuccess(List<Segmento> resultado) {
                // The superclass's own success handling is kept before the views are updated.
                super.onSuccess(resultado);
                topDivider.setVisibility(View.VISIBLE);
                segmentoAdapter.setItems(resultado);
                refreshView.setVisibility(View.VISIBLE);
                tentarNovamenteContainer.setVisibility(View.GONE);
                // An empty result still replaces the items, but the divider shown just above is
                // hidden again.
                if (resultado.isEmpty()) {
                    topDivider.setVisibility(View.GONE);
                }
            }

            @Override
            public void postRequest() {
                // Hides the progress bar made visible by requestListaDeSegmentos.
                progressBarLoading.setVisibility(View.GONE);
            }

            @Override
            public void onTimeOut(String resultado) {
                mostrarTentarNovamente();
                refreshView.setVisibility(View.GONE);
            }

            @Override
            public void onErroConexao(String resultado) {
                refreshView.setVisibility(View.GONE);
                mostrarTentarNovamente();
            }

            @Override
            public void onError(int status, String resultado) {
                refreshView.setVisibility(View.GONE);
                mostrarTentarNovamente();
            }
        };
    }


    private void mostrarTentarNovamente() {
        tentarNovamenteContainer.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        // The retry fragment is looked up by id in the layout; if it is absent, only the container
        // is shown.
        TentarNovamenteFragment tentarNovamente = (TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);
        if (tentarNovamente != null) {
            // Passes this activity, which implements TentarNovamenteInterface, so the fragment's
            // retry can reach tentarNovamenteRequest.
            tentarNovamente.mostrarContainer(this);
        }
    }


    private void esconderTentarNovamente() {
        tentarNovamenteContainer.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search and drops queued posts, so no API call is made after the
        // activity is destroyed.
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
        }
        handlerPesquisa.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate closes the screen without calling setResult, so the
        // caller gets RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        requestListaDeSegmentos();
    }

    @Override
    public void tentarNovamenteRequest() {
        // Hides the retry view before refetching; onSuccess hides it again, and any error shows it
        // again.
        esconderTentarNovamente();
        requestListaDeSegmentos();
    }

    @Override
    public boolean ultimoElemento() {
        // Returning false with an empty proximaPagina means the list is never paged: every result
        // arrives in one response.
        return false;
    }

    @Override
    public void proximaPagina() {
        //Não implementado neste cenário
    }

    @Override
    public void post(Segmento segmento) {
        // The caller reads the chosen segment from this RESULT_OK intent under the key
        // PARAMETRO_SEGMENTO; the attached Bundle is empty.
        final Intent intent = new Intent();

        final Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("PARAMETRO_SEGMENTO", (Serializable) segmento);
        setResult(RESULT_OK, intent);
        finish();
    }
}
