/*
 * Shows a paged, swipe-refreshable list of loan materials, with a filter card, a search menu and
 * actions that open other activities for a result. There are two modes. Users with either
 * management permission filter by situation, and the adapter is built only once the segment totals
 * arrive in totalDeSegmentos. Other users filter by their own loan options and get the adapter at
 * once. A third mode, from the search factory, lists a search result with no filter card and no
 * menu. The controller reports back through resultado, postRequest, falha and totalDeSegmentos,
 * and every change that returns through onActivityResult reloads from page 1.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityAcoesMaterial;
import br.com.galvodor.activities.ActivityDetalhesMaterialEmprestimo;
import br.com.galvodor.activities.ActivityPesquisarMaterial;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarMaterialEmprestimoActivity;
import br.com.galvodor.adapters.MateriaisEmprestimoAdapter;
import br.com.galvodor.controllers.MateriaisEmprestimoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.ItemAcoes;
import br.com.galvodor.enums.MaterialEmprestimoAcoes;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.enums.OpcoesMateriaisEmprestimoMorador;
import br.com.galvodor.interfaces.MaterialEmprestimoDelegate;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.MaterialEmprestimoPesquisa;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class MateriaisEmprestimoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                     MaterialEmprestimoDelegate,
                                                                     UiControllerListener<MaterialEmprestimo> {

    /**
     * Request code for the notify-requester action screen, passed through
     * abrirActivityMaterialAcoes.
     */
    public static final int CODIGO_NOTIFICAR_SOLICITANTE = 105;
    public static final String MATERIAL_EXTRA_KEY = "MATERIAL_EXTRA_KEY";
    /**
     * Request codes sent to startActivityForResult; onActivityResult tells the returning screens
     * apart by these values, and the literal 102 is shared by edit, lend and receive.
     */
    private static final int NOVO_MATERIAL = 104;
    private static final int SELECAO_STATUS_CODE = 100;
    private static final int MORADOR_FILTRO_STATUS_CODE = 101;
    private static final int DETALHES_DO_MATERIAL = 103;

    private View view;
    private TextView descricaoFiltro;
    private Button botaoLimparFiltro;
    private TextView nenhumResultadoEncontrado;
    private View cardFiltro;
    private View containerLayoutListaVasia;
    /**
     * Situation filter used in management mode; onCreateView defaults it to ATIVO when the factory
     * left it null.
     */
    private MaterialEmprestimoSituacao materialEmprestimoSituacao;
    /**
     * Status sent to the list request: null in management mode, EMPRESTADO for other users at
     * start, then set from the user's filter choice or by the automatic switch to DISPONIVEL.
     */
    private MaterialEmprestimoStatus materialEmprestimoStatus;
    private MateriaisEmprestimoController controller;

    /**
     * Last-page flag from the latest resultado, exposed through ultimoElemento().
     */
    private boolean ultimoElemento;
    private MateriaisEmprestimoAdapter materiaisEmprestimoAdapter;
    private SwipeRefreshLayout refreshLayout;
    private Activity activity;
    private OpcoesMateriaisEmprestimoMorador emprestimoMorador;
    /**
     * Set only by the search factory; it hides the menu, the filter card and the add button, and
     * sends requests to efetuarPesquisa.
     */
    private boolean ehResultadoDePequisa;

    private FloatingActionButton fabAdicionarNovoMaterial;
    private TotalRegistros totalRegistros;
    /**
     * Set when an edit, detail or action screen returns a material and an action; readable by the
     * host through houveAlteracaoDeMaterial().
     */
    private boolean houveAlteracaoDeMaterial;
    /**
     * Once a non-manager picks any filter, this stays true and turns off the automatic switch to
     * available materials.
     */
    private boolean filtroAlteradoPeloMorador;
    private View layoutSemResultadoDePesquisa;
    private MaterialEmprestimoPesquisa emprestimoPesquisa;
    /**
     * Page numbers start at 1: onRefresh resets this value and proximaPagina increments it.
     */
    private int pagina = 1;

    public MateriaisEmprestimoFragment() { }

    /**
     * Builds the list mode; a null situation becomes ATIVO in onCreateView.
     */
    public static MateriaisEmprestimoFragment getInstance(MaterialEmprestimoSituacao materialEmprestimoSituacao) {

        MateriaisEmprestimoFragment fragment = new MateriaisEmprestimoFragment();
        fragment.setMaterialEmprestimoSituacao(materialEmprestimoSituacao);

        return fragment;
    }

    /**
     * Builds the search-result mode and attaches an empty arguments bundle.
     */
    public static MateriaisEmprestimoFragment getInstance(MaterialEmprestimoPesquisa materialEmprestimoPesquisa) {

        MateriaisEmprestimoFragment fragment = new MateriaisEmprestimoFragment();
        fragment.ehResultadoDePequisa = true;
        fragment.emprestimoPesquisa = materialEmprestimoPesquisa;
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_materiais_emprestimo, container, false);
        if(!ehResultadoDePequisa) setHasOptionsMenu(true);

        activity = getActivity();

        // Hides the container's tab strip while this list is shown.
        if(activity instanceof ContainerActivity) ((TabLayout)activity.findViewById(R.id.tabs)).setVisibility(View.GONE);

        // Initializes Joda-Time's time-zone data with the view's context before any dates are
        // handled.
        JodaTimeAndroid.init(view.getContext());
        // The controller must exist and be initialized first, because verGerenciar and findViews
        // both query its permissions.
        controller = new MateriaisEmprestimoController(this);
        controller.inicializar();
        // Managers start with no status filter and other users start with loaned items only.
        materialEmprestimoStatus = verGerenciar() ? null : MaterialEmprestimoStatus.EMPRESTADO;
        findViews();

        if(materialEmprestimoSituacao == null) materialEmprestimoSituacao = MaterialEmprestimoSituacao.ATIVO;
        emprestimoMorador          = OpcoesMateriaisEmprestimoMorador.MEUS_EMPRESTIMOS;

        // In management mode the adapter waits for the segment totals. Other users fetch first and
        // then build the RecyclerView, and resultado skips setItems on page 1 while the adapter is
        // still null.
        if(verGerenciar()) {
            controller.obterTotalDeSegmentos();
        } else {
            obterListaMateriaisDeEmprestimo();
            configuraRecyclerView();
        }

        setInformacaoFiltroPorSituacao();
        acaoDeExibicaoDoFiltro();

        return view;
    }

    private boolean verGerenciar() {
        // True when the user holds either management permission; this picks the filter type, the
        // empty-list text and the start-up path.
        return controller.podeGerMaterial() || controller.podeGerMaterialGer();
    }

    private void acaoDeExibicaoDoFiltro() {
        cardFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resident-options list is built first and replaced in management mode. The
                // request code chosen here tells onActivityResult which enum type the selected
                // item holds.
                Intent intent = new ListaSelecaoItemSimplesService(activity,
                                                                   R.string.selecionar_situacao,
                                                                   Arrays.asList(OpcoesMateriaisEmprestimoMorador.values()))
                                                                   .getIntent();
                int codigo;
                if(verGerenciar()) {
                    intent = new ListaSelecaoItemSimplesService(activity,
                                                                R.string.selecionar_situacao,
                                                                Arrays.asList(MaterialEmprestimoSituacao.values()))
                                                                .getIntent();
                    codigo = SELECAO_STATUS_CODE;
                } else {
                    codigo = MORADOR_FILTRO_STATUS_CODE;
                }
                startActivityForResult(intent, codigo);
            }
        });
    }

    private String getListaVasiaMensagem() {
        // The empty-list message comes from whichever filter enum is active in the current mode.
        return verGerenciar() ? getString(materialEmprestimoSituacao.getMensagemListaVasiaId())
                              : getString(emprestimoMorador.getMensagemListaVasiaId());
    }

    private void setInformacaoFiltroPorSituacao() {
        if(verGerenciar()) {
            descricaoFiltro.setText(materialEmprestimoSituacao.getNomeId());
        } else {
            descricaoFiltro.setText(emprestimoMorador.getNomeId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored.
        if(resultCode == Activity.RESULT_OK && data != null) {
            // Recarrega a lista ao voltar da pesquisa
            if(requestCode == 999
               && data.hasExtra("RECARREGAR_LISTA")
               && data.getBooleanExtra("RECARREGAR_LISTA", false)) {
                onRefresh();
            } else if(requestCode == SELECAO_STATUS_CODE
                      && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                // Choosing the situation already in effect changes nothing and does not reload.
                MaterialEmprestimoSituacao materialEmprestimoSituacao = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if(materialEmprestimoSituacao != null && !materialEmprestimoSituacao.equals(this.materialEmprestimoSituacao)) {
                    this.materialEmprestimoSituacao = materialEmprestimoSituacao;
                    setInformacaoFiltroPorSituacao();
                    onRefresh();
                }
            } else if(requestCode == MORADOR_FILTRO_STATUS_CODE
                      && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {

                // Set before the equality check, so even reselecting the current option turns off
                // the automatic fallback.
                filtroAlteradoPeloMorador = true;
                OpcoesMateriaisEmprestimoMorador materialEmprestimoStatus = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if(materialEmprestimoStatus != null && !materialEmprestimoStatus.equals(emprestimoMorador)) {
                    this.emprestimoMorador     = materialEmprestimoStatus;
                    // valueOf requires the option's getValor() to match a MaterialEmprestimoStatus
                    // constant name exactly, or it throws IllegalArgumentException.
                    this.materialEmprestimoStatus  = MaterialEmprestimoStatus.valueOf(materialEmprestimoStatus.getValor());
                    setInformacaoFiltroPorSituacao();
                    onRefresh();
                }

            } else if((requestCode == NOVO_MATERIAL
                       || requestCode == 102
                       || requestCode == DETALHES_DO_MATERIAL)
                      && data.hasExtra(MATERIAL_EXTRA_KEY)
                      && data.hasExtra("ITEM_ACOES_EXTRA")) {

                // Both the action and the material must be present and non-null before the change
                // is recorded and the list reloads from page 1.
                ItemAcoes itemAcoes = data.getParcelableExtra("ITEM_ACOES_EXTRA");
                MaterialEmprestimo material = data.getParcelableExtra(MATERIAL_EXTRA_KEY);
                if(itemAcoes != null && material != null) {
                    houveAlteracaoDeMaterial = true;
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only outside search mode, because setHasOptionsMenu is enabled only there.
        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

        if(activity instanceof ContainerActivity) {
            ActionBar actionBar = ((ContainerActivity)activity).getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(getString(R.string.materiais_de_emprestimo));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(activity instanceof ContainerActivity) {
            int itemId = item.getItemId();
            // The search screen is opened with code 999; its RECARREGAR_LISTA result reloads this
            // list.
            if (itemId == R.id.icon_pesquisa) {
                Intent intent = new Intent(activity, ActivityPesquisarMaterial.class);
                startActivityForResult(intent, 999);
                return true;
            }
        }
        return false;
    }

    private void obterListaMateriaisDeEmprestimo() {
        // Starts the spinner, which postRequest stops. Both empty-state layouts are hidden until a
        // page-1 result shows one again.
        this.refreshLayout.setRefreshing(true);

        layoutSemResultadoDePesquisa.setVisibility(View.GONE);
        containerLayoutListaVasia.setVisibility(View.GONE);

        if(!ehResultadoDePequisa) {
            // Audit data is requested only for users with neither permission who are viewing
            // EMPRESTADO. After the automatic switch to DISPONIVEL, the same user gets false.
            boolean exibirAuditoria = !controller.podeGerMaterial() && materialEmprestimoStatus != null
                                      && materialEmprestimoStatus.equals(MaterialEmprestimoStatus.EMPRESTADO)
                                      && !controller.podeGerMaterialGer();
            controller.obterListaMateriaisDeEmprestimo(materialEmprestimoStatus, materialEmprestimoSituacao, exibirAuditoria, pagina);
        } else {
            if(emprestimoPesquisa != null) {
                controller.efetuarPesquisa(emprestimoPesquisa, pagina);
            }
        }
    }

    private void configuraRecyclerView() {
        // On the non-manager path totalRegistros has not been set here, so the adapter receives
        // null.
        materiaisEmprestimoAdapter = new MateriaisEmprestimoAdapter(this,
                                                                    controller.podeGerMaterial(),
                                                                    totalRegistros,
                                                                    NomenclaturaFactory.getInstance(getContext())
                                                                    .produtoNomenclatura());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewMateriaisDeEmprestimo);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(materiaisEmprestimoAdapter);
    }

    private void findViews() {
        descricaoFiltro          = view.findViewById(R.id.descricaoFiltro);
        botaoLimparFiltro        = view.findViewById(R.id.botaoLimparFiltro);
        nenhumResultadoEncontrado= view.findViewById(R.id.nenhumResultadoEncontrado);
        cardFiltro = view.findViewById(R.id.cardFiltro);
        containerLayoutListaVasia= view.findViewById(R.id.containerLayoutListaVasia);
        refreshLayout            = view.findViewById(R.id.refreshLayout);
        layoutSemResultadoDePesquisa = view.findViewById(R.id.layoutSemResultadoDePesquisa);
        fabAdicionarNovoMaterial = view.findViewById(R.id.fabAdicionarNovoMaterial);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.accent_color);

        // Clearing the filter sends FINALIZAR_ACTIVITY_KEY back with RESULT_OK and closes the host
        // activity rather than resetting filters in place.
        botaoLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("FINALIZAR_ACTIVITY_KEY", true);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        // The add button appears only with podeGerMaterial, not with podeGerMaterialGer alone, and
        // never in search mode.
        if(controller.podeGerMaterial() && !ehResultadoDePequisa) {
            fabAdicionarNovoMaterial.show();
        }

        if(ehResultadoDePequisa) {
            cardFiltro.setVisibility(View.GONE);
        }

        fabAdicionarNovoMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CriarMaterialEmprestimoActivity.class);
                startActivityForResult(intent, NOVO_MATERIAL);
            }
        });
    }

    private void setMaterialEmprestimoSituacao(MaterialEmprestimoSituacao materialEmprestimoSituacao) {
        this.materialEmprestimoSituacao = materialEmprestimoSituacao;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes resultado replace the adapter's items instead of appending to
        // them.
        pagina = 1;
        obterListaMateriaisDeEmprestimo();
    }

    @Override
    public void post(MaterialEmprestimo modelo) {
        // The detail screen returns through DETALHES_DO_MATERIAL, which onActivityResult handles
        // like an edit or create.
        Intent intent = new Intent(activity, ActivityDetalhesMaterialEmprestimo.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(MATERIAL_EXTRA_KEY, modelo);
        intent.putExtras(bundle);
        startActivityForResult(intent, DETALHES_DO_MATERIAL);
    }

    @Override
    public void proximaPagina() {
        // The next page's result reaches resultado with pagina greater than 1 and is appended.
        pagina++;
        obterListaMateriaisDeEmprestimo();
    }

    @Override
    public boolean ultimoElemento() {
        return ultimoElemento;
    }

    @Override
    public void editarMaterial(MaterialEmprestimo material) {
        Intent intent = new Intent(activity, CriarMaterialEmprestimoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(MATERIAL_EXTRA_KEY, material);
        intent.putExtras(bundle);
        // Code 102 is shared with lend and receive, so all three are handled by the same branch on
        // return.
        startActivityForResult(intent, 102);
    }

    @Override
    public void excluirMaterial(MaterialEmprestimo material) {
        controller.excluirMaterial(material);
    }

    @Override
    public void emprestarMaterial(MaterialEmprestimo materialDeEmprestimo) {
        abrirActivityMaterialAcoes(materialDeEmprestimo,
                                   MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL,
                                   102);
    }

    @Override
    public void receberMaterial(MaterialEmprestimo materialDeEmprestimo) {
        abrirActivityMaterialAcoes(materialDeEmprestimo,
                                   MaterialEmprestimoAcoes.RECEBER_MATERIAL,
                                   102);
    }

    @Override
    public void notificarSolicitante(MaterialEmprestimo materialDeEmprestimo) {
        abrirActivityMaterialAcoes(materialDeEmprestimo,
                                   MaterialEmprestimoAcoes.NOTIFICAR_SOLICITANTE,
                                   CODIGO_NOTIFICAR_SOLICITANTE);
    }

    private void abrirActivityMaterialAcoes(MaterialEmprestimo material,
                                            MaterialEmprestimoAcoes acoes,
                                            int codigoResultado) {
        // The action screen receives the action type under TIPO_ACAO and the material under
        // MATERIAL_EXTRA_KEY.
        Intent intent = new Intent(activity, ActivityAcoesMaterial.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TIPO_ACAO", acoes);
        bundle.putParcelable(MATERIAL_EXTRA_KEY, material);
        intent.putExtras(bundle);
        startActivityForResult(intent, codigoResultado);
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void resultado(List<MaterialEmprestimo> resultado, boolean ehUltimaPagina, int codigoServico) {

        // On page 1 an empty list may trigger the fallback search. For example, a user who has not
        // touched the filter and has no loans is switched to MATERIAIS_DISPONIVEIS, and page 1 is
        // fetched again. Because emprestimoMorador is no longer MEUS_EMPRESTIMOS, a second empty
        // result shows the empty state instead of repeating the switch.
        if(pagina == 1) {
            if(novaPesquisaPorMateriaisDisponiveis(resultado)) {
                efetuarNovaPesquisaMateriaisDiponiveis();
            } else {
                // The first page replaces the adapter items, and an empty one also shows the
                // empty-state layout.
                if(materiaisEmprestimoAdapter != null) {
                    materiaisEmprestimoAdapter.setItems(resultado);
                }
                if(resultado.isEmpty()) {
                    mostrarListaVasia();
                }
            }
        } else {
            // Later pages are appended; this assumes the adapter already exists.
            materiaisEmprestimoAdapter.addItems(resultado);
        }

        // Updated on every call, even when a fallback search has just started; that search's own
        // result overwrites it.
        ultimoElemento = ehUltimaPagina;
    }

    private void mostrarListaVasia() {
        // Search mode has its own no-results layout and does not use the filter-based message.
        if(ehResultadoDePequisa) {
            layoutSemResultadoDePesquisa.setVisibility(View.VISIBLE);
        } else {
            containerLayoutListaVasia.setVisibility(View.VISIBLE);
            nenhumResultadoEncontrado.setText(getListaVasiaMensagem());
        }
    }

    /**
     * Single-item results need no handling in this list.
     */
    @Override
    public void resultado(MaterialEmprestimo resultado, int codigoServico) { }

    public boolean houveAlteracaoDeMaterial() {
        return houveAlteracaoDeMaterial;
    }

    private void efetuarNovaPesquisaMateriaisDiponiveis() {
        // Runs only from the page-1 branch, so pagina is still 1 for this request.
        emprestimoMorador         = OpcoesMateriaisEmprestimoMorador.MATERIAIS_DISPONIVEIS;
        materialEmprestimoStatus  = MaterialEmprestimoStatus.DISPONIVEL;
        setInformacaoFiltroPorSituacao();
        obterListaMateriaisDeEmprestimo();
    }

    private boolean novaPesquisaPorMateriaisDisponiveis(List<MaterialEmprestimo> materiaisEmprestimo) {
        // All four conditions are needed: no filter choice by the user, an empty result, the
        // default MEUS_EMPRESTIMOS option, and a user who is not a manager.
        return !filtroAlteradoPeloMorador && materiaisEmprestimo.isEmpty()
               && emprestimoMorador.equals(OpcoesMateriaisEmprestimoMorador.MEUS_EMPRESTIMOS)
               && !verGerenciar();
    }

    @Override
    public void itemExcluido(MaterialEmprestimo item, int codigoServico) {
        // The item is removed locally for immediate feedback, and the list is then reloaded from
        // page 1.
        materiaisEmprestimoAdapter.removerItem(item);
        onRefresh();
    }

    @Override
    public void postRequest() {
        // Ends the spinner that obterListaMateriaisDeEmprestimo started.
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int codigoServico) {
        // Shows the controller's error message briefly; the list is left as it was.
        Toast.makeText(activity, errorResponse.getMensagem(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        // The management path starts here: the adapter is built with the totals before the first
        // fetch, so it exists when page results arrive.
        this.totalRegistros = totalRegistros;
        configuraRecyclerView();
        obterListaMateriaisDeEmprestimo();
    }
}
