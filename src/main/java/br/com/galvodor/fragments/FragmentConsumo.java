/*
 * Shows a paged, pull-to-refresh list of consumption records for one consumption type, either as
 * the plain listing or as the results of a filter screen. onCreateView loads the stored company,
 * contract and permissions, reads the arguments (which requests page 1 through ConsumoApi), then
 * builds the ConsumoViewController that renders the list. Responses arrive in the
 * RequestInterceptor from getConsumoRequestInterceptor, which clears the list on page 1, appends
 * rows, sets ultimoItem for paging and shows the empty-state layouts, while errors roll pagina
 * back. The controller calls back through the ConsumoView methods to load more pages, open a
 * record's unit screen or forward put.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityConsumoFiltro;
import br.com.galvodor.activities.ActivityConsumoPorUnidade;
import br.com.galvodor.controllers.ConsumoViewController;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Consumo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.services.ConsumoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Fragment principal para consumos reaproveitavel para a todos os consumo
 */
public class FragmentConsumo extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ConsumoViewController.ConsumoView {
    
    /**
     * Partícula para recuperar o modo do filtro para consumo
     */
    private static final String MODO_FILTRO_KEY = "MODO_FILTRO_KEY";
    
    /**
     * Hidden in onCreateView and made visible when the first unfiltered page is empty or the
     * server answers 404.
     */
    private LinearLayout linearLayoutSemLancamento;
    private TextView textoInformacaoConsumo;
    private View view;
    
    /**
     * Referencia do ViewControl para set de consumo
     */
    private ConsumoViewController consumoViewController;
    
    /**
     * Identificador do proximo item da lista
     */
    private boolean ultimoItem;
    
    /**
     * Model do contrato
     */
    private Contrato contrato;
    
    /**
     * Tipo do consumo.
     */
    private TipoConsumo tipoConsumo;
    
    /**
     * Recupera o atual controle de paginas
     */
    private Integer pagina;
    
    /**
     * Empresa atual armazenada
     */
    private Empresa empresa;
    
    /**
     * Indica se é de filtro
     */
    private boolean resultadoDeFiltro;
    
    /**
     * Define o identificador de data inicial
     */
    private long dataInicial;
    
    /**
     * Define o identificador de dada final
     */
    private long dataFinal;
    
    /**
     *  {@link FragmentConsumo#getArgumetos()} se for filtro chegará com este identificador
     */
    private long idContrato;
    
    /**
     *  {@link FragmentConsumo#getArgumetos()} se for filtro chegará com este identificador
     */
    private long idSegmento;
    
    /**
     * Refresh view
     */
    private SwipeRefreshLayout refreshLayout;
    
    /**
     * Interface de requisicao para dados de consumo
     */
    private ConsumoApi consumoApi;
    
    /**
     * Retorna a quantidade de paginacao
     */
    private Integer registrosPorPagina = 10;
    
    /**
     * Indica se a funcionalidade de permissao de gerenciar esta disponivel
     */
    private boolean funcionalidadePermissaoVerGerenciar;
    
    /**
     * Indica se a funcionalidade de visualizar consumo esta disponivel
     */
    private boolean funcionalidadePermisaoVerConsumo;
    
    /**
     * Recupera a atual configuração de consumo
     */
    private ConfiguracaoConsumo configuracaoConsumo;
    
    /**
     * Recupera a atual configuração de consumo
     */
    private EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo;
    
    /**
     * Recupera o menu de pesquisa
     */
    private MenuItem menuPesquisar;
    
    /**
     * Normal, non-filter instance; both values travel in the arguments bundle and are read back in
     * getArgumetos.
     */
    public static FragmentConsumo getInstance(TipoConsumo tipoConsumo,
            EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo) {
        FragmentConsumo consumo = new FragmentConsumo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
        bundle.putSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY", empresaConfiguracaoConsumo);
        consumo.setArguments(bundle);
        return consumo;
    }
    
