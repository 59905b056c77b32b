/*
 * Lets the user pick a vehicle brand and returns it to the calling screen. On creation,
 * VeiculoApi.obterMarcas loads the brands for the stored client group and company. An extra
 * "others" entry is put first, and the list is shown in a RecyclerView through MarcasAdapter.
 * Search filters that loaded list locally, 1.5 seconds after the last keystroke, by
 * case-insensitive substring. A selection arrives through MarcasInterface.onItemSelected and is
 * returned as a Parcelable under SELECIONAR_MARCAS with RESULT_OK.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.MarcasAdapter;
import br.com.galvodor.interfaces.MarcasInterface;
import br.com.galvodor.models.Marca;
import br.com.galvodor.services.LiberacaoDeAcessoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VeiculoApi;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SelecaoMarcasLiberacaoActivity extends AppCompatActivity implements MarcasInterface {

    public static final String SELECIONAR_MARCAS = "marcas";
    private LiberacaoDeAcessoApi api;
    /**
     * Full list from the last successful load, including the "others" entry at index 0.
     */
    private ArrayList<Marca> marcas = new ArrayList<>();
    /**
     * Reused buffer that pesquisarMarcas clears and refills with the brands matching the current
     * query.
     */
    private ArrayList<Marca> marcasPesquisa = new ArrayList<>();
    private ProgressBar progressBarMarcas;
    private RelativeLayout pesquisaVazia;
    private RecyclerView listaMarcas;
    private int idClienteGroup;
    private int idEmpresa;
    private MarcasAdapter adapter;
    private MenuItem searchViewMenuItem;
    private SearchView searchView;
    private VeiculoApi veiculoApi;
    private Timer timerPesquisa;
    private Handler handlerPesquisa = new Handler();
    private boolean isHouvePesquisa = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecao_marcas_liberacao);

        veiculoApi = new VeiculoApi(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.liberacao_de_acesso_criar_msg_selecione_marca));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        pesquisaVazia = findViewById(R.id.marcasVazioPage);
        progressBarMarcas = findViewById(R.id.progressBarMarcas);

        this.idClienteGroup = Util.getIdClienteGroup(this);
        this.idEmpresa = Util.getIdEmpresa(this);

        this.api = new LiberacaoDeAcessoApi(this);

        listaMarcas = findViewById(R.id.marcasLista);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listaMarcas.setLayoutManager(layoutManager);

        // The adapter is created only when this request succeeds; until then it stays null and
        // searches do nothing.
        listarMarcas(idClienteGroup, idEmpresa);

    }

    private void listarMarcas(int idClienteGroup, int idEmpresa) {
        veiculoApi.obterMarcas(idClienteGroup, idEmpresa, new RequestInterceptor<ArrayList<Marca>>(this) {
            @Override
            public void onSuccess(ArrayList<Marca> marcas) {
                // The received list becomes the source for filtering, so the "others" entry added
                // next also takes part in searches.
                SelecaoMarcasLiberacaoActivity.this.marcas = marcas;
                // The "others" entry carries only a localised name, and adding it at index 0 keeps
                // it first in the list.
                Marca outros = new Marca();
                outros.setNome(SelecaoMarcasLiberacaoActivity.this.getString(R.string.liberacao_de_acesso_criar_marca_outros));
                marcas.add(0, outros);
                adapter = new MarcasAdapter(SelecaoMarcasLiberacaoActivity.this, marcas);
                listaMarcas.setAdapter(adapter);
            }
        });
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
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_cond_news, menu);

        super.onCreateOptionsMenu(menu);

        CharSequence pesquisa = getString(R.string.news_pesquisa);
        searchViewMenuItem = menu.findItem(R.id.news_search);
        searchView = (SearchView) searchViewMenuItem.getActionView();

        searchView.setQueryHint(pesquisa.toString());
        searchView.setOnQueryTextListener(pesquisaListener);

        return true;
    }

    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(final String conteudoPesquisa) {

            // Shows the progress bar at once so the 1.5-second debounce delay is visible to the
            // user.
            if (conteudoPesquisa.length() > 0) {
                progressBarMarcas.setVisibility(View.VISIBLE);
            } else {
                if (isHouvePesquisa) {
                    progressBarMarcas.setVisibility(View.VISIBLE);
                }
            }

            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }

            // The task keeps its own timer in a local variable so it can cancel that timer after
            // posting. The field may already point to a newer timer by then.
            final Timer timer = new Timer();
            timerPesquisa = timer;
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerPesquisa.post(new Runnable() {
                        @Override
                        public void run() {
                            // A search typed before the brands have loaded only hides the progress
                            // bar.
                            if (adapter == null) {
                                progressBarMarcas.setVisibility(View.GONE);
                                return;
                            }
                            // Non-empty query: filters, shows the matches and shows the empty page
                            // when nothing matches. Empty query: restores the full list and hides
                            // the empty page.
                            if (conteudoPesquisa.length() > 0) {
                                progressBarMarcas.setVisibility(View.VISIBLE);
                                pesquisarMarcas(conteudoPesquisa);
                                adapter.setMarcas(marcasPesquisa);
                                adapter.notifyDataSetChanged();
                                apresentaTelaListaVazia();
                                progressBarMarcas.setVisibility(View.GONE);
                            } else {
                                progressBarMarcas.setVisibility(View.GONE);
                                marcasPesquisa.clear();
                                adapter.setMarcas(marcas);
                                pesquisaVazia.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Ends this one-shot timer and its background thread once the UI work has been
                    // posted.
                    timer.cancel();
                }
            }, 1500);

            return false;
        }

        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    /**
     * Example: query "FI" is lowercased to "fi" and matches a brand named "Fiat". Matching uses
     * the default locale on both sides.
     */
    private void pesquisarMarcas(String conteudoPesquisa) {
        this.marcasPesquisa.clear();
        for (int i = 0; i < this.marcas.size(); i++) {
            if (this.marcas.get(i).getNome().toLowerCase().contains(conteudoPesquisa.toLowerCase())) {
                this.marcasPesquisa.add(this.marcas.get(i));
            }
        }
    }

    public void apresentaTelaListaVazia() {
        if (this.marcasPesquisa.isEmpty()) {
            this.pesquisaVazia.setVisibility(View.VISIBLE);
        } else {
            this.pesquisaVazia.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(Marca item) {
        // Marca must be Parcelable to be stored here; the caller reads it back under
        // SELECIONAR_MARCAS.
        Bundle param = new Bundle();
        param.putParcelable(SELECIONAR_MARCAS, item);
        Intent intent = new Intent();
        intent.putExtras(param);
        setResult(RESULT_OK, intent);
        finish();
    }
}
