/*
 * Shows a paged list of occurrences in a RecyclerView, either the full book or the results of a
 * search whose filters arrive as fragment arguments. onCreateView reads the filters, hands them to
 * a LivroDeOcorrenciaController and asks it for page 1. The controller answers through callbacks
 * on this fragment: obterOcorrencias, excluirOcorrenciaConfirmado, configurarListaSemConfiguracao,
 * ocorrenciaFechada and postRequest. Row actions come back from the adapter through
 * OcorrenciaInterface and open the create, edit, detail or close screens; a successful result from
 * any of these reloads page 1. The fields pagina and paginaPesquisa hold the paging position, and
 * recursosConfigurados decides whether the search menu is shown.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarOcorrenciaActivity;
import br.com.galvodor.activities.DetalhesOcorrenciaActivity;
import br.com.galvodor.activities.LivroDeOcorrenciaPesquisarActivity;
import br.com.galvodor.adapters.OcorrenciaAdapter;
import br.com.galvodor.controllers.LivroDeOcorrenciaController;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.interfaces.OcorrenciaInterface;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.OcorrenciaUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Livro de Ocorrências
 */
public class LivroDeOcorrenciaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LivroDeOcorrenciaController.LivroDeOcorrenciasCallBack, OcorrenciaInterface {
    /**
     * Intent extra key that carries the occurrence id to the create/edit and detail activities.
     */
    public static final String PARAMETRO_ID_OCORRENCIA = "id_ocorrencia";

    /**
     * Bundle keys for the search filters, written by newInstance and read back in onCreateView.
     */
    public static final String TIPO_OCORRENCIA = "tipo_ocorrencia";
    public static final String SEGMENTO_NOTIFICANTE = "segmento_notificante";
    public static final String CONTRATO_NOTIFICANTE = "contrato_notificante";
    public static final String SEGMENTO_INFRATOR = "segmento_infrator";
    public static final String CONTRATO_INFRATOR = "contrato_infrator";
    public static final String DATA_INICIAL = "data_incial";
    public static final String DATA_FINAL = "data_final";
    public static final String IS_PESQUISA = "is_pesquisa";
    public static final String FINALIZAR_OCORRENCIA = "finalizar_ocorrencia";
    /**
     * Request code for the close flow; onActivityResult reloads on this code but shows no
     * created/edited toast for it.
     */
    private static final int REQUESTE_CODE_FINALIZAR_OCORRENCIA = 125;

    private RecyclerView recyclerView;
    private LinearLayout containerLivroOcorrenciaVazio;
    private RelativeLayout containerLivroOcorrenciaVazioPesquisa;
    private Button livroOcorrenciaBotaoLimparFiltro;
    private TextView livroOcorrenciaTextoVazio;
    private Long idTipoOcorrencia;
    private Long idSegmentoNotificante;
    private Integer idContratoNotificante;
    private Long idSegmentoInfrator;
    private Integer idContratoInfrator;
    private Long dataInicial = null;
    private Long dataFinal = null;
    private boolean isPesquisa;
    private LivroDeOcorrenciaController controller;
    private OcorrenciaAdapter adapter;
    private RelativeLayout ocorrenciaRlTopo;
    /**
     * Next page numbers: pagina for the normal book, paginaPesquisa for search mode; each starts
     * at 1 and is reset whenever a full reload happens.
     */
    private int pagina = 1, paginaPesquisa = 1;
    private ProgressBarUtil progressBarUtil;
    private FloatingActionButton btnOcorrenciaCriar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Permission to manage occurrences, read once in onCreateView; it is used only by the delete
     * check.
     */
    private boolean usuarioPodeGerOcorrencia;
    private boolean usuarioPodeFecharOcorrencia;
    private int idUsuarioLogado;
    /**
     * Starts true and goes false once the controller reports that occurrences are not configured;
     * onCreateOptionsMenu inflates the search menu only while it is true.
     */
    private boolean recursosConfigurados;
    private boolean permissaoAdministrador;
    /**
     * True for managers and also for administrators, because onCreateView ORs in
     * permissaoAdministrador.
     */
    private boolean permissaoGestor;
    private Activity activity;
    private Long dataFechamento;
    private Long dataFechamentoFinal;
    private OcorrenciaStatus ocorrenciaStatus;


