/*
 * Shows the blocks (Bloco) fetched from the server so the user can tick which ones a notice goes
 * to, then returns the ticked ones to the caller. onCreate wires the views and adapter, reads any
 * earlier selection passed in under "selecao_blocos", and then requests the list. When the list
 * arrives it is sorted, handed to the adapter and reordered so previously chosen blocks come
 * first. checkTodos and recebeListaFiltro implement the adapter's callback interface; the "all"
 * checkbox replaces the adapter's selection, and the search box feeds the adapter's filter. The
 * continue button deduplicates and sorts the adapter's selection and returns it with RESULT_OK
 * under the same extra key.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BlocosComunicadosAdapter;
import br.com.galvodor.models.Bloco;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelecaoBlocosComunicadoActivity extends AppCompatActivity implements BlocosComunicadosAdapter.SelecaoBlocoComunicados{
    private RecyclerView recycler;
    private BlocosComunicadosAdapter adapter;
    private CheckBox checkTodos;
    /**
     * Full block list from the server, kept sorted; it starts empty so the adapter has a list
     * before the request returns.
     */
    private List<Bloco> blocos = new ArrayList<>();
    /**
     * Selection received from the caller, replaced on continue by the adapter's deduplicated,
     * sorted selection; listarBlocos tolerates it being null.
     */
    private List<Bloco> blocosSelecionados = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView textoListaVazia;
    private LinearLayout llCardTodos;
    private View viewLinhaClara, viewSegLinhaClara;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_selecao_comunicado_filtro);
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Seleção de segmentos do comunicado");
        configToolbar();
        // configViews must run before configExtras, which hands the incoming selection to the
        // adapter created there; the fetch comes last so listarBlocos can see that selection.
        configViews();
        configExtras();
        recuperarBlocos();
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.selecionar_blocos));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void configViews() {
        recycler = findViewById(R.id.lista_filtro);
        checkTodos = findViewById(R.id.filtro_check_todos);
        Button buttonContinuar = findViewById(R.id.button_continuar);
        textoListaVazia = findViewById(R.id.listaVazia);
        llCardTodos = findViewById(R.id.cardTodos);
        viewLinhaClara = findViewById(R.id.linhaClara);
        viewSegLinhaClara = findViewById(R.id.segundaLinhaClara);
        progressBar = findViewById(R.id.progress_bar);

        buttonContinuar.setOnClickListener(clickContinuar);

        checkTodos.setOnCheckedChangeListener(checkTodosListener);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        // The adapter starts on the still-empty blocos list, and the activity is also passed as
        // its callback for checkTodos and recebeListaFiltro.
        adapter = new BlocosComunicadosAdapter(this, blocos, this);
        recycler.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_cond_news, menu);

        CharSequence pesquisaHint = getString(R.string.news_pesquisa);
        MenuItem item = menu.findItem(R.id.news_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(pesquisaHint.toString());
        searchView.setOnQueryTextListener(pesquisaListener);
        // Returning false keeps the SearchView's default close behaviour.
        searchView.setOnCloseListener(() -> false);

        return true;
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
    public void checkTodos(boolean checked) {
        // The listener is detached so syncing the box from the adapter does not fire
        // selecionarTodos and overwrite the selection; it is reattached at the end.
        checkTodos.setOnCheckedChangeListener(null);
        checkTodos.setChecked(checked);

        // Reorganize only when the list is idle and not mid-layout, since
        // RecyclerView rejects adapter changes during a layout pass.
        if (recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recycler.isComputingLayout()) {
            adapter.organize();
        }

        checkTodos.setOnCheckedChangeListener(checkTodosListener);
    }

    @Override
    public void recebeListaFiltro(boolean listaVazia) {
        // An empty filter result hides the list, the "all" card and both divider lines and shows
        // the empty message; a non-empty one does the reverse.
        if (listaVazia) {
            textoListaVazia.setVisibility(View.VISIBLE);
            llCardTodos.setVisibility(View.GONE);
            viewLinhaClara.setVisibility(View.GONE);
            viewSegLinhaClara.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        } else {
            textoListaVazia.setVisibility(View.GONE);
            llCardTodos.setVisibility(View.VISIBLE);
            viewLinhaClara.setVisibility(View.VISIBLE);
            viewSegLinhaClara.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
    }

    private void configExtras() {
        Intent i = getIntent();
        // Without extras the selection stays the empty list from the field initializer.
        if (i.getExtras() != null) {
            blocosSelecionados = (List<Bloco>) i.getSerializableExtra("selecao_blocos");
            adapter.setListaBlocosSelecionados(blocosSelecionados);
        }
    }

    @SuppressWarnings("unchecked")
    public void recuperarBlocos() {
        CondominioApi condominioApi = new CondominioApi(this);
        condominioApi.obterSegmentos(Util.getIdEmpresa(this), Util.getIdClienteGroup(this), new RequestInterceptor<String>(this){

            @Override
            public void onSuccess(String resultado) {
                Gson gson = new Gson();
                Type collectionType = new TypeToken<List<Bloco>>() {
                }.getType();
                // Parses the JSON array into a List<Bloco>; Collections.sort below requires Bloco
                // to be Comparable.
                blocos = gson.fromJson(resultado, collectionType);
                Collections.sort(blocos);
                adapter.updateData(blocos);
                progressBar.setVisibility(View.GONE);
                // Runs after the adapter has received the list and reorders blocos in place.
                listarBlocos();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // The base interceptor's error handling runs first; the spinner is then hidden so
                // it does not stay on screen.
                super.onError(resultCode, resultado);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each text change refilters through the adapter's Filter, with no delay.
            adapter.getFilter().filter(newText);
            return false;
        }
    };

    private View.OnClickListener clickContinuar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remover selecionados duplicados
            blocosSelecionados = adapter.removerDuplicados(adapter.getBlocosSelecionados());
            // Ordena os blocos selecionados
            Collections.sort(blocosSelecionados);
            Bundle bundle = new Bundle();
            // Same key that configExtras reads, so the caller can pass this result back in on the
            // next visit.
            bundle.putSerializable("selecao_blocos", (Serializable) blocosSelecionados);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            // Returns RESULT_OK with the list even when it is empty.
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private CompoundButton.OnCheckedChangeListener checkTodosListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            if (checked) {
                selecionarTodos(true);
            } else {
                selecionarTodos(false);
            }
        }
    };

    public void selecionarTodos(boolean selecionado) {
        if (selecionado){
            // True hands over the full blocos list itself; false passes a fresh empty list,
            // clearing the selection.
            adapter.setListaBlocosSelecionados(blocos);
        } else {
            adapter.setListaBlocosSelecionados(new ArrayList<>());
        }
    }

    private void listarBlocos() {
        List<Bloco> blocosMarcados = new ArrayList<>();
        List<Bloco> blocosNaoMarcados = new ArrayList<>();

        // Nothing is reordered without a prior selection.
        if (blocosSelecionados != null && !blocosSelecionados.isEmpty()) {
            // Iterates a copy because blocos is cleared and refilled below.
            Iterator<Bloco> iterator = new ArrayList<>(blocos).iterator();
            while (iterator.hasNext()) {
                Bloco bloco = iterator.next();
                // contains relies on Bloco.equals. Example: blocos [A,B,C,D] with selection [C,A]
                // becomes [A,C,B,D], chosen blocks first and each group keeping its sorted order.
                if (blocosSelecionados.contains(bloco)) {
                    blocosMarcados.add(bloco);
                } else {
                    blocosNaoMarcados.add(bloco);
                }
            }

            blocos.clear();
            blocos.addAll(blocosMarcados);
            blocos.addAll(blocosNaoMarcados);
        }
    }
}
