/*
 * Lets the user choose Papel entries and returns the choice to the calling screen as an activity
 * result. onCreate reads three counts from the extras, builds the toolbar and list, seeds the
 * selection from the intent and then requests the roles; the response is filtered by role id,
 * sorted, handed to PapeisComunicadosAdapter and reordered so selected roles come first. The
 * activity and the adapter share the papeisSelecionados list: the "all" checkbox rewrites it,
 * while the adapter reports row changes through selecionarPapel and filter results through
 * recebeListaFiltro. Continuar removes duplicates, sorts the selection and returns it under
 * "selecao_papeis".
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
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
import br.com.galvodor.adapters.PapeisComunicadosAdapter;
import br.com.galvodor.models.Papel;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelecaoPapeisComunicadoActivity extends AppCompatActivity implements PapeisComunicadosAdapter.SelecaoPapelComunicados {

    private View viewSegLinhaClara, viewLinhaClara;
    private CheckBox checkTodos;
    private RecyclerView recyclerPapeis;
    private LinearLayout llCardTodos;
    private TextView textoListaVazia;
    /**
     * Roles on screen; onSuccess replaces this reference with the response, and ordenarListaPapeis
     * then reorders it in place.
     */
    private List<Papel> papeis = new ArrayList<>();
    /**
     * The instance given to the adapter in atualizarPapeisSelecionados; that method changes only
     * its contents, so the adapter keeps seeing the same list until Continuar reassigns it.
     */
    private List<Papel> papeisSelecionados = new ArrayList<>();
    private PapeisComunicadosAdapter adapter;
    /**
     * These counts are -1 when the extra is missing, which filtrarPapeis handles like no blocks
     * and at most one contract.
     */
    private int numCondominiosSelecionados;
    private int numContratosSelecionados;
    private int numBlocosSelecionados;
    private ProgressBar progressBar;


    /**
     * Filters the adapter on every text change; returning false from both callbacks leaves the
     * SearchView's default handling in place.
     */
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

            // The deduplicated list replaces the field before sorting, so the sort and the result
            // bundle work on the same list; Collections.sort relies on Papel being Comparable.
            SelecaoPapeisComunicadoActivity.this.papeisSelecionados = adapter.removerDuplicados(papeisSelecionados);

            Collections.sort(papeisSelecionados);

            Bundle bundle = new Bundle();
            // The cast needs the runtime list to be an ArrayList for putParcelableArrayList to
            // accept it.
            bundle.putParcelableArrayList("selecao_papeis", (ArrayList<? extends Parcelable>) papeisSelecionados);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Checking copies every loaded role into the selection and unchecking clears it; in both cases
     * selected roles are then moved to the top of the list.
     */
    private CompoundButton.OnCheckedChangeListener checkTodosListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                atualizarPapeisSelecionados(papeis);
            } else {
                atualizarPapeisSelecionados(null);
            }

            ordenarListaPapeis();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_comunicado_filtro);

        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Seleção de perfis do comunicado");

        // Read before any loading starts, because filtrarPapeis uses these counts when the roles
        // arrive.
        numCondominiosSelecionados = getIntent().getIntExtra("numCondominio", -1);
        numContratosSelecionados = getIntent().getIntExtra("numContrato", -1);
        numBlocosSelecionados = getIntent().getIntExtra("numBlocos", -1);

        configToolbar();

        configViews();

        // Must run after configViews, since atualizarPapeisSelecionados pushes the selection into
        // the adapter created there.
        atualizarPapeisSelecionados(recuperarPapeisSelecionados());

        recuperarPapeis();
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.selecionar_perfis));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void configViews() {
        this.recyclerPapeis = findViewById(R.id.lista_filtro);
        this.checkTodos = findViewById(R.id.filtro_check_todos);
        Button botaoContinuar = findViewById(R.id.button_continuar);
        this.textoListaVazia = findViewById(R.id.listaVazia);
        this.llCardTodos = findViewById(R.id.cardTodos);
        this.viewLinhaClara = findViewById(R.id.linhaClara);
        this.viewSegLinhaClara = findViewById(R.id.segundaLinhaClara);
        this.progressBar = findViewById(R.id.progress_bar);

        //Aqui receberemos a ação do botão "Continuar"
        botaoContinuar.setOnClickListener(clickContinuar);

        //Aqui receberemos a ação do checkbox de selecionar todos
        checkTodos.setOnCheckedChangeListener(checkTodosListener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerPapeis.setLayoutManager(mLayoutManager);
        adapter = new PapeisComunicadosAdapter(this, papeis, this);
        recyclerPapeis.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_cond_news, menu);

        CharSequence queryHint = getString(R.string.news_pesquisa);
        // Obter o searchView
        MenuItem searchItem = menu.findItem(R.id.news_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(queryHint.toString());
        searchView.setOnQueryTextListener(pesquisaListener);
        // Returning false lets SearchView carry out its default close behaviour.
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
                // No setResult happens on this path, so the caller gets the default
                // RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void selecionarPapel() {

        List<Papel> papeisSelecionados = adapter.getPapeisSelecionados();

        // The listener is detached so the setChecked calls below do not run checkTodosListener,
        // which would select everything or clear everything.
        checkTodos.setOnCheckedChangeListener(null);
        // With 5 roles and 4 selected while the box is checked, the box is unchecked and the 4
        // stay selected; with 5 of 5 selected it is checked.
        if (papeisSelecionados.size() != papeis.size() && checkTodos.isChecked()) {
            checkTodos.setChecked(false);
        } else if (papeisSelecionados.size() == papeis.size()) {
            checkTodos.setChecked(true);
        }

        // Reordering only while the list is idle and not in a layout pass avoids changing adapter
        // data while RecyclerView is scrolling or laying out.
        if (recyclerPapeis.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerPapeis.isComputingLayout()) {
            adapter.organize();
        }

        // Reattached so that later taps by the user act on the selection again.
        checkTodos.setOnCheckedChangeListener(checkTodosListener);
    }

    @Override
    public void recebeListaFiltro(boolean listaVazia) {
        if (listaVazia) {
            this.textoListaVazia.setVisibility(View.VISIBLE);
            this.llCardTodos.setVisibility(View.GONE);
            this.viewLinhaClara.setVisibility(View.GONE);
            this.viewSegLinhaClara.setVisibility(View.GONE);
            this.recyclerPapeis.setVisibility(View.GONE);
        } else {
            this.textoListaVazia.setVisibility(View.GONE);
            this.llCardTodos.setVisibility(View.VISIBLE);
            this.viewLinhaClara.setVisibility(View.VISIBLE);
            this.viewSegLinhaClara.setVisibility(View.VISIBLE);
            this.recyclerPapeis.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Moves selected roles ahead of unselected ones, keeping the existing order inside each group;
     * membership uses contains, so it depends on Papel.equals. Example: papeis [A,B,C,D] with
     * selection {C,A} becomes [A,C,B,D].
     */
    private void ordenarListaPapeis() {

        List<Papel> papeisSelecionadosOrdenado = new ArrayList<>();
        List<Papel> papeisNaoSelecionadosOrdenado = new ArrayList<>();

        // With nothing selected the list keeps its current order.
        if (papeisSelecionados == null || papeisSelecionados.isEmpty()) {
            return;
        }

        for (Papel papel : new ArrayList<Papel>(papeis)) {
            if (papeisSelecionados.contains(papel)) {
                papeisSelecionadosOrdenado.add(papel);
            } else {
                papeisNaoSelecionadosOrdenado.add(papel);
            }
        }

        // The list is rewritten in place rather than replaced, so any holder of this same list
        // reference sees the new order.
        papeis.clear();
        papeis.addAll(papeisSelecionadosOrdenado);
        papeis.addAll(papeisNaoSelecionadosOrdenado);
    }

    public void recuperarPapeis() {

        // Loads the roles for the id returned by Util.getIdClienteGroup; the progress bar is
        // hidden on both success and error.
        new CondominioApi(this).obterPapeis(Util.getIdClienteGroup(this), new RequestInterceptor<List<Papel>>(this) {
            @Override
            public void onSuccess(List<Papel> resultado) {

                papeis = resultado;
                // Filtering comes before sorting and before the adapter update, so the adapter
                // only receives roles that passed the id checks.
                filtrarPapeis();
                Collections.sort(papeis);
                progressBar.setVisibility(View.GONE);
                adapter.updateData(papeis);
                ordenarListaPapeis();
            }

            @Override
            public void onError(int resultCode, String message) {
                super.onError(resultCode, message);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps roles whose id is in the first set; when blocks were chosen or more than one contract
     * was, the result is rebuilt from the backup using only the second set. Example: ids
     * [1,3,7,10] with counts 0 blocks and 1 contract give [1,3,10]; with 2 blocks they give [3].
     */
    private void filtrarPapeis() {
        List<Integer> idsPapeisValidos = new ArrayList<>();
        List<Integer> idsPapeisCasoExistamBlocos = new ArrayList<>();

        idsPapeisValidos.add(0);
        idsPapeisValidos.add(1);
        idsPapeisValidos.add(2);
        idsPapeisValidos.add(3);
        idsPapeisValidos.add(4);
        idsPapeisValidos.add(5);
        idsPapeisValidos.add(10);
        idsPapeisValidos.add(13);

        idsPapeisCasoExistamBlocos.add(3);
        idsPapeisCasoExistamBlocos.add(4);
        idsPapeisCasoExistamBlocos.add(5);

        // A copy is kept because papeis is cleared and then refilled from this copy, possibly
        // twice.
        List<Papel> papeisBackup = new ArrayList<>(papeis);
        papeis.clear();

        for (Papel papel : papeisBackup) {

            if (idsPapeisValidos.contains(papel.getIdPapel())) {
                papeis.add(papel);
            }
        }

        if (numBlocosSelecionados > 0 || numContratosSelecionados > 1) {
            papeis.clear();

            for (Papel papel : papeisBackup) {

                if (idsPapeisCasoExistamBlocos.contains(papel.getIdPapel())) {
                    papeis.add(papel);
                }
            }
        }
    }


    private List<Papel> recuperarPapeisSelecionados() {
        // Returns null when the intent has no "selecao_papeis" extra, which
        // atualizarPapeisSelecionados turns into an empty selection.
        return (List<Papel>) getIntent().getSerializableExtra("selecao_papeis");
    }

    /**
     * Replaces the selection's contents, hands the list to the adapter and redraws all rows; null
     * is treated as an empty list through the recursive call.
     */
    public void atualizarPapeisSelecionados(List<Papel> papeis) {
        if (papeis != null) {
            this.papeisSelecionados.clear();
            this.papeisSelecionados.addAll(papeis);
            adapter.setListaPapeisSelecionados(papeisSelecionados);
            adapter.notifyDataSetChanged();
        } else {
            atualizarPapeisSelecionados(new ArrayList<Papel>());
        }
    }
}