    /**
     * Filter-mode instance: the caller's bundle is changed in place and becomes the arguments, and
     * getArgumetos reads TIPO_CONSUMO_EXTRA_KEY, dataInicio, dataFinal, idContrato and idSegmento
     * from it. MODO_FILTRO_KEY is what switches resultadoDeFiltro on.
     */
    public static FragmentConsumo getInstance(Bundle args,
            EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo) {
        FragmentConsumo consumo = new FragmentConsumo();
        args.putBoolean(MODO_FILTRO_KEY, true);
        args.putSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY", empresaConfiguracaoConsumo);
        consumo.setArguments(args);
        return consumo;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
        this.view = inflater.inflate(R.layout.layout_base_consumo, container, false);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
        JodaTimeAndroid.init(view.getContext());
        this.linearLayoutSemLancamento = this.view.findViewById(R.id.layout_consumo_sem_lancamento);
        this.textoInformacaoConsumo = this.view.findViewById(R.id.textoInformacaoConsumo);
        this.linearLayoutSemLancamento.setVisibility(View.GONE);
        consumoApi = new ConsumoApi(getContext());
        // Paging starts at 1; onSuccess treats any pagina of 1 or less as a fresh load that
        // replaces the list.
        this.pagina = 1;
        // Must run before getArgumetos and controllerBuilder, because the first request and the
        // choice of controller both branch on empresa, contrato and the two permission flags set
        // here.
        this.gerenciaControllerPorFuncionalidade();
        getArgumetos();
        // Relies on configuracaoConsumo having been set by getArgumetos just above.
        controllerBuilder();
        configuraRefreshLayout();
        return this.view;
    }
    
    /**
     * With no arguments nothing is requested and the filter fields keep their defaults of 0.
     */
    private void getArgumetos() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tipoConsumo = arguments.getParcelable("TIPO_CONSUMO_EXTRA_KEY");
            empresaConfiguracaoConsumo = (EmpresaConfiguracaoConsumo) arguments.getSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY");
            if (empresaConfiguracaoConsumo != null) {
                // The per-type configuration decides, through getIndividual, which endpoint
                // obterListaDeConsumo calls and which controller controllerBuilder builds.
                this.configuracaoConsumo = empresaConfiguracaoConsumo.getConfiguracaoConsumoPorTipoConsumo(tipoConsumo);
            }
           
