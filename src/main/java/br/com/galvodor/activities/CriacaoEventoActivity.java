/*
 * Runs a screen for creating a calendar event or editing one passed in as the "evento" extra. The
 * user fills in the title, body, start and end dates and times, the all-day flag, the event type,
 * an optional recurrence and attachments. Every text or switch change runs validarCampos, which
 * enables the save button only when all checks pass. The pickers, validators and salvarEvento
 * share the fields mDataInicio, mDataFim, dataFinalRecorrencia, tipoRecorrencia and
 * diasDaSemanaSelecionados. For a new event, the first save opens the visibility screen; after it
 * returns, a second save serialises an ItemListaEvento with Gson and sends it through EventosApi,
 * and success finishes with a refresh flag.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.DiaSemanaAdapter;
import br.com.galvodor.enums.DiasDaSemana;
import br.com.galvodor.enums.EventoResponse;
import br.com.galvodor.enums.PosicaoDiaDaSemana;
import br.com.galvodor.enums.TipoEvento;
import br.com.galvodor.enums.TipoRecorrencia;
import br.com.galvodor.fragments.DateDialogFragment;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Recorrencia;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.services.EventosApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.GsonUtils;
import br.com.galvodor.util.HtmlTextUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Acts as the callback for DateDialogFragment time picks and as the delegate that DiaSemanaAdapter
 * uses to read and toggle weekdays. It inherits the attachment list, picker dialog and upload
 * helpers from ActivitySelecaoArquivos.
 */
