/*
 * Shows a paged list of digital pouches in a pull-to-refresh RecyclerView: either the full list,
 * or the result of a search whose criteria arrive as a parcelable argument. On view creation it
 * reads those criteria, finds the views, builds the adapter and the controller, then calls
 * onRefresh to ask the controller for page 1. The controller reports back through the
 * UiControllerListener callbacks: resultado replaces or appends items by page, postRequest stops
 * the spinner, and falha logs the error and re-checks the empty state. The adapter asks for more
 * pages through proximaPagina and ultimoElemento, and a tapped item opens its details screen. In
 * search mode the search menu and create button stay hidden and the title changes.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarMaloteDigitalActivity;
import br.com.galvodor.activities.MaloteDetalhesActivity;
import br.com.galvodor.activities.MaloteDigitalPesquisarActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.MaloteDigitalAdapter;
import br.com.galvodor.controllers.MaloteDigitalController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.MaloteDigialQueryBuild;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Acts as its own refresh listener, controller listener and adapter delegate, so the controller
 * and the adapter both call back into this instance.
 */
@SuppressWarnings("ALL")
public class MaloteDigitalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UiControllerListener<MaloteDigital>, BaseAdapter.Delegate<MaloteDigital> {

    private FloatingActionButton novoMaloteDigitalFab;
    private SwipeRefreshLayout fragmentRefreshLayoutMaloteDigital;

    private RecyclerView recyclerViewMaloteDigial;
    private MaloteDigitalAdapter adapter;

    private MaloteDigitalController controller;

    private TextView fragmentMaloteDigialListaVasia;

    /**
     * Set from each successful response and handed to the adapter by ultimoElemento to tell it
     * whether more pages remain.
     */
    private boolean ultimaPagina;
    /**
     * Page number of the request being made; onRefresh resets it to 1 and proximaPagina moves it
     * forward.
     */
    private int pagina;
    /**
     * Page number of the last response received; only resultado moves it, so after a failed page
     * it stays behind pagina.
     */
    private int paginaCarregada;

    /**
     * Search criteria sent with every list request.
     */
    private MaloteDigialQueryBuild queryBuild;
    /**
     * True only when the arguments held a non-null query; it hides the search menu and create
     * button, changes the title and picks the no-result layout.
     */
    private boolean ehtEstadoPesquisa;

    /**
     * Request code that makes onActivityResult reload the list after a pouch is created.
     */
    private static final int CODIGO_NOVO_MALOTE = 1;
    private static final String MALOQUE_PESQUISA_QUERY_DATA = "MALOQUE_PESQUISA_QUERY_DATA";

    private LinearLayout pesquiSemResultadoLayout;
    private Button filtroBotaoLimparFiltro;


    /**
     * Stores the query in the arguments, which the framework keeps across fragment re-creation,
     * for pegarDadosDePesquisa to read back; a null query leaves ehtEstadoPesquisa false.
     */
    public static MaloteDigitalFragment getInstance(MaloteDigialQueryBuild digialQueryBuild) {
        MaloteDigitalFragment fragment = new MaloteDigitalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MALOQUE_PESQUISA_QUERY_DATA, digialQueryBuild);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MaloteDigitalFragment() {
        /*NO_OP*/
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_malote_digital_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty default query comes first, so a fragment created without arguments still has
        // criteria to send.
        this.queryBuild = new MaloteDigialQueryBuild.Builder().build();
        // Must run before configuraToolbar, configuraViews and the options menu, since each of
        // them reads ehtEstadoPesquisa.
        pegarDadosDePesquisa();
        setHasOptionsMenu(true);

        findViews(view);

        // The adapter must exist before any data is requested, because resultado writes into it.
        configuraRecyclerView(view);

        controller = new MaloteDigitalController(this);
        controller.inicializar();

        configuraToolbar();

        configuraViews(view);

        // Loads page 1; findViews has already turned the spinner on, and postRequest turns it off.
        onRefresh();



    }

    private void pegarDadosDePesquisa() {
        Bundle bundle = getArguments();
        // The default query is replaced only when the key is present; a stored null turns search
        // mode off.
        if (bundle != null && bundle.containsKey(MALOQUE_PESQUISA_QUERY_DATA)) {
            this.queryBuild = bundle.getParcelable(MALOQUE_PESQUISA_QUERY_DATA);
            this.ehtEstadoPesquisa = this.queryBuild != null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create screen reloads the list; other codes and
        // cancellations are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CODIGO_NOVO_MALOTE) {
            onRefresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In search mode the results screen offers no further search icon.
        if (!ehtEstadoPesquisa) inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.icon_pesquisa) {
            startActivity(new Intent(getActivity(), MaloteDigitalPesquisarActivity.class));
            return true;
        }
        // Returning false for other items lets the host activity handle them.
        return false;
    }

