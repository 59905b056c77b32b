/*
 * Shows the bookable spaces of the company returned by Util.getEmpresa and returns the one the
 * user taps to the calling screen. The list comes from RecursoApi.listarRecursos, which is called
 * on every resume, on pull-to-refresh, on the retry button and 1.5 seconds after the last search
 * keystroke. Results replace listaRecursos and are handed to the single RecursoReservaAdapter. A
 * load error hides the list container and shows TentarNovamenteFragment until the user retries. A
 * tap puts the space's name in the "nomeDoEspaco" extra with RESULT_OK and closes the screen.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.RecursoReservaAdapter;
import br.com.galvodor.adapters.RecursosAdapter;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.services.RecursoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelecaoEspacoReservaActivity extends AppCompatActivity implements TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener {

    private Resources recursos;
    private SelecaoEspacoReservaActivity activity;
    private SwipeRefreshLayout refreshList;
    private List<Recurso> listaRecursos = new ArrayList<>();
    private RecursoReservaAdapter recursosAdapter;
    public static final String PARAMETRO_CONTRATO = "contratoSelecionado";
    private LinearLayout condominiosContainer;
    private TextView espacoVazio;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Empresa empresaAtual;
    /**
     * Only the local adapter from getAdapter is attached to the list; this field is never assigned
     * here.
     */
    RecursosAdapter adapter;
    private Timer timerPesquisa;
    /**
     * Built while the activity's fields are initialised on the main thread, so the no-argument
     * constructor binds it to the main looper; Timer tasks post through it to reach the UI thread.
     */
    private Handler handlerPesquisa = new Handler();

    /**
     * Forwards the tapped row's position, which indexes listaRecursos because the adapter is given
     * that same list.
     */
    private AdapterView.OnItemClickListener selecionarEspaco = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            selecionarRegistro(position);
        }
    };

    /**
     * Debounces typing: each change cancels the pending timer and starts a new 1.5-second one, so
     * only the last keystroke in a burst triggers a reload. The reload calls obterRegistros, which
     * fetches the full list and does not use the typed text.
     */
    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {

            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }

            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the reload is posted to
                    // the main-thread handler before it touches views.
                    handlerPesquisa.post(new Runnable() {
                        @Override
                        public void run() {
                            obterRegistros();
                        }
                    });
                }
            }, 1500);

            // Returning false leaves the SearchView's default handling in place.
            return false;
        }
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecao_espaco_reserva);
        recursos = getResources();
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Ligações com a view
        condominiosContainer = findViewById(R.id.condominios_container);
        progressBar = findViewById(R.id.progress_bar);
        espacoVazio = findViewById(R.id.espaco_vazio);
        swipeRefreshLayout = findViewById(R.id.lista_condominios_refresh);

        // Lista de espaços
        ListView listViewRecursos = findViewById(R.id.lista_condominios);

        // Configura o adapter
        ArrayAdapter<Recurso> adapter = getAdapter();
        // getAdapter must run here, before any load, because onSuccess calls recursosAdapter
        // directly and would fail if it were still null.
        listViewRecursos.setAdapter(adapter);

        // Evento ao clicar no item da lista
        listViewRecursos.setOnItemClickListener(selecionarEspaco);

        // Ativa o processo de atualização ao puxar para baixo
        refreshList = findViewById(R.id.lista_condominios_refresh);
        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);

        // Obtém a empresa selecionada
        empresaAtual = Util.getEmpresa(this);

        // Muda o nome do condomínio na lista de registros
        TextView title = findViewById(R.id.lista_condominios_subtitulo);
        String nomeEmpresa = empresaAtual.getNomeFormatado(this);

        title.setText(nomeEmpresa);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.selecao_esp_selecionar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, including the first time after
        // onCreate.
        obterRegistros();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending debounced search so a reload does not fire while the screen is paused.
        progressBar.setVisibility(View.GONE);
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
            timerPesquisa = null;
        }
        // Passing null removes every pending runnable, including one the timer posted just before
        // it was cancelled.
        handlerPesquisa.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
        CharSequence pesquisa = this.recursos.getString(R.string.news_pesquisa);
        MenuItem searchItem = menu.findItem(R.id.item_pesquisa);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(pesquisa.toString());
        searchView.setOnQueryTextListener(this.pesquisaListener);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void tentarNovamenteRequest() {
        // quando clicado no botão tentar novamente que está no fragment TentarNovamenteFragment
        this.condominiosContainer.setVisibility(View.VISIBLE);
        this.esconderTentarNovamente();
        obterRegistros();
    }

    @Override
    public void onRefresh() {
        // Processo quando o usuário puxa a tela para atualizar a lista de espaços
        obterRegistros();
    }

    /**
     * Lazily creates one RecursoReservaAdapter over listaRecursos and returns that same instance
     * on later calls.
     */
    public ArrayAdapter<Recurso> getAdapter() {

        if (recursosAdapter == null) {
            recursosAdapter = new RecursoReservaAdapter(this.activity, this.listaRecursos);
        }

        return this.recursosAdapter;
    }

    // Ao selecionar o espaço que irá fazer a reserva
    public void selecionarRegistro(int posicao) {

        // Obtém o espaço selecionado
        Recurso recurso = this.listaRecursos.get(posicao);

        //Cria a intent e coloca o espaço selecionado no retorno da tela
        Intent intent = new Intent();
        intent.putExtra("nomeDoEspaco", recurso.getNome());
        setResult(RESULT_OK, intent);

        // Finaliza a tela de seleção de espaço
        finish();
    }

    public void obterRegistros() {

        // Mostra a barra de progresso
        progressBar.setVisibility(View.VISIBLE);

        RecursoApi recursoApi = new RecursoApi(this);
        recursoApi.listarRecursos(this.empresaAtual.getIdEmpresa(), new RequestInterceptor<List<Recurso>>(this.activity) {


            @Override
            public void onSuccess(List<Recurso> resultado) {

                // Replaces the field with the new list so later taps index into the same list the
                // adapter now shows.
                listaRecursos = resultado;

                // Non-empty: shows the list, hands the new list to the adapter, stops the pull
                // spinner and redraws. Empty: hides the list and shows the empty-state text.
                if(!listaRecursos.isEmpty()){
                    espacoVazio.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recursosAdapter.setItemList(listaRecursos);
                    refreshList.setRefreshing(false);
                    recursosAdapter.notifyDataSetChanged();
                }else{
                    espacoVazio.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.INVISIBLE);
                }

                // Esconde a barra de progresso
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onErroConexao(String resultado) {
                // Connection failures and timeouts are routed through onError with 404, which
                // ignores the code and shows the retry screen.
                onError(404, resultado);
            }

            @Override
            public void onTimeOut(String resultado) {
                onError(404, resultado);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                mostrarTentarNovamente();
            }
        });
    }

    //region Barra de Progresso

    public void mostrarCarregando() {

        // Drives the SwipeRefreshLayout spinner, separate from the ProgressBar that obterRegistros
        // shows.
        refreshList.setRefreshing(true);
    }

    public void esconderCarregando() {

        refreshList.setRefreshing(false);
    }

    //endregion

    //// Tentar novamente

    private void mostrarTentarNovamente() {

        // The list container is hidden first so only the retry view stays visible. The fragment
        // gets this activity so its button can call tentarNovamenteRequest.
        this.condominiosContainer.setVisibility(View.GONE);
        TentarNovamenteFragment tentarNovamente = (TentarNovamenteFragment) this.getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);
        tentarNovamente.mostrarContainer(this);
    }

    private void esconderTentarNovamente() {

        TentarNovamenteFragment tentarNovamente = (TentarNovamenteFragment) this.getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);
        tentarNovamente.esconderContainer();

    }
}