public class CriacaoEventoActivity extends ActivitySelecaoArquivos implements DateDialogFragment.DatePickerCallback, DiaSemanaAdapter.DiaSemanaDelegate {
    /**
     * Request codes for the list-selection screens; onActivityResult matches them to decide which
     * field the chosen item fills.
     */
    public static final int CODIGO_SELECIONAR_RECORRENCIA_TIPO = 24;
    public static final int CODIGO_SELECIONAR_TIPO_EVENTO = 25;
    public static final int DATA_FINAL = 1;
    /**
     * DATA_HORARIO_INICIAL and DATA_HORARIO_FINAL are set as view tags on the hour fields;
     * timePickerListener passes the tag on, and timePickedListener gets it back as its code.
     */
    public static final int DATA_HORARIO_FINAL = 3;
    public static final int DATA_INICIAL = 0;
    public static final int DATA_HORARIO_INICIAL = 2;
    /**
     * Passed to DateDialogFragment.newInstance together with the tag code: the hour fields use
     * TIME_REQUEST and the recurrence end field uses DATE_REQUEST.
     */
    public static final int DATE_REQUEST = 0;
    public static final int DATA_FINAL_RECORRENCIA = 4;
    /**
     * Intent extra key. When true for an existing event, the recurrence controls stay enabled,
     * saving asks for confirmation and the recurrence is sent with the edit.
     */
    public static final String EDICAO_EVENTO_RECORRENTES = "EDICAO_EVENTO_RECORRENTES";
    public static final int TIME_REQUEST = 1;
    private AutoCompleteTextView tipoEventoEditText;
    /**
     * Zone from Util.obterTimeZone. Every DateTime built from a picker or a stored timestamp uses
     * it, so comparisons and weekday lookups happen in that zone.
     */
    private DateTimeZone timeZone;
    private ProgressBarUtil progressBarUtil;
    private AutoCompleteTextView calendarioEnvetosRecorrenciaTipoRepeticao, calendarioEnvetosRecorrenciaQtdDias, calendarioEdtDataInicio, calendarioEdtDataFim, calendarioEnvetosRecorrenciaDataFinal, calendarioEdtHoraInicio, calendarioEdtHoraFim, calendarioEdtTitulo, calendarioEdtConteudo;
    private RadioButton calendarioEventoRadioButtonDiaARepetir, calendarioEventoRadioButtonDiaSemanaRepetir;
    private LinearLayout calendarioEventoSemanaConfiguracao, calendariollHorarioInicio, calendariollHorarioFim;
    private RecyclerView calendarioRecyclerViewSemanaConfiguracao;
    private ConstraintLayout calendarioEnvetosRecorrenciaConfiguracao, calendarioEventoConfiguracaoSemanaMesAno;
    private Switch calendarioCheckboxRecorrencia, calendarioSwitchDiainteiro;
    private Button botaoConvidados, calendarioBtnSalvarEvento;
    private DiaSemanaAdapter diaSemanaAdapter;
    /**
     * isEditing is set when an event arrives in the intent. liberadoParaCriarEvento is set when
     * the visibility screen returns OK, and it lets a new event reach the API.
     * concluidoSelecaoDePerfis tells whether that screen returned segment and role lists to apply.
     */
    private boolean edicaoEventosRecorrentes, liberadoParaCriarEvento, isEditing, concluidoSelecaoDePerfis;
    /**
     * mDataInicio starts at the beginning of today, while mDataFim and dataFinalRecorrencia stay
     * null until picked or filled from an edited event; the validators compare picks against all
     * three.
     */
    private DateTime mDataFim, mDataInicio, dataFinalRecorrencia;
    private ArrayList<Papel> papeisSelecionados;
    private Resources recursos;
    private ItemListaEvento itemListaEvento;
    private TipoEvento tipoEvento;
    private TipoRecorrencia tipoRecorrencia;
    private ArrayList<Segmento> segmentosSelecionados;
    /**
     * Weekdays for weekly recurrence; the adapter reads this list through diasSelecionados and
     * toggles it through post.
     */
    private List<DiasDaSemana> diasDaSemanaSelecionados;
    private RadioGroup calendarioRadiosButtonConfiguracao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout first lets findViewById in the helpers below resolve views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criacao_evento);
        // Joda needs its Android time-zone data loaded before any DateTime is built below.
        JodaTimeAndroid.init(this);
        this.timeZone = Util.obterTimeZone(this);
        // Sets up the inherited attachment views that preencherCampos and salvarEvento use through
        // listaAnexos.
        inicializarViewAnexos();

        // These defaults must be set before findViews, which calls setarValorTipoRecorrencia; the
        // DIAS default also keeps that call from touching diaSemanaAdapter, which is not created
        // until configurarRecyclerViewDiasDaSemana.
        this.tipoRecorrencia = TipoRecorrencia.DIAS;
        this.papeisSelecionados = new ArrayList<>();
        this.segmentosSelecionados = new ArrayList<>();
        this.tipoEvento = TipoEvento.ENCERRAMENTO_AUTOMATICO;
        this.diasDaSemanaSelecionados = new ArrayList<>();
        this.recursos = this.getResources();

        Intent intent = this.getIntent();

        // A present event switches the screen to edit mode; null means creation.
        this.itemListaEvento = intent.getParcelableExtra("evento");

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (this.itemListaEvento != null) {
            toolbar.setTitle(this.getString(R.string.calendario_criacao_activity_title_editar));
        } else {
            toolbar.setTitle(this.getString(R.string.calendario_criacao_activity_title_criar));
        }
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Order matters: findViews fills the view fields that configuraViews,
        // configurarSelecalDeDatas and the RecyclerView setup then use.
        this.findViews();
        this.configuraViews();
        this.configurarSelecalDeDatas();
        this.configurarRecyclerViewDiasDaSemana();

        // Default start; in edit mode preencherCampos runs after this and overwrites it with the
        // stored start, so the two lines must keep this order.
        this.mDataInicio = JodaTimeUtil.dataHoraDoInicioDoDia(this.timeZone);
        this.edicaoEventosRecorrentes = intent.getBooleanExtra(CriacaoEventoActivity.EDICAO_EVENTO_RECORRENTES, false);
        if (this.itemListaEvento != null) {
            this.isEditing = true;
            // The event type cannot be changed while editing.
            this.tipoEventoEditText.setEnabled(false);
            this.preencherCampos();
            if (this.itemListaEvento.getTipo() != null) {
                this.tipoEvento = this.itemListaEvento.getTipo();
            }
            // An existing event already has a visibility, so the guests button is enabled right
            // away.
            this.ativaBotaoConvidados();
        } else if (intent.getExtras() != null) {
            // In creation mode with extras, the day chosen on the caller's calendar replaces the
            // default start and is shown in the start field.
            this.mDataInicio = (DateTime) intent.getExtras().get("DATA_SELECIONADA");
            String mask = this.recursos.getString(R.string.cobrancas_data_vencimento);
            this.calendarioEdtDataInicio.setText(JodaTimeUtil.dataParaString(this.mDataInicio, DateTimeZone.getDefault(), mask));
        }
        // Shows either the default type (automatic closing) or the edited event's type.
        this.tipoEventoEditText.setText(this.tipoEvento.getIdString());
        // Sets the initial enabled state of the save button from the fields filled so far.
        this.validarCampos();
        // Runs last so it can lock controls that preencherCampos may have filled.
        this.desabilitarCamposRecorrenciaDeEvento();
    }

    private void configuraViews() {
        LinearLayout btnSelecionarArquivo = findViewById(R.id.calendario_anexar_arquivo);

        // The guests button stays disabled and transparent until ativaBotaoConvidados enables it.
        this.botaoConvidados.setEnabled(false);
        this.botaoConvidados.setTextColor(ContextCompat.getColor(this, R.color.botao_cor_texto_disable2));
        this.botaoConvidados.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        this.calendarioEnvetosRecorrenciaDataFinal.setOnClickListener(dataFinalRecorrenciaPickerListener);

        this.calendarioSwitchDiainteiro.setOnCheckedChangeListener(diaInteiroListener);

        // TYPE_NULL keeps the keyboard from opening, so a tap only opens the time picker.
        this.calendarioEdtHoraInicio.setInputType(InputType.TYPE_NULL);
        // timePickerListener reads this tag to tell the start hour from the end hour.
        this.calendarioEdtHoraInicio.setTag(DATA_HORARIO_INICIAL);
        this.calendarioEdtHoraInicio.setOnClickListener(timePickerListener);
        // Revalidates on hour changes, including when a new date clears the hour.
        this.calendarioEdtHoraInicio.addTextChangedListener(this.txtWatcherListener);

        this.calendarioEdtHoraFim.setInputType(InputType.TYPE_NULL);
        this.calendarioEdtHoraFim.setTag(DATA_HORARIO_FINAL);
        this.calendarioEdtHoraFim.setOnClickListener(timePickerListener);
        this.calendarioEdtHoraFim.addTextChangedListener(this.txtWatcherListener);

        this.calendarioEdtTitulo.addTextChangedListener(txtWatcherListener);
        this.calendarioEdtConteudo.addTextChangedListener(txtWatcherListener);

        this.calendarioBtnSalvarEvento.setOnClickListener(this.btnSalvarEventoListener);

        btnSelecionarArquivo.setOnClickListener((View v) -> {
            this.dialogDeSelecaoDeArquivo();
        });

        // Opens a list of all TipoEvento values; the choice returns through onActivityResult with
        // CODIGO_SELECIONAR_TIPO_EVENTO.
        this.tipoEventoEditText.setOnClickListener(v -> {
            Intent intent = new ListaSelecaoItemSimplesService(this, R.string.evento_tipo_encerramento, Arrays.asList(TipoEvento.values())).getIntent();
            this.startActivityForResult(intent, CODIGO_SELECIONAR_TIPO_EVENTO);
        });
    }

    /**
     * Binds three date fields to DataUtil pickers. Each delegate validates the picked day against
     * the other dates, stores it, and shows it formatted with the due-date mask.
     * getTimestampTarget gives the picker its starting value in UTC millis, or 0 when nothing is
     * set yet.
     */
    private void configurarSelecalDeDatas() {
        DataUtil.datePickerDialogBuilder(this, this.calendarioEdtDataInicio, true, this.timeZone, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                if (date != null && CriacaoEventoActivity.this.validaDataInicialDoEvento(new DateTime(date, CriacaoEventoActivity.this.timeZone))) {
                    // A new start day drops the previous hour, so the hour field is cleared; the
                    // text watcher then revalidates, and the event cannot be saved until an hour
                    // is picked again unless it is all-day.
                    CriacaoEventoActivity.this.calendarioEdtHoraInicio.setText(null);
                    CriacaoEventoActivity.this.mDataInicio = new DateTime(date, CriacaoEventoActivity.this.timeZone);
                    // The recurrence radio labels depend on the start day, so they are rebuilt for
                    // the new date.
                    CriacaoEventoActivity.this.setarInformacaoDiaDoMesDaNotificacao(CriacaoEventoActivity.this.mDataInicio);
                    CriacaoEventoActivity.this.calendarioEdtDataInicio
                            .setText(JodaTimeUtil.dataParaString(CriacaoEventoActivity.this.mDataInicio, DateTimeZone.getDefault(), CriacaoEventoActivity.this.recursos.getString(R.string.cobrancas_data_vencimento)));
                    // Refreshes the recurrence section; for weekly recurrence on a new event it
                    // reseeds the weekday list from the new start.
                    CriacaoEventoActivity.this.setarValorTipoRecorrencia();
                }
            }

            @Override
            public long getTimestampTarget() {
                return CriacaoEventoActivity.this.mDataInicio != null ? JodaTimeUtil.toUTC(CriacaoEventoActivity.this.mDataInicio).toDate().getTime() : 0;
            }
        });

        //Data final do evento
        DataUtil.datePickerDialogBuilder(this, this.calendarioEdtDataFim, false, this.timeZone, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                if (date != null && CriacaoEventoActivity.this.validaDataFianlDoEvento(new DateTime(date, CriacaoEventoActivity.this.timeZone))) {
                    // Same as for the start: the end hour must be picked again for the new day.
                    CriacaoEventoActivity.this.calendarioEdtHoraFim.setText(null);
                    CriacaoEventoActivity.this.mDataFim = new DateTime(date, CriacaoEventoActivity.this.timeZone);
                    CriacaoEventoActivity.this.calendarioEdtDataFim.setText(JodaTimeUtil.dataParaString(CriacaoEventoActivity.this.mDataFim, DateTimeZone.getDefault(), CriacaoEventoActivity.this.recursos.getString(R.string.cobrancas_data_vencimento)));
                }
            }

            @Override
            public long getTimestampTarget() {
                return CriacaoEventoActivity.this.mDataFim != null ? JodaTimeUtil.toUTC(CriacaoEventoActivity.this.mDataFim).toDate().getTime() : 0;
            }
        });
        //Data final da recorrencia
        DataUtil.datePickerDialogBuilder(this, this.calendarioEnvetosRecorrenciaDataFinal, false, this.timeZone, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                // The recurrence end must not be in the past or before the event's start or end.
                if (CriacaoEventoActivity.this.validaDataFinalRecorrencia(new DateTime(date, CriacaoEventoActivity.this.timeZone))) {
                    CriacaoEventoActivity.this.dataFinalRecorrencia = new DateTime(date, CriacaoEventoActivity.this.timeZone);
                    CriacaoEventoActivity.this.calendarioEnvetosRecorrenciaDataFinal.setText(JodaTimeUtil.dataParaString(CriacaoEventoActivity.this.dataFinalRecorrencia, DateTimeZone.getDefault(), CriacaoEventoActivity.this.recursos.getString(R.string.cobrancas_data_vencimento)));
                }
            }

            @Override
            public long getTimestampTarget() {
                return CriacaoEventoActivity.this.dataFinalRecorrencia != null ? JodaTimeUtil.toUTC(CriacaoEventoActivity.this.dataFinalRecorrencia).toDate().getTime() : 0;
            }
        });
    }

    /**
     * When editing a single occurrence (isEditing without EDICAO_EVENTO_RECORRENTES), every
     * recurrence control is disabled and its click listeners are removed, so the recurrence cannot
     * be changed.
     */
    public void desabilitarCamposRecorrenciaDeEvento() {
        if (this.isEditing && !this.edicaoEventosRecorrentes) {
            this.calendarioCheckboxRecorrencia.setEnabled(false);
            this.calendarioEnvetosRecorrenciaTipoRepeticao.setEnabled(false);
            this.calendarioEnvetosRecorrenciaTipoRepeticao.setOnClickListener(null);
            this.calendarioEventoRadioButtonDiaSemanaRepetir.setEnabled(false);
            this.calendarioEnvetosRecorrenciaQtdDias.setEnabled(false);
            this.calendarioEnvetosRecorrenciaQtdDias.setOnClickListener(null);
            this.calendarioRadiosButtonConfiguracao.setEnabled(false);
            this.calendarioEnvetosRecorrenciaDataFinal.setOnClickListener(null);
            this.calendarioEnvetosRecorrenciaDataFinal.setEnabled(false);
            this.calendarioEventoRadioButtonDiaSemanaRepetir.setEnabled(false);
            this.calendarioEventoRadioButtonDiaARepetir.setEnabled(false);
        }
    }

    /**
     * Writes the labels for monthly and yearly repetition from the start date, or from the current
     * time when the start is null.
     */
    private void setarInformacaoDiaDoMesDaNotificacao(DateTime dataInicioDoEvento) {
        DateTime dataBase = new DateTime();
        if (dataInicioDoEvento != null) {
            dataBase = dataInicioDoEvento;
        }
        // Day-of-month option, for example "15" for a start on the 15th.
        this.calendarioEventoRadioButtonDiaARepetir.setText(this.getString(R.string.recorrencia_configuracao_dia_do_mes, String.valueOf(dataBase.getDayOfMonth())));

        // The weekday lookup takes the Joda weekday (1 = Monday to 7 = Sunday), the position lookup
        // the week of the month the day falls in. The weekday label is set only when both resolve.
        DiasDaSemana day = DiasDaSemana.valueOf(dataBase.getDayOfWeek());
        // Week-of-month index: day 1 to 7 gives 1, day 15 gives (15-1)/7+1 = 3, and day 29 gives
        // (29-1)/7+1 = 5.
        PosicaoDiaDaSemana posicaoDiaDaSemana = PosicaoDiaDaSemana.valueOf((dataBase.getDayOfMonth() - 1) / 7 + 1);

        if (posicaoDiaDaSemana != null && day != null) {
            this.calendarioEventoRadioButtonDiaSemanaRepetir.setText(this.getString(R.string.recorrencia_configuracao_dia_da_semana, this.getString(posicaoDiaDaSemana.getIdNome()), this.getString(day.getNomeId())));
        }
    }

    /**
     * Looks up every view field and wires the recurrence controls, so it must run before any
     * method that reads those fields.
     */
    private void findViews() {
        this.tipoEventoEditText = findViewById(R.id.tipoEvento);
        this.calendariollHorarioInicio = findViewById(R.id.calendario_ll_horaInicio);
        this.calendariollHorarioFim = findViewById(R.id.calendario_ll_horaFim);
        this.calendarioSwitchDiainteiro = findViewById(R.id.calendario_checkbox_diaInteiro);

        this.calendarioEdtDataInicio = findViewById(R.id.calendario_edt_inicio);
        this.calendarioEdtDataFim = findViewById(R.id.calendario_edt_fim);
        this.calendarioEdtHoraInicio = findViewById(R.id.calendario_edt_horaInicio);
        this.calendarioEdtHoraFim = findViewById(R.id.calendario_edt_horaFim);
        this.calendarioEdtTitulo = findViewById(R.id.calendario_edt_titulo);
        this.calendarioEdtConteudo = findViewById(R.id.calendario_edt_conteudo);

        this.progressBarUtil = new ProgressBarUtil(this);
        // The progress shown during saving cannot be dismissed by the user; only postRequest
        // closes it.
        this.progressBarUtil.setProgressCancelavel(false);

        this.calendarioBtnSalvarEvento = findViewById(R.id.calendario_btn_salvar);
        this.botaoConvidados = findViewById(R.id.botaoConvidados);

        this.calendarioCheckboxRecorrencia = findViewById(R.id.calendario_checkbox_recorrencia);
        this.calendarioEnvetosRecorrenciaConfiguracao = findViewById(R.id.calendario_envetos_recorrencia_configuracao);

        this.calendarioEventoConfiguracaoSemanaMesAno = findViewById(R.id.calendario_evento_configuracao_mes_semana_ano);
        this.calendarioEnvetosRecorrenciaQtdDias = findViewById(R.id.calendario_envetos_recorrencia_qtd_dias);
        this.calendarioEnvetosRecorrenciaTipoRepeticao = findViewById(R.id.calendario_envetos_recorrencia_tipo_repeticao);
        this.calendarioRadiosButtonConfiguracao = findViewById(R.id.calendario_radios_button_configuracao);

        this.calendarioEventoRadioButtonDiaARepetir = findViewById(R.id.calendario_evento_radio_button_dia_a_repetir);


        this.calendarioEventoRadioButtonDiaSemanaRepetir = findViewById(R.id.calendario_evento_radio_button_dia_semana_repetir);
        this.calendarioEventoSemanaConfiguracao = findViewById(R.id.calendario_evento_semana_configuracao);
        this.calendarioRecyclerViewSemanaConfiguracao = findViewById(R.id.calendario_recycler_view_semana_configuracao);

        this.calendarioEnvetosRecorrenciaDataFinal = findViewById(R.id.calendario_envetos_recorrencia_data_final);


        // Shows the current recurrence type and sets which configuration blocks are visible.
        this.setarValorTipoRecorrencia();
        this.calendarioEnvetosRecorrenciaQtdDias.addTextChangedListener(this.txtWatcherListener);
        // Picking a recurrence end clears the "required" error that recorrenciaValida may have
        // set, then revalidates.
        this.calendarioEnvetosRecorrenciaDataFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CriacaoEventoActivity.this.calendarioEnvetosRecorrenciaDataFinal.setError(null);
                CriacaoEventoActivity.this.validarCampos();
            }
        });
        // Turning recurrence on refreshes the radio labels for the current start and shows the
        // configuration; turning it off hides it, and recorrenciaValida then passes at once.
        this.calendarioCheckboxRecorrencia.setOnCheckedChangeListener((button, marcado) -> {
            if (marcado) {
                this.setarInformacaoDiaDoMesDaNotificacao(this.mDataInicio);
                this.calendarioEnvetosRecorrenciaConfiguracao.setVisibility(View.VISIBLE);
            } else {
                this.calendarioEnvetosRecorrenciaConfiguracao.setVisibility(View.GONE);
            }
            this.validarCampos();
        });
        // Opens a list of all TipoRecorrencia values; the choice returns with
        // CODIGO_SELECIONAR_RECORRENCIA_TIPO.
        this.calendarioEnvetosRecorrenciaTipoRepeticao.setOnClickListener(v -> {
            Intent intent = new ListaSelecaoItemSimplesService(this, R.string.tipo_recorrencia, Arrays.asList(TipoRecorrencia.values())).getIntent();
            startActivityForResult(intent, CODIGO_SELECIONAR_RECORRENCIA_TIPO);
        });
    }

    private void configurarRecyclerViewDiasDaSemana() {
        // Weekday chips are laid out in a single horizontal row.
        this.calendarioRecyclerViewSemanaConfiguracao.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter gets this activity as its delegate, so it reads and toggles
        // diasDaSemanaSelecionados through diasSelecionados and post.
        this.diaSemanaAdapter = new DiaSemanaAdapter(this);
        this.calendarioRecyclerViewSemanaConfiguracao.setAdapter(diaSemanaAdapter);
    }

    private void validarCampos() {
        // The && chain stops at the first failure, so recorrenciaValida, which sets error
        // messages, runs only once the title, body, dates and hours are valid.
        this.botaoSalvarController(this.conteudoETituloPreenchidos() && this.dataInicioEDataFimPreenchidos() && this.osHorariosValidos() && this.recorrenciaValida());
    }

    /**
     * Passes when recurrence is off. Otherwise the repeat count must be a whole number of at least
     * 1 and the recurrence end must be filled. For example, "0" marks the count field and fails,
     * while "3" with an empty end marks the end field and fails.
     */
    private boolean recorrenciaValida() {
        if (!this.calendarioCheckboxRecorrencia.isChecked()) {
            return true;
        }

        String qtdRec = this.calendarioEnvetosRecorrenciaQtdDias.getText().toString().trim();

        if (!qtdRec.isEmpty() && Integer.parseInt(qtdRec) >= 1) {

            if (this.calendarioEnvetosRecorrenciaDataFinal.getText().toString().trim().isEmpty()) {
                this.calendarioEnvetosRecorrenciaDataFinal.setError(getString(R.string.este_campo_e_obrigatorio));
                return false;
            }
            return true;
        }
        this.calendarioEnvetosRecorrenciaQtdDias.setError(getString(R.string.este_campo_e_obrigatorio));
        return false;
    }

    private boolean osHorariosValidos() {
        // All-day events need no hours, because getDataInicio and getDataFim fix them.
        if (this.calendarioSwitchDiainteiro.isChecked()) {
            return true;
        }
        if (this.calendarioEdtHoraInicio.getText().toString().isEmpty() || this.calendarioEdtHoraFim.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean dataInicioEDataFimPreenchidos() {
        if (this.calendarioEdtDataInicio.getText().toString().isEmpty() || this.calendarioEdtDataFim.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean conteudoETituloPreenchidos() {
        // Trimmed, so a title or body made only of spaces counts as empty.
        if (this.calendarioEdtTitulo.getText().toString().trim().isEmpty() || this.calendarioEdtConteudo.getText().toString().trim().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * One watcher shared by the hour, title, body and repeat-count fields; any edit reruns the
     * full validation.
     */
    TextWatcher txtWatcherListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CriacaoEventoActivity.this.validarCampos();
        }
    };

    /**
     * Sets the save button's enabled state together with its look: a white label on a dark green
     * background when enabled, a faded label on a transparent background when disabled.
     */
    private void botaoSalvarController(boolean ativarBotao) {
        if (ativarBotao) {
            this.calendarioBtnSalvarEvento.setEnabled(true);
            this.calendarioBtnSalvarEvento.setTextColor(ContextCompat.getColor(this, R.color.bg_branco));
            this.calendarioBtnSalvarEvento.setBackgroundResource(R.drawable.botao_verde_escuro);
            this.calendarioBtnSalvarEvento.setPadding(10, 8, 10, 8);
        } else {
            this.calendarioBtnSalvarEvento.setEnabled(false);
            this.calendarioBtnSalvarEvento.setTextColor(ContextCompat.getColor(this, R.color.botao_cor_texto_disable2));
            this.calendarioBtnSalvarEvento.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens or results without data leave the state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // 19 is the request code used by mostrarActivityDeSelecaoDePerfis for the visibility
            // screen.
            if (requestCode == 19) {
                if (data.hasExtra("evento"))
                    this.itemListaEvento = data.getParcelableExtra("evento");
                // After the visibility screen returns OK, the next save goes to the API instead of
                // reopening that screen.
                this.liberadoParaCriarEvento = true;
                this.concluidoSelecaoDePerfis = data.getBooleanExtra(EventoVisibilidadeActivity.CONCLUIDO_SERVICO_SELECAO, false);
                // Segment and role lists are replaced only when the screen reports that the
                // selection was completed.
                if (this.concluidoSelecaoDePerfis) {
                    this.segmentosSelecionados = data.getParcelableArrayListExtra(EventoVisibilidadeActivity.SEGMENTOS_EXTRA_KEY);
                    this.papeisSelecionados = data.getParcelableArrayListExtra(EventoVisibilidadeActivity.PERFIS_EXTRA_KEY);
                }
                // From now on the guests button reopens the visibility screen.
                this.ativaBotaoConvidados();
            } else if (requestCode == CODIGO_SELECIONAR_TIPO_EVENTO) {
                if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    this.tipoEvento = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (this.tipoEvento != null) {
                        this.tipoEventoEditText.setText(this.tipoEvento.getIdString());
                    }
                }
            } else if (requestCode == CODIGO_SELECIONAR_RECORRENCIA_TIPO) {
                if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    this.tipoRecorrencia = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    // A missing selection falls back to daily recurrence, so tipoRecorrencia is
                    // never null when setarValorTipoRecorrencia dereferences it.
                    if (this.tipoRecorrencia == null) {
                        this.tipoRecorrencia = TipoRecorrencia.DIAS;
                    }
                    this.setarValorTipoRecorrencia();
                }
            }
        }
    }

    /**
     * Shows the recurrence type's name, hides all three configuration blocks, then shows only the
     * ones that type needs: none for DIAS, the day-of-month or weekday radios for MESES and ANOS,
     * and the weekday chips for SEMANAS.
     */
    private void setarValorTipoRecorrencia() {
        this.calendarioEnvetosRecorrenciaTipoRepeticao.setText(this.tipoRecorrencia.getNomeId());

        this.calendarioEventoConfiguracaoSemanaMesAno.setVisibility(View.GONE);
        this.calendarioRadiosButtonConfiguracao.setVisibility(View.GONE);
        this.calendarioEventoSemanaConfiguracao.setVisibility(View.GONE);

        switch (this.tipoRecorrencia) {
            case DIAS:
                break;

            case MESES:
            case ANOS:
                this.calendarioEventoConfiguracaoSemanaMesAno.setVisibility(View.VISIBLE);
                this.calendarioRadiosButtonConfiguracao.setVisibility(View.VISIBLE);
                break;

            case SEMANAS:
                this.calendarioEventoConfiguracaoSemanaMesAno.setVisibility(View.VISIBLE);
                this.calendarioEventoSemanaConfiguracao.setVisibility(View.VISIBLE);
                // A new event, or one without stored weekdays, starts with the start date's
                // weekday; otherwise the event's stored weekdays are used.
                if (this.itemListaEvento == null || this.itemListaEvento.getRecorrencia() == null) {
                    this.setarDiaDaSemana();
                } else {
                    if (this.itemListaEvento.getRecorrencia().getDiasSemana() == null || this.itemListaEvento.getRecorrencia().getDiasSemana().isEmpty()) {
                        this.setarDiaDaSemana();
                    } else {
                        this.diasDaSemanaSelecionados = this.itemListaEvento.getRecorrencia().getDiasSemana();
                    }
                }
                // Redraws the chips so their selected state matches diasDaSemanaSelecionados.
                this.diaSemanaAdapter.atualizarLista();
                break;
        }
    }

    /**
     * Replaces the selection with the weekday of mDataInicio alone; the chips are redrawn only if
     * that weekday maps to a DiasDaSemana value.
     */
    private void setarDiaDaSemana() {
        this.diasDaSemanaSelecionados = new ArrayList<>();
        LocalDateTime localDateTime = new LocalDateTime(this.mDataInicio);
        DiasDaSemana day = DiasDaSemana.valueOf(localDateTime.getDayOfWeek());
        if (day != null) {
            this.diasDaSemanaSelecionados.add(day);
            this.diaSemanaAdapter.atualizarLista();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own alert: the date must
     * not be in the past, then not before the event start, then not before the event end.
     */
    private boolean validaDataFinalRecorrencia(DateTime dataSelecionada) {
        if (JodaTimeUtil.dataInferiorAhDataAtual(dataSelecionada)) {
            this.mostrarAlerta(R.string.calendario_criacao_data_anterior_atual);
            return false;
        }
        if (JodaTimeUtil.dataInferiorAhData(dataSelecionada, this.mDataInicio)) {
            this.mostrarAlerta(R.string.mensagem_data_recorrente_anterior_data_inicio_evento);
            return false;
        }

        if (JodaTimeUtil.dataInferiorAhData(dataSelecionada, this.mDataFim)) {
            this.mostrarAlerta(R.string.mensagem_validacao_data_final_recorrencia_com_data_fim_do_evento);
            return false;
        }


        return true;
    }

    /**
     * Used both when picking an end date or hour and again right before saving. The end must not
     * be in the past, not before the start, and not after the recurrence end.
     */
    private boolean validaDataFianlDoEvento(DateTime dataSelecionada) {
        if (JodaTimeUtil.dataInferiorAhDataAtual(dataSelecionada)) {
            this.mostrarAlerta(R.string.calendario_criacao_data_anterior_atual);
            return false;
        }
        if (JodaTimeUtil.dataInferiorAhData(dataSelecionada, this.mDataInicio)) {
            this.mostrarAlerta(R.string.calendario_criacao_data_anterior_inicial);
            return false;
        }
        if (JodaTimeUtil.dataSuperiorAhData(dataSelecionada, this.dataFinalRecorrencia)) {
            this.mostrarAlerta(R.string.mensagem_validacao_data_final_evento);
            return false;
        }

        return true;
    }

    /**
     * Used for start dates and hours. The start must not be after the event end or after the
     * recurrence end; unlike the end, a start in the past is not rejected.
     */
    private boolean validaDataInicialDoEvento(DateTime dataSelecionada) {

        if (JodaTimeUtil.dataSuperiorAhData(dataSelecionada, this.mDataFim)) {
            this.mostrarAlerta(R.string.mensagem_valida_data_inicio_superior_data_final);
            return false;
        }

        if (JodaTimeUtil.dataSuperiorAhData(dataSelecionada, this.dataFinalRecorrencia)) {
            this.mostrarAlerta(R.string.mensagem_valida_data_inicio_superior_data_recorrencia);
            return false;
        }
        return true;
    }

    private void mostrarAlerta(int resMsg) {
        // Every validation alert shares the same dialog title resource.
        AlertDialogUtil.simplesDialog(this, R.string.segundavia_titulo_dialogo, resMsg);
    }

    @Override
    public void datePickedListener(Date date, int code) {
    }

    /**
     * Receives hour picks for both hour fields; code is the tag set in configuraViews.
     */
    @Override
    public void timePickedListener(TimePicker timePicker, int code) {
        int hora = 0;
        int minuto = 0;

        // TimePicker.getHour and getMinute exist only from API 23, so older devices use the
        // earlier getCurrentHour and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hora = timePicker.getHour();
            minuto = timePicker.getMinute();
        } else {
            hora = timePicker.getCurrentHour();
            minuto = timePicker.getCurrentMinute();
        }
        if (code == DATA_HORARIO_INICIAL) {
            // Keeps the chosen day and replaces only the hour and minute. For example, a start of
            // 10 March 00:00 and a pick of 14:30 give 10 March 14:30, which is stored only if it
            // does not pass the end or recurrence end.
            DateTime dataSelecionadaHoraInicial = new DateTime(this.mDataInicio, this.timeZone).withHourOfDay(hora).withMinuteOfHour(minuto);
            if (this.validaDataInicialDoEvento(dataSelecionadaHoraInicial)) {
                this.mDataInicio = dataSelecionadaHoraInicial;
                this.calendarioEdtHoraInicio.setText(JodaTimeUtil.dataParaString(dataSelecionadaHoraInicial, DateTimeZone.getDefault(), this.getString(R.string.minhasReservas_hora)));
            }
        } else if (code == DATA_HORARIO_FINAL) {
            // Same combination for the end, checked with the end-date rules, including the ban on
            // past times.
            DateTime dataSelecionadaHoraFinal = new DateTime(this.mDataFim, this.timeZone).withHourOfDay(hora).withMinuteOfHour(minuto);
            if (this.validaDataFianlDoEvento(dataSelecionadaHoraFinal)) {
                this.mDataFim = dataSelecionadaHoraFinal;
                this.calendarioEdtHoraFim.setText(JodaTimeUtil.dataParaString(dataSelecionadaHoraFinal, DateTimeZone.getDefault(), this.getString(R.string.minhasReservas_hora)));
            }
        }
    }

    /**
     * The tag chooses which field the result fills; the picker opens at the current time in the
     * event zone.
     */
    View.OnClickListener timePickerListener = v -> {
        int codigoData = (Integer) v.getTag();
        Date date = (new DateTime(this.timeZone)).toDate();
        DateDialogFragment datePickerCalendar = DateDialogFragment.newInstance(this, codigoData, TIME_REQUEST, date);
        datePickerCalendar.show(CriacaoEventoActivity.this.getSupportFragmentManager(), "showDate");
    };

    View.OnClickListener dataFinalRecorrenciaPickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int codigoData = DATA_FINAL_RECORRENCIA;
            // The picker opens at the current recurrence end, or at now when none is set.
            Date date = CriacaoEventoActivity.this.dataFinalRecorrencia != null ? CriacaoEventoActivity.this.dataFinalRecorrencia.toDate() : (new DateTime(CriacaoEventoActivity.this.timeZone)).toDate();
            DateDialogFragment datePickerCalendar = DateDialogFragment.newInstance(CriacaoEventoActivity.this, codigoData, DATE_REQUEST, date);
            datePickerCalendar.show(CriacaoEventoActivity.this.getSupportFragmentManager(), "showDate");
        }
    };

    CompoundButton.OnCheckedChangeListener diaInteiroListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // All-day hides both hour rows and clearing it shows them again; revalidation follows
            // because osHorariosValidos depends on this switch.
            if (!buttonView.isChecked()) {
                CriacaoEventoActivity.this.calendariollHorarioInicio.setVisibility(View.VISIBLE);
                CriacaoEventoActivity.this.calendariollHorarioFim.setVisibility(View.VISIBLE);
            } else {
                CriacaoEventoActivity.this.calendariollHorarioInicio.setVisibility(View.GONE);
                CriacaoEventoActivity.this.calendariollHorarioFim.setVisibility(View.GONE);
            }
            CriacaoEventoActivity.this.validarCampos();
        }
    };

    View.OnClickListener btnSalvarEventoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the end once more at save time, since the current time may have moved past it
            // while the screen was open.
            if (!CriacaoEventoActivity.this.validaDataFianlDoEvento(CriacaoEventoActivity.this.mDataFim)) {
                return;
            }
            // Editing a recurring event asks for confirmation before saving
            if (CriacaoEventoActivity.this.isEditing && CriacaoEventoActivity.this.edicaoEventosRecorrentes) {
                AlertDialogUtil.simplesDialog(CriacaoEventoActivity.this, R.string.segundavia_titulo_dialogo,
                        R.string.mensagem_confirmacao_editar_ocorrencia_de_evento, R.string.confirmar,
                        R.string.cancelar, new AlertDialogUtil.SimplesDialogListener() {
                            @Override
                            public void onOkClick() {
                                CriacaoEventoActivity.this.salvarEvento();
                            }

                            @Override
                            public void onCancelarClick() {
                            }
                        });
            } else {
                CriacaoEventoActivity.this.salvarEvento();
            }
        }
    };

    /**
     * Loads an existing event into the form and the shared date fields; its stored timestamps are
     * read in the event zone.
     */
    private void preencherCampos() {
        DateTime dataInicio = new DateTime(this.itemListaEvento.getDataInicio(), this.timeZone);
        DateTime dataFim = new DateTime(this.itemListaEvento.getDataFim(), this.timeZone);
        boolean diaInteiro = this.itemListaEvento.getDiaInteiro();
        String mascaraData = this.recursos.getString(R.string.cobrancas_data_vencimento);
        String mascaraHora = this.recursos.getString(R.string.minhasReservas_hora);
        this.mDataInicio = dataInicio;
        this.mDataFim = dataFim;
        // Setting the switch here fires diaInteiroListener, which sets the hour rows' visibility.
        this.calendarioSwitchDiainteiro.setChecked(diaInteiro);
        this.calendarioEdtDataInicio.setText(JodaTimeUtil.dataParaString(dataInicio, mascaraData));
        this.calendarioEdtDataFim.setText(JodaTimeUtil.dataParaString(dataFim, mascaraData));
        if (!diaInteiro) {
            this.calendarioEdtHoraInicio.setText(JodaTimeUtil.dataParaString(dataInicio, mascaraHora));
            this.calendarioEdtHoraFim.setText(JodaTimeUtil.dataParaString(dataFim, mascaraHora));
        } else {
            this.calendariollHorarioInicio.setVisibility(View.GONE);
            this.calendariollHorarioFim.setVisibility(View.GONE);
        }

        this.calendarioEdtTitulo.setText(this.itemListaEvento.getTitulo());
        if (this.itemListaEvento.getCorpo() != null)
            this.calendarioEdtConteudo.setText(HtmlTextUtil.htmlTextRemoveImgTag(this.itemListaEvento.getCorpo()));

        if (this.itemListaEvento.getAnexos() != null && !this.itemListaEvento.getAnexos().isEmpty()) {
            // Stored attachments are added to the inherited list, so they are sent again with the
            // edit.
            this.listaAnexos.addAll(this.itemListaEvento.getAnexos());
        }

        if (this.itemListaEvento.getRecorrencia() != null) {
            this.tipoRecorrencia = this.itemListaEvento.getRecorrencia().getTipoRecorrencia();
            // A recurring event restores its type and end date, turns the recurrence switch on and
            // reloads its weekdays.
            this.dataFinalRecorrencia = new DateTime(this.itemListaEvento.getRecorrencia().getDataFimRecorrencia(), this.timeZone);

            this.calendarioEnvetosRecorrenciaDataFinal.setText(JodaTimeUtil.dataParaString(this.dataFinalRecorrencia, this.recursos.getString(R.string.cobrancas_data_vencimento)));
            this.calendarioCheckboxRecorrencia.setChecked(true);
            this.setarInformacaoDiaDoMesDaNotificacao(this.mDataInicio);
            if (this.itemListaEvento.getRecorrencia().getDiasSemana() != null) {
                this.diasDaSemanaSelecionados = this.itemListaEvento.getRecorrencia().getDiasSemana();
                this.diaSemanaAdapter.atualizarLista();
            }
            // The stored step is one less than the count shown, and salvarEvento subtracts 1
            // again. For example, passo 1 is shown as "2".
            this.calendarioEnvetosRecorrenciaQtdDias.setText(String.valueOf(this.itemListaEvento.getRecorrencia().getPasso() + 1));
            this.calendarioEnvetosRecorrenciaQtdDias.setError(null);

            // A weekday reference selects the "same weekday of the month" option instead of the
            // day-of-month option.
            if (this.itemListaEvento.getRecorrencia().isReferencia())
                this.calendarioEventoRadioButtonDiaSemanaRepetir.setChecked(true);
            // Runs after tipoRecorrencia is restored, so the blocks for the stored type are shown.
            this.setarValorTipoRecorrencia();
        }
    }

    /**
     * Builds the optional recurrence, then either opens the visibility screen (for a new event not
     * yet cleared by it) or sends a create or edit request with the progress shown.
     */
    private void salvarEvento() {

        Recorrencia rec = null;

        // The recurrence is sent only when the switch is on; validarCampos has already required a
        // count of at least 1 and a recurrence end.
        if (this.calendarioCheckboxRecorrencia.isChecked() && this.tipoRecorrencia != null) {
            rec = new Recorrencia();
            rec.setDataFimRecorrencia(this.dataFinalRecorrencia.getMillis());
            // The count shown is stored minus one. For example, "2" gives passo 1.
            rec.setPasso(Integer.parseInt(this.calendarioEnvetosRecorrenciaQtdDias.getText().toString().trim()) - 1);
            rec.setTipoRecorrencia(this.tipoRecorrencia);
            // A reference is used only for monthly or yearly repetition with the weekday option
            // checked; weekly repetition sends the chosen weekdays instead.
            rec.setReferencia(false);
            switch (this.tipoRecorrencia) {
                case DIAS:
                    break;
                case SEMANAS:
                    rec.setDiasSemana(this.diasDaSemanaSelecionados);
                    break;
                case MESES:
                case ANOS:
                    if (this.calendarioEventoRadioButtonDiaSemanaRepetir.isChecked()) {
                        rec.setReferencia(true);
                    }
                    break;
            }
        }

        // The first save of a new event only opens the visibility screen; its OK result sets
        // liberadoParaCriarEvento, and the user must press save again to send the request.
        if (!this.liberadoParaCriarEvento && !this.isEditing) {
            this.mostrarActivityDeSelecaoDePerfis();
        } else {
            EventosApi api = new EventosApi(CriacaoEventoActivity.this);
            Util.esconderTeclado(CriacaoEventoActivity.this);
            this.progressBarUtil.show();
            if (!this.isEditing) {
                // Creation builds a new event from the form, taking the e-mail, push and
                // notification-interval settings from itemListaEvento, which the visibility screen
                // can return.
                ItemListaEvento evento = new ItemListaEvento(this.calendarioEdtTitulo.getText().toString(),
                        this.calendarioSwitchDiainteiro.isChecked(), this.getDataInicio(), this.getDataFim(),
                        this.calendarioEdtConteudo.getText().toString(),
                        this.listaAnexos, this.segmentosSelecionados, this.papeisSelecionados,
                        this.tipoEvento, this.itemListaEvento.getEnviarEmail(), this.itemListaEvento.getEnviarPush(),
                        this.itemListaEvento.getIntervaloNotificacao(), rec);

                String eventoJson = GsonUtils.getGson().toJson(evento);
                Log.e("JSON_BODY", eventoJson);
                api.criarEvento(eventoJson, this.callBackSalvarEvento());
            } else {
                // Editing changes the loaded event in place, then sends it with its id.
                this.itemListaEvento.setTipo(this.tipoEvento);
                this.itemListaEvento.setDiaInteiro(this.calendarioSwitchDiainteiro.isChecked());
                this.itemListaEvento.setTitulo(this.calendarioEdtTitulo.getText().toString());
                this.itemListaEvento.setCorpo(HtmlTextUtil.replaceBarraNParaBr(this.calendarioEdtConteudo.getText().toString()));
                this.itemListaEvento.setDataInicio(this.getDataInicio());
                this.itemListaEvento.setDataFim(this.getDataFim());
                this.itemListaEvento.setAnexos(this.listaAnexos);
                // Only a series edit sends the recurrence; editing a single occurrence sends null.
                if (this.edicaoEventosRecorrentes) {
                    this.itemListaEvento.setRecorrencia(rec);
                } else {
                    this.itemListaEvento.setRecorrencia(null);
                }

                // Visibility and segments are replaced only when the visibility screen returned
                // completed lists; otherwise the stored ones are kept.
                if (this.papeisSelecionados != null && this.concluidoSelecaoDePerfis) {
                    this.itemListaEvento.getVisibilidade().clear();
                    for (Papel papel : this.papeisSelecionados) {
                        this.itemListaEvento.getVisibilidade().add(Integer.valueOf(papel.getIdPapel()));
                    }
                }

                if (this.segmentosSelecionados != null && this.concluidoSelecaoDePerfis) {
                    this.itemListaEvento.getSegmentos().clear();
                    for (Segmento segm : this.segmentosSelecionados) {
                        this.itemListaEvento.getSegmentos().add(segm.identificador());
                    }
                }

                String eventoJson = GsonUtils.getGson().toJson(this.itemListaEvento);
                Log.e("JSON_BODY", eventoJson);
                api.editarEvento(this.itemListaEvento.getIdEvento(), eventoJson, this.callBackSalvarEvento());
            }
        }
    }

    /**
     * For all-day events the end moves to 23:59:59.000 of the end day. For example, 12 March 08:00
     * becomes 12 March 23:59:59.000 in the event zone.
     */
    private Long getDataFim() {
        if (this.calendarioSwitchDiainteiro.isChecked()) {
            return this.mDataFim.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0).getMillis();
        } else {
            return this.mDataFim.getMillis();
        }
    }

    /**
     * For all-day events the start moves to 00:00:00.000 of the start day; otherwise the picked
     * hour is kept.
     */
    private Long getDataInicio() {
        if (this.calendarioSwitchDiainteiro.isChecked()) {
            return this.mDataInicio.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        } else {
            return this.mDataInicio.getMillis();
        }
    }

    /**
     * Handles the result of both the create and the edit request.
     */
    private RequestInterceptor<String> callBackSalvarEvento() {
        return new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String result) {
                // On success it returns refresh flags to the caller and closes the screen.
                Intent intent = new Intent();
                intent.putExtra("atualizarLista", true);
                intent.putExtra("ATUALIZAR_EVENTO_CRIADO", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int resultCode, String result) {

                // The error body's code is mapped to an EventoResponse; known codes show their own
                // message, and other codes fall back to the default error handling.
                EventoResponse itemErro = EventoResponse.valueOfString(new ErrorResponse().fromJson(result).getCodigo());

                if (itemErro != null) {
                    AlertDialogUtil.simplesDialog(CriacaoEventoActivity.this, itemErro.getMessagemErro());
                } else {
                    super.onError(resultCode, result);
                }
            }

            @Override
            public void onErroConexao(String result) {
                super.onErroConexao(result);
            }

            @Override
            public void onTimeOut(String result) {
                super.onTimeOut(result);
            }

            @Override
            public void postRequest() {
                // Closes the progress opened in salvarEvento.
                CriacaoEventoActivity.this.progressBarUtil.dismiss();
            }
        };
    }

    @Override
    public void proximaPagina() {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    /**
     * Builds the upload endpoint for the client group from Util.getIdClienteGroup and passes the
     * picked file to the inherited upload routine.
     */
    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        int idClienteGrupo = Util.getIdClienteGroup(this);
        String url = (new StringBuilder()).append("https://api.example/web/api").append("/rest/social/clientes/").append(idClienteGrupo).append("/postagens/autorizacoesAnexos").toString();
        this.efetuarUploadDoArquivo(url, file);
    }

    /**
     * Enables the guests button so it reopens the visibility screen, and relabels the save button
     * with another string resource.
     */
    private void ativaBotaoConvidados() {
        botaoConvidados.setEnabled(true);
        calendarioBtnSalvarEvento.setText(R.string.rating_avaliar_app);
        botaoConvidados.setTextColor(ContextCompat.getColor(this, R.color.bg_branco));
        botaoConvidados.setBackgroundColor(ContextCompat.getColor(this, R.color.comunicados_enviar_ativo));
        botaoConvidados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CriacaoEventoActivity.this.mostrarActivityDeSelecaoDePerfis();
            }
        });
    }

    /**
     * Sends the edit flag, the current segment and role selections and the event to the visibility
     * screen; the result returns under request code 19.
     */
    private void mostrarActivityDeSelecaoDePerfis() {
        Intent intent = new Intent(CriacaoEventoActivity.this, EventoVisibilidadeActivity.class);
        Bundle param = new Bundle();
        param.putBoolean("EDITANDO_EVENTO", CriacaoEventoActivity.this.isEditing);
        param.putParcelableArrayList(EventoVisibilidadeActivity.SEGMENTOS_EXTRA_KEY, CriacaoEventoActivity.this.segmentosSelecionados);
        param.putParcelableArrayList(EventoVisibilidadeActivity.PERFIS_EXTRA_KEY, CriacaoEventoActivity.this.papeisSelecionados);
        intent.putExtra("evento", CriacaoEventoActivity.this.itemListaEvento);
        intent.putExtras(param);
        startActivityForResult(intent, 19);
    }

    @Override
    public String getUrlDoAnexo() {
        // Fixed base address of the attachment host, given to the inherited attachment code.
        return "https://comunicados-prod.example/";
    }

    /**
     * Toggles a weekday chosen in the adapter, but only for new events or series edits. A selected
     * day is removed unless it is the only one, so at least one day stays selected. For example,
     * [MON] tapping MON stays [MON], while [MON, WED] tapping MON gives [WED].
     */
    @Override
    public void post(DiasDaSemana data) {
        if (!this.isEditing || this.edicaoEventosRecorrentes) {
            if (this.diasDaSemanaSelecionados == null) {
                this.diasDaSemanaSelecionados = new ArrayList<>();
            }
            if (!this.diasDaSemanaSelecionados.isEmpty() && this.diasDaSemanaSelecionados.contains(data)) {
                if (this.diasDaSemanaSelecionados.size() != 1) {
                    this.diasDaSemanaSelecionados.remove(data);
                }
            } else {
                this.diasDaSemanaSelecionados.add(data);
            }
        }
    }

    /**
     * Gives the adapter the list it uses to draw the selected chips.
     */
    @Override
    public List<DiasDaSemana> diasSelecionados() {
        return this.diasDaSemanaSelecionados;
    }
}