    /**
     * Builds the fragment with every filter packed into its arguments. putLong and putInt unbox
     * the boxed parameters, so each id and date except ocorrenciaStatus must be non-null. Callers
     * can pass 0 or a negative value for an absent id or start/end date; onCreateView turns those
     * into null.
     */
    public static LivroDeOcorrenciaFragment newInstance(
            Long idTipoOcorrencia,
            Long idSegmentoNotificante,
            Integer idContratoNotificante,
            Long idSegmentoInfrator,
            Integer idContratoInfrator,
            Long dataInicial,
            Long dataFinal,
            Long dataFechamento,
            Long dataFechamentoFinal,
            OcorrenciaStatus ocorrenciaStatus,
            boolean isPesquisa) {

        Bundle args = new Bundle();

        args.putLong(TIPO_OCORRENCIA, idTipoOcorrencia);
        args.putLong(SEGMENTO_NOTIFICANTE, idSegmentoNotificante);
        args.putInt(CONTRATO_NOTIFICANTE, idContratoNotificante);
        args.putLong(SEGMENTO_INFRATOR, idSegmentoInfrator);
        args.putInt(CONTRATO_INFRATOR, idContratoInfrator);
        args.putLong(DATA_INICIAL, dataInicial);
        args.putLong(DATA_FINAL, dataFinal);
        // The closing-date bounds and the status use literal keys, not the constants above;
        // onCreateView must read them with the same strings.
        args.putLong("data_encerramento_inicio", dataFechamento);
        args.putLong("data_encerramento_final", dataFechamentoFinal);
        args.putBoolean(IS_PESQUISA, isPesquisa);
        args.putSerializable("ocorrencia_status", ocorrenciaStatus);


        LivroDeOcorrenciaFragment fragment = new LivroDeOcorrenciaFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void findViews(View view) {
        ocorrenciaRlTopo = view.findViewById(R.id.livro_de_ocorrencia_rl_topo);
        containerLivroOcorrenciaVazio = view.findViewById(R.id.livro_de_ocorrencia_ll_vazio);
        containerLivroOcorrenciaVazioPesquisa = view.findViewById(R.id.livro_de_ocorrencia_rl_pesquisa_vazio);
        livroOcorrenciaBotaoLimparFiltro = view.findViewById(R.id.livro_de_ocorrencia_btn_limpar_filtro);
        recyclerView = view.findViewById(R.id.recyclerView);
        livroOcorrenciaTextoVazio = view.findViewById(R.id.livro_de_ocorrencia_txt_vazio);

        btnOcorrenciaCriar = view.findViewById(R.id.livro_de_ocorrencia_btn_criar);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The fragment is its own refresh listener, so a swipe calls onRefresh and reloads page 1.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // findViews must run before anything below, because the rest of this method uses the views
        // it assigns.
        View view = inflater.inflate(R.layout.fragment_livro_de_ocorrencia, container, false);
        findViews(view);

        progressBarUtil = new ProgressBarUtil(view.getContext());
        // The progress indicator cannot be cancelled by the user; postRequest dismisses it when a
        // request ends.
        progressBarUtil.setProgressCancelavel(false);

        activity = getActivity();
        usuarioPodeGerOcorrencia = OcorrenciaUtil.podeGerenciarOcorrencia(activity);
        usuarioPodeFecharOcorrencia= OcorrenciaUtil.podeResponderOcorrencia(activity);
        idUsuarioLogado = Util.obterIdUsuario(activity);

        recursosConfigurados = true;

        permissaoAdministrador = Util.usuarioPossuiPermissao("O_ADM_OCORRENCIA", "F_OCORRENCIA", activity);

        permissaoGestor = Util.usuarioPossuiPermissao("O_GER_OCORRENCIA", "F_OCORRENCIA", activity) || permissaoAdministrador;

        setHasOptionsMenu(true);

        Bundle args = getArguments();

        if(args != null){
            // The values were stored as primitives and come back boxed through getSerializable,
            // which is why these casts work.
            idTipoOcorrencia = (Long)args.getSerializable(TIPO_OCORRENCIA);
            idSegmentoNotificante = (Long)args.getSerializable(SEGMENTO_NOTIFICANTE);
            idContratoNotificante = (Integer) args.getSerializable(CONTRATO_NOTIFICANTE);
            idSegmentoInfrator = (Long)args.getSerializable(SEGMENTO_INFRATOR);
            idContratoInfrator = (Integer) args.getSerializable(CONTRATO_INFRATOR);
            dataInicial = (Long)args.getSerializable(DATA_INICIAL);
            dataFinal = (Long)args.getSerializable(DATA_FINAL);
            isPesquisa = args.getBoolean(IS_PESQUISA);
            dataFechamento = (Long)args.getSerializable("data_encerramento_inicio");
            dataFechamentoFinal = (Long)args.getSerializable("data_encerramento_final");
            this.ocorrenciaStatus = (OcorrenciaStatus) args.getSerializable("ocorrencia_status");

            //Limpa os filtros caso não haja um valor válido...
            idTipoOcorrencia = idTipoOcorrencia > 0 ? idTipoOcorrencia : null;
            idSegmentoNotificante = idSegmentoNotificante > 0 ? idSegmentoNotificante : null;
            idContratoNotificante = idContratoNotificante > 0 ? idContratoNotificante : null;
            idSegmentoInfrator = idSegmentoInfrator > 0 ? idSegmentoInfrator : null;
            idContratoInfrator = idContratoInfrator > 0 ? idContratoInfrator : null;
            dataInicial = dataInicial > 0 ? dataInicial : null;
            dataFinal = dataFinal > 0 ? dataFinal : null;

            // Whenever arguments are present, the top container loses all of its padding.
            int padding = 0;
            ocorrenciaRlTopo.setPadding(padding,padding,padding,padding);

        }

        pagina = 1;
        paginaPesquisa =1;

        // The controller is created for each new view and keeps the filters; every later load and
        // delete goes through this instance.
        controller = new LivroDeOcorrenciaController();
        controller.setIdTipo(idTipoOcorrencia);
        controller.setIdSegmentoNotificante(idSegmentoNotificante);
        controller.setIdUnidadeNotificante(idContratoNotificante);
        controller.setIdSegmentoInfrator(idSegmentoInfrator);
        controller.setIdUnidadeInfratora(idContratoInfrator);
        controller.setDataInicial(dataInicial);
        controller.setDataInicial(dataInicial);
        controller.setDataFinal(dataFinal);
        controller.setDataFechamento(dataFechamento);
        controller.setDataFechamentoFinal(dataFechamentoFinal);
        controller.setOcorrenciaStatus(ocorrenciaStatus);
        // The create button is hidden only when the user is neither a manager nor allowed by the
        // controller to create. In search mode it is always hidden by the next check.
        if(!permissaoGestor && !controller.exibeBotaoCriar(getActivity())){
            btnOcorrenciaCriar.hide();
        } else {
            btnOcorrenciaCriar.show();
            btnOcorrenciaCriar.setOnClickListener(criarOcorrencia);
        }

        if(isPesquisa){
            btnOcorrenciaCriar.hide();
        }

        livroOcorrenciaBotaoLimparFiltro.setOnClickListener(limparFiltro);

        // The first load asks for page 1 with the true flag, the same way onRefresh and
        // onActivityResult reload.
        swipeRefreshLayout.setRefreshing(true);
        pagina = 1;
        controller.carregarOcorrencias(true, 1, getActivity(), this);
        return view;
    }


    /**
     * OnClick de 'Criar Ocorrencia'
     */
    private final View.OnClickListener criarOcorrencia = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Request code 23 marks creation. onActivityResult does not tell it apart from
            // editing; the result extra decides which toast is shown.
            startActivityForResult(new Intent(getActivity(), CriarOcorrenciaActivity.class), 23);
        }
    };

    /**
     * Refresh
     */
    @Override
    public void onRefresh() {
        // A pull-to-refresh resets the normal page counter and reloads from page 1.
        swipeRefreshLayout.setRefreshing(true);
        pagina = 1;
        controller.carregarOcorrencias(true, 1, getActivity(), this);
    }

    /**
     * Click para editar ocorrencia - Iniciar a Activity de edição
     */
    @Override
    public void clickEditarOcorrencia(final Ocorrencia oItem) {

        // Editing is allowed only for the user who created the occurrence and only while it is not
        // FECHADA. Each failed check shows its own message dialog.
        if(oItem.getUsuarioCriacao().getIDUsuario() != idUsuarioLogado) {
            AlertDialogUtil.simplesDialog(activity, R.string.ocorrencia_permissao_alterar);
        } else if(OcorrenciaStatus.FECHADA.equals(oItem.getStatus())) {
            AlertDialogUtil.simplesDialog(activity, R.string.bloqueio_edita_ocorrencia_encerrada);
        } else {

            // When the description contains HTML, the user must confirm before the editor opens;
            // cancelling does nothing.
            if (Util.hasHTML(oItem.getDescricao(), true)) {
                AlertDialogUtil.simplesDialog(activity,
                        R.string.ocorrencia_pergunta_editar_ocorrencia,
                        R.string.ocorrencia_editar_sem_formatacao,
                        R.string.sim,
                        R.string.nao,
                        new AlertDialogUtil.SimplesDialogListener() {
                            @Override
                            public void onOkClick() {
                                abrirEdicao(oItem);
                            }

                            @Override
                            public void onCancelarClick() {

                            }
                        });
            } else {
                abrirEdicao(oItem);
            }
        }
    }

    /**
     * Opens the create activity in edit mode by passing the occurrence id, using request code 24.
     */
    private void abrirEdicao(Ocorrencia oItem){
        Intent intent = new Intent(getActivity(), CriarOcorrenciaActivity.class);
        intent.putExtra(PARAMETRO_ID_OCORRENCIA, oItem.getIDOcorrencia());
        startActivityForResult(intent, 24);
    }

    @Override
    public void clickExcluirOcorrencia(final Ocorrencia itemOcorrencia) {

        if(this.controller != null) {

            // Administrators may always delete. Anyone else needs both to be the creator and to
            // have permission to manage occurrences. For example, a creator without that
            // permission is refused.
            if((!permissaoAdministrador && itemOcorrencia.getUsuarioCriacao().getIDUsuario() != idUsuarioLogado)
                    || (!permissaoAdministrador && !usuarioPodeGerOcorrencia)) {

                AlertDialogUtil.simplesDialog(activity, R.string.ocorrencia_permissao_excluir);
            } else {
                // Deleting only happens after the user confirms; cancelling leaves the list as it
                // is.
                AlertDialogUtil.simplesDialog(activity, R.string.aviso, R.string.news_popup_excluir_ocorrencia_texto, R.string.popup_confirmacao, R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        excluirOcorrencia(itemOcorrencia);
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
            }
        }
    }
    @Override
    public void fecharOcorrenciaOcorrencia(final Ocorrencia oItem) {
        // Opens the detail screen with the finalize flag. When it returns RESULT_OK,
        // onActivityResult reloads the list.
        Intent it = new Intent(getActivity(), DetalhesOcorrenciaActivity.class);
        it.putExtra(PARAMETRO_ID_OCORRENCIA, oItem.getIDOcorrencia());
        it.putExtra(FINALIZAR_OCORRENCIA, true);
        startActivityForResult(it,REQUESTE_CODE_FINALIZAR_OCORRENCIA);
    }

    private void excluirOcorrencia(Ocorrencia oItem) {

        // The refresh spinner shows while the delete runs; excluirOcorrenciaConfirmado or
        // postRequest stops it.
        swipeRefreshLayout.setRefreshing(true);
        controller.excluirOcorrencia(oItem, activity, this);
    }

    /**
     * Exibe os detalhes da ocorrencia
     * @param oItem Ocorrencia
     */
    @Override
    public void onOcorrenciaSelected(Ocorrencia oItem) {
        Intent intent = new Intent(getActivity(), DetalhesOcorrenciaActivity.class);
        intent.putExtra(PARAMETRO_ID_OCORRENCIA, oItem.getIDOcorrencia());
        startActivity(intent);
    }

    /**
     * Carregar proxima pagina
     * @param isClicado true/false
     */
    @Override
    public void onButtonOcorrenciaSelected(boolean isClicado) {

        // Asks for the next page. In normal mode pagina goes up, for example from 1 to 2, and
        // paginaPesquisa is reset to 1. In search mode the roles are swapped. The false flag
        // separates these appended loads from full reloads.
        if(!isPesquisa){
            pagina = pagina + 1;
            paginaPesquisa  = 1;
            controller.carregarOcorrencias(false, pagina, activity, this);
        } else {
            pagina = 1;
            paginaPesquisa  = paginaPesquisa + 1;
            controller.carregarOcorrencias(false, paginaPesquisa, activity, this);
        }
    }

    @Override
    public void postRequest() {
        // Runs when a request ends, whatever its outcome, and clears both loading indicators.
        progressBarUtil.dismiss();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void erroDoEncerramento() {}

    @Override
    public void obterOcorrencias(List<Ocorrencia> ocorrencias) {
        // A null list is ignored and leaves the current view as it was.
        if(ocorrencias != null) {

            // When the controller is on page 1, a new adapter is built with the timezone, the
            // close permission and the product naming, and is set on the list. Later pages reuse
            // that adapter and only notify it that its data changed.
            if(controller.getPaginaAtual() == 1) {
                adapter = new OcorrenciaAdapter(ocorrencias,
                        Util.obterTimeZone(getActivity()), this, usuarioPodeFecharOcorrencia, NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura());
                recyclerView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
            // Called after both branches so the empty state matches the controller's list.
            configurarListaVazia();
        }
    }

    @Override
    public void excluirOcorrenciaConfirmado(Ocorrencia oItem) {

        swipeRefreshLayout.setRefreshing(false);

        Toast.makeText(getActivity(),  R.string.ocorrencia_msg_excluida, Toast.LENGTH_LONG).show();

        // The deleted row is removed from the adapter directly, without reloading; the empty-state
        // check then runs again in case it was the last row.
        adapter.removeItem(oItem);

        configurarListaVazia();
    }

    /**
     * Proteger a exibicao da lista de ocorrencia
     */
    private void configurarListaVazia(){

        // Decides visibility from the controller's list, not from the adapter. With at least one
        // item the list is shown. With none, the search mode shows its own empty panel with the
        // clear-filter button, and the normal mode shows the plain empty container.
        if (controller.getOcorrencias().size() >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
            if(isPesquisa){
                containerLivroOcorrenciaVazioPesquisa.setVisibility(View.GONE);
                livroOcorrenciaBotaoLimparFiltro.setVisibility(View.GONE);
            } else {
                containerLivroOcorrenciaVazio.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            if(isPesquisa){
                containerLivroOcorrenciaVazioPesquisa.setVisibility(View.VISIBLE);
                livroOcorrenciaBotaoLimparFiltro.setVisibility(View.VISIBLE);
            } else {
                containerLivroOcorrenciaVazio.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Exibe mensagem de nenhuma ocorrência configurada para o cliente
     *
     */
    @Override
    public void configurarListaSemConfiguracao(){
        // Runs when no occurrences are configured for the client: the list is replaced by an
        // explanatory text, with different wording for managers, and the create button is hidden.
        swipeRefreshLayout.setRefreshing(false);

        recyclerView.setVisibility(View.GONE);
        if(permissaoGestor){
            livroOcorrenciaTextoVazio.setText(getActivity().getString(R.string.ocorrencia_ocorrencia_nao_configurada_adm));
        } else {
            livroOcorrenciaTextoVazio.setText(getActivity().getString(R.string.ocorrencia_ocorrencia_nao_configurada));
        }

        containerLivroOcorrenciaVazio.setVisibility(View.VISIBLE);
        btnOcorrenciaCriar.hide();
        // Clearing the flag and then invalidating the options menu makes onCreateOptionsMenu run
        // again without the search icon.
        recursosConfigurados = false;

        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void ocorrenciaFechada() {

        // After an occurrence is closed, the list is reloaded from page 1 through the same path as
        // a swipe refresh.
        onRefresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK matters. Create and edit results show a toast: "created" when the
        // criar_ocorrencia extra is present and true, "edited" otherwise. Every OK result then
        // reloads page 1.
        if (resultCode==Activity.RESULT_OK) {

            if (requestCode != REQUESTE_CODE_FINALIZAR_OCORRENCIA){

                String acao;
                if(data.hasExtra("criar_ocorrencia") && data.getBooleanExtra("criar_ocorrencia", true)){
                    acao = getActivity().getString(R.string.ocorrencia_msg_criada);
                } else {
                    acao = getActivity().getString(R.string.ocorrencia_msg_alterada);
                }

                Toast.makeText(getActivity(), acao, Toast.LENGTH_LONG).show();
            }

            swipeRefreshLayout.setRefreshing(true);
            pagina = 1;
            controller.carregarOcorrencias(true, 1, getActivity(), this);
        }



    }

    /**
     * Menu de Pesquisa
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The toolbar is changed only inside ContainerActivity. The cast uses the activity field,
        // so onCreateView must already have run.
        if(this.getActivity() instanceof ContainerActivity) {
            ContainerActivity containerActivity = (ContainerActivity)this.activity;

            // The search icon is added only while occurrences are configured.
            if(recursosConfigurados) {
                inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
            }

            Resources resources = containerActivity.getResources();

            LinearLayout toolbar = (LinearLayout)containerActivity.getToolbar().getParent();

            // The tab strip next to the toolbar is hidden while this screen is shown, and the
            // action bar gets this screen's title.
            toolbar.findViewById(R.id.tabs).setVisibility(View.GONE);

            containerActivity.getSupportActionBar().setTitle(resources.getString(R.string.title_section_painel_livro_ocorrencia));
        }
    }

    /**
     * Botao de pesquisa
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the search icon is handled here; every item, that one included, still goes on to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.icon_pesquisa:

                this.irParaTelaPesquisar();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Abre a tela de pesquisa
     */
    private void irParaTelaPesquisar(){
        // iniciar atividade de pesquisa
        startActivity(new Intent(getActivity(), LivroDeOcorrenciaPesquisarActivity.class));
    }


    /**
     * Limpar configuração atual e sair
     */
    private final View.OnClickListener limparFiltro = new View.OnClickListener() {
        // Used from the empty search-result panel. It returns RESULT_OK with the LIMPAR_FILTRO
        // flag to the host activity and closes it, so the screen that started the search can drop
        // its filters. Nothing happens when the fragment is detached.
        @Override
        public void onClick(View view) {
            Intent it = new Intent();
            it.putExtra(Constantes.LIMPAR_FILTRO, true);

            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, it);
                pagina = 1;
                paginaPesquisa  = 1;
                getActivity().finish();
            }
        }
    };
}
