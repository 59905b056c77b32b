/*
 * Lets the user pick contracts for a notice from a searchable list and returns the picked ones to
 * the calling screen as the activity result. onCreate wires the toolbar and views, then seeds the
 * adapter with any contracts the launching Intent preselected, then starts an asynchronous fetch
 * whose JSON reply is parsed, sorted and pushed into the adapter. The activity's listeners drive
 * the adapter's selection and filter. The adapter calls back through checkTodos and
 * recebeListaFiltro to keep the select-all box and the empty-state views in step. The contratos
 * field is shared by the fetch callback and the select-all listener, so select-all before the
 * fetch returns selects an empty list.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import br.com.galvodor.adapters.ContratosComunicadosAdapter;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelecaoContratosComunicadoActivity extends AppCompatActivity implements ContratosComunicadosAdapter.SelecaoContratoComunicados {
    /**
     * Starts as an empty list so the adapter and the select-all listener never see null before the
     * fetch; onSuccess replaces the whole reference rather than adding to it.
     */
    private List<Contrato> contratos = new ArrayList<>();
    public String BASE_URL;

    private Resources recursos;

    private LinearLayout llCardTodos;
    private View viewLinhaClara;
    private View viewSegLinhaClara;

    private Button botaoContinuar;
    private RecyclerView recyclerContratos;
    private CheckBox checkTodos;
    private TextView textoListaVazia;
    private ContratosComunicadosAdapter adapter;
    private ProgressBar progressBar;

    /**
     * The listener is detached inside checkTodos, so only a tap by the user reaches this code,
     * never the box being synced from the adapter.
     */
    private CompoundButton.OnCheckedChangeListener checkTodosListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Reads the field when the box is ticked, so it selects whatever list the last
                // successful fetch stored.
                adapter.setListaContratosSelecionados(contratos);
            } else {
                adapter.setListaContratosSelecionados(new ArrayList<Contrato>());
            }
        }
    };

    private View.OnClickListener clickContinuar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter's selection is deduplicated and then sorted by Contrato's natural
            // ordering before being returned, so the caller gets each contract once, in a stable
            // order.
            List<Contrato> selecionados = adapter.removerDuplicados(adapter.getContratosSelecionados());
            Collections.sort(selecionados);

            Bundle arguments = new Bundle();
            // The cast needs removerDuplicados to return an ArrayList. The key matches the one
            // configExtras reads, so the caller can pass the result back in when it reopens this
            // screen.
            arguments.putParcelableArrayList("selecao_contratos", (ArrayList<Contrato>) selecionados);

            // This Intent is never started; it only carries the extras back through setResult.
            final Intent criacaoPostagem = new Intent(SelecaoContratosComunicadoActivity.this, CriacaoPostagemActivity.class);
            criacaoPostagem.putExtras(arguments);
            setResult(Activity.RESULT_OK, criacaoPostagem);
            finish();
        }
    };

    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The adapter's Filter narrows the list and reports whether it came out empty through
            // recebeListaFiltro. Returning false leaves the SearchView's default handling in
            // place.
            adapter.getFilter().filter(newText);
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_comunicado_filtro);

        String nomeTela = "Seleção de segmentos do comunicado";
        ((ComunidadesApp) getApplication()).sendTrackerScreenView(nomeTela);

        recursos = getResources();

        BASE_URL = "https://app.example/web/api";
        configToolbar();
        configViews();
        // Must follow configViews, because it uses the adapter that configViews creates.
        configExtras();
        // Runs last, so the adapter and progress bar exist by the time the callback fires.
        recuperarContratos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_cond_news, menu);
        final CharSequence textoPesquisa = recursos.getString(R.string.news_pesquisa);

        final SearchView searchView = (SearchView) menu.findItem(R.id.news_search).getActionView();
        searchView.setQueryHint(textoPesquisa.toString());
        searchView.setOnQueryTextListener(pesquisaListener);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void checkTodos(boolean isChecked) {
        // Detaching the listener stops setChecked from selecting or clearing every contract while
        // the box is only being synced to the adapter's state. It is reattached at the end.
        checkTodos.setOnCheckedChangeListener(null);
        checkTodos.setChecked(isChecked);
        // organize is only run when the list is idle and not in a layout pass, since RecyclerView
        // rejects adapter change notifications during a scroll or layout computation.
        if (recyclerContratos.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerContratos.isComputingLayout()) {
            adapter.organize();
        }
        checkTodos.setOnCheckedChangeListener(checkTodosListener);
    }

    @Override
    public void recebeListaFiltro(boolean listaVazia) {
        // An empty filter result hides the select-all card, both separators and the list, leaving
        // only the empty-state text.
        if(listaVazia){
            textoListaVazia.setVisibility(View.VISIBLE);
            llCardTodos.setVisibility(View.GONE);
            viewLinhaClara.setVisibility(View.GONE);
            viewSegLinhaClara.setVisibility(View.GONE);
            recyclerContratos.setVisibility(View.GONE);
        } else {
            textoListaVazia.setVisibility(View.GONE);
            llCardTodos.setVisibility(View.VISIBLE);
            viewLinhaClara.setVisibility(View.VISIBLE);
            viewSegLinhaClara.setVisibility(View.VISIBLE);
            recyclerContratos.setVisibility(View.VISIBLE);
        }
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(NomenclaturaFactory.getInstance(this).produtoNomenclatura().selecionarUmaUnidade(this));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void configViews() {
        recyclerContratos = findViewById(R.id.lista_filtro);
        checkTodos = findViewById(R.id.filtro_check_todos);
        botaoContinuar = findViewById(R.id.button_continuar);
        textoListaVazia = findViewById(R.id.listaVazia);
        llCardTodos = findViewById(R.id.cardTodos);
        viewLinhaClara = findViewById(R.id.linhaClara);
        viewSegLinhaClara = findViewById(R.id.segundaLinhaClara);
        progressBar = findViewById(R.id.progress_bar);

        botaoContinuar.setOnClickListener(clickContinuar);
        checkTodos.setOnCheckedChangeListener(checkTodosListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerContratos.setLayoutManager(layoutManager);
        adapter = new ContratosComunicadosAdapter(this, contratos, this);
        recyclerContratos.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    private void configExtras() {
        Intent intent = getIntent();
        // Unchecked cast of the caller's preselection; what happens when the extra is absent
        // depends on the adapter's handling of null.
        adapter.setListaContratosSelecionados((List<Contrato>) intent.getSerializableExtra("selecao_contratos"));
    }

    public void recuperarContratos() {
        CondominioApi condominioApi = new CondominioApi(this);
        // Asynchronous: the callback runs after onCreate returns, scoped by the company and
        // client-group ids that Util provides.
        condominioApi.obterContratos(Util.getIdEmpresa(this), Util.getIdClienteGroup(this), new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                Gson gson = new Gson();
                Type listaDeContrato = new TypeToken<List<Contrato>>() {
                }.getType();

                // Gson builds a new List<Contrato> from the JSON array. Sorting needs Contrato to
                // be Comparable, and the sorted list becomes the adapter's data.
                contratos = gson.fromJson(resultado, listaDeContrato);
                Collections.sort(contratos);
                adapter.updateData(contratos);

                // The spinner is hidden on both success and error, so it never stays up after the
                // request ends.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // The base RequestInterceptor handles the error first; this class only adds hiding
                // the spinner.
                super.onError(resultCode, resultado);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
