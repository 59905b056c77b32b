/*
 * Runs the screen that creates a new occurrence or edits an existing one, then returns RESULT_OK
 * with a flag telling the caller which of the two happened. onCreate reads the user's permissions
 * and stored profile and starts the requests for the occurrence configuration and the segment
 * count; in edit mode it also loads the record and fills the form from it. Date, time, type,
 * responsible person and block/unit choices come back through pickers, sub-activity results and
 * the SeletorBlocoUnidade callbacks. All of them write to shared id and selection fields, where
 * CONST_SEM_VALOR means "nothing chosen". The save listener checks those fields, builds an
 * Ocorrencia, asks for confirmation when no offending unit is set, and sends a create or an edit
 * request.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.ConfiguracaoOcorrenciaController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.VisibilidadeOcorrencia;
import br.com.galvodor.fragments.TimePickerFragment;
import br.com.galvodor.models.ConfiguracaoOcorrencia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TipoOcorrencia;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.OcorrenciaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.HtmlTextUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;

/**
 * Acts as its own time-picker listener, as the block/unit selector's listener and as the
 * configuration controller's UI listener, so all those results arrive on this instance and update
 * the form fields directly.
 */
public class CriarOcorrenciaActivity extends ActivitySelecaoArquivos
        implements TimePickerDialog.OnTimeSetListener, SeletorBlocoUnidade.Listener, UiControllerListener<ConfiguracaoOcorrencia> {
    /**
     * Result extra key. It is put as true after a create and as false after an edit, always with
     * RESULT_OK.
     */
    public static final String CRIAR_OCORRENCIA = "criar_ocorrencia";
    /**
     * Intent extra key read with getLongExtra. A positive id switches the screen into edit mode.
     */
    public static final String PARAMETRO_ID_OCORRENCIA = "id_ocorrencia";
    /**
     * Marker for "no selection" in the int id fields. It is also cast to long to initialise
     * idTipo.
     */
    public static final int CONST_SEM_VALOR = -1;
    public static final long CONST_SEM_VALOR_LONG = -1;
    /**
     * Set only when the edit-mode load succeeds. Saving an edit copies its status into the new
     * request object.
     */
    private Ocorrencia ocorrenciaEditar;
    /**
     * Set just before a unit selector is opened, so receberContrato knows whether the chosen
     * contract is the notifier's (true) or the offender's (false).
     */
    private boolean unidadeNotificante;
    /**
     * Set just before a block selector is opened, so receberBloco routes the chosen segment to the
     * notifier side (true) or the offender side (false).
     */
    private boolean blocoNotificante;
    /**
     * Set from the segment-count response. It stays false until that response arrives, so a unit
     * click before then takes the path that lists units without a block.
     */
    private boolean possuiBloco;
    /**
     * Computed in onCreate before findView runs, because findView reads it to show or hide the
     * "register by the condominium" switch.
     */
    private boolean podeEscolherNotificante;
    private EditText ocorrenciaEdtUnidadeNotificante, ocorrenciaEdtResponsavel, ocorrenciaEdtData, ocorrenciaEdtTipo;
    private EditText ocorrenciaEdtUnidadeInfratora, ocorrenciaBlocoEdtInfratora, ocorrenciaEdtBlocoNotificante, ocorrenciaEdtTexto, registrarPorEditext;
    private TextView ocorrenciaEdtHora, alertaMensagem;
    private Button bntCriarOcorrenciaSalvar;
    private LinearLayout llAnexosOcorrenciaTitulo, llCriarOcorrenciaCamera;
    private DateTimeZone timeZone;
    private OcorrenciaApi ocorrenciaApi;
    private CondominioApi condominioApi;
    private ProgressBarUtil progressBarUtil;
    private SeletorBlocoUnidade seletorBlocoUnidade;
    private ConfiguracaoOcorrenciaController configuracaoOcorrenciaController;
    private ProdutoNomenclatura produtoNomenclatura;
    private SwitchCompat registrarPeloCondominioSwitch;
    /**
     * Only the day of dataOcorrencia and the hour and minute of horaOcorrencia are used when the
     * two are combined into the saved moment.
     */
    private Date dataOcorrencia, horaOcorrencia;
    private Contrato contratoNotificante, contratoInfrator;
    private DadosPessoa pessoaResponsavel;
    private TipoOcorrencia tipoOcorrencia;
    private Segmento segmentoNotificante, segmentoInfrator;
    private TextInputLayout ocorrenciaBlocoNotificanteContainer, ocorrenciaBlocoInfratorContainer, ocorrenciaBlocoResponsavelContainer;
    /**
     * Each contract or person id here is either CONST_SEM_VALOR or a positive chosen id.
     * Validation and saving test them with "> 0".
     */
    private int idEmpresa, idClienteGroup, idResponsavel, idContratoNotificante, idContratoInfratora;
    /**
     * Null for profiles that are not a condomino. It is passed unchanged to every API call and to
     * the attachment URL.
     */
    private Integer idContrato;
    /**
     * idOcorrencia > 0 means edit mode. idTipo stays CONST_SEM_VALOR until a type is picked or
     * loaded.
     */
    private Long idOcorrencia, idTipo;
    /**
     * Bundle key used to pass the notifier contract id to SelecaoPessoaUnidadeActivity.
     */
    private final String CONTRATO_SELECIONADO = "contrato_selecionado";
    /**
     * Holds a string resource id, not text. It is set in onCreate before findView shows it, and
     * replaced later by the configuration result.
     */
    private int mensageAlertaTipoOcorrencia;
    private LinearLayout ocorrenciaBlocoUnidadeNotificanteContainer;
    private View alertaMensagemContainer, registrarPorLabel;

    /**
     * Must run after produtoNomenclatura, podeEscolherNotificante and mensageAlertaTipoOcorrencia
     * are set, because it reads all three.
     */
    private void findView() {
        ocorrenciaEdtData = findViewById(R.id.criar_ocorrencia_edt_data);
        registrarPorLabel = findViewById(R.id.criar_ocorrencia_bloco_registrar_por_label);
        registrarPorEditext = findViewById(R.id.criar_ocorrencia_bloco_registrar_por);
        registrarPeloCondominioSwitch = findViewById(R.id.activity_criar_ocorrencia_registrar_pelo_condominio_switch);
        ocorrenciaEdtHora = findViewById(R.id.criar_ocorrencia_edt_hora);
        ocorrenciaEdtTipo = findViewById(R.id.criar_ocorrencia_edt_tipo);
        ocorrenciaEdtResponsavel = findViewById(R.id.criar_ocorrencia_edt_responsavel);
        ocorrenciaBlocoUnidadeNotificanteContainer = findViewById(R.id.criar_ocorrencia_bloco_unidade_notificante_container);
        ocorrenciaBlocoResponsavelContainer = findViewById(R.id.criar_ocorrencia_bloco_responsavel_container);
        ocorrenciaBlocoNotificanteContainer = findViewById(R.id.criar_ocorrencia_bloco_notificante_container);
        ocorrenciaEdtBlocoNotificante = findViewById(R.id.criar_ocorrencia_edt_bloco_notificante);
        ocorrenciaEdtUnidadeNotificante = findViewById(R.id.criar_ocorrencia_edt_unidade_notificante);
        ocorrenciaBlocoInfratorContainer = findViewById(R.id.criar_ocorrencia_bloco_infrator_container);
        ocorrenciaBlocoEdtInfratora = findViewById(R.id.criar_ocorrencia_edt_bloco_infrator);
        ocorrenciaEdtUnidadeInfratora = findViewById(R.id.criar_ocorrencia_edt_unidade_infratora);
        ocorrenciaEdtTexto = findViewById(R.id.criar_ocorrencia_edt_descricao);
        bntCriarOcorrenciaSalvar = findViewById(R.id.criar_ocorrencia_btn_salvar);
        llAnexosOcorrenciaTitulo = findViewById(R.id.criar_ocorrencia_ll_anexos_titulo);
        llCriarOcorrenciaCamera = findViewById(R.id.criar_ocorrencia_ll_com_camera);
        alertaMensagem = findViewById(R.id.activity_criar_ocorrencia_alerta_mensagem);
        alertaMensagemContainer = findViewById(R.id.activity_criar_ocorrencia_alerta_mensagem_container);
        // setText with an int resolves the string resource id into the default alert text.
        alertaMensagem.setText(mensageAlertaTipoOcorrencia);
        if (podeEscolherNotificante) {
            registrarPeloCondominioSwitch.setVisibility(View.VISIBLE);
        } else {
            registrarPeloCondominioSwitch.setVisibility(View.GONE);
        }

        TextInputLayout ocorrenciaEdtUnidadeInfratoraContainer = findViewById(R.id.criar_ocorrencia_edt_unidade_infratora_container);
        TextInputLayout ocorrenciaEdtUnidadeNotificanteContainer = findViewById(R.id.criar_ocorrencia_edt_unidade_notificante_container);

        // Unit and block hints come from the product nomenclature, so the labels follow the
        // wording configured for the current product.
        ocorrenciaEdtUnidadeInfratoraContainer.setHint(getString(produtoNomenclatura.unidadeInfratora()));
        ocorrenciaEdtUnidadeNotificanteContainer.setHint(getString(produtoNomenclatura.unidadeNotificante()));
        ocorrenciaBlocoNotificanteContainer.setHint(getString(produtoNomenclatura.bloco()));
        ocorrenciaBlocoInfratorContainer.setHint(getString(produtoNomenclatura.bloco()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_ocorrencia);
        NomenclaturaFactory nomenclaturaFactory = NomenclaturaFactory.getInstance(this);
        // The nomenclature has to be ready before findView, which uses it for the hints and the
        // alert message.
        produtoNomenclatura = nomenclaturaFactory.produtoNomenclatura();
        configuracaoOcorrenciaController = new ConfiguracaoOcorrenciaController(this);
        configuracaoOcorrenciaController.inicializar();
        // Default alert text, shown until the configuration answer supplies its own visibility
        // message.
        mensageAlertaTipoOcorrencia = VisibilidadeOcorrencia.UNIDADE_CONDOMINIO.getMensage().messagem(produtoNomenclatura);
        inicializarViewAnexos();

        FuncionalidadeRepo repo = new FuncionalidadeRepo(this);
        List<Funcionalidade> funcionalidades = repo.obterFuncionalidadesFull();
        // Managers and administrators of the occurrence feature may register an occurrence on
        // behalf of the condominium; other users cannot.
        boolean possuiPermissaoGerenciar = Util.possuiPermissao("F_OCORRENCIA", "O_GER_OCORRENCIA", funcionalidades);
        boolean possuiPermissaoAdm = Util.possuiPermissao("F_OCORRENCIA", "O_ADM_OCORRENCIA", funcionalidades);

        podeEscolherNotificante = possuiPermissaoAdm || possuiPermissaoGerenciar;

        ocorrenciaApi = new OcorrenciaApi(this);

        seletorBlocoUnidade = new SeletorBlocoUnidade(this);

        // The spinner cannot be cancelled. It is dismissed by the configuration controller's
        // postRequest and, in edit mode, by the load's postRequest.
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();

        findView();
        // Sent only after findView, because its result writes to alertaMensagem and
        // alertaMensagemContainer.
        configuracaoOcorrenciaController.obterConfiguracaoLivroDeOncorrencia();

        // The configured zone is used to format the date and time and to build the chosen moment
        // for new occurrences.
        timeZone = Util.obterTimeZone(this);

        Papel perfil = Armazenamento.obterPapel(this);
        // A condomino acts within their own contract, so the contract id is also sent. Other
        // profiles work at company level with a null contract.
        if (Util.ehPerfilCondomino(perfil)) {
            Contrato contrato = Armazenamento.obterContrato(this);
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(this);
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();
            idContrato = null;
        }

        condominioApi = new CondominioApi(this);

        // The segment count decides whether the block fields are shown and whether unit selection
        // needs a block first.
        condominioApi.obterTotalRegistrosDeSegmentos(idClienteGroup, idEmpresa, requestTotalRegistroDeSegmentos());

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The home arrow is handled in onOptionsItemSelected as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The id is read on every creation; the title and the load run only on first creation.
        // A value above 0 means editing that occurrence; 0, the default, means a new one.
        idOcorrencia = intent.getLongExtra(PARAMETRO_ID_OCORRENCIA, 0);
        // After a recreation the title and the load are skipped, so the edit-mode fetch runs only
        // once.
        if (savedInstanceState == null) {
            if (idOcorrencia > 0) {
                actionBar.setTitle(getString(R.string.ocorrencia_editar_title));
                progressBarUtil.show();
                obterOcorrencia();
            } else {
                actionBar.setTitle(getString(R.string.ocorrencia_nova_title));
            }
        }

        // The listener is attached after any load has started. preencherDados later toggles the
        // switch with performClick, which runs this listener.
        registrarPeloCondominioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Registering on behalf of the condominium replaces notifier and responsible with
                // a free-text name. Their texts and selections are cleared, and unchecking does not
                // restore them.
                if (isChecked) {
                    ocorrenciaBlocoResponsavelContainer.setVisibility(View.GONE);
                    registrarPorLabel.setVisibility(View.VISIBLE);
                    registrarPorEditext.setText(null);

                    ocorrenciaEdtBlocoNotificante.setEnabled(false);
                    ocorrenciaEdtBlocoNotificante.setText(null);
                    ocorrenciaEdtUnidadeNotificante.setEnabled(false);
                    ocorrenciaEdtUnidadeNotificante.setText(null);
                    ocorrenciaEdtResponsavel.setText(null);
                    idContratoNotificante = CONST_SEM_VALOR;
                    idResponsavel = CONST_SEM_VALOR;
                    segmentoNotificante = null;
                } else {
                    ocorrenciaBlocoResponsavelContainer.setVisibility(View.VISIBLE);
                    registrarPorLabel.setVisibility(View.GONE);

                    ocorrenciaEdtBlocoNotificante.setEnabled(true);
                    ocorrenciaEdtUnidadeNotificante.setEnabled(true);

                    configurarSelecaoResponsevel();
                }
            }
        });

        // The date field opens a picker instead of taking typed input.
        ocorrenciaEdtData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exibirCalendario();
            }
        });

        ocorrenciaEdtHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the last chosen time. Before any choice it receives null.
                TimePickerFragment timePicker = TimePickerFragment.newInstance(horaOcorrencia);
                timePicker.setListener(CriarOcorrenciaActivity.this);
                timePicker.show(getSupportFragmentManager(), "TimePicker");
            }
        });

        // Reset to "no type". Picking a type or loading an occurrence replaces it.
        idTipo = (long) CONST_SEM_VALOR;
        ocorrenciaEdtTipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CriarOcorrenciaActivity.this, SelecaoTipoOcorrenciaActivity.class);
                // Request code 21 is matched in onActivityResult, which reads the chosen
                // TipoOcorrencia.
                startActivityForResult(intent, 21);
            }
        });

        // A condomino always notifies from their own contract and as themselves, so notifier and
        // responsible are filled from the stored contract and their fields hidden.
        // contratoNotificante gets only its id.
        if (Util.ehPerfilCondomino(perfil)) {
            ocorrenciaEdtResponsavel.setVisibility(View.GONE);
            idResponsavel = Armazenamento.obterContrato(this).getIdPessoa();

            ocorrenciaBlocoUnidadeNotificanteContainer.setVisibility(View.GONE);
            idContratoNotificante = Armazenamento.obterContrato(this).getIdContrato();
            contratoNotificante = new Contrato();
            contratoNotificante.setIdContrato(idContratoNotificante);
            ocorrenciaBlocoResponsavelContainer.setVisibility(View.GONE);
        } else {
            idResponsavel = CONST_SEM_VALOR;
            configurarSelecaoResponsevel();

            idContratoNotificante = CONST_SEM_VALOR;
            configurarSelecaoBlocoUnidade();

        }


        // The offending unit is optional. Leaving it empty leads to the confirmation dialog on
        // save.
        idContratoInfratora = CONST_SEM_VALOR;
        ocorrenciaBlocoEdtInfratora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blocoNotificante = false;
                seletorBlocoUnidade.selecaoDeBloco();
            }
        });

        // When blocks exist, nothing opens until an offender block is chosen. Without blocks, the
        // selector lists units directly.
        ocorrenciaEdtUnidadeInfratora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unidadeNotificante = false;
                if (possuiBloco) {
                    if (segmentoInfrator != null) {
                        seletorBlocoUnidade.selecaoUnidade(segmentoInfrator);
                    }
                } else {
                    seletorBlocoUnidade.selecaoUnidade();
                }
            }
        });

        // The save listener is a field, so it carries its own helper methods for confirmation and
        // sending.
        bntCriarOcorrenciaSalvar.setOnClickListener(criarOcorrencia);
        llCriarOcorrenciaCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeSelecaoDeArquivo();
            }
        });
    }

    /**
     * Wires the notifier block and unit fields, with the same block-first rule as the offender
     * side.
     */
    private void configurarSelecaoBlocoUnidade() {
        ocorrenciaEdtBlocoNotificante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blocoNotificante = true;
                seletorBlocoUnidade.selecaoDeBloco();
            }
        });

        ocorrenciaEdtUnidadeNotificante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unidadeNotificante = true;
                if (possuiBloco) {
                    if (segmentoNotificante != null) {
                        seletorBlocoUnidade.selecaoUnidade(segmentoNotificante);
                    }
                } else {
                    seletorBlocoUnidade.selecaoUnidade();
                }
            }
        });
    }

    /**
     * Called from onCreate and again when the switch is unchecked, so the responsible field
     * becomes clickable again.
     */
    private void configurarSelecaoResponsevel() {
        ocorrenciaEdtResponsavel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarResponsavel();
            }
        });
    }

    /**
     * Does nothing until a notifier unit is chosen, since the list of people depends on that
     * contract. The pick returns on request code 22.
     */
    private void selecionarResponsavel() {
        if (idContratoNotificante > 0) {
            Intent intent = new Intent(this, SelecaoPessoaUnidadeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(CONTRATO_SELECIONADO, idContratoNotificante);
            intent.putExtras(bundle);
            startActivityForResult(intent, 22);
        }
    }

    /**
     * Opens on the chosen date if there is one, otherwise on today, both read in the configured
     * zone.
     */
    private void exibirCalendario() {
        Calendar calendario = Calendar.getInstance(timeZone.toTimeZone());
        if (dataOcorrencia != null) {
            calendario.setTime(dataOcorrencia);
        } else {
            calendario.setTime(new Date());
        }

        int ano = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH);
        int dia = calendario.get(Calendar.DATE);
        DatePickerDialog dataPicker = new DatePickerDialog(CriarOcorrenciaActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based and Joda's is 1-based. Picking 5 March gives month
                // 2, which becomes withDate(year, 3, 5) at midnight in timeZone.
                DateTime dateTime = DateTime.now().withZone(timeZone).withDate(year, month + 1, dayOfMonth).withTimeAtStartOfDay();
                Date dataOcorrencia = dateTime.toDate();
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.ocorrencia_data_formato), Util.obterLinguaDispositivoSistema(CriarOcorrenciaActivity.this));
                String dataOcorrenciaString = format.format(dataOcorrencia);
                // The local variable shadows the field, so the field is set through the outer
                // instance.
                CriarOcorrenciaActivity.this.dataOcorrencia = dataOcorrencia;
                ocorrenciaEdtData.setText(dataOcorrenciaString);
                ocorrenciaEdtData.setError(null);
            }
        }, ano, mes, dia);
        dataPicker.show();
    }

    /**
     * The chosen moment: hour and minute from horaOcorrencia and the day from dataOcorrencia,
     * both read through device-default Calendars, with seconds and millis zeroed.
     * Calendar.setTimeZone after set() reinterprets the pending field values in the new zone. For
     * a new occurrence, the device-local date and time are read as wall-clock time in the
     * configured zone. For example, 10:00 stays 10:00 but now means 10:00 in timeZone. In edit
     * mode this step is skipped and the device zone stays.
     */
    private Calendar dataHoraOcorrencia() {
        Calendar ocorrenciaDateTimeSelecinado = Calendar.getInstance();
        ocorrenciaDateTimeSelecinado.setTime(horaOcorrencia);

        int horaSelecinada = ocorrenciaDateTimeSelecinado.get(Calendar.HOUR_OF_DAY);
        int minutoSelecionado = ocorrenciaDateTimeSelecinado.get(Calendar.MINUTE);

        // Setting dataOcorrencia replaces the whole time, so the hour and minute read above are
        // put back onto that day.
        ocorrenciaDateTimeSelecinado.setTime(dataOcorrencia);
        ocorrenciaDateTimeSelecinado.set(Calendar.HOUR_OF_DAY, horaSelecinada);
        ocorrenciaDateTimeSelecinado.set(Calendar.MINUTE, minutoSelecionado);
        ocorrenciaDateTimeSelecinado.set(Calendar.SECOND, 0);
        ocorrenciaDateTimeSelecinado.set(Calendar.MILLISECOND, 0);
        if (idOcorrencia <= 0) {
            ocorrenciaDateTimeSelecinado.setTimeZone(timeZone.toTimeZone());
        }
        return ocorrenciaDateTimeSelecinado;
    }

    /**
     * Each check marks its own field and only sets erro, so every invalid field shows its error in
     * one pass before anything is sent.
     */
    private View.OnClickListener criarOcorrencia = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            boolean erro = false;

            // An empty date or time text means no choice yet; the date-time comparison runs only
            // when both are filled.
            if (ocorrenciaEdtData.getText().toString().isEmpty()) {
                ocorrenciaEdtData.setError(getString(R.string.ocorrencia_sem_data));
                erro = true;
            }

            if (ocorrenciaEdtHora.getText().toString().isEmpty()) {
                ocorrenciaEdtHora.setError(getString(R.string.ocorrencia_sem_hora));
                erro = true;
            }

            if (!erro) {
                // The date and time texts are only filled together with dataOcorrencia and
                // horaOcorrencia, so neither is null here.
                Calendar ocorrenciaDateTimeSelecinado = dataHoraOcorrencia();

                // Now, cut to the minute, so the difference below is in whole minutes.
                Calendar dataDeHoje = Calendar.getInstance();
                dataDeHoje.setTime(new Date());
                dataDeHoje.set(Calendar.SECOND, 0);
                dataDeHoje.set(Calendar.MILLISECOND, 0);
                if (idOcorrencia <= 0) {
                    // As at save time, setTimeZone after set() makes the truncated device-local
                    // "now" count as wall-clock time in the configured zone, but only for a new
                    // occurrence. This keeps the comparison in the same frame as the value that
                    // will be saved.
                    dataDeHoje.setTimeZone(timeZone.toTimeZone());
                }

                Date dateDeHoje = dataDeHoje.getTime();

                long difMillis = ocorrenciaDateTimeSelecinado.getTime().getTime() - dateDeHoje.getTime();
                // TimeUnit.convert truncates, so this fires only when the chosen moment is at
                // least one whole hour ahead. Both sides have seconds and millis zeroed, so
                // difMillis is a multiple of 60000. For example, 14:30 against now 14:10:45 gives
                // 1200000 ms: 0 hours, 20 minutes.
                if (TimeUnit.HOURS.convert(difMillis, TimeUnit.MILLISECONDS) > 0) {
                    ocorrenciaEdtData.setError(getString(R.string.ocorrencia_sem_data));
                    Toast.makeText(CriarOcorrenciaActivity.this, getString(R.string.ocorrencia_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                    erro = true;
                }

                // Reached only when the chosen moment is less than an hour ahead. The 20-minute
                // case in the comment above lands here and flags the time field. If the chosen
                // minute equals the current minute, the difference is 0 and it passes.
                if (!erro) {
                    if (TimeUnit.MINUTES.convert(difMillis, TimeUnit.MILLISECONDS) > 0) {
                        ocorrenciaEdtHora.setError(getString(R.string.ocorrencia_sem_hora));
                        Toast.makeText(CriarOcorrenciaActivity.this, getString(R.string.ocorrencia_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                        erro = true;
                    }
                }
            }

            // A type is always required. Both the marker and any non-positive id count as missing.
            if (idTipo == CONST_SEM_VALOR || idTipo <= 0) {
                ocorrenciaEdtTipo.setError(getString(R.string.ocorrencia_sem_tipo));
                erro = true;
            }

            if (!registrarPeloCondominioSwitch.isChecked()) {
                // A chosen block with no unit is rejected. Leaving both empty is allowed, so the
                // notifier stays optional.
                if (segmentoNotificante != null && idContratoNotificante <= 0) {
                    ocorrenciaEdtUnidadeNotificante.setError(getString(produtoNomenclatura.mensagemValidaUnidadeNotificante()));
                    erro = true;
                }

                // Once a notifier unit is chosen, a responsible person from that unit is also
                // required.
                if (idContratoNotificante > 0 && (idResponsavel == CONST_SEM_VALOR || idResponsavel <= 0)) {
                    ocorrenciaEdtResponsavel.setError(getString(R.string.ocorrencia_sem_responsavel));
                    erro = true;
                }

                // As on the notifier side: a chosen offender block without a unit is an error,
                // while no block at all is allowed.
                if (segmentoInfrator != null && idContratoInfratora <= 0) {
                    ocorrenciaEdtUnidadeInfratora.setError(getString(produtoNomenclatura.mensagemValidaUnidadeInfratora()));
                    erro = true;
                }
            } else {
                // When registering on behalf of the condominium, a non-blank name is required in
                // place of notifier and responsible.
                if (registrarPorEditext.getText().toString().trim().isEmpty()) {
                    registrarPorEditext.setError(getString(R.string.este_campo_e_obrigatorio));
                    erro = true;
                }
            }

            if (ocorrenciaEdtTexto.getText().toString().isEmpty()) {
                ocorrenciaEdtTexto.setError(getString(R.string.ocorrencia_sem_descricao));
                erro = true;
            }

            if (!erro) {
                // Computed again from the same fields, giving the same moment that was validated
                // above.
                Calendar ocorrenciaDateTimeSelecinado = dataHoraOcorrencia();

                Ocorrencia ocorrencia = new Ocorrencia();
                // A new occurrence gets no id or status. An edit keeps its id and the status of
                // the loaded record.
                if (idOcorrencia > 0) {
                    ocorrencia.setIDOcorrencia(idOcorrencia);
                    ocorrencia.setStatus(ocorrenciaEditar.getStatus());
                }

                // Saved as epoch milliseconds of the moment built by dataHoraOcorrencia.
                ocorrencia.setDataOcorrencia(ocorrenciaDateTimeSelecinado.getTimeInMillis());
                ocorrencia.setTipoOcorrencia(tipoOcorrencia);


                // Notifier contract and responsible person are sent only when a unit was chosen.
                // In switch mode only the free-text name is sent.
                if (!registrarPeloCondominioSwitch.isChecked()) {
                    if (idContratoNotificante > 0) {
                        ocorrencia.setContratoResponsavel(contratoNotificante);
                        ocorrencia.setDetalhePessoa(pessoaResponsavel);
                    }
                } else {
                    ocorrencia.setNomePessoaResponsavel(registrarPorEditext.getText().toString().trim());
                }

                // Line breaks in the typed text are turned into HTML breaks before sending.
                ocorrencia.setDescricao(HtmlTextUtil.replaceBarraNParaBr(ocorrenciaEdtTexto.getText().toString()));

                // Attachments collected by the base activity are set only when there is at least
                // one.
                if (!listaAnexos.isEmpty()) {
                    ocorrencia.setAnexos(listaAnexos);
                }


                Util.esconderTeclado(CriarOcorrenciaActivity.this);
                // With an offending unit the request goes out at once. Without one the user must
                // confirm first.
                if (idContratoInfratora > 0) {
                    ocorrencia.setContratoInfrator(contratoInfrator);
                    salvarOcorrencia(ocorrencia);
                } else {
                    alertOcorrenciaSemInfrator(ocorrencia);
                }
            }

        }

        // Confirming sends the same built object. Cancelling leaves the form as it is, so the user
        // can add an offender and save again.
        private void alertOcorrenciaSemInfrator(final Ocorrencia ocorrencia) {
            AlertDialogUtil.simplesDialog(CriarOcorrenciaActivity.this, R.string.aviso
                    , produtoNomenclatura.ocorrenciaConfig().mensagemOcorrenciaSemInfrator()
                    , R.string.confirmar, R.string.cancelar, new AlertDialogUtil.SimplesDialogListener() {
                        @Override
                        public void onOkClick() {
                            salvarOcorrencia(ocorrencia);
                        }

                        @Override
                        public void onCancelarClick() {
                            // Nao implementado
                        }
                    });
        }

        // The spinner shown here is dismissed in postRequest. On success the result carries
        // CRIAR_OCORRENCIA as false for an edit and true for a create, and the screen finishes.
        // Errors go to the base interceptor and the form stays open.
        private void salvarOcorrencia(Ocorrencia ocorrencia) {
            progressBarUtil.show();
            if (idOcorrencia > 0) {
                // Edit mode uses the edit endpoint with the same group, company and contract ids
                // as the load.
                ocorrenciaApi.editarOcorrencia(ocorrencia, idClienteGroup, idEmpresa, idContrato, new RequestInterceptor<TipoOcorrencia>(CriarOcorrenciaActivity.this) {
                    @Override
                    public void onSuccess(TipoOcorrencia resultado) {
                        Intent result = new Intent();
                        result.putExtra(CRIAR_OCORRENCIA, false);

                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }
                });
            } else {
                ocorrenciaApi.criarOcorrencia(ocorrencia, idClienteGroup, idEmpresa, idContrato, new RequestInterceptor<TipoOcorrencia>(CriarOcorrenciaActivity.this) {
                    @Override
                    public void onSuccess(TipoOcorrencia resultado) {
                        Intent result = new Intent();
                        result.putExtra(CRIAR_OCORRENCIA, true);

                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }
                });
            }
        }
    };

    /**
     * The toolbar's home arrow behaves like the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The Calendar starts at today in the device zone. Only its hour and minute are used later,
     * because the day comes from dataOcorrencia.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendario = Calendar.getInstance();
        calendario.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendario.set(Calendar.MINUTE, minute);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);

        horaOcorrencia = calendario.getTime();
        ocorrenciaEdtHora.setText(Util.dataParaString(this, new Date(horaOcorrencia.getTime()), timeZone, getString(R.string.formato_hora)));
        ocorrenciaEdtHora.setError(null);
    }

    /**
     * Each picked file is uploaded to an attachment URL authorised for the current group, company
     * and contract.
     */
    @Override
    public void arquivoSelecionado(File arquivo, String tipo, String nome, String path, String nomeCompletoDoAquivo) {
        String urlAnexo = ocorrenciaApi.autorizacaoAnexosUrl(idClienteGroup, idEmpresa, idContrato);
        efetuarUploadDoArquivo(urlAnexo, arquivo);
    }


    /**
     * The block/unit selector sees every result first, so its own request codes are handled there.
     * Only successful results with codes 21 and 22 are read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        seletorBlocoUnidade.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 21:
                    // The chosen type arrives as a Serializable extra and sets both the object and
                    // its id.
                    tipoOcorrencia = (TipoOcorrencia) data.getSerializableExtra("TipoSelecionado");
                    idTipo = tipoOcorrencia.getIDTipoOcorrencia();
                    ocorrenciaEdtTipo.setText(tipoOcorrencia.getDescricao());
                    ocorrenciaEdtTipo.setError(null);
                    break;
                case 22:
                    // The chosen person arrives as a Parcelable extra. The id drives validation
                    // and the name is shown.
                    pessoaResponsavel = data.getParcelableExtra("PessoaUnidade");
                    idResponsavel = pessoaResponsavel.getIdPessoa();
                    ocorrenciaEdtResponsavel.setText(pessoaResponsavel.getNome());
                    ocorrenciaEdtResponsavel.setVisibility(View.VISIBLE);
                    ocorrenciaEdtResponsavel.setError(null);
                    break;
            }
        }
    }

    /**
     * A null contract means nothing was chosen and changes nothing. A new notifier unit clears the
     * responsible person, because that person must belong to the chosen unit.
     */
    @Override
    public void receberContrato(Contrato contrato) {
        if (contrato == null) {
            return;
        }

        if (unidadeNotificante) {
            contratoNotificante = contrato;
            idContratoNotificante = contrato.getIdContrato();

            ocorrenciaEdtUnidadeNotificante.setText(contratoNotificante.getObjeto());
            ocorrenciaEdtUnidadeNotificante.setVisibility(View.VISIBLE);
            ocorrenciaEdtUnidadeNotificante.setError(null);

            idResponsavel = CONST_SEM_VALOR;
            limparSelecao(ocorrenciaEdtResponsavel);
        } else {
            contratoInfrator = contrato;
            idContratoInfratora = contrato.getIdContrato();
            ocorrenciaEdtUnidadeInfratora.setText(contratoInfrator.getObjeto());
            ocorrenciaEdtUnidadeInfratora.setVisibility(View.VISIBLE);
            ocorrenciaEdtUnidadeInfratora.setError(null);
        }
    }

    /**
     * Unit names are not used here. Units arrive as full contracts through receberContrato.
     */
    @Override
    public void receberUnidade(String unidade) {

    }

    /**
     * A new block invalidates the unit chosen before it. The unit id goes back to the marker and
     * its text is cleared; on the notifier side the responsible person is cleared too.
     */
    @Override
    public void receberBloco(Segmento segmento) {
        if (segmento == null) {
            return;
        }
        if (blocoNotificante) {
            segmentoNotificante = segmento;
            ocorrenciaEdtBlocoNotificante.setText(segmento.getNome());
            ocorrenciaEdtUnidadeNotificante.setEnabled(true);

            idContratoNotificante = CONST_SEM_VALOR;
            limparSelecao(ocorrenciaEdtUnidadeNotificante);

            idResponsavel = CONST_SEM_VALOR;
            limparSelecao(ocorrenciaEdtResponsavel);
        } else {
            segmentoInfrator = segmento;
            ocorrenciaBlocoEdtInfratora.setText(segmento.getNome());
            ocorrenciaEdtUnidadeInfratora.setEnabled(true);
            idContratoInfratora = CONST_SEM_VALOR;
            limparSelecao(ocorrenciaEdtUnidadeInfratora);
        }
    }

    /**
     * The loaded record is kept in ocorrenciaEditar for its status at save time and then copied
     * into the form.
     */
    private void obterOcorrencia() {
        ocorrenciaApi.obterOcorrencia(idOcorrencia, idClienteGroup, idEmpresa, idContrato, new RequestInterceptor<Ocorrencia>(this) {
            @Override
            public void onSuccess(Ocorrencia resultado) {
                ocorrenciaEditar = resultado;
                preencherDados(resultado);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

        });
    }

    /**
     * Date and time fields both get the record's moment, and dataHoraOcorrencia later takes the
     * day from one and the hour and minute from the other.
     */
    private void preencherDados(Ocorrencia oItem) {
        String dataOcorrencia = Util.dataParaString(this, new Date(oItem.getDataOcorrencia()), timeZone, getString(R.string.ocorrencia_data_formato));
        String horaOcorrencia = Util.dataParaString(this, new Date(oItem.getDataOcorrencia()), timeZone, getString(R.string.formato_hora));
        ocorrenciaEdtData.setText(dataOcorrencia);

        ocorrenciaEdtHora.setText(horaOcorrencia);
        this.dataOcorrencia = new Date(oItem.getDataOcorrencia());
        this.horaOcorrencia = new Date(oItem.getDataOcorrencia());

        tipoOcorrencia = oItem.getTipoOcorrencia();
        idTipo = tipoOcorrencia.getIDTipoOcorrencia();
        ocorrenciaEdtTipo.setText(tipoOcorrencia.getDescricao());

        contratoNotificante = oItem.getContratoResponsavel();
        if (contratoNotificante != null) {
            idContratoNotificante = contratoNotificante.getIdContrato();
            // A non-empty segment name means the unit belongs to a block. A Segmento with only its
            // id is built so the unit selector can open for that block.
            if (contratoNotificante.getNomeSegmento() != null && !contratoNotificante.getNomeSegmento().equals("")) {
                ocorrenciaEdtBlocoNotificante.setText(contratoNotificante.getNomeSegmento());
                segmentoNotificante = new Segmento();
                segmentoNotificante.setIDSegmentoEmpresa(contratoNotificante.getIDSegmentoEmpresa());
            }
            ocorrenciaEdtUnidadeNotificante.setText(contratoNotificante.getObjeto());
            ocorrenciaEdtUnidadeNotificante.setVisibility(View.VISIBLE);
            ocorrenciaEdtUnidadeNotificante.setEnabled(true);

            pessoaResponsavel = oItem.getDetalhePessoa();
            if (pessoaResponsavel != null) {
                String sobrenome = pessoaResponsavel.getSobrenome();
                // The surname is appended unless it is null or the literal text "null". For
                // example, "Ana" with surname "null" shows as "Ana".
                String nomeSobrenome = pessoaResponsavel.getNome() + ((sobrenome != null && !sobrenome.equals("null")) ? " " + sobrenome : "");
                idResponsavel = pessoaResponsavel.getIdPessoa();
                ocorrenciaEdtResponsavel.setText(nomeSobrenome);
                ocorrenciaEdtResponsavel.setVisibility(View.VISIBLE);
            }
        }

        contratoInfrator = oItem.getContratoInfrator();
        if (contratoInfrator != null) {
            idContratoInfratora = contratoInfrator.getIdContrato();
            if (contratoInfrator.getNomeSegmento() != null && !contratoInfrator.getNomeSegmento().equals("")) {
                ocorrenciaBlocoEdtInfratora.setText(contratoInfrator.getNomeSegmento());
                segmentoInfrator = new Segmento();
                segmentoInfrator.setIDSegmentoEmpresa(contratoInfrator.getIDSegmentoEmpresa());
            }
            ocorrenciaEdtUnidadeInfratora.setText(contratoInfrator.getObjeto());
            ocorrenciaEdtUnidadeInfratora.setVisibility(View.VISIBLE);
            ocorrenciaEdtUnidadeInfratora.setEnabled(true);
        }

        // Stored descriptions may contain HTML, which Jsoup reduces to plain text for editing.
        if (Util.hasHTML(oItem.getDescricao(), true)) {
            oItem.setDescricao(Jsoup.parse(oItem.getDescricao()).text());
        }

        ocorrenciaEdtTexto.setText(oItem.getDescricao());

        // With no attachments the attachment title is hidden.
        if (oItem.getAnexos() != null && !oItem.getAnexos().isEmpty()) {
            setListaAnexos(oItem.getAnexos());
        } else {
            llAnexosOcorrenciaTitulo.setVisibility(View.GONE);
        }

        // Starting unchecked, performClick turns the switch on and runs its listener, which clears
        // the notifier and responsible fields. Only then is the free-text name written into the
        // field it shows.
        if (oItem.getNomePessoaResponsavel() != null && !oItem.getNomePessoaResponsavel().isEmpty()) {
            registrarPeloCondominioSwitch.performClick();
            registrarPorEditext.setText(oItem.getNomePessoaResponsavel());
            registrarPorLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count above zero means the company has blocks, so the block fields are shown and unit
     * selection requires a block.
     */
    private RequestInterceptor<TotalRegistros> requestTotalRegistroDeSegmentos(){
        return new RequestInterceptor<TotalRegistros>(this){
            @Override
            public void onSuccess(TotalRegistros resultado) {
                super.onSuccess(resultado);
                possuiBloco = resultado.getTotalRegistros() > 0;
                if (possuiBloco) {
                    ocorrenciaBlocoNotificanteContainer.setVisibility(View.VISIBLE);
                    ocorrenciaBlocoInfratorContainer.setVisibility(View.VISIBLE);
                } else {
                    ocorrenciaBlocoNotificanteContainer.setVisibility(View.GONE);
                    ocorrenciaBlocoInfratorContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override
            public void postRequest() {
                super.postRequest();
            }
        };
    }

    /**
     * Clears a dependent field and leaves it enabled, so it can be chosen again.
     */
    private void limparSelecao(EditText editText) {
        editText.setText("");
        editText.setEnabled(true);
    }

    /**
     * The configured visibility replaces the default alert text and makes the alert container
     * visible.
     */
    @Override
    public void resultado(ConfiguracaoOcorrencia resultado, int tipoServico) {
        alertaMensagemContainer.setVisibility(View.VISIBLE);
        alertaMensagem.setText(resultado.getVisibilidade().getMensage().messagem(produtoNomenclatura));
    }

    @Override
    public void resultado(List<ConfiguracaoOcorrencia> resultado, boolean lastPage, int tipoServico) {
        // Nao implementado
    }

    @Override
    public void itemExcluido(ConfiguracaoOcorrencia item, int tipoServico) {
        // Nao implementado
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        // Nao implementado
    }

    @Override
    public void falha(ErrorResponse response, int tipoServico) {
        // Nao implementado
    }

    /**
     * Ends the spinner shown in onCreate once the configuration request finishes.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    /**
     * Both accessors return this activity, which the controller and the base class use as their
     * context.
     */
    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getUrlDoAnexo() {
        return "https://anexos.example/";
    }

}
