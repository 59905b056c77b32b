/*
 * Shows a list of charges (cobranças) that can be narrowed by status or opened as the result of a
 * date, month and contract search, driven by the fragment's arguments. onCreateView reads the
 * arguments into fields, builds a CobrancasFragmentController with those fields and a list
 * callback, and starts the first request. Status picks come back through onActivityResult, and
 * swipe-to-refresh re-runs the request through the same controller. Two more calls via CobrancaApi
 * may show an alert about how far back charges can go and an overdue-debt alert. The
 * ehResultaoPesquisa flag, set once in getArgs, switches the toolbar, filter card, options menu
 * and empty-state views between normal mode and search-result mode.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.CobrancasGesFiltroActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.controllers.CobrancasFragmentController;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.ConfiguracaoCobranca;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Inadimplencia;
import br.com.galvodor.models.Papel;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class CobrancasFragment extends BaseFragment
        implements TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener {

    public static final String SITUACAO_COBRANCA_EXTRA_KEY = "SITUACAO_COBRANCA_EXTRA_KEY";
    private static final String RESULTADO_FILTRO = "RESULTADO_FILTRO";
    public static final String DATA_INICIO = "DATA_INICIO";
    public static final String DATA_FIM = "DATA_FIM";
    public static final String MES_REFERENCIA = "MES_REFERENCIA";
    private static final String TAG = "CONFIGURACAO_COBRANCA";
    private static final String TAG_ERROR = "GET_INADIMPLENCIAS";

    private View view;
    private TextView informaSemCobrancas;

    private SituacaoCobranca situacaoCobranca;

    private ArrayList<SituacaoCobranca> modeloSelecaoItens;

    private View cobrancasFiltroCard;

    private CobrancasFragmentController controller;

    private Activity activity;

    private TextView filtroDescricao;

    private boolean ehResultaoPesquisa;
    private Long dataInicial;
    private Long dataFinal;
    private Integer idContrato;

    private Long mesReferencia;

    private LinearLayout containerPesquisaSemResultado;
    private Button botaoLimparFiltro;
    private SwipeRefreshLayout refreshList;
    private CobrancaApi cobrancaApi;
    private TextView txtAlertaCobranca;
    private TextView txtAlertaInadimplencia;

    /**
     * Builds the search-result variant. The Long and Integer arguments must be non-null, because
     * putLong and putInt unbox them. A value of 0 is read back by getArgs as "not set".
     */
    public static CobrancasFragment newInstance(SituacaoCobranca situacaoCobranca,
                                                boolean ehResultaoPesquisa,
                                                Long dataFinal,
                                                Long dataInicial, Long mesReferencia, Integer idContrato) {

        final Bundle bundle = new Bundle();
        bundle.putSerializable(SITUACAO_COBRANCA_EXTRA_KEY, situacaoCobranca);
        bundle.putBoolean(RESULTADO_FILTRO, ehResultaoPesquisa);
        bundle.putLong(DATA_FIM, dataFinal);
        bundle.putLong(DATA_INICIO, dataInicial);
        bundle.putLong(MES_REFERENCIA, mesReferencia);
        bundle.putInt("arg_contrato", idContrato);
        final CobrancasFragment fragment = new CobrancasFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the plain list variant. It stores no RESULTADO_FILTRO key, so getArgs leaves
     * ehResultaoPesquisa false.
     */
    public static CobrancasFragment newInstance(SituacaoCobranca situacaoCobranca) {

        final Bundle bundle = new Bundle();
        bundle.putSerializable(SITUACAO_COBRANCA_EXTRA_KEY, situacaoCobranca);

        final CobrancasFragment fragment = new CobrancasFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cobrancas, container, false);
        txtAlertaCobranca = view.findViewById(R.id.txtAlertaCobranca);
        txtAlertaInadimplencia = view.findViewById(R.id.txtAlertaInadimplencia);
        cobrancaApi = new CobrancaApi(view.getContext());
        activity = getActivity();
        // Joda-Time is initialized before any request is built.
        JodaTimeAndroid.init(activity);
        setHasOptionsMenu(true);
        // The order matters: findViews must run before getArgs, which hides the filter card and
        // writes the filter label. getArgs must run before the alert check, which reads
        // ehResultaoPesquisa. The refresh layout must exist before the first request so
        // mostrarCarregando can show the spinner instead of silently skipping it.
        findViews();
        getArgs();
        verificarAlertaInadimplencia();
        configuracaoFiltroSelecaoSituacao();
        configuraRefreshLayout();
        inicializarRequisicaoDeListaDeCobrancas();
        acaoBotaoLimparFiltro();
        opcoesDoFiltroPorStatus();
        verificarInadimplencia();
        return view;
    }

    /**
     * Closing the filter result returns RESULT_OK with the flag set to true to whatever started
     * the host activity, then finishes it, so the user lands back on the previous screen.
     */
    private void acaoBotaoLimparFiltro() {

        botaoLimparFiltro.setOnClickListener(view -> {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("RESULTADO_REQUISICAO_EXIBIR_COBRANCAS", true);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        });

    }

    private void inicializarRequisicaoDeListaDeCobrancas() {

        mostrarCarregando();

        // The controller keeps the situation, dates, month and contract read by getArgs. Later
        // searches reuse this instance and only pass a new situation.
        controller = new CobrancasFragmentController(
                situacaoCobranca,
                callBackListaCobrancas(), dataInicial, dataFinal, mesReferencia, idContrato, view);

        controller.requestListaDeCobranca();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The search icon is offered only in normal mode, so a search-result screen cannot open
        // another search.
        if (!ehResultaoPesquisa) {
            inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the search icon is handled here. Every item, handled or not, still goes to the
        // superclass for the return value.
        if (item.getItemId() == R.id.icon_pesquisa) {

            final FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                ((ComunidadesApp) fragmentActivity.getApplication())
                        .sendTrackerScreenView("Pesquisar solicitacoes atendimento");

                final Intent intent = new Intent(fragmentActivity, CobrancasGesFiltroActivity.class);
                final Bundle bundle = new Bundle();
                // The filter screen gets the status currently shown so it can start from it.
                bundle.putSerializable(SITUACAO_COBRANCA_EXTRA_KEY, situacaoCobranca);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void findViews() {

        informaSemCobrancas = view.findViewById(R.id.cobrancas_textView_vazio);
        cobrancasFiltroCard = view.findViewById(R.id.cobrancas_filtro_card);
        filtroDescricao = view.findViewById(R.id.filtro_descricao);
        containerPesquisaSemResultado =
                view.findViewById(R.id.layout_conbranca_filtro_sem_resultado);

        botaoLimparFiltro = view.findViewById(R.id.botaoLimparFiltro);
    }

    /**
     * Tapping the filter card opens a single-choice list built from modeloSelecaoItens. That list
     * must already be filled by opcoesDoFiltroPorStatus before the first tap.
     */
    private void configuracaoFiltroSelecaoSituacao() {

        cobrancasFiltroCard.setOnClickListener(view -> {

            final ListaSelecaoItemSimplesService itemServiceOrigemDestino =
                    new ListaSelecaoItemSimplesService(
                            getActivity(),
                            R.string.selecione_o_status,
                            modeloSelecaoItens);

            // Request code CODIGO_SELECAO_ITEM must match the check in onActivityResult.
            startActivityForResult(itemServiceOrigemDestino.getIntent(), ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
        });
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {

        // Cancelled picks, other request codes and a missing result Intent are ignored, so the
        // current status and list stay as they were.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM
                && data != null) {

            this.situacaoCobranca =
                    (SituacaoCobranca) data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");

            // The label is updated first, then the list is fetched again for the new status.
            informacaoDeExibicaoPorSituacao();
            efetuarNovaPesquisa();
        }
    }

    /**
     * Offers every SituacaoCobranca value, in declaration order, except COBRANCAS_NAO_COMPENSADA.
     */
    private void opcoesDoFiltroPorStatus() {

        modeloSelecaoItens = new ArrayList<>();

        for (SituacaoCobranca situacaoCobraca : SituacaoCobranca.values()) {
            if (situacaoCobraca != SituacaoCobranca.COBRANCAS_NAO_COMPENSADA) {
                modeloSelecaoItens.add(situacaoCobraca);
            }
        }
    }

    private void efetuarNovaPesquisa() {
        mostrarCarregando();
        controller.requestListaDeCobranca(situacaoCobranca);
    }

    /**
     * Loads the mode and search parameters from the arguments, then sets up the toolbar or the
     * search layout and the filter label.
     */
    private void getArgs() {

        final Bundle arguments = getArguments();
        if (arguments != null) {

            this.situacaoCobranca = (SituacaoCobranca) arguments.getSerializable(SITUACAO_COBRANCA_EXTRA_KEY);

            // The mere presence of the key turns on search mode, whatever boolean was stored. So
            // the six-argument factory always yields search mode.
            if (arguments.containsKey(RESULTADO_FILTRO)) {
                // The local names are crossed, but the effect lines up. The value stored under
                // DATA_FIM ends in this.dataFinal, and the value under DATA_INICIO ends in
                // this.dataInicial.
                final long dataInicial = arguments.getLong(CobrancasFragment.DATA_FIM);
                final long dataFinal = arguments.getLong(CobrancasFragment.DATA_INICIO);
                final long mesReferencia = arguments.getLong(CobrancasFragment.MES_REFERENCIA);
                this.idContrato = arguments.getInt("arg_contrato");

                // Zero is treated as absent, so the field stays null. For example, a mesReferencia
                // of 0 leaves this.mesReferencia null when it reaches the controller.
                if (dataInicial != 0) {
                    this.dataFinal = dataInicial;
                }

                if (dataFinal != 0) {
                    this.dataInicial = dataFinal;
                }

                if (mesReferencia != 0) {
                    this.mesReferencia = mesReferencia;
                }

                this.ehResultaoPesquisa = true;
            }
        }

        if (!this.ehResultaoPesquisa) {
            final ContainerActivity containerActivity = (ContainerActivity) getActivity();
            if (containerActivity != null) {
                inicializarToolbar(containerActivity.getToolbar());
            }

        } else {
            // In search mode the status card is hidden. The container gets fresh full-size layout
            // params with no margins, which replaces whatever params it had before.
            cobrancasFiltroCard.setVisibility(View.GONE);

            final ConstraintLayout containerLayout =
                    view.findViewById(R.id.fragmentCobrancasContainer);

            final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,0,0,0);
            containerLayout.setLayoutParams(layoutParams);
        }

        informacaoDeExibicaoPorSituacao();
    }

    private void informacaoDeExibicaoPorSituacao() {

        final String filtroSelecionado;
        // Search results and a missing status both show the "all" label. Otherwise the label comes
        // from the string resource the situation names.
        if (this.ehResultaoPesquisa || this.situacaoCobranca == null) {
            filtroSelecionado = getString(R.string.filtro_todos);
        } else {
            filtroSelecionado = getString(this.situacaoCobranca.getNomeSituacao());
        }

        filtroDescricao.setText(getString(R.string.exibindo_2pts, filtroSelecionado));
    }

    private void configuraRefreshLayout() {
        refreshList = view.findViewById(R.id.lista_cobrancas_refresh);
        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assumes the toolbar's parent is a LinearLayout that holds a view with id tabs. Otherwise the
     * cast or the lookup fails.
     */
    private void inicializarToolbar(final Toolbar toolbar) {
        toolbar.getMenu().clear();
        toolbar.setBackgroundColor(toolbar.getContext().getResources().getColor(R.color.actionBar));
        final LinearLayout parent = (LinearLayout) toolbar.getParent();
        parent.findViewById(R.id.tabs).setVisibility(View.GONE);
        toolbar.setTitle(R.string.cobrancas_toolbar_titulo);
    }

    @Override
    public void tentarNovamenteRequest() {

    }

    /**
     * The validity alert is only looked up in normal mode for a stored role that is not an
     * administrator. In every other case it is hidden right away. If no company is found, the
     * alert keeps its layout default.
     */
    private void verificarAlertaInadimplencia() {
        Papel papel = Armazenamento.obterPapel(view.getContext());
        if (!this.ehResultaoPesquisa && papel != null && !Util.ehPerfilAdministrador(papel)) {
            Empresa empresa = Util.obterEmpresa(view.getContext());

            if (empresa != null) {
                cobrancaApi.obterConfiguracaoCobranca(empresa.getIdEmpresa(),
                        empresa.getIdClienteGroup(), configuracaoDaEmpresaCallback());
            }
        } else {
            txtAlertaCobranca.setVisibility(View.GONE);
        }
    }

    /**
     * idContrato is unboxed here, so Util.getIdContrato must not return null. Unlike the alert
     * above, this check also runs in search mode.
     */
    private void verificarInadimplencia() {
        Integer idContrato = Util.getIdContrato(view.getContext());
        Papel papel = Armazenamento.obterPapel(view.getContext());
        // -1 indica que nenhum contrato foi selecionado
        if (papel != null && !Util.ehPerfilAdministrador(papel) && idContrato.intValue() != -1) {
            Empresa empresa = Util.obterEmpresa(view.getContext());
            if (empresa != null) {
                cobrancaApi.obterInadimplencias(idContrato, empresa.getIdEmpresa(),
                        empresa.getIdClienteGroup(), inadimplenciaCallback());
            }
        }
    }

    private RequestInterceptor<ConfiguracaoCobranca> configuracaoDaEmpresaCallback() {
        return new RequestInterceptor<ConfiguracaoCobranca>(activity) {
            @Override
            public void onSuccess(ConfiguracaoCobranca resultado) {
                // A null or non-positive period leaves the alert as it is.
                if (resultado.getPrazoValidadeCobranca() != null && resultado
                        .getPrazoValidadeCobranca() > 0) {
                    // The division is integer division. For example, 90 days gives 3 months, 45
                    // gives 1, and 29 would give 0, although the value is still shown.
                    final int meses = resultado.getPrazoValidadeCobranca() / 30; //30 é o numero de dias de um mês
                    txtAlertaCobranca.setVisibility(View.VISIBLE);
                    txtAlertaCobranca.setText(activity.getString(
                            R.string.msgAlertaPodemExistirCobrancas, meses));
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                Log.e(TAG, "Ocorreu um erro ao solicitar as configurações de cobrança, código "
                        + "do erro: " + statusCode + ", mensagem: " + message);
            }
        };
    }

    private RequestInterceptor<List<Inadimplencia>> inadimplenciaCallback() {
        return new RequestInterceptor<List<Inadimplencia>>(activity) {
            @Override
            public void onSuccess(List<Inadimplencia> inadimplencias) {
                // A null or empty list shows nothing. One due date strictly before the current
                // moment is enough, so the loop stops at the first one.
                if (inadimplencias != null && inadimplencias.size() > 0) {
                    boolean possuiInadimplenciaVencida = false;

                    for (Inadimplencia inadimplencia : inadimplencias) {
                        if (inadimplencia.getDataVencimento().before(new Date())) {
                            possuiInadimplenciaVencida = true;
                            break;
                        }
                    }

                    if (possuiInadimplenciaVencida) {
                        txtAlertaInadimplencia.setVisibility(View.VISIBLE); //Mensagem com o alerta

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cobrancasFiltroCard.getLayoutParams();
                        // The card is pushed down by 240 pixels (margin values are in pixels) to
                        // make room for the overdue alert above it.
                        params.topMargin = 240;
                        cobrancasFiltroCard.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                Log.e(TAG_ERROR, "Ocorreu um erro ao solicitar as inadimplencias, código "
                        + "do erro: " + statusCode + ", mensagem: " + message);
            }
        };
    }

    /**
     * Hides the "no search results" panel once, when the callback is built. The callback then
     * handles every page and refresh answer from the controller.
     */
    private RequestInterceptor<List<Cobranca>> callBackListaCobrancas() {

        containerPesquisaSemResultado.setVisibility(View.GONE);

        return new RequestInterceptor<List<Cobranca>>(getActivity()) {

            @Override
            public void postRequest() {
               // Stops the refresh spinner started by mostrarCarregando.
               esconderCarregando();
            }

            @Override
            public void onSuccess(List<Cobranca> cobrancas) {
                informaSemCobrancas.setVisibility(View.GONE);
                // The received page goes to the controller, which owns the list. The empty state
                // is shown only when the empty answer is the first page, so an empty later page
                // keeps the rows already shown.
                controller.listaCobrancas(cobrancas);

                if(cobrancas.isEmpty() && controller.primeiraPagina()) {
                    mostrarListaVazia();
                }

                // In search mode an empty first page also shows the panel whose button clears the
                // filter.
                if (ehResultaoPesquisa
                        && cobrancas.isEmpty() && controller.ehPrimeiraPagina()) {

                    containerPesquisaSemResultado.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * A swipe re-runs the request with the current status, through the same controller and
     * callback.
     */
    @Override
    public void onRefresh() {
        efetuarNovaPesquisa();
    }

    private void mostrarListaVazia() {
        if(ehResultaoPesquisa) {
            containerPesquisaSemResultado.setVisibility(View.VISIBLE);
        } else {
            informaSemCobrancas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both spinner helpers tolerate a null refreshList, so they are harmless if called before
     * configuraRefreshLayout.
     */
    private void mostrarCarregando() {
        if (refreshList != null) {
            refreshList.setRefreshing(true);
        }
    }

    private void esconderCarregando() {
        if(refreshList != null) {
            refreshList.setRefreshing(false);
        }
    }
}
