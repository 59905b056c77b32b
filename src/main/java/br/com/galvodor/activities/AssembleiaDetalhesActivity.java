/*
 * Shows the details of one assembly and drives what the member can do with it: mark presence, go
 * to voting, join or watch its video conference, open attachments and download the minutes or
 * voting-form PDFs. Each onResume shows a blocking progress dialog and chains server calls:
 * details first, then the member's vote status and presence and the linked contracts, which
 * rewrite the shared fields (assembleia, presencaMarcada, statusVotoAssembleia,
 * contratoAssembleias) that the view-setup methods read. While the vote status is CONVOCADO or
 * PENDENTE_DE_LIBERACAO the activity registers itself as an application-wide notification
 * observer, and each notification refetches that status. Downloads go to DocumentDownloadService,
 * and the storage permission flow replays the pending download once granted. Joining a meeting
 * first loads account data, then initializes the Zoom SDK if needed and joins with the
 * conference's id, token and password.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.enums.StatusVotoAssembleia;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Videoconferencia;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.EmpresaApiUrl;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.AssembleiaUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ContratosVinculadosUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.MinhaContaUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RatingAssembleiaUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.zoom.ui.AssembleiaZoomActivity;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomError;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.ZoomMeetingUISettingHelper;

/**
 * Implements Observer so the application can call update() while the member waits for the vote
 * release; whether it is registered is tracked by escutandoNotificacao.
 */
public class AssembleiaDetalhesActivity extends AppCompatActivity implements Observer {
    /**
     * Intent extra key carrying the assembly id as a long; onCreate reads it with getLongExtra and
     * shows the error dialog when it is absent.
     */
    public static final String ARG_ID_ASSEMBLEIA = "ARG_ID_ASSEMBLEIA";

    /**
     * Set to true once a status answer puts the member in CONVOCADO or PENDENTE_DE_LIBERACAO;
     * onResume, onPause and onDestroy use it to add or remove the notification observer across the
     * lifecycle.
     */
    private boolean escutandoNotificacao = false;
    private long idAssembleia;
    private StatusVotoAssembleia statusVotoAssembleia;
    private int idClienteGroup;
    private int idEmpresa;
    private int idPessoa;
    /**
     * Stays null when no contract is stored; onResume fills it from Util before each details
     * request, and every API call here passes it as it is.
     */
    private Integer idContrato = null;
    /**
     * Time zone from Util used for every start-time comparison, so presence and video checks are
     * made in that zone rather than the device default.
     */
    private DateTimeZone timeZone;

    /**
     * Set only from the status answer ("presenca"); until that answer arrives it keeps its
     * previous value, which is why the views are rebuilt after it.
     */
    private boolean presencaMarcada;
    /**
     * True when the linked-contracts answer has more than one entry; onCreateOptionsMenu removes
     * the linked-units item otherwise.
     */
    private boolean possuiMaisDeUmaUnidadeVinculada;
    private List<ContratoAssembleia> contratoAssembleias;
    /**
     * Replaced with a new dialog each time exibirViewCarregando runs; the success and error
     * callbacks dismiss whichever instance is current.
     */
    private ProgressBarUtil progressBarUtil;
    /**
     * guid, extensao and view below hold the attachment download that is waiting for storage
     * permission, replayed by onRequestPermissionsResult.
     */
    private String guid;
    private String extensao;

    private View dataFinalContainer;
    private View loadingLayout;
    private Button btnIrMarcarPresenca;
    private Button btnIrAssistirVideoconferencia;
    private Button btnIrParaVotacao;
    private Button btnIrParticiparVideoconferencia;
    private View containerVotacaoEncerrada;
    private Toolbar toolbar;
    private TextView tvTituloAssembleia;
    private TextView tvTipoAssembleia;
    private TextView tvHoraInicioAssembleia;
    private TextView tvHoraFimAssembleia;
    private TextView tvLocalAssembleia;
    private TextView tvPresencialAssembleia;
    private LinearLayout layoutAnexos;
    private LinearLayout containerAnexos;
    private TextView tvVotoLiberado;
    private TextView tvVotoNaoLiberado;
    private Assembleia assembleia;

    /**
     * podeAcessarVideoconferencia compares it to Minutes.minutesBetween.
     */
    public static final int LIMITE_MINUTOS_DISPONIVEL_ENTRAR_VIDEOCONFERENCIA = 119;