    private void configuraViews(View view) {

        List<Funcionalidade> funcionalidadeList = new FuncionalidadeRepo(view.getContext()).obterFuncionalidadesFull();
        // The create button is shown when the user may create a pouch for either the company or a
        // client, and only outside search mode; otherwise it keeps the visibility the layout gives
        // it.
        boolean possuiPermissaoCriarMaloteParaEmpresa =
                Util.possuiPermissao("F_MALOTE", "O_CRIAR_MALOTE_EMPRESA", funcionalidadeList);

        boolean possuiPermissaoCriarMaloteParaCliente =
                Util.possuiPermissao("F_MALOTE", "O_CRIAR_MALOTE_CLIENTE", funcionalidadeList);

        if ((possuiPermissaoCriarMaloteParaEmpresa
                || possuiPermissaoCriarMaloteParaCliente) && !ehtEstadoPesquisa) {
            this.novoMaloteDigitalFab.setVisibility(View.VISIBLE);
            this.novoMaloteDigitalFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), CriarMaloteDigitalActivity.class);
                    // Started for a result so that RESULT_OK with CODIGO_NOVO_MALOTE triggers
                    // onRefresh.
                    startActivityForResult(intent, CODIGO_NOVO_MALOTE);
                }
            });
        }

    }

    private void configuraRecyclerView(View view) {

        adapter = new MaloteDigitalAdapter(this);

        recyclerViewMaloteDigial.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewMaloteDigial.setAdapter(adapter);
    }

    private void configuraToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host is cast to AppCompatActivity to reach the support action bar.
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(ehtEstadoPesquisa ? R.string.resultado_da_pesquisa : R.string.malote_digital);
            }
            if (activity instanceof ContainerActivity) {
                ContainerActivity containerActivity = (ContainerActivity) activity;
                Toolbar toolbar = containerActivity.getToolbar();
                if (toolbar != null) {
                    // Inside ContainerActivity the toolbar is recoloured and the tabs view is
                    // hidden; the cast expects the toolbar's parent to be a LinearLayout holding
                    // R.id.tabs.
                    toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.actionBar));
                    LinearLayout actionBarParent = (LinearLayout) toolbar.getParent();
                    actionBarParent.findViewById(R.id.tabs).setVisibility(View.GONE);
                }
            }
        }
    }

    private void findViews(View view) {
        this.novoMaloteDigitalFab = view.findViewById(R.id.fragment_criar_novo_malote_fab);
        this.fragmentRefreshLayoutMaloteDigital = view.findViewById(R.id.fragment_refresh_layout_malote_digital);
        this.recyclerViewMaloteDigial = view.findViewById(R.id.recycler_view_malote_digial);
        this.fragmentMaloteDigialListaVasia = view.findViewById(R.id.fragment_malote_digial_lista_vasia);
        this.pesquiSemResultadoLayout = view.findViewById(R.id.pesquiSemResultadoLayout);
        this.filtroBotaoLimparFiltro = view.findViewById(R.id.filtroBotaoLimparFiltro);

        this.fragmentRefreshLayoutMaloteDigital.setOnRefreshListener(this);
        this.fragmentRefreshLayoutMaloteDigital.setColorSchemeResources(R.color.accent_color);
        // The spinner starts on before the first request, so the initial load shows progress.
        this.fragmentRefreshLayoutMaloteDigital.setRefreshing(true);
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void resultado(List<MaloteDigital> resultado, boolean ehUltimaPagina, int tipoServico) {
        // Both empty-state views are hidden first; configuraViewsListaMalotes shows one again if
        // page 1 came back empty.
        fragmentMaloteDigialListaVasia.setVisibility(View.GONE);
        pesquiSemResultadoLayout.setVisibility(View.GONE);
        ultimaPagina = ehUltimaPagina;
        paginaCarregada = pagina;
        // Page 1 replaces the list, as after a pull-to-refresh, and later pages append. Example:
        // when proximaPagina asks for page 3, pagina is 3, paginaCarregada becomes 3 and the new
        // items go to the end.
        if (pagina == 1) adapter.setItems(resultado);
        else adapter.addItems(resultado);
        configuraViewsListaMalotes();
    }

    @Override
    public void resultado(MaloteDigital resultado, int tipoServico) {
        // NO_OP
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        // NO_OP
    }

    private void configuraViewsListaMalotes() {
        // Only an empty first page counts as no data, so an empty later page keeps the items
        // already shown. falha calls this too, so a failed first load with an empty adapter also
        // shows the empty state.
        if (adapter.getItemCount() == 0 && pagina == 1){
            if (ehtEstadoPesquisa) this.mostrarFiltroPesquisaSemResultado();
            else fragmentMaloteDigialListaVasia.setVisibility(View.VISIBLE);
        }
    }

    private void mostrarFiltroPesquisaSemResultado() {
        pesquiSemResultadoLayout.setVisibility(View.VISIBLE);
        filtroBotaoLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter from here finishes the host activity; the fragment resets
                // nothing itself.
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    @Override
    public void postRequest() {
        // Stops the spinner that findViews or a pull gesture started.
        fragmentRefreshLayoutMaloteDigital.setRefreshing(false);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // A failure leaves pagina, paginaCarregada and the items as they were.
        Log.e("ERRO_LISTAR_MALOTES", errorResponse.getMensagem());
        configuraViewsListaMalotes();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which makes resultado replace the list.
        pagina = 1;
        listarMalotes();
    }

    private void listarMalotes() {
        // Sends the current page together with the query fixed at view creation.
        controller.listarMalotes(pagina, queryBuild);
    }

    @Override
    public void post(MaloteDigital data) {
        Intent intent = new Intent(getActivity(), MaloteDetalhesActivity.class);
        Bundle bundle = new Bundle();
        // The details screen gets only the pouch id, under CODIGO_MALOTE_KEY.
        bundle.putInt("CODIGO_MALOTE_KEY", data.getIdMalote());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void proximaPagina() {
        // The page after the last one that arrived, so a failed page is asked for again.
        pagina = paginaCarregada + 1;
        listarMalotes();
    }

    @Override
    public boolean ultimoElemento() {
        // Gives the flag from the latest response; before any response it is false.
        return ultimaPagina;
    }

    @Override
    public void itemExcluido(MaloteDigital item, int tipoServico) {
        //no_op
    }

}
