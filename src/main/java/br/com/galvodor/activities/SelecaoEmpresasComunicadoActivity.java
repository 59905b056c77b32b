/*
 * Lets the user pick companies for a notice and returns the picked ones to the caller under
 * "selecao_condominios". The logged-in company (empresaDefault) is shown apart and left out of the
 * list. Any selection built by atualizarEmpresasSelecionadas puts it first. For this reason "all
 * selected" is tested as the selection size being one more than the list size. onCreate reads the
 * caller's preselection, builds the header and the adapter, fills the list from Armazenamento, may
 * take a second preselection from ARG_EMPRESAS_SELECIONADAS, and then syncs the select-all box.
 * The adapter reports back through checkTodos and recebeListaFiltro.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.EmpresasComunicadosAdapter;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;

import java.util.ArrayList;
import java.util.List;

public class SelecaoEmpresasComunicadoActivity extends AppCompatActivity implements EmpresasComunicadosAdapter.SelecaoEmpresaComunicados {

    /**
     * When this extra is present, listarEmpresas uses it in place of the "selecao_condominios"
     * list read by configExtras.
     */
    public static final String ARG_EMPRESAS_SELECIONADAS = "arg_empresas_selecionadas";

    private List<Empresa> empresasList = new ArrayList<>();
    /**
     * Shared with the adapter through setListaEmpresasSelecionadas and changed in place by
     * atualizarEmpresasSelecionadas. Its size drives the select-all check.
     */
    private List<Empresa> empresasSelecionadas = new ArrayList<>();

    private RecyclerView empresasRecyclerView;
    private CheckBox checkTodos;
    private EmpresasComunicadosAdapter adapter;
    private TextView textoListaVazia;
    private LinearLayout llCardTodos;
    private LinearLayout llCardMarcado;
    private View viewLinhaClara;
    private View viewSegLinhaClara;

    private Resources recursos;
    /**
     * Read from Armazenamento in configViews; it is removed from empresasList and put back at the
     * head of each rebuilt selection.
     */
    private Empresa empresaDefault;

    /**
     * Ticked: the selection becomes the default company plus every listed company. Unticked: null
     * routes to an empty list, so only the default company stays selected.
     */
    private CompoundButton.OnCheckedChangeListener checkTodosListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                atualizarEmpresasSelecionadas(empresasList);
            } else {
                atualizarEmpresasSelecionadas(null);
            }
        }
    };

    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            adapter.getFilter().filter(newText);
            return false;
        }
    };

    private View.OnClickListener clickContinuar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The cast relies on the selection being an ArrayList, as both the field initializer
            // and getParcelableArrayList provide.
            bundle.putParcelableArrayList("selecao_condominios", (ArrayList<Empresa>) empresasSelecionadas);

            // An Intent with no target, used only to carry the bundle back through setResult.
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_empresa_comunicado);

        String nomeTela = "Seleção de empresas do comunicado";
        ((ComunidadesApp) getApplication()).sendTrackerScreenView(nomeTela);

        recursos = getResources();

        // Runs first so the preselection exists before listarEmpresas and checkTodos read it.
        // configViews must come before listarEmpresas because it sets empresaDefault and the
        // adapter.
        configExtras();
        configToolbar();
        configViews();
        listarEmpresas();
        // Syncs the box with the listener detached, so the initial state does not overwrite the
        // preselection.
        checkTodos();
    }

    @SuppressWarnings("unchecked")
    private void configExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Replaces the initial empty list with the caller's preselection.
            empresasSelecionadas = extras.getParcelableArrayList("selecao_condominios");
        }
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        if (actionBar != null) {
            actionBar.setTitle(nomenclatura.toolbarFaleComCondomino());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void configViews() {
        TextView empresaTextView = findViewById(R.id.lista_empresas_comunicados_text_empresaLogada);
        empresaDefault = Armazenamento.obterEmpresa(this);
        // The logged-in company's name is shown in its own header line, outside the selectable
        // list.
        empresaTextView.setText(empresaDefault.getNomeFormatado(this));

        empresasRecyclerView = findViewById(R.id.lista_empresas_comunicados);
        checkTodos = findViewById(R.id.lista_empresas_comunicados_check_todos);
        checkTodos.setOnCheckedChangeListener(checkTodosListener);
        Button continuar = findViewById(R.id.lista_empresas_continuar);
        continuar.setOnClickListener(clickContinuar);
        LinearLayout linearLayoutCabecalho = findViewById(R.id.cabecalho);
        linearLayoutCabecalho.setVisibility(View.GONE);
        textoListaVazia = findViewById(R.id.empresas_listaVazia);
        llCardTodos = findViewById(R.id.empresas_cardTodos);
        llCardMarcado = findViewById(R.id.empresas_cardMarcado);
        viewLinhaClara = findViewById(R.id.empresas_linhaClara);
        viewSegLinhaClara = findViewById(R.id.empresas_segundaLinhaClara);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        empresasRecyclerView.setLayoutManager(layoutManager);
        adapter = new EmpresasComunicadosAdapter(this, empresasList, this);
        empresasRecyclerView.setAdapter(adapter);
        empresaDefault = Armazenamento.obterEmpresa(this);
    }

    private void listarEmpresas() {
        List<Empresa> empresas = Armazenamento.obterEmpresas(this);
        if (empresas != null) {
            empresasList.addAll(empresas);
            // Removal goes through Empresa.equals. For example, five stored companies including
            // the default leave four in the list, and "all selected" then means five selected.
            empresasList.remove(empresaDefault);
        }

        if (getIntent().hasExtra(ARG_EMPRESAS_SELECIONADAS)) {
            empresasSelecionadas = getIntent().getParcelableArrayListExtra(ARG_EMPRESAS_SELECIONADAS);
            if (empresasSelecionadas != null) {
                // With four listed companies, a preselection of five ticks the box and four or
                // fewer leaves it clear; the listener is still attached here.
                checkTodos.setChecked(empresasSelecionadas.size() == (empresasList.size() + 1));
            }
        }

        empresasRecyclerView.setAdapter(adapter);
        // The adapter gets the current selection and redraws every row.
        adapter.setListaEmpresasSelecionadas(empresasSelecionadas);
        adapter.notifyDataSetChanged();
        checkTodos.setChecked(empresasSelecionadas.size() == (empresasList.size() + 1));
    }

    @Override
    public void checkTodos() {
        // Detached so that syncing the box does not call atualizarEmpresasSelecionadas and rebuild
        // the selection.
        checkTodos.setOnCheckedChangeListener(null);
        // the logged-in company is not in empresasList but is always among the selected ones
        if (empresasSelecionadas.size() == (empresasList.size() + 1)) {
            checkTodos.setChecked(true);
        } else {
            checkTodos.setChecked(false);
        }
        // organize only runs when the list is idle and not laying out, since RecyclerView rejects
        // adapter change notifications during a scroll or layout pass.
        if (empresasRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !empresasRecyclerView.isComputingLayout()) {
            adapter.organize();
        }
        checkTodos.setOnCheckedChangeListener(checkTodosListener);

    }

    @Override
    public void recebeListaFiltro(boolean listaVazia) {
        // An empty filter result hides the select-all and marked cards, both separators and the
        // list, leaving only the empty-state text.
        if (listaVazia) {
            textoListaVazia.setVisibility(View.VISIBLE);
            llCardTodos.setVisibility(View.GONE);
            viewLinhaClara.setVisibility(View.GONE);
            llCardMarcado.setVisibility(View.GONE);
            viewSegLinhaClara.setVisibility(View.GONE);
            empresasRecyclerView.setVisibility(View.GONE);
        } else {
            textoListaVazia.setVisibility(View.GONE);
            llCardTodos.setVisibility(View.VISIBLE);
            viewLinhaClara.setVisibility(View.VISIBLE);
            llCardMarcado.setVisibility(View.VISIBLE);
            viewSegLinhaClara.setVisibility(View.VISIBLE);
            empresasRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the selection in place: it is cleared, the default company is added, then the given
     * companies. For example, [A, B] gives [default, A, B], size 3, which equals 2 + 1, so
     * checkTodos would tick the box when the list holds exactly A and B.
     */
    public void atualizarEmpresasSelecionadas(List<Empresa> empresas) {
        if (empresas != null) {
            empresasSelecionadas.clear();
            empresasSelecionadas.add(empresaDefault);
            empresasSelecionadas.addAll(empresas);
            adapter.setListaEmpresasSelecionadas(empresasSelecionadas);
            adapter.notifyDataSetChanged();
        } else {
            // Null is treated as an empty list, so the result is just [default].
            atualizarEmpresasSelecionadas(new ArrayList<Empresa>());
        }
    }
}