    /**
     * Marks which download to replay after permission request 4: 2 is the voting form, 3 the
     * minutes, any other value the pending attachment; reset to -1 after a granted replay.
     */
    private int idDownloadAtual = -1;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_detalhes);
        // Joda time zone data is initialized before timeZone and any DateTime below are used.
        JodaTimeAndroid.init(this);

        findViews();

        this.timeZone = Util.obterTimeZone(this);
        this.idEmpresa = Util.getIdEmpresa(this);
        this.idClienteGroup = Util.obterIdClienteGroup(this);
        this.idPessoa = Util.obterIdPessoa(this);

        this.toolbar.setTitle(getString(R.string.dados_da_assembleia));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        // Without the extra the error dialog closes the screen when dismissed; idAssembleia then
        // keeps its default 0.
        if (intent != null && intent.hasExtra(ARG_ID_ASSEMBLEIA)) {
            this.idAssembleia = intent.getLongExtra(ARG_ID_ASSEMBLEIA, 0);
        } else {
            exibirMensagemErro();
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        dataFinalContainer = findViewById(R.id.activity_assemblei_data_final_container);
        loadingLayout = findViewById(R.id.activity_detalhes_assembleia_loading);
        Button btnIrVisualizarPauta = findViewById(R.id.btnIrVisualizarPauta);
        btnIrAssistirVideoconferencia = findViewById(R.id.btnIrAssistirVideoconferencia);
        Button btnIrVisualizarAta = findViewById(R.id.btnIrVisualizarAta);
        btnIrParticiparVideoconferencia = findViewById(R.id.btnIrParticiparVideoconferencia);
        tvTituloAssembleia = findViewById(R.id.tvTituloAssembleia);
        tvTipoAssembleia = findViewById(R.id.tvTipoAssembleia);
        tvHoraInicioAssembleia = findViewById(R.id.tvHoraInicioAssembleia);
        tvHoraFimAssembleia = findViewById(R.id.tvHoraFimAssembleia);
        tvLocalAssembleia = findViewById(R.id.tvLocalAssembleia);
        tvPresencialAssembleia = findViewById(R.id.tvPresencialAssembleia);
        layoutAnexos = findViewById(R.id.layout_anexos);
        containerAnexos = findViewById(R.id.container_anexos);
        tvVotoLiberado = findViewById(R.id.tvVotoLiberado);
        tvVotoNaoLiberado = findViewById(R.id.tvVotoNaoLiberado);
        containerVotacaoEncerrada = findViewById(R.id.containerVotacaoEncerrada);
        btnIrMarcarPresenca = findViewById(R.id.btnIrMarcarPresenca);
        btnIrParaVotacao = findViewById(R.id.btnIrParaVotacao);

        // Wired here once; the voting and video buttons are wired later because their action
        // depends on the loaded assembly and presence.
        btnIrMarcarPresenca.setOnClickListener(view -> marcarPresencaAlert());
        btnIrVisualizarPauta.setOnClickListener(visualizarAtaPauta(true));
        btnIrVisualizarAta.setOnClickListener(visualizarAtaPauta(false));
    }

    /**
     * Builds the listener for both the agenda and minutes buttons; the target screen gets the
     * loaded assembly, and VISUALIZAR_PAUTA is set only for the agenda, so its absence means
     * minutes. The assembly field is read when the button is tapped, not when the listener is
     * built.
     */
    private View.OnClickListener visualizarAtaPauta(boolean visualizarPauta) {
        return view -> {
            Intent intent = new Intent(this, AssembleiaVerAtaPautaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ASSEMBLEIA_KEY", assembleia);
            if (visualizarPauta) bundle.putBoolean("VISUALIZAR_PAUTA", true);
            intent.putExtras(bundle);
            startActivity(intent);
        };
    }

    /**
     * Asks for confirmation first; only OK sends the presence request, cancel does nothing.
     */
    private void marcarPresencaAlert() {
        AlertDialogUtil.simplesDialog(this, getString(R.string.marcar_presenca_na_assembleia_perg),
                getString(R.string.confirmar_presenca),
                getString(R.string.cancelar), new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        marcarPresencaNaAssembleia();
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    /**
     * Passes the voting screen what it does not compute itself: the assembly, whether voting is
     * open for this member (votoLiberado), whether more than one unit is linked, and whether vote
     * permission is held. The linked-contracts list is added only when non-empty, so in the empty
     * case the key is absent.
     */
    private void vaiParaVotacoes() {
        Intent intent = new Intent(this, AssembleiaVotacoesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ASSEMBLEIA_KEY", this.assembleia);
        bundle.putBoolean("PRESENCA_MARCADA", votoLiberado());
        bundle.putBoolean("POSSUI_UNIDADES_VINCULADAS", possuiMaisDeUmaUnidadeVinculada);
        bundle.putBoolean("TEM_PERMISSAO_DE_VOTO_KEY", !permissaoDeVotoNegado());
        if (this.contratoAssembleias != null && !this.contratoAssembleias.isEmpty()) {
            bundle.putParcelableArrayList("CONTRATOS_VINCULADOS_KEY", (ArrayList<ContratoAssembleia>) this.contratoAssembleias);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * All three must hold: presence marked, status LIBERADO and the start time reached. Example:
     * start at 19:00 and now 18:59 gives false even with presence marked and LIBERADO; at 19:00
     * exactly the equals check makes it true.
     */
    private boolean votoLiberado() {
        DateTime dataInicio = new DateTime(this.assembleia.getDataInicio(), timeZone);
        DateTime agora = DateTime.now(timeZone);
        boolean dataPermitida =  agora.isAfter(dataInicio) || dataInicio.equals(agora);
        return presencaMarcada && (StatusVotoAssembleia.LIBERADO.equals(statusVotoAssembleia)) && dataPermitida;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the observer that onPause removed, only if the last status answer asked to
        // listen.
        if (this.escutandoNotificacao) {
            ((ComunidadesApp) getApplication()).addNotificacaoObserver(this);
        }
        // The loading dialog is shown on every resume, so returning from voting or downloads
        // refreshes all data; it is dismissed by the status callback or an error.
        exibirViewCarregando();
        if (Util.obterContrato(this) != null) {
            idContrato = Util.obterIdContratoCondomino(this);
        }
        obterDetalhesAssembleia();
    }

    @Override
    protected void onPause() {
        // progressBarUtil was created by onResume through exibirViewCarregando, so it exists here;
        // an open dialog is dismissed before the activity goes to the background.
        if (progressBarUtil.estaAtivo()) {
            progressBarUtil.dismiss();
        }
        super.onPause();
        if (this.escutandoNotificacao) {
            ((ComunidadesApp) getApplication()).removerNotificacaoObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.escutandoNotificacao) {
            ((ComunidadesApp) getApplication()).removerNotificacaoObserver(this);
        }
        if (progressBarUtil.estaAtivo()) {
            progressBarUtil.dismiss();
        }
        super.onDestroy();
    }

    /**
     * On success the status is set locally to PENDENTE_DE_LIBERACAO so the labels update at once,
     * a rating request is scheduled, and obterStatusVotoAssembleia then fetches the real status
     * and presence to rebuild the views. postRequest dismisses the dialog shown here.
     */
    private void marcarPresencaNaAssembleia() {
        exibirViewCarregando();

        new AssembleiaApi(this).marcarPresencaAssembleia(idAssembleia, idPessoa, idContrato, idEmpresa, idClienteGroup, new RequestInterceptor<String>(this) {
            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

            @Override
            public void onSuccess(String resultado) {
                statusVotoAssembleia = StatusVotoAssembleia.PENDENTE_DE_LIBERACAO;
                RatingAssembleiaUtil.agendarSolicitacaoDeAvaliacao(AssembleiaDetalhesActivity.this, idAssembleia);
                configurarViewStatusVotoAssembleia();
                obterStatusVotoAssembleia();
                AlertDialogUtil.simplesDialog(AssembleiaDetalhesActivity.this, getString(R.string.presenca_confirmada));
            }
        });
    }

    /**
     * A new non-cancelable dialog on each call, so the user cannot interact while a request is
     * running.
     */
    private void exibirViewCarregando() {
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
    }

    /**
     * First link of the refresh chain: the status, linked-contracts and rating steps run only
     * after the assembly arrives, since each reads assembleia. A 404 shows the deleted-assembly
     * message and closes the screen on either button; other errors show the generic retry dialog.
     */
    private void obterDetalhesAssembleia() {
        new AssembleiaApi(this).obterDetalhesAssembleia(idAssembleia, idContrato, idEmpresa, idClienteGroup, new RequestInterceptor<Assembleia>(this) {
            @Override
            public void onSuccess(Assembleia resultado) {
                assembleia = resultado;
                loadingLayout.setVisibility(View.GONE);
                // These first two view passes use the presence and status from before this
                // refresh; obterStatusVotoAssembleia repeats them once the fresh values arrive.
                preencherDadosAssembleia();
                configuracaoPresecaMarcada();
                obterStatusVotoAssembleia();
                obterContratosVinculados();
                solicitarAvaliacao();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                progressBarUtil.dismiss();
                if (resultCode == 404) {
                    AlertDialogUtil.simplesDialog(AssembleiaDetalhesActivity.this, R.string.assembleia_exculida_mensagem, new AlertDialogUtil.SimplesDialogListener() {
                        @Override
                        public void onOkClick() {
                            finish();
                        }

                        @Override
                        public void onCancelarClick() {
                            finish();
                        }
                    });
                } else {
                    exibirMensagemErro();
                }
            }
        });

    }

    /**
     * Only a FINALIZADA assembly triggers the rating request for participation.
     */
    private void solicitarAvaliacao() {
        if (this.assembleia != null && StatusAssembleia.FINALIZADA.equals(this.assembleia.getStatus())) {
            RatingAssembleiaUtil.solicitarAvalicaoPorParticipacao(AssembleiaDetalhesActivity.this, this.assembleia.getIdAssembleia());
        }
    }

    /**
     * Reads assembleia, so it runs from the details success callback.
     */
    private void obterContratosVinculados() {
        new AssembleiaApi(this).obterContratosVinculado(assembleia.getIdAssembleia(), idContrato, idEmpresa, idClienteGroup,
                new RequestInterceptor<List<ContratoAssembleia>>(this) {
                    @Override
                    public void onSuccess(List<ContratoAssembleia> resultado) {
                        contratoAssembleias = resultado;
                        possuiMaisDeUmaUnidadeVinculada = resultado.size() > 1;

                        // The options menu was built before this answer; invalidating it reruns
                        // onCreateOptionsMenu so the linked-units item appears when
                        // possuiMaisDeUmaUnidadeVinculada is now true.
                        invalidateOptionsMenu();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The linked-units item is always inflated and then removed when at most one unit is
        // linked.
        getMenuInflater().inflate(R.menu.menu_imprimir, menu);
        if (!possuiMaisDeUmaUnidadeVinculada) {
            menu.removeItem(R.id.action_unidades_vinculadas_menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the print item consumes the event; the linked-units item opens
        // the list and then, like home, falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_imprimir) {
            return acaoMenuImprimir();
        } else if (item.getItemId() == R.id.action_unidades_vinculadas_menu) {
            ContratosVinculadosUtil.visualizarContratosVinculados(this, contratoAssembleias);
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean acaoMenuImprimir() {
        // Popup anchored on the R.id.ancor view. The voting-form entry is removed unless the user
        // holds either of the two questionnaire permissions in F_VOTACAO; the minutes entry is
        // always offered.
        PopupMenu menu = new PopupMenu(this, findViewById(R.id.ancor));
        menu.inflate(R.menu.pop_up_imprimir_assembleia);
        if (!Util.usuarioPossuiPermissao("O_VER_QUESTIONARIO", "F_VOTACAO", this) && !Util.usuarioPossuiPermissao("O_VER_QUESTIONARIO_GER", "F_VOTACAO", this)) {
            menu.getMenu().removeItem(R.id.menu_popup_imprimir_formulario_de_votacao);
        }
        menu.show();
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_popup_imprimir_formulario_de_votacao:
                    imprimirFormularioDeVotacao();
                    return true;
                case R.id.menu_popup_imprimir_ata:
                    imprimirAta();
                    return true;
                default:
                    return false;
            }
        });
        return true;
    }

    /**
     * With no voting in the assembly only a message is shown. Otherwise the PDF URL is built from
     * the "assembleias" base URL, e.g. id 42 gives base/42/relatorio/formulario, the file is saved
     * under a random UUID name and downloaded with headers. Without storage permission it records
     * 2 and asks with request code 4, so a grant calls this method again.
     */
    public void imprimirFormularioDeVotacao() {
        if (assembleia.getVotacoes() == null || assembleia.getVotacoes().isEmpty()) {
            AlertDialogUtil.simplesDialog(this, R.string.mensagem_assembleia_sem_formulario_de_votacao);
        } else {
            if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String url = new EmpresaApiUrl(this).url("assembleias") + "/"
                        + assembleia.getIdAssembleia() + "/relatorio/formulario";

                Intent intent = new Intent(this, DocumentDownloadService.class);
                intent.putExtra("file_name", UUID.randomUUID().toString() + ".pdf");
                intent.putExtra("file_url", url);
                intent.putExtra("send_headers", true);

                // Every enqueueWork call here uses job id JOB_ID. JobIntentService requires a
                // single job id for all work sent to the same service class.
                JobIntentService.enqueueWork(this, DocumentDownloadService.class,
                        DocumentDownloadService.JOB_ID, intent);
                Toast.makeText(AssembleiaDetalhesActivity.this, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();

            } else {
                idDownloadAtual = 2;
                Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
            }
        }
    }

    /**
     * An assembly without a registered minutes file shows a message and never reaches the
     * permission or download step.
     */
    public void imprimirAta() {
        if (assembleia.getAta() == null) {
            AlertDialogUtil.simplesDialog(this, R.string.essa_assembleia_nao_possui_ata_cadastrada);
            return;
        }

        donwloadDaAta();
    }

    /**
     * Same flow as the voting form, but the URL comes from AssembleiaApi and a pending permission
     * is recorded as 3.
     */
    private void donwloadDaAta() {
        if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String url = new AssembleiaApi(this).getUrlDownloadAta(assembleia.getIdAssembleia(), idEmpresa, idClienteGroup);

            Intent intent = new Intent(this, DocumentDownloadService.class);
            intent.putExtra("file_name", UUID.randomUUID().toString() + ".pdf");
            intent.putExtra("file_url", url);
            intent.putExtra("send_headers", true);

            JobIntentService.enqueueWork(this, DocumentDownloadService.class,
                    DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(this, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();

        } else {
            idDownloadAtual = 3;
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
        }
    }

    /**
     * Second link of the chain. Maps the numeric "status" through StatusVotoAssembleia.valueOf and
     * reads the boolean "presenca". After updating listening it rebuilds the status labels,
     * dismisses the loading dialog and redraws the details and voting button with the fresh
     * presence. Errors close the screen through the retry dialog.
     */
    private void obterStatusVotoAssembleia() {
        new AssembleiaApi(this).obterStatusPessoaAssembleia(idAssembleia, idPessoa, idContrato, idEmpresa, idClienteGroup,
                new RequestInterceptor<JsonObject>(this) {
                    @Override
                    public void onSuccess(JsonObject resultado) {
                        statusVotoAssembleia = StatusVotoAssembleia.valueOf(resultado.get("status").getAsInt());
                        presencaMarcada = resultado.get("presenca").getAsBoolean();

                        // Listening starts, or continues, on every CONVOCADO or
                        // PENDENTE_DE_LIBERACAO answer. A notification then calls update(), which
                        // fetches this status again. This is how the screen notices when the
                        // manager releases the vote.
                        if (
                                statusVotoAssembleia == StatusVotoAssembleia.CONVOCADO ||
                                        statusVotoAssembleia == StatusVotoAssembleia.PENDENTE_DE_LIBERACAO
                                ) {
                            escutandoNotificacao = true;
                            ((ComunidadesApp) getApplication()).addNotificacaoObserver(AssembleiaDetalhesActivity.this);
                        } else if (escutandoNotificacao) {
                            ((ComunidadesApp) getApplication()).removerNotificacaoObserver(AssembleiaDetalhesActivity.this);
                        }

                        // Runs after both fields are set, since the button and labels read
                        // presencaMarcada and statusVotoAssembleia together.
                        configurarViewStatusVotoAssembleia();

                        progressBarUtil.dismiss();
                        preencherDadosAssembleia();
                        configuracaoPresecaMarcada();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        progressBarUtil.dismiss();
                        exibirMensagemErro();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denial, whatever the request code, only shows a toast and leaves idDownloadAtual as
        // recorded. A grant for request code 4 replays the download recorded before asking: 2 the
        // voting form, 3 the minutes, otherwise the attachment held in guid, extensao and view.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 4) {
                if (idDownloadAtual == 2) {
                    imprimirFormularioDeVotacao();
                } else if (idDownloadAtual == 3) {
                    imprimirAta();
                } else {
                    visualizarArquivo(guid, extensao, view);
                }
                idDownloadAtual = -1;
            }
        } else {
            Toast.makeText(AssembleiaDetalhesActivity.this, R.string.alerta_app_sem_permissao, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The mark-presence button hides once presence is marked or the assembly is FINALIZADA. The
     * labels follow a fixed priority: denied vote permission first (its message shown only with
     * presence marked), then LIBERADO, CONVOCADO and PENDENTE_DE_LIBERACAO; in the last case the
     * not-released message appears only when the assembly has voting, otherwise the label keeps
     * its earlier state. The final two lines override all of this and hide both labels whenever
     * the assembly is not ABERTA.
     */
    private void configurarViewStatusVotoAssembleia() {
        if (presencaMarcada || assembleia.getStatus() == StatusAssembleia.FINALIZADA) {
            btnIrMarcarPresenca.setVisibility(View.GONE);
        } else {
            btnIrMarcarPresenca.setVisibility(View.VISIBLE);
        }

        if (permissaoDeVotoNegado()) {
            tvVotoLiberado.setVisibility(View.GONE);

            tvVotoNaoLiberado.setText(R.string.msgVoceNaoTemPermissaoParaVotarNaAssembleia);
            tvVotoNaoLiberado.setVisibility(presencaMarcada ? View.VISIBLE : View.GONE);

        } else if (statusVotoAssembleia == StatusVotoAssembleia.LIBERADO) {
            tvVotoLiberado.setVisibility(View.VISIBLE);
            tvVotoNaoLiberado.setVisibility(View.GONE);

        } else if (statusVotoAssembleia == StatusVotoAssembleia.CONVOCADO) {
            tvVotoLiberado.setVisibility(View.GONE);
            tvVotoNaoLiberado.setVisibility(View.GONE);
        } else if (statusVotoAssembleia == StatusVotoAssembleia.PENDENTE_DE_LIBERACAO) {
            tvVotoLiberado.setVisibility(View.GONE);
            if (assembleia.isTemVotacao()) {
                // Os votos não foram liberados pelo gestor ainda
                tvVotoNaoLiberado.setVisibility(View.VISIBLE);
                tvVotoNaoLiberado.setText(R.string.msgVotoNaoLiberadoPeloGestor);
            }
        }

        if (!StatusAssembleia.ABERTA.equals(assembleia.getStatus())) tvVotoLiberado.setVisibility(View.GONE);
        if (!StatusAssembleia.ABERTA.equals(assembleia.getStatus())) tvVotoNaoLiberado.setVisibility(View.GONE);
    }

    /**
     * Denied when the status is NEGADO or when either the participate permission in F_ASSEMBLEIA
     * or the vote permission in F_VOTACAO is missing; any one of the three is enough.
     */
    private boolean permissaoDeVotoNegado() {
        return statusVotoAssembleia == StatusVotoAssembleia.NEGADO ||
                !Util.usuarioPossuiPermissao("O_PARTICIPAR_ASSEMBLEIA", "F_ASSEMBLEIA", this) ||
                !Util.usuarioPossuiPermissao("O_VOTAR_QUESTIONARIO", "F_VOTACAO", this);
    }

    /**
     * Does nothing when the assembly has no voting, so the button keeps its layout visibility. For
     * an ABERTA assembly without marked presence the tap only asks to register presence; in every
     * other case, including a closed assembly, the tap opens the voting screen and the button gets
     * the action-bar background.
     */
    private void configuracaoPresecaMarcada() {
        if (assembleia.isTemVotacao()) {
            btnIrParaVotacao.setVisibility(View.VISIBLE);
            if (!this.presencaMarcada && StatusAssembleia.ABERTA.equals(assembleia.getStatus())) {
                btnIrParaVotacao.setOnClickListener(alertDialogClick(R.string.registre_presenca_para_acessa_votacoes));
            } else {
                btnIrParaVotacao.setBackground(ContextCompat.getDrawable(this, R.drawable.botao_cor_actionbar));
                btnIrParaVotacao.setOnClickListener(view -> vaiParaVotacoes());
            }
        }
    }

    /**
     * Both overloads build listeners that open a dialog with the given string resource when
     * tapped; the second also forwards OK and cancel to the given listener.
     */
    private View.OnClickListener alertDialogClick(final int idString) {
        return view -> AlertDialogUtil.simplesDialog(this, idString);
    }

    private View.OnClickListener alertDialogClick(final int idString, AlertDialogUtil.SimplesDialogListener simplesDialogListener) {
        return view -> AlertDialogUtil.simplesDialog(this, idString, simplesDialogListener);
    }

    /**
     * Runs on each details and status answer, so every step here must be repeatable; the end date
     * and its container appear only for FINALIZADA assemblies, and attachments are rebuilt from
     * scratch.
     */
    private void preencherDadosAssembleia() {
        if (assembleia.getStatus() == StatusAssembleia.FINALIZADA) {
            containerVotacaoEncerrada.setVisibility(View.VISIBLE);
        } else {
            containerVotacaoEncerrada.setVisibility(View.GONE);
        }

        this.toolbar.setTitle(assembleia.getNome());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.data_hora_formato), Locale.getDefault());
        tvTituloAssembleia.setText(assembleia.getNome());
        // The type name comes from the enum's string resource id, so it is shown in the app's
        // language.
        tvTipoAssembleia.setText(assembleia.getTipo().stringResourceId);
        tvHoraInicioAssembleia.setText(simpleDateFormat.format(assembleia.getDataInicio()));

        if (StatusAssembleia.FINALIZADA.equals(assembleia.getStatus())) {
            dataFinalContainer.setVisibility(View.VISIBLE);
            tvHoraFimAssembleia.setText(simpleDateFormat.format(assembleia.getDataFim()));
        }

        tvLocalAssembleia.setText(assembleia.getLocal());
        tvPresencialAssembleia.setText(assembleia.isPresencial() ? R.string.sim : R.string.nao);
        if (assembleia.getAnexos() != null && assembleia.getAnexos().size() > 0) {
            configurarAnexos(assembleia.getAnexos());
        } else {
            layoutAnexos.setVisibility(View.GONE);
        }

        assembleiaComVideoconferencia();
    }

    /**
     * Both video buttons hide unless the assembly uses video conferencing and has conference data.
     * When it does, recordings are always offered; joining is enabled only for an ABERTA assembly
     * inside the entry window, and then still requires marked presence.
     */
    private void assembleiaComVideoconferencia() {
        final Videoconferencia videoconferencia = assembleia.getVideoconferencia();
        if (assembleia.isUsarVideoconferencia() && videoconferencia != null) {
            assistirGravacoesVideoconferencia();
            btnIrParticiparVideoconferencia.setVisibility(View.VISIBLE);
            System.out.println(" === com tá === ");
            System.out.println(assembleia.getStatus());
            System.out.println(podeAcessarVideoconferencia());
            if (assembleia.getStatus() == StatusAssembleia.ABERTA && podeAcessarVideoconferencia()) {
                validaPresencaMarcada();
            } else {
                videoConferenciaIndisponivel();
            }
        } else {
            btnIrAssistirVideoconferencia.setVisibility(View.GONE);
            btnIrParticiparVideoconferencia.setVisibility(View.GONE);
        }
    }

    /**
     * The recordings screen receives the whole assembly, read when the button is tapped.
     */
    private void assistirGravacoesVideoconferencia() {
        btnIrAssistirVideoconferencia.setVisibility(View.VISIBLE);
        btnIrAssistirVideoconferencia.setOnClickListener(view -> {
                    Intent intent = new Intent(this, AssembleiaGravacoesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ASSEMBLEIA_KEY", assembleia);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
        );
    }

    /**
     * Grey background and a tap that only explains the conference is unavailable.
     */
    private void videoConferenciaIndisponivel() {
        btnIrParticiparVideoconferencia.setBackground(ContextCompat.getDrawable(AssembleiaDetalhesActivity.this, R.drawable.gc_botao_cinza));
        btnIrParticiparVideoconferencia.setOnClickListener(alertDialogClick(R.string.acesso_a_videoconferencia_indisponivel));
    }

    /**
     * Without presence the button is grey and asks to register presence; with presence it gets the
     * action-bar background and the join flow.
     */
    private void validaPresencaMarcada() {
        if (presencaMarcada) {
            liberarEntradaVideoconferencia();
            btnIrParticiparVideoconferencia.setBackground(ContextCompat.getDrawable(AssembleiaDetalhesActivity.this, R.drawable.botao_cor_actionbar));
        } else {
            btnIrParticiparVideoconferencia.setBackground(ContextCompat.getDrawable(AssembleiaDetalhesActivity.this, R.drawable.gc_botao_cinza));
            btnIrParticiparVideoconferencia.setOnClickListener(alertDialogClick(R.string.registre_presenca_para_acessa_videoconferencia));
        }
    }

    /**
     * A tap first shows the gravar_videoconferencia dialog; only OK continues. If the Zoom meeting
     * service reports this device already in a meeting, the existing AssembleiaZoomActivity is
     * brought forward instead of joining again. Otherwise account data is requested, and the
     * MinhaConta instance is handed over with the conference attached so its
     * receberDadosMinhaConta override can start the SDK.
     */
    private void liberarEntradaVideoconferencia() {
        AssembleiaDetalhesActivity activity = this;
        btnIrParticiparVideoconferencia.setOnClickListener(
                alertDialogClick(R.string.gravar_videoconferencia,
                        new AlertDialogUtil.SimplesDialogListener() {
                            @Override
                            public void onOkClick() {
                                MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                                if (meetingService != null && meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
                                    Intent intent = new Intent(AssembleiaDetalhesActivity.this, AssembleiaZoomActivity.class);
                                    // REORDER_TO_FRONT reuses a running meeting screen instead of
                                    // stacking a new one.
                                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                } else {
                                    Videoconferencia videoconferencia = assembleia.getVideoconferencia();
                                    MinhaConta minhaConta = new MinhaConta();
                                    minhaConta.setVideoconferencia(videoconferencia);
                                    new MinhaContaController().obterDadosMinhaConta(activity, minhaConta);
                                }
                            }

                            @Override
                            public void onCancelarClick() {

                            }
                        })
        );
    }

    /**
     * True only for an ABERTA assembly whose start passes JodaTimeUtil.ahDataEHoje in the screen's
     * time zone, and when now is at or after the start or at most 119 whole minutes before it.
     * Example: start 20:00; at 18:01 minutesBetween gives 119, allowed; at 18:00 it gives 120,
     * refused; at 18:00:30 the truncated 119 is allowed.
     */
    private boolean podeAcessarVideoconferencia() {
        if (this.assembleia.getStatus() != StatusAssembleia.ABERTA) return false;

        DateTime agora = new DateTime(this.timeZone);
        DateTime dataInicio = new DateTime(this.assembleia.getDataInicio(), this.timeZone);

        if (!JodaTimeUtil.ahDataEHoje(dataInicio, this.timeZone)) return false;

        if (agora.isAfter(dataInicio)) return true;

        Minutes minutosDiferenca = Minutes.minutesBetween(agora, dataInicio);

        return minutosDiferenca.getMinutes() <= LIMITE_MINUTOS_DISPONIVEL_ENTRAR_VIDEOCONFERENCIA;
    }

    /**
     * Both buttons leave through onBackPressed, which this class turns into finish().
     */
    private void exibirMensagemErro() {
        AlertDialogUtil.simplesDialog(AssembleiaDetalhesActivity.this,
                getString(R.string.aviso),
                getString(R.string.tentarNovamente_titulo),
                new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onCancelarClick() {
                        onBackPressed();
                    }
                });
    }

    /**
     * Always finishes, so back and the error dialogs close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clears the container first because this runs on every details and status answer; without it
     * attachments would repeat. Each row hides its delete area and keeps the attachment guid in
     * its tag. Images open the gallery screen with the full list and the tapped guid; other types
     * go through visualizarArquivo.
     */
    private void configurarAnexos(final List<Anexo> anexosList) {
        containerAnexos.removeAllViews();

        for (int i = 0; i < anexosList.size(); i++) {
            final View anexoView = getLayoutInflater().inflate(R.layout.layout_anexos, null);
            LinearLayout containerExcluir = anexoView.findViewById(R.id.ll_containerExcluir);
            containerExcluir.setVisibility(View.GONE);

            TextView textviewAnexo = anexoView.findViewById(R.id.desc_anexos);
            textviewAnexo.setText(null);
            ImageView imageViewAnexo = anexoView.findViewById(R.id.img_anexos);

            Anexo anexo = anexosList.get(i);
            String guidAnexo = anexo.getGuidAnexo();
            // The attachment URL is the fixed base plus the guid; the gallery screen gets the same
            // base so it can build the URLs of the others.
            String urlAnexos = "https://anexos-assembleia.example/" + guidAnexo;
            String tipoAnexo = anexo.getTipoAnexo();
            boolean arquivoEhImagem = Util.arquivoEhImagem(tipoAnexo);

            new DisplayUtil().displayComLoadPadrao(tipoAnexo, urlAnexos, imageViewAnexo);
            anexoView.setTag(anexo.getGuidAnexo());
            containerAnexos.addView(anexoView);

            if (arquivoEhImagem) {
                anexoView.setOnClickListener(anexoClickedView -> {
                    String tagGuid = (String) anexoClickedView.getTag();

                    Intent intent = new Intent(this, PostagemImagemActivity.class);
                    intent.putExtra("arg_id", tagGuid);
                    intent.putExtra("arg_anexos", new ArrayList<>(anexosList));
                    intent.putExtra("anexo_base_url", "https://anexos-assembleia.example/");

                    startActivity(intent);
                });
            } else {
                anexoView.setOnClickListener(anexoClickedView -> AssembleiaDetalhesActivity.this.visualizarArquivo(guidAnexo, tipoAnexo, anexoClickedView));
            }
        }
    }

    /**
     * Saves the file as com21_ plus the current milliseconds and the given extension, so extension
     * pdf gives com21_ millis .pdf, and downloads it without headers, unlike the two report PDFs.
     * Without permission it stores guid, extension and view with idDownloadAtual -1, so a grant
     * replays this call.
     */
    public void visualizarArquivo(final String guid, final String extensao, final View v) {
        if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String nomeArquivo = "com21_" + System.currentTimeMillis() + "." + extensao;
            String urlArquivo = "https://anexos-assembleia.example/" + guid;

            Intent intent = new Intent(v.getContext(), DocumentDownloadService.class);
            intent.putExtra("file_name", nomeArquivo);
            intent.putExtra("file_url", urlArquivo);
            intent.putExtra("send_headers", false);

            JobIntentService.enqueueWork(v.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(v.getContext(), R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else {
            this.idDownloadAtual = -1;
            this.guid = guid;
            this.extensao = extensao;
            this.view = v;
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        obterStatusVotoAssembleia();
    }

    /**
     * Account-data receiver that carries the conference to join; a null answer does nothing.
     */
    protected class MinhaConta extends MinhaContaUtil {
        Videoconferencia videoconferencia;

        public void setVideoconferencia(Videoconferencia videoconferencia) {
            this.videoconferencia = videoconferencia;
        }

        @Override
        public void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta) {
            if (dadosMinhaConta != null) {
                DadosContaUsuario dadosContaUsuario = dadosMinhaConta.getDadosContaUsuario();
                iniciazarZoomSDK(dadosContaUsuario, videoconferencia);
            }
        }
    }

    /**
     * Uses the account data and the stored contract for the meeting display name. If the Zoom SDK
     * is already initialized it joins at once; otherwise it initializes with the conference join
     * token and joins from the callback, with the same parameters both ways. A failed
     * initialization shows the unavailable message instead.
     */
    private void iniciazarZoomSDK(DadosContaUsuario dadoUsuario, final Videoconferencia videoconferencia) {
        System.out.println("iniciazarZoomSDK");
        if (dadoUsuario != null) {
            System.out.println("dadoUsuario != null");
            final Contrato contrato = Armazenamento.obterContrato(this);

            InitAuthSDKCallback callback = new InitAuthSDKCallback() { // Initialization
                @Override
                public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                    // Initialization errors stop here, so no join is attempted on an SDK that did
                    // not initialize.
                    if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                        AlertDialogUtil.simplesDialog(AssembleiaDetalhesActivity.this, R.string.acesso_a_videoconferencia_indisponivel);
                        return;
                    }
                    MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                    String nomeUsuario = AssembleiaUtil.meetingNomeUsuario(contrato, dadoUsuario);
                    JoinMeetingOptions settings = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
                    JoinMeetingParam4WithoutLogin params = new JoinMeetingParam4WithoutLogin();
                    params.displayName = nomeUsuario;
                    params.meetingNo = videoconferencia.getIdVideoconferencia();
                    params.zoomAccessToken = videoconferencia.getTokenEntrar();
                    params.password = videoconferencia.getSenhaIniciar();
                    meetingService.joinMeetingWithParams(AssembleiaDetalhesActivity.this, params, settings);
                }

                @Override
                public void onZoomAuthIdentityExpired() {

                }
            };
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            System.out.println("ZoomSDK zoomSDK = ZoomSDK.getInstance();");
            // An initialized SDK joins directly here; the callback path above is taken only when
            // initSDK still has to run.
            if (zoomSDK.isInitialized()) {
                System.out.println("zoomSDK.isInitialized()");
                MeetingService meetingService = zoomSDK.getMeetingService();
                String nomeUsuario = AssembleiaUtil.meetingNomeUsuario(contrato, dadoUsuario);
                JoinMeetingOptions settings = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
                JoinMeetingParam4WithoutLogin params = new JoinMeetingParam4WithoutLogin();
                params.displayName = nomeUsuario;
                params.meetingNo = videoconferencia.getIdVideoconferencia();
                params.zoomAccessToken = videoconferencia.getTokenEntrar();
                params.password = videoconferencia.getSenhaIniciar();
                meetingService.joinMeetingWithParams(AssembleiaDetalhesActivity.this, params, settings);
            } else {
                System.out.println("else");
                InitAuthSDKHelper.getInstance().initSDK(AssembleiaDetalhesActivity.this, callback, videoconferencia.getTokenEntrar());
            }
        }
    }
}
