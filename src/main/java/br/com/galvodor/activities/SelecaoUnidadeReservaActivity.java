/*
 * Lets the user pick one contract from a server-fetched list and hands it back to the calling
 * screen as an activity result. obterRegistros is the only loading path. It runs on every resume,
 * on pull-to-refresh, on retry, and 1.5 seconds after the search text stops changing. It sends the
 * current query, plus the segment when one was passed in, to CondominioApi. The callback from
 * getCallbackListaDeContratos either fills the adapter or swaps the list for the retry fragment. A
 * tapped row reaches post, and selecionarRegistro then sets RESULT_OK with the contract and
 * finishes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import br.com.galvodor.adapters.CondominiosAdapter;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelecaoUnidadeReservaActivity extends AppCompatActivity implements TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener, BaseAdapter.Delegate<Contrato>{

        /**
         * Created lazily by getAdapter; onSuccess writes to this field directly, which relies on
         * onCreate having already called getAdapter.
         */
        private CondominiosAdapter adapter;
        /**
         * Optional filter taken from the launching intent; while it is null, obterRegistros uses
         * the shorter API overload that takes no client group or segment.
         */
        private Segmento segmento;
        private SwipeRefreshLayout refreshList;
        private LinearLayout condominiosContainer;
        /**
         * Replaced wholesale by each successful response, so every load shows exactly one server
         * result and never appends.
         */
        private List<Contrato> contratos = new ArrayList<>();
        private SearchView searchView;
        /**
         * At most one pending debounce timer; each keystroke replaces it and onPause cancels it.
         */
        private Timer timerPesquisa;
        /**
         * Built when the activity is constructed, which is on the main thread, so posting to it
         * moves Timer-thread work back to the thread that may touch views.
         */
        private Handler handlerPesquisa = new Handler();
        private View layoutCarregando;

        private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Debounce: each change cancels the previous timer, so only text that stays
                // unchanged for 1500 ms triggers a load. For example, typing "ab" and then "abc"
                // 500 ms later cancels the first timer, and a single request goes out about 1500
                // ms after "abc".
                if (timerPesquisa != null) {
                    timerPesquisa.cancel();
                }
                timerPesquisa = new Timer();
                timerPesquisa.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own background thread, and obterRegistros
                        // changes view visibility, so the call is posted to the main-thread
                        // handler.
                        handlerPesquisa.post(new Runnable() {
                            @Override
                            public void run() {
                                obterRegistros();
                            }
                        });
                    }
                }, 1500);
                return false;
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_selecao_unidade_reserva);
            setSupportActionBar((Toolbar) findViewById(us.zoom.sdksample.R.id.toolbar));

            ActionBar actionBar = getSupportActionBar();
            condominiosContainer = findViewById(R.id.condominios_container);
            layoutCarregando = findViewById(R.id.layoutCarregando);

            Intent intent = getIntent();

            // The segment is optional; without it the list is fetched by company only.
            if (intent != null && intent.hasExtra("PARAMETRO_SEGMENTO")) {
                segmento = (Segmento) intent.getSerializableExtra("PARAMETRO_SEGMENTO");
            }

            RecyclerView condominiosList = findViewById(R.id.lista_condominios);
            condominiosList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Calling getAdapter here guarantees the adapter exists before any request can
            // complete.
            condominiosList.setAdapter(getAdapter());

            refreshList = findViewById(R.id.lista_condominios_refresh);
            refreshList.setOnRefreshListener(this);
            refreshList.setRefreshing(false);
            refreshList.setColorSchemeResources(R.color.accent_color);

            TextView nomeEmpresa = findViewById(R.id.lista_condominios_subtitulo);
            nomeEmpresa.setText(Util.getEmpresa(this).getNomeFormatado(this));

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(NomenclaturaFactory.getInstance(this).produtoNomenclatura().selecionarUmaUnidade(this));
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloads on every resume, including the first and any return from another screen;
            // before the menu is inflated searchView is still null, so that first load carries no
            // filter.
            obterRegistros();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Clears the loading overlay and drops any pending debounced search so no load fires
            // while the screen is paused.
            layoutCarregando.setVisibility(View.GONE);
            if (timerPesquisa != null) {
                timerPesquisa.cancel();
                timerPesquisa = null;
            }
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
            CharSequence textoPesquisa = getString(R.string.news_pesquisa);

            searchView = (SearchView) menu.findItem(R.id.item_pesquisa).getActionView();
            searchView.setQueryHint(textoPesquisa.toString());
            searchView.setOnQueryTextListener(pesquisaListener);

            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public void proximaPagina() {
        }

        /**
         * Always false; pagination is not driven from this screen, and proximaPagina does nothing.
         */
        @Override
        public boolean ultimoElemento() {
            return false;
        }

        /**
         * Restores the list container that mostrarTentarNovamente hid, hides the retry view, then
         * reloads.
         */
        @Override
        public void tentarNovamenteRequest() {
            condominiosContainer.setVisibility(View.VISIBLE);
            esconderTentarNovamente();
            obterRegistros();
        }

        @Override
        public void onRefresh() {
            obterRegistros();
        }

        public CondominiosAdapter getAdapter() {
            if (adapter == null) {
                adapter = new CondominiosAdapter(false, this);
            }
            return adapter;
        }

        @Override
        public void post(Contrato data) {
            // Adapter delegate callback for a tapped row; the overlay is shown and then
            // immediately hidden by selecionarRegistro before the screen finishes.
            layoutCarregando.setVisibility(View.VISIBLE);
            selecionarRegistro(data);
        }

        /**
         * Returns the choice twice: the numeric id under "idcontrato" in a bundle, and the whole
         * object under "contratoSelecionado". The cast requires Contrato to be Serializable at
         * runtime, otherwise it throws ClassCastException.
         */
        public void selecionarRegistro(final Contrato contrato) {
            layoutCarregando.setVisibility(View.GONE);
            Intent returnIntent = new Intent();
            Bundle data = new Bundle();
            data.putInt("idcontrato", contrato.getIdContrato());
            returnIntent.putExtras(data);
            returnIntent.putExtra("contratoSelecionado", (Serializable) contrato);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        public void obterRegistros() {
            layoutCarregando.setVisibility(View.VISIBLE);
            CondominioApi api = new CondominioApi(this);
            int idEmpresa = Util.getIdEmpresa(this);
            int idClienteGroup = Util.getIdClienteGroup(this);
            String conteudoPesquisa = null;

            // The query is read only while the search view is on screen; isShown is false when the
            // view or any ancestor is hidden, and in that case no filter is sent even if text
            // remains.
            if (searchView != null && searchView.isShown()) {
                conteudoPesquisa = searchView.getQuery().toString();
            }

            if (segmento != null) {
                api.listarUnidadesReservaAdmin(idEmpresa, idClienteGroup, segmento, conteudoPesquisa, getCallbackListaDeContratos());
            } else {
                api.listarUnidadesReservaAdmin(idEmpresa, conteudoPesquisa, getCallbackListaDeContratos());
            }
        }

        /**
         * A new interceptor is built for each request; timeout, connection error and server error
         * all lead to the same retry state.
         */
        private RequestInterceptor<List<Contrato>> getCallbackListaDeContratos() {
            return new RequestInterceptor<List<Contrato>>(this) {
                @Override
                public void onSuccess(final List<Contrato> resultado) {
                    contratos = resultado;
                    adapter.setItems(contratos);
                    refreshList.setRefreshing(false);
                    // The adapter has just received the new items; this notification redraws every
                    // row.
                    getAdapter().notifyDataSetChanged();
                    condominiosContainer.setVisibility(View.VISIBLE);
                    layoutCarregando.setVisibility(View.GONE);
                }

                @Override
                public void onTimeOut(String resultado) {
                    mostrarTentarNovamente();
                }

                @Override
                public void onErroConexao(String resultado) {
                    mostrarTentarNovamente();
                }

                @Override
                public void onError(int codigo, String resultado) {
                    mostrarTentarNovamente();
                }
            };
        }

        /**
         * Only toggles the swipe indicator; the loading overlay is driven separately by
         * obterRegistros and the callbacks.
         */
        public void mostrarCarregando() {
            refreshList.setRefreshing(true);
        }

        public void esconderCarregando() {
            refreshList.setRefreshing(false);
        }

        /**
         * Hides the list, the overlay and the spinner. The retry view appears only if the fragment
         * is present in the layout; otherwise the screen is left empty.
         */
        private void mostrarTentarNovamente() {
            condominiosContainer.setVisibility(View.GONE);
            layoutCarregando.setVisibility(View.GONE);
            refreshList.setRefreshing(false);
            TentarNovamenteFragment tentarNovamenteFragment = (TentarNovamenteFragment)getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);
            if (tentarNovamenteFragment != null) {
                tentarNovamenteFragment.mostrarContainer(this);
            }
        }

        private void esconderTentarNovamente() {
            TentarNovamenteFragment tentarNovamenteFragment = (TentarNovamenteFragment)getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);
            if (tentarNovamenteFragment != null) {
                tentarNovamenteFragment.esconderContainer();
            }
        }
    }
