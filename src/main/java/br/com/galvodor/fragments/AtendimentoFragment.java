/*
 * Lists service requests (atendimentos) for the current client group in one of two modes: a normal
 * list built from the stored contract or company, or a search result built from filter arguments
 * given to newInstance. onCreateView first reads the mode and filters, then finds and configures
 * the views, then creates the AtendimentoFragmentController, which holds the paging state and does
 * the fetching. Each load the fragment starts goes through efetuarPesquisaDeAtendimento, which
 * also rewrites the filter label. In normal mode the first load waits for the service-type
 * configuration request, because an email setup forces the status filter. The status picker,
 * pull-to-refresh and the adapter's paging callbacks reload the list, while results from the
 * create and details screens only refresh the label.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.AtendimentoPesquisarActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarSolicitacaoActivity;
import br.com.galvodor.activities.DetalhesSolicitacaoActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.controllers.AtendimentoFragmentController;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.enums.StatusAvaliacao;
import br.com.galvodor.models.AssuntoAtendimento;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.ConfiguracaoTipoAtendimento;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtendimentoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseAdapter.Delegate<Atendimento> {


    /**
     * Argument and extra keys; the ID_* keys also name the extras sent to
     * CriarSolicitacaoActivity.
     */
    public static final String ID_PAPEL = "idPapel";
    public static final String ID_EMPRESA = "idEmpresa";
    public static final String ID_CLIENTE_GROUP = "idClienteGroup";
    public static final String ID_CONTRATO = "idContrato";
    public static final String ID_PESSOA = "idPessoa";
    public static final String NOME_SOLICITANTE = "nomePessoa";
    private static final String ATENDIMENTO_PESQUISAR_CODIGO = "atendimentoPesquisarCodigo";
    private static final String ASSUNTO_SELECIONADO = "assuntoSelecionado";
    public static final String LISTAR_TODOS_OS_CONDOMINIOS = "LISTAR_TODOS_OS_CONDOMINIOS";
    public static final String STATUS_ATENDIMENTO_SELECIONDADO = "STATUS_ATENDIMENTO_SELECIONDADO";
    private static final String DATA_INICIAL = "dataInicial";
    private static final String DATA_FINAL = "dataFinal";
    private static final String AVALIACOES_SELECIONADAS = "avaliacoesSelecionadas";
    private static final String IS_PESQUISA = "isPesquisa";
    private static final String IS_POR_EMAIL = "isPorEmail";

    /**
     * Extra keys read from the result of CriarSolicitacaoActivity, and the key for the email flag
     * sent to the search and details screens.
     */
    public static final String CONST_CODIGO_ATENDIMENTO = "codigoAtendimento";
    public static final String CONST_ASSUNTO_ATENDIMENTO = "nomeAtendimentoAssunto";
    public static final String CONST_STATUS_ATENDIMENTO = "statusAtendimento";
    public static final String CONST_TIPO_ATENDIMENTO_EMAIL = "tipoAtendimento";

    private View view;
    private View progressLayout;
    private FloatingActionButton faCriarAtendimento;
    /**
     * Stays null until the configuration request succeeds; code that reads it treats null as not
     * email.
     */
    private TipoAtendimento tipoAtendimento;
    private CardView cvFiltro;
    private TextView tvFiltroDescricao;
    private RelativeLayout rlAtendimentoVazio;
    private String atendimentoPesquisarCodigo;
    private AssuntoAtendimento assuntoSelecionado;
    private boolean isPesquisa;
    private boolean listarTodosOsCondominios;
    /**
     * Null means no status filter, which the label shows as all.
     */
    private StatusAtendimento statusAtendimentoSelecionado;
    /**
     * Boxed so a company-only setup can carry null instead of an id.
     */
    private Integer idContrato;
    private int idClienteGroup;
    private int idEmpresa;
    private int idPapel;
    private int idPessoa;
    private String nomePessoa;
    private Long dataInicial;
    private Long dataFinal;
    private List<StatusAvaliacao> avaliacoesSelecionadas = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;

    private AtendimentoFragmentController atendimentoFragmentController;

    /**
     * Every value goes into the arguments bundle, so the fragment can be recreated from it.
     * idClienteGroup, idEmpresa, ehPorEmail, dataInicial and dataFinal are unboxed by putInt,
     * putBoolean and putLong, so callers must not pass null for them. Because IS_PESQUISA is
     * always written, configuraTipoDeServico takes the search branch for any instance made here,
     * even when isPesquisa is false.
     */
    public static AtendimentoFragment newInstance(Integer idClienteGroup,
                                                  Integer idEmpresa,
                                                  Integer idContrato,
                                                  final Boolean ehPorEmail,
                                                  String atendimentoPesquisarCodigo,
                                                  AssuntoAtendimento assuntoSelecionado,
                                                  StatusAtendimento statusAtendimento,
                                                  Long dataInicial,
                                                  Long dataFinal, String nomePessoa,
                                                  ArrayList<StatusAvaliacao> avaliacoesSelecionadas,
                                                  boolean listarTodosOsCondominios,
                                                  boolean isPesquisa) {

        AtendimentoFragment atendimentoFragment = new AtendimentoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ID_CLIENTE_GROUP, idClienteGroup);
        bundle.putInt(ID_EMPRESA, idEmpresa);
        bundle.putSerializable(ID_CONTRATO, idContrato);
        bundle.putBoolean(IS_POR_EMAIL, ehPorEmail);
        bundle.putBoolean(LISTAR_TODOS_OS_CONDOMINIOS, listarTodosOsCondominios);
        bundle.putString(ATENDIMENTO_PESQUISAR_CODIGO, atendimentoPesquisarCodigo);
        bundle.putString(NOME_SOLICITANTE, nomePessoa);
        bundle.putParcelable(ASSUNTO_SELECIONADO, assuntoSelecionado);
        bundle.putParcelable(STATUS_ATENDIMENTO_SELECIONDADO, statusAtendimento);
        bundle.putLong(DATA_INICIAL, dataInicial);
        bundle.putLong(DATA_FINAL, dataFinal);
        bundle.putParcelableArrayList(AVALIACOES_SELECIONADAS, avaliacoesSelecionadas);
        bundle.putBoolean(IS_PESQUISA, isPesquisa);

        atendimentoFragment.setArguments(bundle);

        return atendimentoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // activity must be set before configuraTipoDeServico, because pegarDadosDoRequest reads
        // stored data through it.
        view = inflater.inflate(R.layout.fragment_atendimento, container, false);
        activity = getActivity();

        configuraRefresh();
        setHasOptionsMenu(true);
        // primeiro passo para configuração do filtro
        configuraTipoDeServico();

        // Fields read by findViews, configuraViews and the controller, isPesquisa above all, are
        // only final after configuraTipoDeServico has run, so this order must stay.
        findViews();

        configuraViews();

        inicializaController();

        // A search loads at once with the filters it was given; the normal list loads from the
        // configuration callback instead.
        if (isPesquisa) {
            efetuarPesquisaDeAtendimento(true);
        } else {
            verificarSeEhPorEmail();
        }
        return view;
    }

    private void inicializaController() {
        atendimentoFragmentController = new AtendimentoFragmentController(this, view,
                isPesquisa);
    }

    /**
     * mostrarProgressBar is true for first loads, refreshes and filter changes, and false when the
     * adapter asks for the next page.
     */
    private void efetuarPesquisaDeAtendimento(boolean mostrarProgressBar) {

        informacaoDeFiltro();

        // The normal list filters only by status and scope, while a search also sends code,
        // subject, dates, requester name and ratings.
        if (!isPesquisa) {
            atendimentoFragmentController.atualizarLista(
                    activity, idClienteGroup, idEmpresa,
                    idContrato, statusAtendimentoSelecionado, listarTodosOsCondominios, mostrarProgressBar);
        } else {

            // A code that is null or not a number, such as "12a", stays -1; "42" becomes 42.
            int codigoPesquisa = -1;

            try {
                codigoPesquisa = Integer.parseInt(atendimentoPesquisarCodigo);
            } catch (NumberFormatException ex) {
                Log.e("Numero formato", "Erro na conversão de string para inteiro.");
            }

            atendimentoFragmentController.buscarListaAtendimentos(activity, idClienteGroup, idEmpresa,
                    idContrato, codigoPesquisa, assuntoSelecionado,
                    dataInicial, dataFinal, listarTodosOsCondominios,
                    nomePessoa, avaliacoesSelecionadas, statusAtendimentoSelecionado, mostrarProgressBar);
        }
    }

    /**
     * Método responsavel por chamar metodo para setar valor na textView do filtro.
     */
    private void informacaoDeFiltro() {
        String texto = textoFiltro();
        Papel papel = Armazenamento.obterPapel(view.getContext());

        // The suffix is added only for administrator or master-administrator profiles that asked
        // to list every condominium. Other profiles see the bare status label even when the flag
        // is set.
        if (((Util.ehPerfilAdministradorMaster(papel) || Util.ehPerfilAdministrador(papel)) &&
                listarTodosOsCondominios)) {

            texto = texto.concat(" / ").concat(getString(R.string.todos_os_condomínios));
        }

        tvFiltroDescricao.setText(texto);
    }

    private void configuraViews() {
        // mostrar progress bar
        progressLayout.setVisibility(View.VISIBLE);

        Button bntLimparFiltroPesquisaVaziaAtendimento = view.findViewById(R.id.bntLimparFiltroPesquisaVaziaAtendimento);
        // The create button works only outside search mode and only for users allowed to create or
        // to answer requests in F_ATENDIMENTO; otherwise it is hidden.
        if (!isPesquisa && (Util.usuarioPossuiPermissao("O_CRIAR_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", getActivity())
                || Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", getActivity()))) {
            faCriarAtendimento.setOnClickListener(criarSolicitacao);
        } else {
            faCriarAtendimento.hide();
        }

        if (isPesquisa) {
            // In search mode the root takes the full size with zero margins and the filter card is
            // hidden, since the filters come from the search screen.
            ConstraintLayout constraintLayout = view.findViewById(R.id.cdlFragmentAtendimento);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            layoutParams.setMargins(0, 0, 0, 0);

            constraintLayout.setLayoutParams(layoutParams);

            cvFiltro.setVisibility(View.GONE);

            // Hands control back to the search screen: the host activity finishes with RESULT_OK
            // and LIMPAR_FILTRO set to true. This listener is only set in search mode.
            bntLimparFiltroPesquisaVaziaAtendimento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra(Constantes.LIMPAR_FILTRO, true);

                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });

        } else {
            // Initial label before any filter is known; the configuration callback replaces it.
            tvFiltroDescricao.setText(getString(R.string.atendimento_title_filtro_todos));
        }
    }

    private void findViews() {
        progressLayout = view.findViewById(R.id.progressLayout);
        cvFiltro = view.findViewById(R.id.atendimento_filtro);
        tvFiltroDescricao = view.findViewById(R.id.atendimento_filtro_descricao);
        rlAtendimentoVazio = view.findViewById(R.id.atendimento_vazio);
        faCriarAtendimento = view.findViewById(R.id.btn_atendimento_criar);

        // Tapping the filter card opens the status picker, whose answer arrives in
        // onActivityResult.
        cvFiltro.setOnClickListener(mostrarModalFiltro);
    }

    private void configuraTipoDeServico() {

        Bundle bundle = getArguments();

        // Arguments that contain IS_PESQUISA take precedence over stored session data.
        if (bundle != null && bundle.containsKey(IS_PESQUISA)) {
            pegarDadosParaPesquisa(bundle);
        } else {
            pegarDadosDoRequest();
        }
    }

    /**
     * Obtem os dados do contrato ou, sem contrato, da empresa armazenada para fazer o request.
     */
    private void pegarDadosDoRequest() {
        idClienteGroup = Util.getIdClienteGroup(activity);

        Contrato contrato = Armazenamento.obterContrato(activity);

        // A stored contract wins over the stored company: with a contract idPapel is -1, with only
        // a company it is 1 and idContrato is null. If neither is stored, the ids keep their
        // current values, which are 0 on a fresh instance. These values are only sent to
        // CriarSolicitacaoActivity.
        if (contrato != null) {
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
            idPessoa = contrato.getIdPessoa();
            idPapel = -1;
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(activity);

            if (empresa != null) {
                idEmpresa = empresa.getIdEmpresa();
                idPessoa = empresa.getIdPessoa();
                idContrato = null;
                idPapel = 1;
            }
        }
    }

    /**
     * Lê os filtros da pesquisa recebidos nos argumentos.
     */
    private void pegarDadosParaPesquisa(Bundle bundle) {
        // Missing keys give 0 for the ints and longs. idPessoa, idPapel and nomes of other keys
        // are not read here, so in this branch idPessoa and idPapel stay 0.
        idClienteGroup = bundle.getInt(ID_CLIENTE_GROUP);
        idEmpresa = bundle.getInt(ID_EMPRESA);
        idContrato = (Integer) bundle.getSerializable(ID_CONTRATO);
        atendimentoPesquisarCodigo = bundle.getString(ATENDIMENTO_PESQUISAR_CODIGO);
        assuntoSelecionado = bundle.getParcelable(ASSUNTO_SELECIONADO);
        listarTodosOsCondominios = bundle.getBoolean(LISTAR_TODOS_OS_CONDOMINIOS);
        dataInicial = bundle.getLong(DATA_INICIAL);
        nomePessoa = bundle.getString(NOME_SOLICITANTE);
        dataFinal = bundle.getLong(DATA_FINAL);
        avaliacoesSelecionadas = bundle.getParcelableArrayList(AVALIACOES_SELECIONADAS);
        isPesquisa = bundle.getBoolean(IS_PESQUISA);
        statusAtendimentoSelecionado = bundle.getParcelable(STATUS_ATENDIMENTO_SELECIONDADO);
    }

    private void configuraRefresh() {
        swipeRefreshLayout =  view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The swipe spinner starts hidden; loading progress is shown by the progress layout
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);
    }

    private void opcaoDeFiltroSelecionado() {
        // Same label logic as informacaoDeFiltro, but it also hides the empty-list view.
        rlAtendimentoVazio.setVisibility(View.GONE);
        String texto = textoFiltro();
        Papel papel = Armazenamento.obterPapel(view.getContext());

        if (((Util.ehPerfilAdministradorMaster(papel) || Util.ehPerfilAdministrador(papel)) &&
                listarTodosOsCondominios)) {
            texto = texto.concat(" / ").concat(getString(R.string.todos_os_condomínios));
        }

        tvFiltroDescricao.setText(texto);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The toolbar is changed only when the host is a ContainerActivity. The toolbar's parent
        // must be a LinearLayout that holds the tabs view, or the cast fails.
        if (activity instanceof ContainerActivity) {
            inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

            Resources resources = activity.getResources();
            ContainerActivity container = (ContainerActivity) activity;
            Toolbar toolbar = container.getToolbar();

            LinearLayout linearLayout = (LinearLayout) toolbar.getParent();
            linearLayout.findViewById(R.id.tabs).setVisibility(View.GONE);
            toolbar.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.actionBar, null));

            ActionBar supportActionBar = container.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(NomenclaturaFactory.
                        getInstance(getContext()).
                        perfilNomenclatura().faleAtendimentoToolbar());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs a screen view through the application tracker before opening the search screen. The
        // method still returns the super result, so the item is not reported as consumed here.
        if (item.getItemId() == R.id.icon_pesquisa) {
            FragmentActivity activity = getActivity();

            if (activity != null) {
                ComunidadesApp application = (ComunidadesApp)activity.getApplication();
                application.sendTrackerScreenView("Pesquisar solicitacoes atendimento");
                irParaTelaPesquisar();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 comes from criarSolicitacao; missing extras default to -1. Only the label is
            // refreshed here, and the list is not reloaded.
            if (requestCode == 0) {
                mostrarModalSolicitacaoCriada(data.getIntExtra(CONST_CODIGO_ATENDIMENTO, -1), data.getStringExtra(CONST_ASSUNTO_ATENDIMENTO), data.getIntExtra(CONST_STATUS_ATENDIMENTO, -1));
                opcaoDeFiltroSelecionado();
            } else if (requestCode == 14) {
                opcaoDeFiltroSelecionado();
            } else if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
                if (data != null && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    statusAtendimentoSelecionado = (StatusAtendimento) data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");

                    // The picker's all-condominiums entry means no status filter, so it is stored
                    // as null.
                    if (statusAtendimentoSelecionado == StatusAtendimento.LISTAR_TODOS_CONDOMINIOS) {
                        statusAtendimentoSelecionado = null;
                    }

                    // A new filter restarts paging from the first page before loading.
                    atendimentoFragmentController.paginaInicial();
                    efetuarPesquisaDeAtendimento(true);

                    textoFiltro();
                }
            }
        }
    }

    private void irParaTelaPesquisar() {
        Intent intent = new Intent(getActivity(), AtendimentoPesquisarActivity.class);
        // Started without a result code, so nothing comes back through onActivityResult.
        intent.putExtra(CONST_TIPO_ATENDIMENTO_EMAIL, tipoAtendimento == AtendimentoFragment.TipoAtendimento.EMAIL);
        startActivity(intent);
    }


    private void mostrarModalSolicitacaoCriada(int codigo, String assunto, int status) {
        // The modal needs to know whether the service runs by email. tipoAtendimento is still null
        // when the configuration request has not answered yet.
        ModalSolicitacaoCriada modal = ModalSolicitacaoCriada.newInstance(codigo, assunto, status, tipoAtendimento == AtendimentoFragment.TipoAtendimento.EMAIL);
        // The modal is added to the child manager with no container and no tag.
        // commitAllowingStateLoss avoids an IllegalStateException when the commit runs after the
        // state has been saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(modal, null);
        transaction.commitAllowingStateLoss();
    }

    private void verificarSeEhPorEmail() {
        // The configuration is fetched only while tipoAtendimento is unset, so at most one
        // successful request sets it per fragment instance.
        if (tipoAtendimento != null) {
            return;
        }
        // Only postRequest hides the progress layout here, and only onSuccess starts the first
        // load of the normal list.
        progressLayout.setVisibility(View.VISIBLE);
        AtendimentoApi getConfiguracaoApi = new AtendimentoApi(getActivity());
        getConfiguracaoApi.obterConfiguracao(idClienteGroup, new RequestInterceptor<ConfiguracaoTipoAtendimento>(getActivity()) {
            @Override
            public void postRequest() {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ConfiguracaoTipoAtendimento result) {
                // Only the EMAIL code (2) gives EMAIL; every other value, including
                // NAO_CONFIGURADO's 0, gives SISTEMA.
                tipoAtendimento = result.getTipoAtendimento() == AtendimentoFragment.TipoAtendimento.EMAIL.valor ?
                        AtendimentoFragment.TipoAtendimento.EMAIL : AtendimentoFragment.TipoAtendimento.SISTEMA;
                // Email setups force the status filter to StatusAtendimento.EMAIL before the first
                // load.
                if (tipoAtendimento == AtendimentoFragment.TipoAtendimento.EMAIL) {
                    statusAtendimentoSelecionado = StatusAtendimento.EMAIL;
                }
                String texto = textoFiltro();
                tvFiltroDescricao.setText(texto);
                opcaoDeFiltroSelecionado();
                efetuarPesquisaDeAtendimento(true);
            }
        });
    }

    /**
     * Builds the label from the exibindo_2pts format string, with the selected status's filter
     * string, or with filtro_todos when the status is null.
     */
    private String textoFiltro() {
        String texto;
        if (statusAtendimentoSelecionado != null) {
            texto = getString(R.string.exibindo_2pts, getString(statusAtendimentoSelecionado.getIdStringFiltro()));
        } else {
            texto = getString(R.string.exibindo_2pts, getString(R.string.filtro_todos));
        }
        return texto;
    }

    @Override
    public void post(Atendimento item) {
        Intent intent = new Intent(activity, DetalhesSolicitacaoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("solicitacao_selecionada", item);
        // Goes as a boolean, false if the configuration has not loaded yet.
        bundle.putBoolean(CONST_TIPO_ATENDIMENTO_EMAIL, tipoAtendimento == AtendimentoFragment.TipoAtendimento.EMAIL);

        intent.putExtras(bundle);
        startActivityForResult(intent, 14);
    }

    @Override
    public void proximaPagina() {
        atendimentoFragmentController.proximaPagina();
        efetuarPesquisaDeAtendimento(false);
    }

    @Override
    public boolean ultimoElemento() {
        // Gives the controller's ahMaisItensParaBusca answer to the adapter; paging state lives
        // only in the controller.
        return atendimentoFragmentController.ahMaisItensParaBusca();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once and the load shows the progress layout instead,
        // starting again from the first page.
        swipeRefreshLayout.setRefreshing(false);
        atendimentoFragmentController.paginaInicial();
        efetuarPesquisaDeAtendimento(true);
    }

    /**
     * valor holds the numeric code returned by the configuration request; only EMAIL's value is
     * compared.
     */
    private enum TipoAtendimento {
        NAO_CONFIGURADO(0),
        SISTEMA(1),
        EMAIL(2);

        int valor;

        private TipoAtendimento(int valor) {
            this.valor = valor;
        }
    }

    private View.OnClickListener criarSolicitacao = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tap is ignored unless the controller's requisicaoCompleta returns true. The
            // result returns under request code 0.
            if (atendimentoFragmentController.requisicaoCompleta()) {
                Intent intent = new Intent(getActivity(), CriarSolicitacaoActivity.class);

                intent.putExtra(ID_EMPRESA, idEmpresa);
                intent.putExtra(ID_CLIENTE_GROUP, idClienteGroup);
                intent.putExtra(ID_PESSOA, idPessoa);
                intent.putExtra(ID_PAPEL, idPapel);

                startActivityForResult(intent, 0);
            }
        }
    };

    private View.OnClickListener mostrarModalFiltro = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Offers every StatusAtendimento value, including the all-condominiums entry that
            // onActivityResult turns into null.
            List<StatusAtendimento> items = Arrays.asList(StatusAtendimento.values());

            ListaSelecaoItemSimplesService listaSimplesService = new ListaSelecaoItemSimplesService(activity, R.string.selecione_o_status, items);

            Intent intent = listaSimplesService.getIntent();
            startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
        }
    };
}
