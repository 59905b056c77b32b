/*
 * Lists access releases for a contract page by page, ten at a time from LiberacaoDeAcessoApi, in a
 * RecyclerView, and lets the user open, create, edit and delete them. The arguments choose one of
 * two modes. The no-argument factory gives a plain list, while the filter factory gives a search
 * result that hides the create button and offers a clear-filter button when empty. Loaded pages
 * build up in acessosLiberadosList, each load or delete ends in configurarListaVazia to pick
 * between list and empty view, and adapter row events return through the
 * LiberacaoDeAcessoInterface methods. Create and edit come back through onActivityResult, which
 * reloads from page 1.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoCriarActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoDetalhesActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoPesquisarActivity;
import br.com.galvodor.adapters.LiberacaoDeAcessoAdapter;
import br.com.galvodor.interfaces.LiberacaoDeAcessoInterface;
import br.com.galvodor.models.AcessoLiberadoModel;
import br.com.galvodor.models.LiberacaoDeAcessoModel;
import br.com.galvodor.services.LiberacaoDeAcessoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Serves as its own adapter listener and swipe-to-refresh listener; isPesquisa, idClienteGroup,
 * idEmpresa and idContrato used below come from the base class.
 */
public class LiberacaoDeAcessoFragment extends AcessosPortariaBaseFragment implements LiberacaoDeAcessoInterface,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra key under which the details screen receives the AcessoLiberadoModel fetched from the
     * server.
     */
    public static final String ACESSO_LIBERADO_DETALHES = "acesso_liberado_detalhes";
    /**
     * Extra key carrying the row to edit to LiberacaoDeAcessoCriarActivity; it is absent when
     * creating a new release.
     */
    public static final String CRIAR_ACESSO_LIBERADO = "criar_acesso_liberado";
    public static final String ID_CONTRATO = "id_contrato";
    /**
     * Argument key whose mere presence marks plain list mode; its boolean value is never read,
     * only containsKey is checked.
     */
    public static final String IS_PESQUISA = "is_pesquisa";

    public static final int REQUEST_CODE_PESQUISAR = 1;
    /**
     * Edit also starts the form with this code, so a saved edit reloads the list exactly as a
     * creation does.
     */
    public static final int REQUEST_CODE_CRIAR = 2;

    private RecyclerView recyclerView;

    /**
     * Empty view for search mode, shown together with the clear-filter button.
     */
    private View rlLiberacaoDeAcessoPesquisaVazia;
    /**
     * Empty view for plain list mode.
     */
    private RelativeLayout rlLiberacaoDeAcessoVazio;
    private Button bntLiberacaoDeAcessoLimparFiltroPesquisaVazia;
    private LiberacaoDeAcessoApi api;
    /**
     * Accumulates every loaded page; it is cleared rather than reassigned, and its size decides
     * whether the list or an empty view shows.
     */
    private ArrayList<LiberacaoDeAcessoModel> acessosLiberadosList = new ArrayList<>();
    private LiberacaoDeAcessoAdapter adapter;
    /**
     * Page number sent in the next request, starting at 1.
     */
    private int pagina;
    /**
     * Last page that actually arrived. With pages 1 and 2 loaded it is 2; if page 3 then fails it
     * stays 2, so the next request asks for 3 again.
     */
    private int paginaCarregada;
    //filtros de pesquisa
    private String nome;
    private String numeroDocumento;
    /**
     * Start and end bounds for when a release begins, boxed so a missing filter stays null instead
     * of 0.
     */
    private Long dataInicioComecoLiberacao;
    private Long dataFimComecoLiberacao;
    private LinearLayout pbLiberacaoDeAcessoLoading;
    /**
     * Handed to the adapter so row taps, edit, delete and see-more reach this fragment.
     */
    private LiberacaoDeAcessoInterface listener;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton btnLiberacaoDeAcessoCriar;

    /**
     * Public no-argument constructor that Android needs to recreate the fragment; all setup comes
     * through the newInstance factories and arguments.
     */
    public LiberacaoDeAcessoFragment() {
    }

    /**
     * Storing IS_PESQUISA marks plain list mode, where the create button stays visible if the user
     * has permission.
     */
    public static LiberacaoDeAcessoFragment newInstance() {
        Bundle arguments = new Bundle();
        arguments.putBoolean(IS_PESQUISA, false);
        LiberacaoDeAcessoFragment fragment = new LiberacaoDeAcessoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds a search-mode fragment: IS_PESQUISA is left out and each filter is stored only when
     * non-null. Four nulls still give search mode, since the Bundle exists but lacks IS_PESQUISA.
     */
    public static LiberacaoDeAcessoFragment newInstance(String nomeVisitante, String docVisitante, Long dataInicial, Long dataFinal) {
        Bundle arguments = new Bundle();
        if(nomeVisitante!=null) {
            arguments.putString("nome_visitante", nomeVisitante);
        }
        if(docVisitante!=null) {
            arguments.putString("doc_visitante", docVisitante);
        }
        if(dataInicial!=null) {
            arguments.putLong("data_inicial", dataInicial);
        }
        if(dataFinal!=null) {
            arguments.putLong("data_final", dataFinal);
        }
        LiberacaoDeAcessoFragment fragment = new LiberacaoDeAcessoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_liberacao_de_acesso, container, false);
        api = new LiberacaoDeAcessoApi(rootView.getContext());
        // Stored in a base-class field; the same permission check also decides whether the create
        // button shows.
        possuPermissaoRemoverRegistros = Util.usuarioPossuiPermissao("O_GER_LIBERACAO_ACESSO", "F_LIBERACAO_ACESSO", rootView.getContext());
        // Enables onCreateOptionsMenu, where the host toolbar is restyled.
        setHasOptionsMenu(true);
        // Must run before validarArgumentosPesquisa, which hides btnLiberacaoDeAcessoCriar found
        // here.
        findViews(rootView);
        validarArgumentosPesquisa(rootView);
        return rootView;
    }

    private void validarArgumentosPesquisa(View view) {
        Bundle arguments = getArguments();
        // With null arguments nothing in this block runs, so the filters stay null and the create
        // button is never hidden.
        if (arguments != null) {
            //se não tiver essa chave preenchida não é uma pesquisa
            isPesquisa = !arguments.containsKey(IS_PESQUISA);
            if(isPesquisa) {
                nome = arguments.containsKey("nome_visitante") ? arguments.getString("nome_visitante") : null;
                numeroDocumento = arguments.containsKey("doc_visitante") ? arguments.getString("doc_visitante") : null;
                // The containsKey guard matters because getLong returns 0 for a missing key, which
                // would otherwise be sent as a real date bound.
                dataInicioComecoLiberacao = arguments.containsKey("data_inicial") ? arguments.getLong("data_inicial"): null;
                dataFimComecoLiberacao = arguments.containsKey("data_final") ? arguments.getLong("data_final"): null;

                // In search mode the coordinator gets new full-size params with zero margins,
                // replacing what the layout file set.
                CoordinatorLayout layoutCoord = view.findViewById(R.id.cdlFragmentLiberacaoDeAcesso);
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0 , 0, 0, 0);
                layoutCoord.setLayoutParams(params);
            }

            boolean usuarioPossuiPermissao = Util.usuarioPossuiPermissao("O_GER_LIBERACAO_ACESSO", "F_LIBERACAO_ACESSO", view.getContext());
            // Create is hidden when the user lacks permission or when showing search results.
            if(!usuarioPossuiPermissao || isPesquisa) {
                btnLiberacaoDeAcessoCriar.hide();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting at page 1 makes the success callback build a fresh adapter.
        pagina = 1;
        listarAcessosLiberados();

        // On an empty search, finishes the hosting activity with RESULT_OK and LIMPAR_FILTRO set
        // to true so the caller can drop its filter.
        bntLiberacaoDeAcessoLimparFiltroPesquisaVazia.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra(Constantes.LIMPAR_FILTRO, true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
        });


        btnLiberacaoDeAcessoCriar.setOnClickListener(v -> {
            criarAcessoLiberado();
        });

    }

    private void findViews(View view) {
        rlLiberacaoDeAcessoPesquisaVazia = view.findViewById(R.id.rlLiberacaoDeAcessoPesquisaVazia);
        rlLiberacaoDeAcessoVazio = view.findViewById(R.id.rlLiberacaoDeAcessoVazio);
        bntLiberacaoDeAcessoLimparFiltroPesquisaVazia = view.findViewById(R.id.bntLiberacaoDeAcessoLimparFiltroPesquisaVazia);
        recyclerView = view.findViewById(R.id.rvLiberacaoDeAcesso);
        pbLiberacaoDeAcessoLoading = view.findViewById(R.id.pbLiberacaoDeAcessoLoading);
        btnLiberacaoDeAcessoCriar = view.findViewById(R.id.btnLiberacaoDeAcessoCriar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        listener = this;

        refreshLayout = view.findViewById(R.id.srLiberacaoDeAcesso);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // Shows the spinner at once for the first load; postRequest turns it off when the request
        // ends.
        refreshLayout.setRefreshing(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. After a create or edit, the list is emptied and the
        // adapter notified before page 1 is fetched again, as in onRefresh.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CRIAR:
                    pagina = 1;
                    acessosLiberadosList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    listarAcessosLiberados();
                    break;
            }
        }

    }

    private void listarAcessosLiberados() {
        // Requests page pagina with a fixed size of ten and the current filters, so with no
        // filters set they are passed as null.
        api.listarLiberacaoAcesso(idClienteGroup, idEmpresa, idContrato, nome, numeroDocumento, dataInicioComecoLiberacao, dataFimComecoLiberacao,
                pagina, 10, new RequestInterceptor<ArrayList<LiberacaoDeAcessoModel>>(getActivity()) {
                    @Override
                    public void onSuccess(ArrayList<LiberacaoDeAcessoModel> acessosLiberados) {
                        // A null body leaves the list and paginaCarregada untouched, so a later
                        // see-more asks for the same page again.
                        if (acessosLiberados != null) {
                            // Records the page that arrived; onBotaoVerMaisClicado counts the next
                            // page from it.
                            paginaCarregada = pagina;
                            acessosLiberadosList.addAll(acessosLiberados);
                            // Page 1 always builds a new adapter over acessosLiberadosList; later
                            // pages only notify the adapter created by an earlier page 1.
                            if (pagina == 1) {
                                adapter = new LiberacaoDeAcessoAdapter(acessosLiberadosList, getActivity(), isPesquisa, listener);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            configurarListaVazia();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void postRequest() {
                        super.postRequest();
                        refreshLayout.setRefreshing(false);
                        pbLiberacaoDeAcessoLoading.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Opens the form empty; its OK result reloads the list through onActivityResult.
     */
    private void criarAcessoLiberado() {
        Intent intent = new Intent(getActivity(), LiberacaoDeAcessoCriarActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CRIAR);
    }

    /**
     * Opens the same form prefilled with the chosen row, using the create request code so the
     * reload path is shared.
     */
    private void editarAcessoLiberado(LiberacaoDeAcessoModel acessoLiberadoParaEditar) {
        Intent intent = new Intent(getActivity(), LiberacaoDeAcessoCriarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CRIAR_ACESSO_LIBERADO, acessoLiberadoParaEditar);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_CRIAR);
    }

    /**
     * Shows the loading panel and asks the server to delete. Only on success is the row removed
     * from the adapter and the empty view rechecked, without reloading pages, and postRequest
     * hides the panel.
     */
    private void excluirAcessoLiberado(final LiberacaoDeAcessoModel acessoLiberado) {
        pbLiberacaoDeAcessoLoading.setVisibility(View.VISIBLE);
        api.excluirLiberacaoAcesso(idClienteGroup,
                idEmpresa, idContrato, acessoLiberado, new RequestInterceptor<Object>(getActivity()) {
                    @Override
                    public void onSuccess(Object object) {
                        adapter.removeItem(acessoLiberado);
                        configurarListaVazia();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void postRequest() {
                        super.postRequest();
                        pbLiberacaoDeAcessoLoading.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void removerTodosOsRegistros() {
        api.excluirTodosOsRegistrosLiberacaoDeAcesso(idClienteGroup,
                idEmpresa, idContrato, getCallbackRemoverRegistros());
    }

    @Override
    protected void registrosRemovidos() {
        onRefresh();
    }



    /**
     * Fetches the full AcessoLiberadoModel for the tapped row before opening details; a null
     * result opens nothing.
     */
    private void mostrarDetalhesAcessoLiberado(LiberacaoDeAcessoModel acessoLiberado) {
        api.mostrarDetalhesLiberacaoAcesso(idClienteGroup, idEmpresa, idContrato, acessoLiberado, new RequestInterceptor<AcessoLiberadoModel>(getActivity()){
            @Override
            public void onSuccess(AcessoLiberadoModel acessoLiberado) {
                if(acessoLiberado!=null) {
                    Intent intent = new Intent(getActivity(), LiberacaoDeAcessoDetalhesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ACESSO_LIBERADO_DETALHES, acessoLiberado);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void postRequest() {
                super.postRequest();
            }
        });
    }

    /**
     * One or more rows shows the list. Zero rows shows rlLiberacaoDeAcessoPesquisaVazia plus the
     * clear-filter button in search mode, or rlLiberacaoDeAcessoVazio otherwise; only the current
     * mode's views are changed.
     */
    private void configurarListaVazia() {
        if (acessosLiberadosList.size() >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
            if(isPesquisa) {
                rlLiberacaoDeAcessoPesquisaVazia.setVisibility(View.GONE);
                bntLiberacaoDeAcessoLimparFiltroPesquisaVazia.setVisibility(View.GONE);
            } else {
                rlLiberacaoDeAcessoVazio.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            if(isPesquisa) {
                rlLiberacaoDeAcessoPesquisaVazia.setVisibility(View.VISIBLE);
                bntLiberacaoDeAcessoLimparFiltroPesquisaVazia.setVisibility(View.VISIBLE);
            } else {
                rlLiberacaoDeAcessoVazio.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Restyles the toolbar only when hosted by ContainerActivity: hides the tab strip, sets
        // the action bar color and puts the title on both the toolbar and the support action bar.
        if (getActivity() instanceof ContainerActivity) {
            Resources resources = getActivity().getResources();
            ContainerActivity containerActivity = (ContainerActivity) getActivity();
            Toolbar toolbar = containerActivity.getToolbar();
            // Expects the toolbar's parent to be a LinearLayout that holds R.id.tabs.
            View tabs = ((LinearLayout) toolbar.getParent()).findViewById(R.id.tabs);
            tabs.setVisibility(View.GONE);
            toolbar.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.actionBar, null));
            toolbar.setTitle(getString(R.string.liberacao_de_acesso_titulo));
            containerActivity.getSupportActionBar().setTitle(resources.getString(R.string.liberacao_de_acesso_titulo));
        }
    }

    @Override
    public void menuPesquisarClicado() {
        ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Pesquisar solicitacoes atendimento");
        irParaTelaPesquisar();
    }

    @Override
    protected void buscarTotalRegistrosDeItens() {
        api.obterTotalRegistroLiberacaoAcesso(idClienteGroup, idEmpresa, idContrato, getCallbackTotalRegistros());
    }

    /**
     * Passes idContrato so the search screen works on the same contract.
     */
    private void irParaTelaPesquisar() {
        Intent intent = new Intent(getActivity(), LiberacaoDeAcessoPesquisarActivity.class);
        intent.putExtra(ID_CONTRATO, idContrato);
        startActivityForResult(intent, REQUEST_CODE_PESQUISAR);
    }

    @Override
    public void onAcessoLiberadoSelecionado(LiberacaoDeAcessoModel acessoLiberado) {
        mostrarDetalhesAcessoLiberado(acessoLiberado);
    }

    @Override
    public void onBotaoVerMaisClicado() {
        // The next page is appended to the current items rather than replacing them. It follows
        // the last page that arrived, so a failed page is asked for again.
        pagina = paginaCarregada + 1;
        listarAcessosLiberados();
    }

    @Override
    public void onBotaoEditarClicado(final LiberacaoDeAcessoModel acessoLiberadoParaEditar) {
        editarAcessoLiberado(acessoLiberadoParaEditar);
    }

    @Override
    public void onBotaoExluirClicado(final LiberacaoDeAcessoModel acessoLiberadoParaExcluir) {
        excluirAcessoLiberado(acessoLiberadoParaExcluir);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // The list is emptied and the adapter notified before reloading, so no stale rows stay on
        // screen while page 1 loads. The adapter is notified only if one exists already.
        acessosLiberadosList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        pagina = 1;
        listarAcessosLiberados();
    }
}