            // Only the key's presence matters; its boolean value is never read.
            if (arguments.containsKey(MODO_FILTRO_KEY)) {
                this.resultadoDeFiltro = true;
                // Missing keys default to 0; an idContrato of 0 makes obterListaDeConsumo skip the
                // contract endpoint.
                this.dataInicial = arguments.getLong("dataInicio", 0);
                this.dataFinal = arguments.getLong("dataFinal", 0);
                this.idContrato = arguments.getLong("idContrato", 0);
                this.idSegmento = arguments.getLong("idSegmento", 0);
            }
            obterListaDeConsumo();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (this.menuPesquisar != null) {
            this.menuPesquisar.setEnabled(true);
        }
    }
    
    /**
     * The permission flags come from the full functionality list held by FuncionalidadeRepo, and
     * the company and contract come from Armazenamento.
     */
    private void gerenciaControllerPorFuncionalidade() {
        this.empresa = Armazenamento.obterEmpresa(view.getContext());
        this.contrato = Armazenamento.obterContrato(view.getContext());
        List<Funcionalidade> list = new FuncionalidadeRepo(this.view.getContext()).obterFuncionalidadesFull();
        this.funcionalidadePermissaoVerGerenciar = Util.possuiPermissaoVerGerenciarConsumo(list);
        this.funcionalidadePermisaoVerConsumo = Util.possuiPermissaoVerConsumo(list);
    }
    
    /**
     * Picks one of the ConsumoApi calls for the current pagina. Users with the manage permission
     * query by company, and use the contract endpoint only in filter mode with a non-zero
     * idContrato. Otherwise users with the view permission query by their stored contract. With
     * neither permission, or with a null company or contract, no request is sent.
     */
    private void obterListaDeConsumo() {
        if (funcionalidadePermissaoVerGerenciar) {
            if (this.empresa != null) {
                if (this.resultadoDeFiltro && idContrato != 0) {
                    consumoApi.obterListaConsumoPorContrato(
                            this.pagina, this.registrosPorPagina, this.tipoConsumo,
                            empresa.getIdClienteGroup(), empresa.getIdEmpresa(), this.idContrato, this.dataInicial, this.dataFinal,
                            getConsumoRequestInterceptor());
                } else if (configuracaoConsumo.getIndividual()) {
                    // Company-wide listing narrowed by idSegmento, which is 0 unless a filter
                    // supplied one.
                    consumoApi.obterListaConsumo(this.pagina, this.registrosPorPagina, this.tipoConsumo, this.idSegmento,
                            empresa.getIdClienteGroup(), empresa.getIdEmpresa(), this.dataInicial, this.dataFinal, getConsumoRequestInterceptor());
                } else {
                    consumoApi.obterListaConsumoIndividual(this.pagina, this.registrosPorPagina, this.tipoConsumo,
                            empresa.getIdClienteGroup(), empresa.getIdEmpresa(), this.dataInicial, this.dataFinal, getConsumoRequestInterceptor());
                }
            }
        } else if (funcionalidadePermisaoVerConsumo && this.contrato != null) {
            // View-only users are always scoped to their own contract and its company's
            // identifiers.
            if (configuracaoConsumo.getIndividual()) {
                consumoApi.obterListaConsumoPorContrato(
                        this.pagina, this.registrosPorPagina, this.tipoConsumo,
                        contrato.getEmpresa().getIdClienteGroup(),
                        contrato.getEmpresa().getIdEmpresa(), contrato.getIdContrato(),
                        this.dataInicial, this.dataFinal, getConsumoRequestInterceptor());
            } else {
                consumoApi.obterListaConsumoIndividual(
                            this.pagina, this.registrosPorPagina, this.tipoConsumo,
                            contrato.getEmpresa().getIdClienteGroup(),
                            contrato.getEmpresa().getIdEmpresa(),
                            this.dataInicial, this.dataFinal, getConsumoRequestInterceptor());
            }
        }
        
    }
    
    /**
     * A new interceptor is made for each request, and its callbacks read pagina as it stands when
     * the response arrives.
     */
    private RequestInterceptor<List<Consumo>> getConsumoRequestInterceptor() {
        return new RequestInterceptor<List<Consumo>>(getActivity()) {
            @Override
            public void onSuccess(List<Consumo> resultado) {
                // A fresh load or a pull-to-refresh drops the old rows before new ones are added.
                if (FragmentConsumo.this.pagina <= 1) {
                    FragmentConsumo.this.consumoViewController.limparListaDeConsumo();
                }
                // A full page means more may follow. With registrosPorPagina at 10, 10 results set
                // ultimoItem true so proximaPagina asks for page 2, while 7 results set it false
                // and paging stops. True therefore means "more pages may exist".
                FragmentConsumo.this.ultimoItem = resultado.size() >= FragmentConsumo.this.registrosPorPagina;
                FragmentConsumo.this.consumoViewController.adicionaConsumos(resultado);
                // Only an empty first page counts as "no records"; an empty later page just ends
                // paging.
                if (FragmentConsumo.this.pagina <= 1 && resultado.isEmpty()) {
                    if (!FragmentConsumo.this.resultadoDeFiltro) {
                        FragmentConsumo.this.linearLayoutSemLancamento.setVisibility(View.VISIBLE);
                    } else {
                        // Filter mode uses its own empty layout, whose clear-filter button is
                        // wired by opcaoLimparFiltro.
                        FragmentConsumo.this.view.findViewById(R.id.layout_consumo_filtro_sem_resultado).setVisibility(View.VISIBLE);
                        opcaoLimparFiltro();
                    }
                }
            }
            
            @Override
            public void onError(int resultCode, String resultado) {
                // A 404 shows the empty layout with the "consumption not available" text in place
                // of the default message.
                if (resultCode == 404) {
                    FragmentConsumo.this.linearLayoutSemLancamento.setVisibility(View.VISIBLE);
                    FragmentConsumo.this.textoInformacaoConsumo.setText(FragmentConsumo.this.getString(R.string.consumo_nao_disponivel));
                }
                atualizarLista();
            }
            
            @Override
            public void onErroConexao(String resultado) {
                atualizarLista();
            }
            
            @Override
            public void onTimeOut(String resultado) {
                atualizarLista();
            }
            
            @Override
            public void postRequest() {
                // Stops the spinner that configuraRefreshLayout or a pull started.
                FragmentConsumo.this.refreshLayout.setRefreshing(false);
            }
            
        };
    }
    
    /**
     * Undoes the increment made by proximaPagina, so the next scroll asks for the same page again.
     * Page 1 is never decremented.
     */
    private void atualizarLista() {
        if (pagina > 1) {
            this.pagina = this.pagina - 1;
        }
        this.consumoViewController.atualizarPosErro();
    }
    
    /**
     * The clear-filter button finishes the hosting activity with RESULT_OK and an empty intent.
     */
    private void opcaoLimparFiltro() {
        this.view.findViewById(R.id.consumoResultadoFiltroBotaoLimparFiltro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity parentActivity = getActivity();
                if (parentActivity != null) {
                    parentActivity.setResult(Activity.RESULT_OK, new Intent());
                    FragmentConsumo.this.getActivity().finish();
                }
            }
        });
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is offered only in the plain listing, not on a filter result.
        if (!this.resultadoDeFiltro) {
            inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.icon_pesquisa) {
           // Stays disabled until onResume, so repeated taps cannot open the filter screen twice;
           // the item is kept so onResume can enable it.
           item.setEnabled(false);
           this.menuPesquisar = item;
           Intent intent = new Intent(view.getContext(), ActivityConsumoFiltro.class);
           Bundle bundle = new Bundle();
           bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
           bundle.putSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY", empresaConfiguracaoConsumo);
           intent.putExtras(bundle);
           startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Permite atualizar a lista arrastando para baixo
     */
    private void configuraRefreshLayout() {
        refreshLayout = this.view.findViewById(R.id.refreshLayoutConsumoFragment);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // The spinner starts on, because the first request was already sent from getArgumetos.
        refreshLayout.setRefreshing(true);
    }
    
    @Override
    public void onRefresh() {
        // Resets paging so that onSuccess clears the list and reloads from page 1.
        this.ultimoItem = false;
        pagina = 1;
        obterListaDeConsumo();
    }
    
    //region Interface ViewController
    @Override
    public View getView() {
        return view;
    }
    
    @Override
    public boolean ultimoElemento() {
        return ultimoItem;
    }
    
    @Override
    public long getIdContrato() {
        return idContrato;
    }
    
    @Override
    public void post(Consumo consumo) {
        Intent intent = new Intent(getContext(), ActivityConsumoPorUnidade.class);
        Bundle bundle = new Bundle();
        bundle.putLong("CONTRATO_ID_EXTRA_KEY", consumo.getIdContrato());
        bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
        bundle.putString("UNIDADE_EXTRA_KEY", consumo.getObjeto());
        bundle.putSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY", empresaConfiguracaoConsumo);
        if (consumo.getSegmento() != null) {
            bundle.putString("SEGMENTO_EXTRA_KEY", consumo.getSegmento());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    public void put(Consumo data) {
        consumoViewController.put(data, empresaConfiguracaoConsumo);
    }
    
    @Override
    public void proximaPagina() {
        // Asks for the next page only when the last page came back full.
        if (ultimoItem) {
            pagina = pagina + 1;
            obterListaDeConsumo();
        }
    }
    
    /**
     * The controller is created only while still null; after that each call just refreshes its
     * configuration and runs controlar again.
     */
    private void controllerBuilder() {
        if (consumoViewController == null) {
            Bundle arguments = getArguments();
            // Unit mode applies when the arguments name a unit and the configuration is
            // individual; the segment is optional and passed as null when absent.
            if (arguments != null && arguments.containsKey("UNIDADE_EXTRA_KEY") && configuracaoConsumo.getIndividual()) {
                String unidade = arguments.getString("UNIDADE_EXTRA_KEY");
                String segmento = arguments.containsKey("SEGMENTO_EXTRA_KEY") ? arguments.getString("SEGMENTO_EXTRA_KEY") : null;
                if (segmento != null) {
                    consumoViewController = new ConsumoViewController(this, tipoConsumo, unidade, segmento, configuracaoConsumo);
                } else {
                    consumoViewController = new ConsumoViewController(this, tipoConsumo, unidade, null, configuracaoConsumo);
                }
            } else {
                // Managers get the company-wide controller, and view-only users get one scoped to
                // their contract's objeto.
                if (empresa != null && funcionalidadePermissaoVerGerenciar) {
                    consumoViewController = new ConsumoViewController(this, tipoConsumo, configuracaoConsumo);
                } else if (contrato != null && funcionalidadePermisaoVerConsumo) {
                    consumoViewController = new ConsumoViewController(this, tipoConsumo, contrato.getObjeto(), null, configuracaoConsumo);
                }
            }
        }
        // Without either permission no controller exists, so nothing is rendered.
        if (consumoViewController != null) {
            consumoViewController.setConfiguracaoConsumo(configuracaoConsumo);
            consumoViewController.controlar();
        }
    }
    //endregion
    
}
