/*
 * Lists the votações (Questionario items) of an Assembleia received through the intent, loading
 * them via a VotacaoController that reports back through the UiControllerListener callbacks
 * resultado, postRequest and falha. A reload is triggered on create, on every resume, on
 * swipe-to-refresh, on a next-page request and on each notification from the application's
 * observable, which this activity observes only between onResume and onPause. Adapter delegate
 * actions first fetch the full questionário by its guid and then open the voting screen, the
 * partial result screen or a cancellation dialog. Whether a user may vote depends on presence,
 * permission and availability flags combined in votoLiberado.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AssembleiaVotacoesAdapter;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.controllers.VotacaoController;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ContratosVinculadosUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.VotacaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AssembleiaVotacoesActivity extends AppCompatActivity implements UiControllerListener<Questionario>, SwipeRefreshLayout.OnRefreshListener, AssembleiaVotacoesAdapter.AssembleiaVotacaoDelegate, Observer {

    public static final String ASSEMBLEIA_KEY = "ASSEMBLEIA_KEY";
    /**
     * Boolean extras read with a default of false, so a missing key denies voting or hides linked
     * units.
     */
    public static final String TEM_PERMISSAO_DE_VOTO_KEY = "TEM_PERMISSAO_DE_VOTO_KEY";
    public static final String PRESENCA_MARCADA = "PRESENCA_MARCADA";
    public static final String POSSUI_UNIDADES_VINCULADAS = "POSSUI_UNIDADES_VINCULADAS";

    private VotacaoController votacaoController;
    private AssembleiaVotacoesAdapter votacoesAdapter;
    private ProgressBarUtil progressBarUtil;
    private SwipeRefreshLayout refreshLayout;

    private Assembleia assembleia;
    /**
     * Presence, permission and availability must all be true for votoLiberado to open a
     * questionário for voting.
     */
    private boolean presencaMarcada;
    private boolean possuiMaisDeUmaUnidadeVinculada;
    private boolean usuarioPossuiPermissaoVotar;
    /**
     * Computed once in configuraAdapter and handed to the adapter; it is not recomputed on later
     * refreshes.
     */
    private boolean podeVerResultado;
    private ComunidadesApp comunidadesApp;
    /**
     * Null unless the intent carries CONTRATOS_VINCULADOS_KEY; more than one entry adds the
     * linked-contracts menu.
     */
    private List<ContratoAssembleia> contratoAssembleias;

    /**
     * Request code used only when a questionário is opened for voting rather than view-only.
     */
    private static final int REQUEST_VOTAR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_votacoes);
        comunidadesApp = (ComunidadesApp) getApplication();
        votacaoController = new VotacaoController(this);
        // The controller is initialised before any fetch is issued below.
        votacaoController.inicializar();
        progressBarUtil = new ProgressBarUtil(this);
        // The progress indicator cannot be cancelled by the user while a request runs.
        progressBarUtil.setProgressCancelavel(false);
        // Must run before configuraToolbar and configuraAdapter, which both read the assembleia it
        // sets.
        obterArgumentoAssembleia();
        configuraToolbar();
        configuraRefreshLayout();
        configuraAdapter();
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
        // Registered on each resume and removed in onPause, so notifications only trigger reloads
        // while this screen is in the foreground.
        observarNotificacao();
    }

    @Override
    protected void onStop() {
        removerObserver();
        super.onStop();
    }

    @Override
    protected void onPause() {
        removerObserver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        removerObserver();
        super.onDestroy();
    }


    /**
     * Called from onPause, onStop and onDestroy; the null check covers the case where the
     * application reference was never set.
     */
    private void removerObserver() {
        if (comunidadesApp != null) {
            comunidadesApp.removerNotificacaoObserver(this);
        }
    }

    private void observarNotificacao() {
        if (comunidadesApp != null) {
            comunidadesApp.addNotificacaoObserver(this);
        }
    }

    private void configuraAdapter() {
        // True when partial results are allowed or the assembly is finished; for example a
        // FINALIZADA assembly shows results even if partial viewing is disabled.
        podeVerResultado = (assembleia.isParticipanteVisualizaResultadoParcial() || StatusAssembleia.FINALIZADA.equals(assembleia.getStatus()));
        votacoesAdapter = new AssembleiaVotacoesAdapter(this, podeVerResultado);
        RecyclerView recyclerView = findViewById(R.id.activity_assenbleia_votacoes_recycler_view);
        recyclerView.setAdapter(votacoesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
    }

    private void configuraRefreshLayout() {
        refreshLayout = findViewById(R.id.activity_assembleia_votacoes_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // The swipe spinner is kept off; loading is shown by the modal progress indicator instead.
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.accent_color);

    }

    private void obterArgumentoAssembleia() {
        Intent intent = getIntent();
        // All flags and the contract list are read only when the assembleia extra exists,
        // otherwise they keep their false/null defaults.
        if (intent.hasExtra(ASSEMBLEIA_KEY)) {
            assembleia = intent.getParcelableExtra(ASSEMBLEIA_KEY);
            presencaMarcada = intent.getBooleanExtra(PRESENCA_MARCADA, false);
            usuarioPossuiPermissaoVotar = intent.getBooleanExtra(TEM_PERMISSAO_DE_VOTO_KEY, false);
            possuiMaisDeUmaUnidadeVinculada = intent.getBooleanExtra(POSSUI_UNIDADES_VINCULADAS, false);
            if (intent.hasExtra("CONTRATOS_VINCULADOS_KEY")) {
                contratoAssembleias = intent.getParcelableArrayListExtra("CONTRATOS_VINCULADOS_KEY");
            }
        }

        // A missing assembleia is logged and the activity closes.
        if (assembleia == null) {
            Log.e("ASSEMBLEIA_VOTACOES", "Assembleia não foi informada");
            finish();
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(assembleia.getNome());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With zero or one contract the menu stays empty; for example two linked contracts show
        // the linked-units action.
        if (contratoAssembleias != null && contratoAssembleias.size() > 1) {
            getMenuInflater().inflate(R.menu.menu_contratos_vinculados, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Requires both the menu id and a non-null list, since the menu could only be inflated
        // when the list existed.
        if (item.getItemId() == R.id.action_unidades_vinculadas_menu && contratoAssembleias != null) {
            ContratosVinculadosUtil.visualizarContratosVinculados(this, contratoAssembleias);
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resultado(List<Questionario> resultado, boolean ehUltimaPagina, int tipoServico) {
        votacoesAdapter.setItems(resultado);

        View listaVazia = findViewById(R.id.activity_assembleia_votacoes_lista_vazia_layout);
        // Hidden first so a reload that now returns items clears a previous empty state.
        listaVazia.setVisibility(View.GONE);
        if (resultado.isEmpty()) {
            listaVazia.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        Toast.makeText(this, R.string.mensagem_erro_inesperado, Toast.LENGTH_SHORT).show();
    }

    /* SWIPE REFRESH LAYOUT */
    @Override
    public void onRefresh() {
        // Also used by onCreate and onResume as the single entry point for reloading the list.
        refreshLayout.setRefreshing(false);
        progressBarUtil.show();
        votacaoController.buscarVotacoesAssembleia(assembleia);
    }

    /* ADAPTER DELEGATE */
    @Override
    public void post(Questionario questionario) {
        progressBarUtil.show();
        votacaoController.obterDadosQuestionario(questionario.getGuidQuestionario(), new VotacaoController.ServicoRequest() {
            @Override
            public void resultadoDoRervico(Questionario questionario) {
                // The negation of votoLiberado. True here means the user cannot vote, so the
                // questionário opens view-only without a result request. Otherwise it opens with
                // REQUEST_VOTAR.
                boolean apenasVisualizar = !votoLiberado(questionario);
                Intent intent = new Intent(AssembleiaVotacoesActivity.this, VotacaoQuestoesActivity.class);
                intent.putExtra("questionarioCompleto", questionario);
                intent.putExtra("VISUALIZAR_QUESTIONARIO", apenasVisualizar);
                intent.putExtra("POSSUI_UNIDADES_VINCULADAS", possuiMaisDeUmaUnidadeVinculada);
                if (contratoAssembleias != null && !contratoAssembleias.isEmpty()) {
                    // The raw cast selects the Serializable putExtra overload; the list object
                    // here came from getParcelableArrayListExtra and is an ArrayList.
                    intent.putExtra("CONTRATOS_VINCULADOS_KEY", (ArrayList) contratoAssembleias);
                }

                if (apenasVisualizar) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, REQUEST_VOTAR);
                }
            }

            @Override
            public void postRequest() {
                // Closes the progress indicator once the questionário request ends.
                progressBarUtil.dismiss();
            }
        });
    }

    @Override
    public boolean votoLiberado(Questionario questionario) {
        final boolean votacaoDisponivel = VotacaoUtil.votacaoAssembleiaDisponivel(assembleia, questionario);
        return presencaMarcada && usuarioPossuiPermissaoVotar && votacaoDisponivel;
    }

    @Override
    public void proximaPagina() {
        // Issues the same list request as a refresh, with the progress indicator shown.
        progressBarUtil.show();
        votacaoController.buscarVotacoesAssembleia(assembleia);
    }

    @Override
    public void verResultado(Questionario questionario) {
        progressBarUtil.show();
        votacaoController.obterDadosQuestionario(questionario.getGuidQuestionario(), new VotacaoController.ServicoRequest() {
            @Override
            public void resultadoDoRervico(Questionario resultadoQuestionario) {
                if (resultadoQuestionario.getTemVotos()) {
                    Intent intent = new Intent(AssembleiaVotacoesActivity.this, VotacaoResultadoParcialActivity.class);
                    intent.putExtra("questionarioCompleto", resultadoQuestionario);
                    startActivity(intent);

                } else {

                    int tituloInfoDialog = R.string.resultado;
                    // The dialog title is the plain result title when the vote has closed and the
                    // partial result title while it is still open.
                    if (!VotacaoUtil.votacaoEncerrada(resultadoQuestionario)) {
                        tituloInfoDialog = R.string.resultado_parcial;
                    }
                    AlertDialogUtil.simplesDialog(AssembleiaVotacoesActivity.this, tituloInfoDialog,R.string.nao_existem_respostas_para_a_votacao);
                }
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    @Override
    public void visualizarMotivoCancelamento(Questionario questionario) {
        // Fetches the full questionário so the dialog can show its cancellation reason.
        progressBarUtil.show();
        votacaoController.obterDadosQuestionario(questionario.getGuidQuestionario(), new VotacaoController.ServicoRequest() {
            @Override
            public void resultadoDoRervico(Questionario resultadoQuestionario) {
                VotacaoUtil.votacaoMotivoCancelamentoDialog(AssembleiaVotacoesActivity.this, resultadoQuestionario);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public void itemExcluido(Questionario item, int tipoServico) {

    }

    @Override
    public void resultado(Questionario resultado, int tipoServico) {

    }

    @Override
    public void update(Observable o, Object arg) {
        //Notificacao recebida
        votacaoController.buscarVotacoesAssembleia(assembleia);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }
}
