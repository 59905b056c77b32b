/*
 * A screen for picking one or several items from a list that a Serializable service, passed in the
 * launching Intent, loads page by page; the picked items are returned as the activity result.
 * onCreate reads the extras and builds the toolbar, list and select-all row, then asks the service
 * for page 1. The service answers through resultadoServico and requestFinalizado, and the adapter
 * calls post, removerPerfilSelecionado, proximaPagina and the query methods. These share
 * itemAhSelecionar (loaded items), itemSelecionados (chosen items), pagina and pesquisa. Search
 * text waits 1.5 s after the last keystroke before the service's filtro is called.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.ItensSelecaoAdapter;
import br.com.galvodor.services.ActivitySelecaoItensService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySelecaoItens extends AppCompatActivity implements ItensSelecaoAdapter.ItemSelecaoDelegate, ActivitySelecaoItensService.ResponseListener<ActivitySelecaoItens.ItemSelecao> {

    /**
     * Extra keys read in obterConfiguracaoServico; if ACTIVITY_ITENS_SERVICE or ACTIVITY_TITULO is
     * missing, none of the others are read and onCreate throws.
     */
    public final static String ACTIVITY_TITULO = "ACTIVITY_TITULO";
    public final static String ACTIVITY_ITENS_SERVICE = "ACTIVITY_ITENS_SERVICE";
    public final static String ITENS_SELECIONADOS_EXTRA_KEY = "ITENS_SELECIONADOS_EXTRA_KEY";
    public final static String HABILITAR_PESQUISA = "HABILITAR_PESQUISA";
    public final static String SELECIONAR_UM_UNICO_ITEM = "SELECIONAR_UM_UNICO_ITEM";
    public final static String HEADER_ICON_KEY = "HEADER_ICON_KEY";
    public final static String HEADER_LABEL_KEY = "HEADER_LABEL_KEY";
    public final static String ADAPTER_ICON_KEY = "ADAPTER_ICON_KEY";
    /**
     * Carries one item in single-selection mode, while ITENS_SELECIONADOS_EXTRA_KEY carries the
     * list in multi-selection mode.
     */
    public final static String ITEM_SELECIONADO_EXTRA_KEY = "ITEM_SELECIONADO_EXTRA_KEY";
    /**
     * Items must be Parcelable because they travel through Intent extras in both directions.
     */
    public interface ItemSelecao <T> extends Parcelable {
        String nomeAhSerMostrado(Context contex);
        T identificador();
    }

    public static final int CODIGO_SELECAO_ITEM = 120;
    private boolean habilitarSearchPesquisa;
    private String tituloDaActivity;
    private int adapterIcon;
    /**
     * List shown by the adapter; the same object is handed to it in configuraRecyclerView, and
     * resultadoServico(List) swaps in a new reference.
     */
    private List<ItemSelecao> itemAhSelecionar;
    private ItensSelecaoAdapter adapter;
    private boolean selecaoUnica;
    /**
     * Stays null unless the caller sends ITENS_SELECIONADOS_EXTRA_KEY; post, select-all and
     * papelSeleciona then add nothing or answer false.
     */
    private ArrayList<ItemSelecao> itemSelecionados;
    private ActivitySelecaoItensService selecaoItensService;
    private LinearLayout selecionarTodosLayout;
    private CheckBox checkBoxSelecionarTodos;
    private View constraintLayoutConcluirSelecao;
    private SearchView searchView;
    /**
     * Built while the activity is constructed on the main thread, so Timer callbacks posted here
     * run where views may be touched.
     */
    private Handler handlerPesquisa = new Handler();
    /**
     * Replaced on every search keystroke; the previous one is cancelled first.
     */
    private Timer timerPesquisa;
    private ConstraintLayout layoutProgresso;
    private TextView informarError;
    private ProgressBar progressoRequest;
    private TextView nenhumResultadoEncontrado;
    private boolean temProximaPagina;
    /**
     * One-based page number; reset to 1 on each new search or when the search view closes.
     */
    private int pagina;
    private String pesquisa;
    private TextView labelSelecaoTodos;
    private View headerContainer;
    private ImageView headerIcon;
    private TextView headerLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_de_itens);
        pagina = 1;
        // Views are found first because every later step touches them; extras are read before the
        // toolbar and list because the title, adapterIcon and selecaoUnica are used there; the
        // request comes last so the listener and adapter exist before results arrive.
        findViews();
        obterConfiguracaoServico();
        opcoesDoToolbar();
        configuraRecyclerView();
        configurarSelecionarTodos();
        confirmarSelecaoDeItens();
        validacaoDeServicoAhSerUtilizado();
    }

    private void validacaoDeServicoAhSerUtilizado() {
        // Also reached when the service extra is present but null.
        if (selecaoItensService == null) {
            throw new IllegalArgumentException("Você precisa passar o servico a ser utilizado!");
        }
        layoutProgresso.setVisibility(View.VISIBLE);
        progressoRequest.setVisibility(View.VISIBLE);
        informarError.setVisibility(View.GONE);
        // Results come back through resultadoServico, then requestFinalizado hides or replaces the
        // progress layout.
        selecaoItensService.requestDados(pagina);
    }

    private void findViews() {
        checkBoxSelecionarTodos = findViewById(R.id.checkBoxSelecionarTodos);
        selecionarTodosLayout =  findViewById(R.id.layoutSelecionarTodos);
        layoutProgresso = findViewById(R.id.layoutProgresso);
        progressoRequest = findViewById(R.id.progressRequest);
        informarError = findViewById(R.id.informarError);
        nenhumResultadoEncontrado = findViewById(R.id.nenhumResultadoEncontrado);
        constraintLayoutConcluirSelecao = findViewById(R.id.constraintLayoutConcluirSelecao);
        labelSelecaoTodos = findViewById(R.id.labelSelecaoTodos);
        headerContainer = findViewById(R.id.activity_selecao_header_container);
        headerIcon = findViewById(R.id.activity_selecao_header_icon);
        headerLabel = findViewById(R.id.activity_selecao_header_label);
    }

    private void obterConfiguracaoServico() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(ACTIVITY_ITENS_SERVICE) || !intent.hasExtra(ACTIVITY_TITULO)) {
            return;
        }

        selecaoItensService = (ActivitySelecaoItensService) intent.getSerializableExtra(ACTIVITY_ITENS_SERVICE);
        // Registers this activity as the receiver of results before any request is made.
        if(selecaoItensService != null) selecaoItensService.setResponseListener(this);
        tituloDaActivity = intent.getStringExtra(ACTIVITY_TITULO);
        if (intent.hasExtra(ITENS_SELECIONADOS_EXTRA_KEY)) {
            itemSelecionados = intent.getParcelableArrayListExtra(ITENS_SELECIONADOS_EXTRA_KEY);
        }

        if (intent.hasExtra(SELECIONAR_UM_UNICO_ITEM)) {
            selecaoUnica = intent.getBooleanExtra(SELECIONAR_UM_UNICO_ITEM, false);
            if (selecaoUnica) {
                // In single mode a tap on an item returns at once through post, so the confirm
                // button is not needed.
                constraintLayoutConcluirSelecao.setVisibility(View.GONE);
            }
        }

        if (intent.hasExtra(HABILITAR_PESQUISA)) {
            habilitarSearchPesquisa = intent.getBooleanExtra(HABILITAR_PESQUISA, false);
        }

        if (intent.hasExtra(HEADER_ICON_KEY) && intent.hasExtra(HEADER_LABEL_KEY)) {
            int iconId = intent.getIntExtra(HEADER_ICON_KEY, 0);
            int labelId = intent.getIntExtra(HEADER_LABEL_KEY, 0);

            // 0 is the default for an absent int extra; the header shows only when both resources
            // are non-zero.
            if (iconId != 0 && labelId != 0) {
                headerIcon.setImageDrawable(ContextCompat.getDrawable(this, iconId));
                headerLabel.setText(labelId);
                headerContainer.setVisibility(View.VISIBLE);
            }
        }

        if (intent.hasExtra(ADAPTER_ICON_KEY)) {
            // Must be read before configuraRecyclerView passes adapterIcon to the adapter.
            adapterIcon = intent.getIntExtra(ADAPTER_ICON_KEY, 0);
        }
    }

    private void confirmarSelecaoDeItens() {
        findViewById(R.id.botaoConcluirSelecaoPerfies).setOnClickListener(view -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The current selection list is returned as is, which is null if the caller never
            // supplied one.
            bundle.putParcelableArrayList(ITENS_SELECIONADOS_EXTRA_KEY, itemSelecionados);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void configurarSelecionarTodos() {
        if (selecaoUnica) {
            selecionarTodosLayout.setVisibility(View.GONE);
        } else {
            // Tapping the row forwards to the checkbox so both run the same click handler.
            selecionarTodosLayout.setOnClickListener(view -> {
                checkBoxSelecionarTodos.performClick();
            });

            // Bulk selection is bound to clicks, not to checked changes, so setChecked calls
            // elsewhere only update the label.
            checkBoxSelecionarTodos.setOnClickListener(view -> {
                validacaoDeItensSelecionados();
            });

            checkBoxSelecionarTodos.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (checked) {
                    labelSelecaoTodos.setText(R.string.remover_todos);
                } else {
                    labelSelecaoTodos.setText(R.string.selecionar_todos);
                }
            });
        }
    }

    private void validacaoDeItensSelecionados() {
        if (itemSelecionados == null) {
            return;
        }
        // Sizes alone decide the toggle: with 10 items loaded and 3 selected, all 10 are copied
        // in; with 10 and 10, the selection is emptied.
        if (itemAhSelecionar.size() != itemSelecionados.size()) {
            itemSelecionados.clear();
            itemSelecionados.addAll(itemAhSelecionar);
            labelSelecaoTodos.setText(R.string.remover_todos);
        } else {
            itemSelecionados.clear();
            labelSelecaoTodos.setText(R.string.selecionar_todos);
        }
        // Resetting the items redraws the rows so their checks match the new selection.
        adapter.setItems(itemAhSelecionar);
    }

    private void configuraRecyclerView() {
        itemAhSelecionar = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerViewSelecaoItens);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // adapterIcon must already hold the extra's value here.
        recyclerView.setAdapter(adapter = new ItensSelecaoAdapter<>(itemAhSelecionar, this, adapterIcon));
    }

    private void opcoesDoToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(tituloDaActivity);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without the search extra no menu is inflated and searchView stays null, which the search
        // checks treat as no search.
        if (habilitarSearchPesquisa) {
            getMenuInflater().inflate(R.menu.menu_pesquisa, menu);
            CharSequence hintPesquisa = getString(R.string.news_pesquisa);
            MenuItem item = menu.findItem(R.id.item_pesquisa);
            searchView = (SearchView) item.getActionView();
            searchView.setQueryHint(hintPesquisa.toString());
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Closing the search reloads the first unfiltered page.
                    pagina = 1;
                    selecaoItensService.requestDados(pagina);
                }
            });
        }
        return true;
    }

    private final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Filtering runs only from text changes; submitting adds nothing.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String search) {
            // Debounce: each keystroke cancels the pending task and schedules a new one 1500 ms
            // out, so typing "abc" quickly produces one request.
            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }
            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the work is posted to
                    // the main thread before touching views.
                    handlerPesquisa.post(() -> {
                        // If the search view is gone by the time the delay ends, the unfiltered
                        // list is reloaded instead.
                        if (searchView != null && searchView.isShown()) {
                            // A new search drops earlier selections and unticks select-all.
                            if (itemSelecionados != null) {
                                itemSelecionados.clear();
                            }
                            pagina = 1;
                            checkBoxSelecionarTodos.setChecked(false);
                            nenhumResultadoEncontrado.setVisibility(View.GONE);
                            layoutProgresso.setVisibility(View.GONE);
                            pesquisa = searchView.getQuery().toString().trim();
                            // A query that is empty after trim sends no request and leaves the
                            // current list in place.
                            if(!pesquisa.isEmpty()) {
                                selecaoItensService.filtro(itemAhSelecionar, pesquisa, pagina);
                            }
                        } else {
                            pagina = 1;
                            selecaoItensService.requestDados(pagina);
                            pesquisa = null;
                        }
                    });
                }
            }, 1500);
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button cancels the selection before going back.
            setResult(RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void post(ItemSelecao item) {
        if (selecaoUnica) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ITEM_SELECIONADO_EXTRA_KEY, item);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // contains relies on the items' equals, so an equal item is not added twice.
            if (itemSelecionados != null && !itemSelecionados.contains(item)) {
                itemSelecionados.add(item);
                // Compares counts only: with 5 items loaded, the fifth selection ticks the
                // checkbox, which changes only its label.
                if (itemAhSelecionar.size() == itemSelecionados.size()) {
                    checkBoxSelecionarTodos.setChecked(true);
                }
            }
        }
    }

    @Override
    public void proximaPagina() {
        // Incremented before the request so the service gets the next page; during a search the
        // stored query is used, or "" if none has been typed yet.
        pagina++;
        if (searchView != null && searchView.isShown()) {
            selecaoItensService.filtro(itemAhSelecionar, pesquisa == null ? "" : pesquisa, pagina);
        } else {
            selecaoItensService.requestDados(pagina);
        }
    }

    @Override
    public boolean ultimoElemento() {
        // Returns the flag stored by the paginated resultadoServico.
        return temProximaPagina;
    }

    @Override
    public void removerPerfilSelecionado(ItemSelecao item) {
        itemSelecionados.remove(item);
        // One item fewer means not all are selected, so the box is unticked.
        checkBoxSelecionarTodos.setChecked(false);
    }

    @Override
    public boolean papelSeleciona(ItemSelecao item) {
        return itemSelecionados != null && itemSelecionados.contains(item);
    }

    @Override
    public boolean selecaoUnica() {
        return selecaoUnica;
    }

    @Override
    public void requestFinalizado(boolean deuCerto) {
        // The spinner hides either way; on failure the layout stays up with the error text.
        progressoRequest.setVisibility(View.GONE);
        if (deuCerto) {
            layoutProgresso.setVisibility(View.GONE);
        } else {
            informarError.setVisibility(View.VISIBLE);
        }
        // An empty list shows the no-result message instead of the error.
        if (itemAhSelecionar != null && itemAhSelecionar.isEmpty()) {
            layoutProgresso.setVisibility(View.VISIBLE);
            informarError.setVisibility(View.GONE);
            nenhumResultadoEncontrado.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resultadoServico(List<ItemSelecao> itens) {
        // Replaces the list reference without looking at pagina.
        this.itemAhSelecionar = itens;
        adapter.setItems(itens);
        resultadoDaPesquisa();
    }

    @Override
    public void resultadoServico(List<ItemSelecao> itens, boolean temProximaPagina) {
        // Page 1 replaces the contents and later pages append: 20 items, then a page 2 of 20,
        // gives 40.
        if (pagina == 1) itemAhSelecionar.clear();
        itemAhSelecionar.addAll(itens);
        adapter.setItems(itemAhSelecionar);
        resultadoDaPesquisa();
        this.temProximaPagina = temProximaPagina;
    }

    private void resultadoDaPesquisa() {
        if (!selecaoUnica) {
            if (itemSelecionados != null && itemAhSelecionar != null && !itemAhSelecionar.isEmpty()) {
                // Ticked only when every loaded item is already selected; an empty list or a null
                // selection unticks.
                if (itemSelecionados.containsAll(itemAhSelecionar)) {
                    checkBoxSelecionarTodos.setChecked(true);
                    return;
                }
            }
            checkBoxSelecionarTodos.setChecked(false);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
            timerPesquisa = null;
        }
        // Stops the timer and drops posted tasks so nothing touches views after destruction.
        handlerPesquisa.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
