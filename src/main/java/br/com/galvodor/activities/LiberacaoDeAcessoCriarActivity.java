/*
 * Builds and submits an access authorization for a visitor. The screen collects personal data, an
 * optional vehicle, the authorizing person, access type and place, a date range and weekly
 * schedules, then saves them through a chain of asynchronous calls. The save works like a small
 * state machine: veiculo(), visitante() and the service callbacks call one another, and
 * temIdVisitante and temIdVeiculo decide the next request until cadastrarLiberacaoDeAcesso()
 * builds the final model. Three child screens (quick search, schedules and brand picker) send
 * their data back through onActivityResult. When it is started with an existing authorization, the
 * same screen loads that authorization and prefills the form for editing.
 */
package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.LiberacaoDeAcessoHorariosCadastradosAdapter;
import br.com.galvodor.enums.LiberacaoAprovacaoAutomatica;
import br.com.galvodor.enums.StatusVisitante;
import br.com.galvodor.models.AcessoLiberadoModel;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DiasLiberacaoAcesso;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.HorariosCadastradosModel;
import br.com.galvodor.models.LiberacaoDeAcessoModel;
import br.com.galvodor.models.Marca;
import br.com.galvodor.models.PessoaAutorizacaoModel;
import br.com.galvodor.models.PortariaModel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.models.VeiculoModel;
import br.com.galvodor.models.Visitante;
import br.com.galvodor.services.LiberacaoDeAcessoApi;
import br.com.galvodor.services.PortariaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VeiculoApi;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LiberacaoDeAcessoCriarActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell the
     * quick-search, schedule and brand results apart, and it only acts on RESULT_OK.
     */
    public static final int REQUEST_CODE_PESQUISAR = 1;
    public static final int REQUEST_CODE_CADASTRAR_HORARIO = 2;
    public static final int REQUEST_CODE_SELECIONAR_MARCA = 3;
    /**
     * Product type read from storage in onCreate. Its id picks the unit hint text and the first
     * entry of the place spinner.
     */
    private TipoProduto tipoProduto;
    /**
     * Extra key for the quick-search text. The text is only put under it when the search field is
     * not empty.
     */
    public static final String CONST_PESQUISA = "pesquisa";
    /**
     * Extra key for the schedule list. It is used both to send the current list to the schedule
     * screen and to read the edited list back.
     */
    public static final String HORARIOS = "horarios";
    private EditText edtLiberacaoAcessoCriarPesquisar;
    private TextInputEditText edtLiberacaoAcessoCriarNome;
    private View leberacaoCpfTextInputLayout;
    private TextInputEditText edtLiberacaoAcessoCriarSobrenome;
    private TextInputEditText edtLiberacaoAcessoCriarDocumento;
    private TextInputEditText edtLiberacaoAcessoCriarCpf;
    private TextInputEditText edtLiberacaoAcessoCriarEmail;
    private TextInputEditText edtLiberacaoAcessoCriarCelular;
    private TextInputEditText edtLiberacaoAcessoCriarEmpresa;
    private TextInputEditText edtLiberacaoAcessoCriarFuncao;
    private TextInputEditText edtLiberacaoAcessoCriarPlaca;
    private TextView txtLiberacaoAcessoCriarMarca;
    private LinearLayout llLiberacaoAcessoCriarMarca;
    private TextInputEditText edtLiberacaoAcessoCriarModelo;
    private TextInputEditText edtLiberacaoAcessoCriarCor;
    private Spinner spnLiberacaoAcessoCriarAcessoComo;
    private Spinner spnLiberacaoAcessoCriarLocal;
    private Spinner spnLiberacaoAcessoCriarLiberadoPor;
    private CheckBox cbLiberacaoAcessoCriarAnunciarChegada;
    private TextInputEditText edtLiberacaoAcessoCriarUnidadeOuLoja;
    private LinearLayout llLiberacaoAcessoCriarDataInicio;
    private TextView txtLiberacaoAcessoCriarDataInicio;
    private LinearLayout llLiberacaoAcessoCriarDataFinal;
    private TextView txtLiberacaoAcessoCriarDataFim;
    private CheckBox cbLiberacaoAcessoCriarTempoIndeterminado;
    private Button btnLiberacaoAcessoCriarAdicionarHorarios;
    private Button btnLiberacaoAcessoCriarBuscaRapida;
    private Button btnLiberacaoAcessoCriarExcluiVeiculo;
    private TextView txtLiberacaoAcessoCriarListaHorarioVazia;
    private RecyclerView rvLiberacaoAcessoCriar;
    private Button btnLiberacaoAcessoCriarSalvar;
    private ProgressBarUtil progressBarUtil;
    private LiberacaoDeAcessoApi api;
    private PortariaApi portariaApi;
    /**
     * The group, company and contract ids are read from the stored contract in onCreate and passed
     * to the API calls below.
     */
    private int idClienteGroup;
    private int idEmpresa;
    private Integer idContrato = null;
    /**
     * Start and end of the period as epoch milliseconds at the start of the chosen day in
     * timeZone. They are null until a date is picked, and edit mode never sets them from the
     * loaded authorization.
     */
    private Long dataInicial = null;
    private Long dataFinal = null;
    /**
     * Visitor id, which comes from a search result, an edited authorization or the visitor save.
     * temIdVisitante turns true only after the visitor service succeeds on this screen, and it is
     * the flag the save chain checks to move on.
     */
    private Long idVisitante = null;
    private boolean temIdVisitante = false;
    /**
     * Vehicle id found by plate lookup or returned by the vehicle service. 0 means none and is
     * passed to the vehicle service as is; limpaVeiculo resets it.
     */
    private long idVeiculo = 0;
    private Marca marcaSelecionada;
    /**
     * Display list of weekly schedules. The adapter keeps this same list instance, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<HorariosCadastradosModel> horariosCadastrados;
    private TextWatcher cpfTextWatcherChangedListener;
    private TextWatcher celTextWatcherChangedListener;
    private ScrollView scLiberacaoDeAcesso;
    private LinearLayout llLiberacaoAcessoBusca;
    private LiberacaoDeAcessoHorariosCadastradosAdapter adapter;
    /**
     * Server form of the schedules. cadastrarDiasLiberacaoAcessos rebuilds it from
     * horariosCadastrados, and it is sent with the authorization.
     */
    private List<DiasLiberacaoAcesso> diasLiberacaoAcessos;
    /**
     * People who may authorize, filled by liberadorPor's request. The edit prefill searches this
     * list by person id.
     */
    private List<PessoaAutorizacaoModel> listPessoaAutorizacaoModel;
    private ArrayList<String> local;
    private ArrayList<String> acessoComo;
    private TextWatcher textWatcher;
    /**
     * Selected positions of the place and access-type spinners, sent to the server unchanged. For
     * example, the third access-type entry sends 2.
     */
    private Integer localAcesso = 0;
    private Integer tipoAcesso = 0;
    /**
     * Vehicle from the plate lookup or from the vehicle service. temIdVeiculo is only set by a
     * successful vehicle save, and the final model then reads the id from this object.
     */
    private Veiculo veiculo;
    private boolean temIdVeiculo = false;
    private PessoaAutorizacaoModel pessoaAutorizacaoModel;
    /**
     * Set when the gate configuration requires manual approval; the success dialog then adds the
     * pending-approval message. The configuration is only fetched for new authorizations, so this
     * stays false when editing.
     */
    private Boolean aprovacaoPendente = false;
    private TextView txtPreparaLiberacaoAprovacao;
    /**
     * Kept in step with the liberated-by spinner by its selection listener. The edit prefill moves
     * it through setSelection.
     */
    private int posicaoLiberadoPor = 0;
    private Visitante visitante;
    /**
     * Null for a new authorization. In edit mode it holds the loaded model, so saving sends that
     * same object with the form values written over it.
     */
    private AcessoLiberadoModel acessoLiberadoModel;
    /**
     * Limits the plate-conflict recovery in cadastraVeiculoService to one retry for each screen
     * instance.
     */
    private boolean tentativaDeVincularVeiculo;
    private TextInputLayout tilLiberacaoAcessoCriarHint;
    /**
     * Attachments of the chosen or edited visitor. They are forwarded when the visitor is saved.
     */
    private Anexo listaAnexo[];
    private ImageView imgViewDocIdentificado;
    /**
     * Zone from Util.obterTimeZone. Both date pickers use it to compute the start of the picked
     * day.
     */
    private DateTimeZone timeZone;
    private View viewMarca;
    /**
     * Entry point of the save button. existeVeiculo calls the same method again after a plate
     * conflict.
     */
    private View.OnClickListener criarAcesso = view -> criarLiberacaoDeAcesso();

    /**
     * Opens the quick-search screen with the typed text. A visitor picked there comes back through
     * REQUEST_CODE_PESQUISAR and fills the form via preencheDadosVisitanteSelecionado.
     */
    private View.OnClickListener buscaRapida = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(LiberacaoDeAcessoCriarActivity.this,
                    LiberacaoDeAcessoBuscaRapidaResultadoActivity.class);
            String pesquisa = edtLiberacaoAcessoCriarPesquisar.getText().toString();
            Bundle bundle = new Bundle();
            // An empty bundle is still attached when nothing was typed, so the search screen finds
            // no pesquisa key.
            if (!pesquisa.isEmpty()) {
                bundle.putString(CONST_PESQUISA, pesquisa);
            }
            it.putExtras(bundle);
            startActivityForResult(it, REQUEST_CODE_PESQUISAR);
        }
    };

    /**
     * Clears every vehicle field and vehicle state so the next save registers a new vehicle. It
     * also re-enables the plate field that a successful lookup had locked.
     */
    private View.OnClickListener limpaVeiculo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtLiberacaoAcessoCriarPlaca.setText("");
            edtLiberacaoAcessoCriarModelo.setText("");
            edtLiberacaoAcessoCriarCor.setText("");
            txtLiberacaoAcessoCriarMarca.setText("");
            temIdVeiculo = false;
            idVeiculo = 0;
            marcaSelecionada = null;
            edtLiberacaoAcessoCriarPlaca.setEnabled(true);
        }
    };

    /**
     * Opens the schedule editor and passes the current list only when it has entries. The edited
     * list comes back under HORARIOS.
     */
    private View.OnClickListener cadastrarHorarios = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent(LiberacaoDeAcessoCriarActivity.this,
                    LiberacaoDeAcessoCriarHorariosActivity.class);
            if (!horariosCadastrados.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(HORARIOS, horariosCadastrados);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, REQUEST_CODE_CADASTRAR_HORARIO);
        }
    };

    /**
     * Start-date picker. It opens on the stored start date, or on today when none is stored, as
     * seen in timeZone.
     */
    private View.OnClickListener dataInicioListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Calendar date = Calendar.getInstance(timeZone.toTimeZone());
            if (dataInicial != null) {
                date.setTimeInMillis(dataInicial);
            } else {
                date.setTime(new Date());
            }
            int year = date.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
            // adjustment is needed when opening the dialog.
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePicker = new DatePickerDialog(LiberacaoDeAcessoCriarActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePicker months are zero-based and Joda months are one-based, hence month
                    // + 1. For example, picking 5 March gives month 2, so the call is
                    // withDate(year, 3, 5). The result is midnight of that day in timeZone.
                    Date dateDatePicker = DateTime.now()
                            .withZone(timeZone)
                            .withDate(year, month + 1, day)
                            .withTimeAtStartOfDay()
                            .toDate();

                    // The displayed text uses the date format resource and the device language.
                    // Only dataInicial is sent to the server.
                    String txtApresentaDtDatePicker = new SimpleDateFormat(
                            getString(R.string.selecao_data_vencimento),
                            Util.obterLinguaDispositivoSistema(LiberacaoDeAcessoCriarActivity.this)).format(dateDatePicker);

                    dataInicial = dateDatePicker.getTime();
                    txtLiberacaoAcessoCriarDataInicio.setText(txtApresentaDtDatePicker);
                    txtLiberacaoAcessoCriarDataInicio.setError(null);
                    // Checked again after the pick, because the new start may now fall after the
                    // stored end.
                    checarPeriodoDatas();
                }
            }, year, month, day);
            datePicker.show();
            // The dialog does not block, so this check runs at once against the dates already
            // stored, before the user picks anything.
            checarPeriodoDatas();
        }
    };

    /**
     * End-date picker. It mirrors the start picker but writes dataFinal and the end label.
     */
    private View.OnClickListener dataFinalListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Calendar date = Calendar.getInstance(timeZone.toTimeZone());
            if (dataFinal != null) {
                date.setTimeInMillis(dataFinal);
            } else {
                date.setTime(new Date());
            }
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePicker = new DatePickerDialog(LiberacaoDeAcessoCriarActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    Date dateDatePicker = DateTime.now()
                            .withZone(timeZone)
                            .withDate(year, month + 1, day)
                            .withTimeAtStartOfDay()
                            .toDate();

                    String txtApresentaDtDatePicker = new SimpleDateFormat(
                            getString(R.string.selecao_data_vencimento),
                            Util.obterLinguaDispositivoSistema(LiberacaoDeAcessoCriarActivity.this)).format(dateDatePicker);

                    // If the end falls before the start, checarPeriodoDatas clears the end label,
                    // and the required end-date check then fails on save.
                    dataFinal = dateDatePicker.getTime();
                    txtLiberacaoAcessoCriarDataFim.setText(txtApresentaDtDatePicker);
                    txtLiberacaoAcessoCriarDataFim.setError(null);
                    checarPeriodoDatas();
                }
            }, year, month, day);
            datePicker.show();
            checarPeriodoDatas();
        }
    };

    /**
     * Binds every view, wires the click listeners, and creates the progress bar, the schedule
     * lists, the text watchers and the masks. It must run before any other method here, because
     * they all dereference these fields.
     */
    private void findViews() {

        edtLiberacaoAcessoCriarNome = findViewById(R.id.edtLiberacaoAcessoCriarNome);
        leberacaoCpfTextInputLayout = findViewById(R.id.leberacaoCpfTextInputLayout);
        edtLiberacaoAcessoCriarSobrenome = findViewById(R.id.edtLiberacaoAcessoCriarSobrenome);
        edtLiberacaoAcessoCriarDocumento = findViewById(R.id.edtLiberacaoAcessoCriarDocumento);
        edtLiberacaoAcessoCriarCpf = findViewById(R.id.edtLiberacaoAcessoCriarCpf);
        edtLiberacaoAcessoCriarEmail = findViewById(R.id.edtLiberacaoAcessoCriarEmail);
        edtLiberacaoAcessoCriarCelular = findViewById(R.id.edtLiberacaoAcessoCriarCelular);
        edtLiberacaoAcessoCriarEmpresa = findViewById(R.id.edtLiberacaoAcessoCriarEmpresa);
        edtLiberacaoAcessoCriarFuncao = findViewById(R.id.edtLiberacaoAcessoCriarFuncao);
        edtLiberacaoAcessoCriarPlaca = findViewById(R.id.edtLiberacaoAcessoCriarPlaca);
        txtLiberacaoAcessoCriarMarca = findViewById(R.id.txtLiberacaoAcessoCriarMarca);
        viewMarca = findViewById(R.id.viewMarca);
        llLiberacaoAcessoCriarMarca = findViewById(R.id.llLiberacaoAcessoCriarMarca);
        edtLiberacaoAcessoCriarModelo = findViewById(R.id.edtLiberacaoAcessoCriarModelo);
        edtLiberacaoAcessoCriarCor = findViewById(R.id.edtLiberacaoAcessoCriarCor);
        tilLiberacaoAcessoCriarHint = findViewById(R.id.tilLiberacaoAcessoCriarHint);
        edtLiberacaoAcessoCriarUnidadeOuLoja = findViewById(R.id.edtLiberacaoAcessoCriarUnidadeOuLoja);
        spnLiberacaoAcessoCriarAcessoComo = findViewById(R.id.spnLiberacaoAcessoCriarAcessoComo);
        spnLiberacaoAcessoCriarLocal = findViewById(R.id.spnLiberacaoAcessoCriarLocal);
        spnLiberacaoAcessoCriarLiberadoPor = findViewById(R.id.spnLiberacaoAcessoCriarLiberadoPor);
        cbLiberacaoAcessoCriarAnunciarChegada = findViewById(R.id.cbLiberacaoAcessoCriarAnunciarChegada);
        llLiberacaoAcessoCriarDataInicio = findViewById(R.id.llLiberacaoAcessoCriarDataInicio);
        txtLiberacaoAcessoCriarDataInicio = findViewById(R.id.txtLiberacaoAcessoCriarDataInicio);
        llLiberacaoAcessoCriarDataFinal = findViewById(R.id.llLiberacaoAcessoCriarDataFinal);
        txtLiberacaoAcessoCriarDataFim = findViewById(R.id.txtLiberacaoAcessoCriarDataFim);
        cbLiberacaoAcessoCriarTempoIndeterminado = findViewById(R.id.cbLiberacaoAcessoCriarTempoIndeterminado);
        btnLiberacaoAcessoCriarAdicionarHorarios = findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios);
        btnLiberacaoAcessoCriarBuscaRapida = findViewById(R.id.btnLiberacaoAcessoCriarBuscaRapida);
        btnLiberacaoAcessoCriarExcluiVeiculo = findViewById(R.id.btnLiberacaoAcessoCriarExcluiVeiculo);
        txtLiberacaoAcessoCriarListaHorarioVazia = findViewById(R.id.txtLiberacaoAcessoCriarListaHorarioVazia);
        rvLiberacaoAcessoCriar = findViewById(R.id.rvLiberacaoAcessoCriar);
        btnLiberacaoAcessoCriarSalvar = findViewById(R.id.btnLiberacaoAcessoCriarSalvar);
        // The listener fields are built when the activity is constructed, but they only read views
        // when clicked, so attaching them here is enough.
        btnLiberacaoAcessoCriarAdicionarHorarios.setOnClickListener(cadastrarHorarios);
        btnLiberacaoAcessoCriarSalvar.setOnClickListener(criarAcesso);
        btnLiberacaoAcessoCriarBuscaRapida.setOnClickListener(buscaRapida);
        btnLiberacaoAcessoCriarExcluiVeiculo.setOnClickListener(limpaVeiculo);
        llLiberacaoAcessoCriarDataInicio.setOnClickListener(dataInicioListener);
        llLiberacaoAcessoCriarDataFinal.setOnClickListener(dataFinalListener);
        txtLiberacaoAcessoCriarDataInicio = findViewById(R.id.txtLiberacaoAcessoCriarDataInicio);
        txtLiberacaoAcessoCriarDataFim = findViewById(R.id.txtLiberacaoAcessoCriarDataFim);
        scLiberacaoDeAcesso = findViewById(R.id.scLiberacaoDeAcesso);
        edtLiberacaoAcessoCriarPesquisar = findViewById(R.id.edtLiberacaoAcessoCriarPesquisar);
        llLiberacaoAcessoBusca = findViewById(R.id.llLiberacaoAcessoBusca);
        txtPreparaLiberacaoAprovacao = findViewById(R.id.txtPreparaLiberacaoAprovacao);
        imgViewDocIdentificado = findViewById(R.id.docIdentificado);
        // The document hint icon shows an explanation dialog. The dialog cannot be cancelled, so
        // it closes only through its OK button, whose handler does nothing more.
        imgViewDocIdentificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(LiberacaoDeAcessoCriarActivity.this)
                        .setCancelable(false)
                        .setMessage(R.string.liberacao_de_acesso_criar_msg_duvida_documento)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int id) {
                            }
                        }).create().show();
            }
        });
        progressBarUtil = new ProgressBarUtil(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvLiberacaoAcessoCriar.setLayoutManager(layoutManager);
        // Both lists start empty. Validation treats an empty horariosCadastrados as missing
        // schedules.
        diasLiberacaoAcessos = new ArrayList<>();
        horariosCadastrados = new ArrayList<>();
        leberacaoCpfTextInputLayout.setVisibility(View.VISIBLE);
        // Watchers and masks are attached after the views are bound, because they hook onto those
        // views.
        textWatcherInsert();
        setMaskCpf();
        setMaskCel();
    }

    /**
     * The plate watcher enables the vehicle fields as soon as there is text, and the search
     * watcher enables the quick-search button. The textWatcher field ends up holding only the
     * search watcher.
     */
    private void textWatcherInsert() {
        textWatcher = textWatcherPlacaListener();
        edtLiberacaoAcessoCriarPlaca.addTextChangedListener(textWatcher);
        textWatcher = textWatcherBuscaListener();
        edtLiberacaoAcessoCriarPesquisar.addTextChangedListener(textWatcher);
        // Leaving the plate field looks the plate up, so a known vehicle fills in its brand, model
        // and color before any save.
        edtLiberacaoAcessoCriarPlaca.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                existeVeiculo(false);
            }
        });

        // The brand row starts disabled. The plate watcher enables it once a plate is typed.
        llLiberacaoAcessoCriarMarca.setEnabled(false);
        llLiberacaoAcessoCriarMarca.setOnClickListener(view -> {
            Intent intent = new Intent(LiberacaoDeAcessoCriarActivity.this,
                    SelecaoMarcasLiberacaoActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECIONAR_MARCA);
        });
    }

    /**
     * Sets up the screen and starts the first requests. liberadorPor always runs, and in edit mode
     * it chains into loading the authorization details.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JodaTimeAndroid.init(this);
        setContentView(R.layout.activity_liberacao_de_acesso_criar);
        findViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.setTitle(getString(R.string.liberacao_de_acesso_criar_titulo));
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.liberacao_de_acesso_criar_titulo));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        JodaTimeAndroid.init(this);
        // timeZone must be set before any date picker opens, because both picker listeners
        // dereference it.
        timeZone = Util.obterTimeZone(this);
        api = new LiberacaoDeAcessoApi(this);
        portariaApi = new PortariaApi(this);
        // The stored contract supplies the group, company and contract ids. It is read again below
        // for the unit text.
        Contrato contrato = Armazenamento.obterContrato(this);
        idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
        idEmpresa = contrato.getEmpresa().getIdEmpresa();
        idContrato = contrato.getIdContrato();
        tipoProduto = Armazenamento.obterTipoProdutoSelecionado(LiberacaoDeAcessoCriarActivity.this);
        // The two fixed spinners are filled now. The liberated-by spinner waits for its request.
        inicializaArrayLocal();
        inicializaArrayAcesso();
        Bundle extra = getIntent().getExtras();
        LiberacaoDeAcessoModel acessoLiberado = null;
        boolean isEdicao = false;
        // A serialized authorization under this key switches the screen to edit mode. The visitor
        // search panel is hidden and the gate configuration is not fetched.
        if (extra != null && extra.containsKey("criar_acesso_liberado")) {
            llLiberacaoAcessoBusca.setVisibility(View.GONE);
            acessoLiberado = (LiberacaoDeAcessoModel) extra.getSerializable("criar_acesso_liberado");
            isEdicao = true;
        }
        liberadorPor(isEdicao, acessoLiberado);
        String txtApresentaTipoUnidade = "";
        // Product type ids 3 and 4 choose the property and shop labels, and any other id uses the
        // unit label. The place spinner applies the same split.
        if (tipoProduto.getIdProdutoTipo() == 3) {
            txtApresentaTipoUnidade = getString(R.string.liberacao_de_acesso_detalhes_imovel);
        } else if (tipoProduto.getIdProdutoTipo() == 4) {
            txtApresentaTipoUnidade = getString(R.string.liberacao_de_acesso_detalhes_loja);
        } else {
            txtApresentaTipoUnidade = getString(R.string.liberacao_de_acesso_detalhes_unidade);
        }
        if (!isEdicao) {
            obterConfiguracaoPortaria();
        }
        tilLiberacaoAcessoCriarHint.setHint(txtApresentaTipoUnidade);
        // The unit field is prefilled from the contract's objeto text.
        edtLiberacaoAcessoCriarUnidadeOuLoja.setText(Armazenamento.obterContrato(this).getObjeto());
        edtLiberacaoAcessoCriarModelo.setHint(getString(R.string.liberacao_de_acesso_detalhes_modelo));
        // Ticking the indefinite-period box hides the end-date row and clears dataFinal.
        cbLiberacaoAcessoCriarTempoIndeterminado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                aplicaTempoIndeterminado(isChecked);
            }
        });
    }

    /**
     * INVISIBLE keeps the row's space in the layout. Unticking only shows the row again, and
     * dataFinal stays as it was.
     */
    private void aplicaTempoIndeterminado(boolean isChecked) {
        if (isChecked) {
            llLiberacaoAcessoCriarDataFinal.setVisibility(View.INVISIBLE);
            dataFinal = null;
        } else {
            llLiberacaoAcessoCriarDataFinal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the full authorization and prefills the form. It is called only from liberadorPor
     * once the authorizer list exists, because the prefill walks that list.
     */
    private void mostrarDetalhesAcessoLiberado(LiberacaoDeAcessoModel acessoLiberado) {
        api.mostrarDetalhesLiberacaoAcesso(idClienteGroup, idEmpresa, idContrato, acessoLiberado,
                new RequestInterceptor<AcessoLiberadoModel>(this) {
                    @Override
                    public void onSuccess(AcessoLiberadoModel acessoLiberado) {
                        preencheDadosParaEdicao(acessoLiberado);
                    }

                    // The postRequest override also hides the shared progress bar.
                    @Override
                    public void postRequest() {
                        super.postRequest();
                        progressBarUtil.dismiss();
                    }
                });
    }

    /**
     * Reads the gate configuration. When automatic approval is off, it shows the pending-approval
     * notice and sets aprovacaoPendente for the success dialog.
     */
    private void obterConfiguracaoPortaria() {
        portariaApi.getPortariaConfiguracao(idClienteGroup, idEmpresa,
                new RequestInterceptor<PortariaModel>(this) {
                    @Override
                    public void onSuccess(PortariaModel configuracao) {
                        // The server value is a string, so it is compared with the enum constant's
                        // toString.
                        if (configuracao.getLiberacaoAcessoAprovacaoAutomatica()
                                .equals(LiberacaoAprovacaoAutomatica.APROVACAO_NAO_AUTOMATICA.toString())) {
                            txtPreparaLiberacaoAprovacao.setVisibility(View.VISIBLE);
                            aprovacaoPendente = true;
                        }
                    }

                    @Override
                    public void postRequest() {
                        super.postRequest();
                        progressBarUtil.dismiss();
                    }
                });
    }

    /**
     * The quick-search button is enabled only while the search field has text.
     */
    public TextWatcher textWatcherBuscaListener() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                btnLiberacaoAcessoCriarBuscaRapida.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
    }

    /**
     * The vehicle detail fields, the brand row and their colors follow whether the plate has text.
     * The watcher also fires on setText, so prefilling a plate enables them as well.
     */
    public TextWatcher textWatcherPlacaListener() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                edtLiberacaoAcessoCriarModelo.setEnabled(s.length() > 0);
                edtLiberacaoAcessoCriarCor.setEnabled(s.length() > 0);
                llLiberacaoAcessoCriarMarca.setClickable(s.length() > 0);
                llLiberacaoAcessoCriarMarca.setEnabled(s.length() > 0);
                // The brand text is black when active and the divider color when inactive. The
                // underline view switches between the two divider colors.
                txtLiberacaoAcessoCriarMarca.setTextColor(s.length() > 0 ?
                        Color.BLACK : ContextCompat.getColor(getBaseContext(), R.color.documentos_linha_divisoria_tags));
                viewMarca.setBackgroundColor(s.length() > 0 ?
                        ContextCompat.getColor(getBaseContext(), R.color.documentos_linha_divisoria_blac_tags)
                        : ContextCompat.getColor(getBaseContext(), R.color.documentos_linha_divisoria_tags));
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
    }

    /**
     * Looks up the typed plate and, on a match, adopts the first vehicle: it locks the plate
     * field, stores the vehicle id and copies in the brand, model, color and plate. With
     * criarLiberacao true it then restarts the save. No match leaves the form as it is.
     */
    private void existeVeiculo(boolean criarLiberacao) {
        VeiculoApi apiCheckVeiculo = new VeiculoApi(LiberacaoDeAcessoCriarActivity.this);
        apiCheckVeiculo.obterVeiculosPorPlaca(edtLiberacaoAcessoCriarPlaca.getText().toString(),
                new RequestInterceptor<List<Veiculo>>(LiberacaoDeAcessoCriarActivity.this) {
                    @Override
                    public void onSuccess(List<Veiculo> listaVeiculos) {
                        if (!listaVeiculos.isEmpty()) {
                            edtLiberacaoAcessoCriarPlaca.setEnabled(false);
                            // The id is kept but temIdVeiculo is not set, so the next save still
                            // goes through cadastraVeiculo, now sending this id.
                            idVeiculo = listaVeiculos.get(0).getIDVeiculo().intValue();
                            if (listaVeiculos.get(0).getMarca() != null) {
                                marcaSelecionada = listaVeiculos.get(0).getMarca();
                                txtLiberacaoAcessoCriarMarca.setText(listaVeiculos.get(0).getMarca().getNome());
                            }
                            if (listaVeiculos.get(0).getModelo() != null) {
                                edtLiberacaoAcessoCriarModelo.setText(listaVeiculos.get(0).getModelo());
                            }
                            if (listaVeiculos.get(0).getCor() != null) {
                                edtLiberacaoAcessoCriarCor.setText(listaVeiculos.get(0).getCor());
                            }
                            if (listaVeiculos.get(0).getPlaca() != null) {
                                edtLiberacaoAcessoCriarPlaca.setText(listaVeiculos.get(0).getPlaca());
                            }
                            setVeiculo(listaVeiculos.get(0));
                            // Only the conflict path in cadastraVeiculoService passes true, so a
                            // lookup hit there resubmits the whole form.
                            if (criarLiberacao) {
                                criarLiberacaoDeAcesso();
                            }
                        }
                    }

                    @Override
                    public void onError(int responseCode, String rawResponse) {
                        super.onError(responseCode, rawResponse);
                    }
                });
    }

    /**
     * Loads the people who can authorize. In edit mode the details request starts only after this
     * list arrives, because preencheDadosParaEdicao searches it to select the spinner entry.
     */
    private void liberadorPor(boolean isEdicao, LiberacaoDeAcessoModel acessoLiberado) {
        api.liberadoPor(idClienteGroup, idEmpresa, idContrato,
                new RequestInterceptor<List<PessoaAutorizacaoModel>>(LiberacaoDeAcessoCriarActivity.this) {
                    @Override
                    public void onSuccess(List<PessoaAutorizacaoModel> listaDePessoas) {
                        listPessoaAutorizacaoModel = listaDePessoas;
                        if (isEdicao) {
                            mostrarDetalhesAcessoLiberado(acessoLiberado);
                        }
                        inicializaSpinnerMorador(listaDePessoas);
                    }
                });
    }

    /**
     * Place entries depend on the product type. Every branch adds exactly two entries with the
     * common area second, so localAcesso is 0 for the unit, property or shop and 1 for the common
     * area.
     */
    private void inicializaArrayLocal() {
        local = new ArrayList<>();
        local.clear();
        if (tipoProduto.getIdProdutoTipo() == 4) {
            local.add(getString(StatusVisitante.CONTRATO_LOJA.getString()));
            local.add(getString(StatusVisitante.AREA_COMUM.getString()));
        } else if (tipoProduto.getIdProdutoTipo() == 3) {
            local.add(getString(StatusVisitante.IMOVEL.getString()));
            local.add(getString(StatusVisitante.AREA_COMUM.getString()));
        } else {
            local.add(getString(StatusVisitante.RESIDENCIA.getString()));
            local.add(getString(StatusVisitante.AREA_COMUM.getString()));
        }
        ArrayAdapter<String> arrayAdapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, local);
        arrayAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLiberacaoAcessoCriarLocal.setAdapter(arrayAdapterSpinner);
        spnLiberacaoAcessoCriarLocal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                localAcesso = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Access-type entries in a fixed order. The selected position is what the server receives, and
     * the edit prefill selects by the stored number, so reordering these entries changes what both
     * mean.
     */
    private void inicializaArrayAcesso() {
        acessoComo = new ArrayList<>();
        acessoComo.clear();
        acessoComo.add(getString(StatusVisitante.VISITANTE.getString()));
        acessoComo.add(getString(StatusVisitante.PRESTADOR_DE_SERVICO.getString()));
        acessoComo.add(getString(StatusVisitante.MORADOR.getString()));
        acessoComo.add(getString(StatusVisitante.HOSPEDE.getString()));

        ArrayAdapter<String> arrayAdapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, acessoComo);
        arrayAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLiberacaoAcessoCriarAcessoComo.setAdapter(arrayAdapterSpinner);
        spnLiberacaoAcessoCriarAcessoComo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tipoAcesso = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Each label is the first name, with the surname appended when the surname is not null.
     */
    private void inicializaSpinnerMorador(List<PessoaAutorizacaoModel> listaDePessoas) {
        ArrayList<String> liberadoPor = new ArrayList<>();
        liberadoPor.clear();
        for (PessoaAutorizacaoModel pessoa : listaDePessoas) {
            if (pessoa.getSobreNome() == null) {
                liberadoPor.add(pessoa.getNome());
            } else {
                liberadoPor.add(pessoa.getNome() + " " + pessoa.getSobreNome());
            }
        }
        ArrayAdapter<String> arrayAdapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, liberadoPor);
        arrayAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLiberacaoAcessoCriarLiberadoPor.setAdapter(arrayAdapterSpinner);
        spnLiberacaoAcessoCriarLiberadoPor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posicaoLiberadoPor = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Validates first. On any error the keyboard is hidden and nothing is sent; otherwise the
     * progress bar shows and the save chain starts at veiculo().
     */
    private void criarLiberacaoDeAcesso() {
        if (!apresentaMsgCamposInvalidos()) {
            this.progressBarUtil.show();
            veiculo();
        } else {
            Util.esconderTeclado(LiberacaoDeAcessoCriarActivity.this);
        }
    }

    /**
     * Dispatcher of the save chain, re-entered after each successful step. With a plate, a vehicle
     * not yet saved is saved first, and otherwise the visitor step runs. Without a plate, a saved
     * visitor leads straight to the authorization, and otherwise the visitor is saved first.
     */
    private void veiculo() {
        if (!edtLiberacaoAcessoCriarPlaca.getText().toString().isEmpty()) {
            if (temIdVeiculo) {
                visitante();
            } else {
                // Example with a new visitor and a new plate: the vehicle is saved without a
                // visitor id; veiculo() then goes to visitante() and the visitor is saved;
                // veiculo() goes to visitante() again, which saves the vehicle once more with the
                // visitor id; that callback finally calls cadastrarLiberacaoDeAcesso.
                cadastraVeiculo();
            }
        } else if (temIdVisitante) {
            cadastrarLiberacaoDeAcesso();
        } else {
            visitante();
        }
    }

    /**
     * Builds the vehicle from the form fields, not from the stored veiculo.
     */
    private void cadastraVeiculo() {
        cadastraVeiculoService(converteVeiculo(montarVeiculo()));
    }

    /**
     * Copies the plate, brand id, model and color into the request model together with the
     * contract id. A null vehicle gives a model with only the contract id.
     */
    private VeiculoModel converteVeiculo(Veiculo veiculo) {
        VeiculoModel veiculoModel = new VeiculoModel();
        veiculoModel.setIdContrato(idContrato);
        if (veiculo != null) {
            veiculoModel.setPlaca(veiculo.getPlaca());
            if (veiculo.getMarca() != null) {
                veiculoModel.setIDMarca(veiculo.getMarca().getIDMarca());
            }
            if (veiculo.getModelo() != null) {
                veiculoModel.setModelo(veiculo.getModelo());
            }
            if (veiculo.getCor() != null) {
                veiculoModel.setCor(veiculo.getCor());
            }
        }
        return veiculoModel;
    }

    /**
     * Sends the vehicle with the current visitor and vehicle ids. On success, if the visitor is
     * already saved, the authorization is next; if not, the vehicle is remembered and the chain
     * re-enters veiculo().
     */
    private void cadastraVeiculoService(VeiculoModel model) {
        api.veiculo(model, idVisitante, idVeiculo, idContrato,
                new RequestInterceptor<Veiculo>(this) {
                    @Override
                    public void onSuccess(Veiculo veiculo) {
                        if (temIdVisitante) {
                            cadastrarLiberacaoDeAcesso();
                        } else {
                            temIdVeiculo = true;
                            idVeiculo = veiculo.getIDVeiculo().intValue();
                            setVeiculo(veiculo);
                            veiculo();
                        }
                    }

                    @Override
                    public void onError(int responseCode, String rawResponse) {
                        // Error code 3 triggers one recovery: a plate lookup that adopts the
                        // existing vehicle and resubmits the form. A second code 3 on this screen
                        // shows the unexpected-error dialog instead. The progress bar is hidden
                        // first, and the resubmit shows it again.
                        ErrorResponse errorResponse = new ErrorResponse().fromJson(rawResponse);
                        progressBarUtil.dismiss();
                        if (errorResponse != null && errorResponse.getCodigo() != null
                                && errorResponse.getCodigo().equals("3")) {
                            if (!tentativaDeVincularVeiculo) {
                                tentativaDeVincularVeiculo = true;
                                existeVeiculo(true);
                            } else {
                                AlertDialogUtil.simplesDialog(LiberacaoDeAcessoCriarActivity.this,
                                        R.string.falha_servico_erro_inesperado);
                            }
                        }
                    }
                });
    }

    /**
     * With a saved visitor, this step sends the stored vehicle again so that it is saved with the
     * visitor id. Otherwise it saves the visitor from the form.
     */
    private void visitante() {
        if (temIdVisitante) {
            cadastraVeiculoService(converteVeiculo(getVeiculo()));
        } else {
            cadastrarVisitanteService(cadastraVisitante());
        }
    }

    /**
     * Builds the visitor from the form text. Fields left blank become empty strings, not null.
     */
    private Visitante cadastraVisitante() {
        Visitante visitante = new Visitante();
        visitante.setNome(edtLiberacaoAcessoCriarNome.getText().toString());
        visitante.setSobrenome(edtLiberacaoAcessoCriarSobrenome.getText().toString());
        visitante.setNumeroDocumento(edtLiberacaoAcessoCriarDocumento.getText().toString());
        visitante.setCpf(edtLiberacaoAcessoCriarCpf.getText().toString());
        visitante.setTelefone(edtLiberacaoAcessoCriarCelular.getText().toString());
        visitante.setEmail(edtLiberacaoAcessoCriarEmail.getText().toString());
        visitante.setNomeEmpresa(edtLiberacaoAcessoCriarEmpresa.getText().toString());
        visitante.setCargo(edtLiberacaoAcessoCriarFuncao.getText().toString());
        return visitante;
    }

    /**
     * Adds the group, the company, the attachments and, when known, the existing visitor id, so a
     * visitor chosen by search or loaded for editing is sent with its id. On success
     * temIdVisitante turns true even if the response body is null, and the chain continues at
     * veiculo().
     */
    private void cadastrarVisitanteService(Visitante visitante) {
        visitante.setIdClienteGroup(idClienteGroup);
        visitante.setIdEmpresa(idEmpresa);
        if (listaAnexo != null) {
            visitante.setListaAnexo(listaAnexo);
        }
        if (idVisitante != null) {
            visitante.setIdVisitante(idVisitante);
        }
        api.cadastrarVisitante(visitante, idClienteGroup, idEmpresa,
                new RequestInterceptor<Visitante>(LiberacaoDeAcessoCriarActivity.this) {
                    @Override
                    public void onSuccess(Visitante visitante) {
                        if (visitante != null) {
                            setVisitante(visitante);
                            idVisitante = visitante.getIdVisitante();
                        }
                        temIdVisitante = true;
                        veiculo();
                    }

                    @Override
                    public void onError(int responseCode, String rawResponse) {
                        // A failure only hides the progress bar. The flags stay as they were, so
                        // pressing save again resumes at the visitor step.
                        progressBarUtil.dismiss();
                    }
                });
    }

    /**
     * Fills the authorization model from the form and the screen state, then sends it. When both
     * are present, the visitor object's id is written after idVisitante and wins.
     */
    private void cadastrarLiberacaoDeAcesso() {
        if (acessoLiberadoModel == null) {
            acessoLiberadoModel = new AcessoLiberadoModel();
        }
        if (idVisitante != null) {
            acessoLiberadoModel.setIdVisitante(idVisitante);
        }
        if (visitante != null) {
            acessoLiberadoModel.setIdVisitante(visitante.getIdVisitante());
        }
        // temIdVeiculo is only true after a vehicle save, and that save also stored veiculo, so
        // the id is read from that object.
        if (temIdVeiculo) {
            acessoLiberadoModel.setIdVeiculo(veiculo.getIDVeiculo());
        }
        // posicaoLiberadoPor is a spinner position. It indexes listPessoaAutorizacaoModel directly
        // because inicializaSpinnerMorador builds the spinner from that list in the same order.
        // The list must have loaded before saving.
        acessoLiberadoModel.setIdPessoaAutorizacao(listPessoaAutorizacaoModel.get(posicaoLiberadoPor).getIDPessoa());
        acessoLiberadoModel.setNomePessoaAutorizacao(listPessoaAutorizacaoModel.get(posicaoLiberadoPor).getNome());
        // A ticked announce-arrival box maps to tipoLiberacao 1 and an unticked one to 0.
        // preencheDadosParaEdicao reads the value back the same way.
        acessoLiberadoModel.setTipoLiberacao(cbLiberacaoAcessoCriarAnunciarChegada.isChecked() ? 1 : 0);
        acessoLiberadoModel.setTipoAcesso(tipoAcesso);
        acessoLiberadoModel.setLocalAcesso(localAcesso);
        if (dataInicial != null) {
            acessoLiberadoModel.setDataInicioLiberacao(dataInicial);
        }
        if (dataFinal != null) {
            acessoLiberadoModel.setDataFimLiberacao(dataFinal);
        }
        // An indefinite period always sends a null end date, even when an end date was loaded or
        // picked.
        if (cbLiberacaoAcessoCriarTempoIndeterminado.isChecked()) {
            acessoLiberadoModel.setDataFimLiberacao(null);
        }
        // diasLiberacaoAcessos must have been rebuilt after the last schedule change.
        // onActivityResult and the edit prefill both rebuild it.
        acessoLiberadoModel.setDiasLiberacaoAcessos(diasLiberacaoAcessos);
        liberacaoAcesso(acessoLiberadoModel);
    }

    /**
     * The only way out after a successful save is the dialog button, which returns RESULT_OK and
     * finishes the screen. The message, styled as its resource marks it, is only added when
     * approval is pending.
     */
    public void liberacaoAcesso(AcessoLiberadoModel AcessoLiberado) {
        // Errors of either kind only hide the progress bar and leave the form filled, so the user
        // can try again.
        api.cadastrarLiberacaoAcesso(idClienteGroup, idEmpresa, idContrato, AcessoLiberado,
                new RequestInterceptor<LiberacaoDeAcessoModel>(LiberacaoDeAcessoCriarActivity.this) {
                    @Override
                    public void onSuccess(LiberacaoDeAcessoModel resultado) {
                        super.onSuccess(resultado);
                        AlertDialog.Builder builder = new AlertDialog.Builder(LiberacaoDeAcessoCriarActivity.this);
                        builder.setTitle(LiberacaoDeAcessoCriarActivity.this.getString(R.string.liberacao_de_acesso_criar_msg_liberacao_salva));
                        if (aprovacaoPendente) {
                            builder.setMessage(getText(R.string.liberacao_de_acesso_criar_msg_preparaLiberacao_aprovacao_pendente));
                        }
                        builder.setPositiveButton(R.string.novaReserva_alerta_cancelar, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LiberacaoDeAcessoCriarActivity.this.setResult(RESULT_OK);
                                        LiberacaoDeAcessoCriarActivity.this.finish();
                                    }
                                }
                        );
                        builder.show();
                    }

                    @Override
                    public void onError(int responseCode, String rawResponse) {
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void erroRequestApi(String rawResponse) {
                        progressBarUtil.dismiss();
                    }
                });
    }

    /**
     * Converts each display schedule into the server form. Times are read as HH:mm by position,
     * with hours from characters 0-1 and minutes from 3-4, so "08:30" gives
     * converteTempoIntEmLong(8, 30). A string shorter than five characters throws
     * StringIndexOutOfBoundsException, and a non-digit in those places throws
     * NumberFormatException.
     */
    public void cadastrarDiasLiberacaoAcessos() {
        // Cleared first so that repeated calls replace the list rather than append to it.
        diasLiberacaoAcessos.clear();
        for (int i = 0; i < horariosCadastrados.size(); i++) {
            DiasLiberacaoAcesso diasLiberacaoAcesso = new DiasLiberacaoAcesso();
            diasLiberacaoAcesso.setDiaDaSemana(horariosCadastrados.get(i).getDia());
            diasLiberacaoAcesso.setDiaTodo(horariosCadastrados.get(i).isDiaInteiro());
            diasLiberacaoAcesso.setHoraInicio(Util.converteTempoIntEmLong(Integer.parseInt(horariosCadastrados.get(i).getHorarioInicio().substring(0, 2)),
                    Integer.parseInt(horariosCadastrados.get(i).getHorarioInicio().substring(3, 5))));
            diasLiberacaoAcesso.setHoraFim(Util.converteTempoIntEmLong(Integer.parseInt(horariosCadastrados.get(i).getHorarioFim().substring(0, 2)),
                    Integer.parseInt(horariosCadastrados.get(i).getHorarioFim().substring(3, 5))));
            diasLiberacaoAcessos.add(diasLiberacaoAcesso);
        }
    }

    /**
     * Only non-empty fields are set. The others stay null on the new Veiculo, so converteVeiculo
     * skips the model, color and brand.
     */
    private Veiculo montarVeiculo() {
        Veiculo veiculo = new Veiculo();
        if (!edtLiberacaoAcessoCriarPlaca.getText().toString().isEmpty()) {
            veiculo.setPlaca(edtLiberacaoAcessoCriarPlaca.getText().toString());
        }
        if (!edtLiberacaoAcessoCriarModelo.getText().toString().isEmpty()) {
            veiculo.setModelo(edtLiberacaoAcessoCriarModelo.getText().toString());
        }
        if (!edtLiberacaoAcessoCriarCor.getText().toString().isEmpty()) {
            veiculo.setCor(edtLiberacaoAcessoCriarCor.getText().toString());
        }
        if (marcaSelecionada != null) {
            veiculo.setMarca(marcaSelecionada);
        }
        return veiculo;
    }

    private Veiculo getVeiculo() {
        return veiculo;
    }

    private void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    private void setVisitante(Visitante visitante) {
        this.visitante = visitante;
    }

    public Visitante getVisitante() {
        return visitante;
    }

    /**
     * When both dates exist and the end is before the start, it shows a toast and clears the end
     * label. Equal dates pass, because before is strict.
     */
    private void checarPeriodoDatas() {
        if (dataInicial != null && dataFinal != null && new Date(dataFinal).before(new Date(dataInicial))) {
            Toast.makeText(this, getString(R.string.cobrancas_data_final), Toast.LENGTH_SHORT).show();
            txtLiberacaoAcessoCriarDataFim.setText("");
        }
    }

    /**
     * Attaches the CPF format mask. The change callback is left empty.
     */
    private void setMaskCpf() {
        cpfTextWatcherChangedListener = MaskEditUtil.insert(
                edtLiberacaoAcessoCriarCpf, getString(R.string.formato_cpf),
                new MaskEditUtil.OnTextChangedListener() {
                    @Override
                    public void onTextChanged(boolean isMascaraPreenchida) {

                    }
                });
        edtLiberacaoAcessoCriarCpf.addTextChangedListener(cpfTextWatcherChangedListener);
    }

    /**
     * The phone field uses the fixed-line format resource for its mask.
     */
    private void setMaskCel() {
        celTextWatcherChangedListener = MaskEditUtil.mask(
                edtLiberacaoAcessoCriarCelular,
                getString(R.string.formato_fone_br_fixo),
                true, LiberacaoDeAcessoCriarActivity.this, null);
        edtLiberacaoAcessoCriarCelular.addTextChangedListener(celTextWatcherChangedListener);
    }

    /**
     * Fills the form from the loaded authorization. getVisitante() is dereferenced without a
     * check, so the response must include a visitor. Only non-null values are written, and setText
     * on the plate fires the plate watcher, which enables the vehicle fields.
     */
    private void preencheDadosParaEdicao(AcessoLiberadoModel acessoLiberado) {
        boolean semDataFim = false;
        if (acessoLiberado != null) {
            if (acessoLiberado.getVisitante().getNome() != null) {
                edtLiberacaoAcessoCriarNome.setText(acessoLiberado.getVisitante().getNome());
            }
            if (acessoLiberado.getVisitante().getSobrenome() != null) {
                edtLiberacaoAcessoCriarSobrenome.setText(acessoLiberado.getVisitante().getSobrenome());
            }
            if (acessoLiberado.getVisitante().getNumeroDocumento() != null) {
                edtLiberacaoAcessoCriarDocumento.setText(acessoLiberado.getVisitante().getNumeroDocumento());
            }
            if (acessoLiberado.getVisitante().getCpf() != null) {
                edtLiberacaoAcessoCriarCpf.setText(acessoLiberado.getVisitante().getCpf());
            }
            if (acessoLiberado.getVisitante().getEmail() != null) {
                edtLiberacaoAcessoCriarEmail.setText(acessoLiberado.getVisitante().getEmail());
            }
            if (acessoLiberado.getVisitante().getTelefone() != null) {
                edtLiberacaoAcessoCriarCelular.setText(acessoLiberado.getVisitante().getTelefone());
            }
            if (acessoLiberado.getVisitante().getNomeEmpresa() != null) {
                edtLiberacaoAcessoCriarEmpresa.setText(acessoLiberado.getVisitante().getNomeEmpresa());
            }
            if (acessoLiberado.getVisitante().getCargo() != null) {
                edtLiberacaoAcessoCriarFuncao.setText(acessoLiberado.getVisitante().getCargo());
            }

            if (acessoLiberado.getVeiculo() != null) {
                if (acessoLiberado.getVeiculo().getPlaca() != null) {
                    edtLiberacaoAcessoCriarPlaca.setText(acessoLiberado.getVeiculo().getPlaca());
                }
                if (acessoLiberado.getVeiculo().getMarca() != null) {
                    txtLiberacaoAcessoCriarMarca.setText(acessoLiberado.getVeiculo().getMarca().getNome());
                    marcaSelecionada = acessoLiberado.getVeiculo().getMarca();
                }
                if (acessoLiberado.getVeiculo().getModelo() != null) {
                    edtLiberacaoAcessoCriarModelo.setText(acessoLiberado.getVeiculo().getModelo());
                }
                if (acessoLiberado.getVeiculo().getCor() != null) {
                    edtLiberacaoAcessoCriarCor.setText(acessoLiberado.getVeiculo().getCor());
                }
                // The plate lookup resolves the vehicle id and locks the plate field, as it does
                // when the plate field loses focus.
                existeVeiculo(false);
            }
            if (acessoLiberado.getPessoaAutorizacao() != null) {
                // Finds the authorizer by id and selects its spinner position; the selection
                // listener then records that position in posicaoLiberadoPor.
                for (PessoaAutorizacaoModel pessoaAutorizacao : listPessoaAutorizacaoModel) {
                    if (pessoaAutorizacao.getIDPessoa().equals(acessoLiberado.getPessoaAutorizacao().getIDPessoa())) {
                        spnLiberacaoAcessoCriarLiberadoPor.setSelection(listPessoaAutorizacaoModel.indexOf(pessoaAutorizacao));
                    }
                }
            }
            // The stored access-type and place numbers are used directly as spinner positions,
            // matching how they are saved.
            if (acessoLiberado.getTipoAcesso() != null) {
                spnLiberacaoAcessoCriarAcessoComo.setSelection(acessoLiberado.getTipoAcesso());
            }
            if (acessoLiberado.getLocalAcesso() != null) {
                spnLiberacaoAcessoCriarLocal.setSelection(acessoLiberado.getLocalAcesso());
            }
            if (acessoLiberado.getTipoLiberacao() != null) {
                cbLiberacaoAcessoCriarAnunciarChegada.setChecked(acessoLiberado.getTipoLiberacao() == 1);
            }
            // Only the labels are filled. This satisfies the required-date checks without touching
            // dataInicial, so an unchanged date is resent from the loaded model.
            if (acessoLiberado.getDataInicioLiberacao() != null) {
                Date dateDataInicio = new Date(acessoLiberado.getDataInicioLiberacao());
                String txtApresentaInicio = Util.dataParaString(this,
                        dateDataInicio,
                        DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")),
                        this.getString(R.string.atendimento_data_solicitacao_formato));
                txtLiberacaoAcessoCriarDataInicio.setText(txtApresentaInicio);
            }
            if (acessoLiberado.getDataFimLiberacao() != null) {
                Date dateDataFim = new Date(acessoLiberado.getDataFimLiberacao());
                String txtApresentaFim = Util.dataParaString(this,
                        dateDataFim,
                        DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")),
                        this.getString(R.string.atendimento_data_solicitacao_formato));
                txtLiberacaoAcessoCriarDataFim.setText(txtApresentaFim);
            } else {
                // semDataFim is true when there is no end date; it drives the indefinite-period
                // checkbox.
                semDataFim = true;
            }
            if (acessoLiberado.getVisitante().getListaAnexo() != null) {
                this.listaAnexo = acessoLiberado.getVisitante().getListaAnexo();
            }
            // setChecked only calls the listener when the state changes, so
            // aplicaTempoIndeterminado is also called directly. For example, when an end date is
            // present the box stays unticked, and this call still makes sure the end row is
            // visible.
            cbLiberacaoAcessoCriarTempoIndeterminado.setChecked(semDataFim);
            aplicaTempoIndeterminado(semDataFim);
            // Server schedules become display rows, are sorted and shown, then converted back.
            // This way diasLiberacaoAcessos is ready even if the schedule screen is never opened.
            addListaDeHorarios(organizaLista(editaHorarios(acessoLiberado.getDiasLiberacaoAcessos())));
            cadastrarDiasLiberacaoAcessos();
            // Stores the visitor and the model, so the save sends this same model carrying the
            // form values and the visitor's id.
            idVisitante = acessoLiberado.getVisitante().getIdVisitante();
            visitante = acessoLiberado.getVisitante();
            acessoLiberadoModel = acessoLiberado;
        }
    }

    /**
     * Turns server schedules into display rows. Whole-day entries get the all-day label and the
     * fixed times 00:00 to 23:59; the others get start and end times converted from milliseconds
     * by Util.milisParaHoraMinutos.
     */
    private ArrayList<HorariosCadastradosModel> editaHorarios(List<DiasLiberacaoAcesso> diasLiberacaoAcesso) {
        ArrayList<HorariosCadastradosModel> listaEdit = new ArrayList<>();
        for (int i = 0; i < diasLiberacaoAcesso.size(); i++) {
            HorariosCadastradosModel model = new HorariosCadastradosModel();
            int iDiaDaSemana = (int) diasLiberacaoAcesso.get(i).getDiaDaSemana();
            model.setDia(iDiaDaSemana);
            // Util.obterDiaDaSemana gives the display name of the day for the row.
            model.setDiasDaSemana(Util.obterDiaDaSemana(this, iDiaDaSemana));
            if (diasLiberacaoAcesso.get(i).isDiaTodo()) {
                model.setHorario(getString(R.string.liberacao_de_acesso_criar_horas_dia_inteiro));
                model.setHorarioInicio("00:00");
                model.setHorarioFim("23:59");
                model.setDiaInteiro(true);
            } else {
                String horarioInicio = Util.milisParaHoraMinutos(diasLiberacaoAcesso.get(i).getHorasInicio(), this);
                String horarioFim = Util.milisParaHoraMinutos(diasLiberacaoAcesso.get(i).getHorasFim(), this);
                model.setHorario(getString(R.string.liberacao_de_acesso_criar_horas_apresentado, horarioInicio, horarioFim));
                model.setHorarioInicio(horarioInicio);
                model.setHorarioFim(horarioFim);
                model.setDiaInteiro(false);
            }
            listaEdit.add(model);
        }
        return listaEdit;
    }

    /**
     * Sorts in place with the model's own compareTo and returns the same list.
     */
    private ArrayList<HorariosCadastradosModel> organizaLista(ArrayList<HorariosCadastradosModel> listAtual) {
        Collections.sort(listAtual, new Comparator<HorariosCadastradosModel>() {
            @Override
            public int compare(HorariosCadastradosModel s1, HorariosCadastradosModel s2) {
                return s1.compareTo(s2);
            }
        });
        return listAtual;
    }

    /**
     * Copies the searched visitor into the form and clears the errors on the filled fields. It
     * stores idVisitante but leaves temIdVisitante false, so the save still sends the visitor,
     * with this id, through cadastrarVisitanteService.
     */
    private void preencheDadosVisitanteSelecionado(Visitante visitante) {
        if (visitante != null) {
            if (visitante.getNome() != null) {
                edtLiberacaoAcessoCriarNome.setText(visitante.getNome());
                edtLiberacaoAcessoCriarNome.setError(null);
            }
            if (visitante.getSobrenome() != null) {
                edtLiberacaoAcessoCriarSobrenome.setText(visitante.getSobrenome());
                edtLiberacaoAcessoCriarSobrenome.setError(null);
            }
            if (visitante.getNumeroDocumento() != null) {
                edtLiberacaoAcessoCriarDocumento.setText(visitante.getNumeroDocumento());
            }
            if (visitante.getCpf() != null) {
                edtLiberacaoAcessoCriarCpf.setText(visitante.getCpf());
                edtLiberacaoAcessoCriarCpf.setError(null);
            }
            if (visitante.getEmail() != null) {
                edtLiberacaoAcessoCriarEmail.setText(visitante.getEmail());
                edtLiberacaoAcessoCriarEmail.setError(null);
            }
            if (visitante.getTelefone() != null) {
                edtLiberacaoAcessoCriarCelular.setText(visitante.getTelefone());
                edtLiberacaoAcessoCriarCelular.setError(null);
            }
            if (visitante.getNomeEmpresa() != null) {
                edtLiberacaoAcessoCriarEmpresa.setText(visitante.getNomeEmpresa());
                edtLiberacaoAcessoCriarEmpresa.setError(null);
            }
            if (visitante.getCargo() != null) {
                edtLiberacaoAcessoCriarFuncao.setText(visitante.getCargo());
                edtLiberacaoAcessoCriarFuncao.setError(null);
            }
            if (visitante.getListaAnexo() != null) {
                this.listaAnexo = visitante.getListaAnexo();
            }
            this.idVisitante = visitante.getIdVisitante();
        }
    }

    /**
     * The toolbar's up arrow behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (requestCode == REQUEST_CODE_PESQUISAR) {
                if (extras != null) {
                    Visitante visitante = (Visitante) extras.getSerializable("visitante");
                    preencheDadosVisitanteSelecionado(visitante);
                }
            } else if (requestCode == REQUEST_CODE_CADASTRAR_HORARIO) {
                if (extras != null) {
                    ArrayList<HorariosCadastradosModel> horariosCadastrados =
                            (ArrayList<HorariosCadastradosModel>) extras.getSerializable(HORARIOS);
                    // The schedule list is replaced first and then converted to server form. The
                    // order matters, because the conversion reads the field list.
                    addListaDeHorarios(horariosCadastrados);
                    btnLiberacaoAcessoCriarSalvar.setFocusable(true);
                    cadastrarDiasLiberacaoAcessos();
                }
            } else if (requestCode == REQUEST_CODE_SELECIONAR_MARCA) {
                if (extras != null) {
                    // A brand without an id switches the model hint to the alternate resource. A
                    // brand with an id restores the normal hint.
                    marcaSelecionada = (Marca) extras.getSerializable("marcas");
                    if (marcaSelecionada != null) {
                        if (marcaSelecionada.getIDMarca() != null) {
                            edtLiberacaoAcessoCriarModelo.setHint(getString(R.string.liberacao_de_acesso_detalhes_modelo));
                        } else {
                            edtLiberacaoAcessoCriarModelo.setHint(getString(R.string.liberacao_de_acesso_detalhes_modelo_marca));
                        }
                        txtLiberacaoAcessoCriarMarca.setText(marcaSelecionada.getNome());
                    }
                }
            }
        }
    }

    /**
     * Sets the button text and the empty-list label by whether the new list has entries, then
     * copies the entries into the field list. The adapter is created once over that list, and
     * later calls only notify it.
     */
    private void addListaDeHorarios(ArrayList<HorariosCadastradosModel> horariosCadastrados) {
        if (horariosCadastrados.isEmpty()) {
            btnLiberacaoAcessoCriarAdicionarHorarios.setText(getString(R.string.liberacao_de_acesso_criar_horario_adicionar));
            txtLiberacaoAcessoCriarListaHorarioVazia.setVisibility(View.VISIBLE);
        } else {
            btnLiberacaoAcessoCriarAdicionarHorarios.setText(getString(R.string.liberacao_de_acesso_criar_horario_modificar));
            txtLiberacaoAcessoCriarListaHorarioVazia.setVisibility(View.GONE);
        }
        if (this.horariosCadastrados != null) {
            this.horariosCadastrados.clear();
        }
        this.horariosCadastrados.addAll(horariosCadastrados);
        if (this.adapter == null) {
            this.adapter = new LiberacaoDeAcessoHorariosCadastradosAdapter(this.horariosCadastrados);
            rvLiberacaoAcessoCriar.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posting delays the scroll and focus until the ScrollView has handled its pending work. It
     * then scrolls to the view's bottom coordinate and requests focus.
     */
    private final void focusOnView(final View view) {
        scLiberacaoDeAcesso.post(new Runnable() {
            @Override
            public void run() {
                scLiberacaoDeAcesso.scrollTo(0, view.getBottom());
                view.requestFocus();
            }
        });
    }

    /**
     * Runs every check and marks all failing fields, but scrolls only to the first failure found.
     * Returns true when any check failed.
     */
    private boolean apresentaMsgCamposInvalidos() {
        boolean temErro = false;
        if (edtLiberacaoAcessoCriarNome.getText().toString().isEmpty()) {
            edtLiberacaoAcessoCriarNome.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_nome_invalido));
            temErro = true;
            focusOnView(edtLiberacaoAcessoCriarNome);
        }
        if (edtLiberacaoAcessoCriarSobrenome.getText().toString().isEmpty()) {
            edtLiberacaoAcessoCriarSobrenome.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_sobrenome_invalido));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarSobrenome);
            }
            temErro = true;
        }
        // CPF, phone and e-mail are optional and are only checked when filled. The phone check
        // counts the whole field text, so any mask characters count toward the minimum of 8.
        if (!edtLiberacaoAcessoCriarCpf.getText().toString().isEmpty() &&
                !Util.checkCPF(edtLiberacaoAcessoCriarCpf.getText().toString())) {
            edtLiberacaoAcessoCriarCpf.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_cpf_invalido));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarCpf);
            }
            temErro = true;
        }
        if (!edtLiberacaoAcessoCriarCelular.getText().toString().isEmpty() &&
                edtLiberacaoAcessoCriarCelular.getText().toString().length() < 8) {
            edtLiberacaoAcessoCriarCelular.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_tel_invalido));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarCelular);
            }
            temErro = true;
        }
        if (!edtLiberacaoAcessoCriarEmail.getText().toString().isEmpty() &&
                !Util.ehEmailValido(edtLiberacaoAcessoCriarEmail.getText().toString())) {
            edtLiberacaoAcessoCriarEmail.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_email_invalido));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarEmail);
            }
            temErro = true;
        }
        // semPlaca is true when the plate field is empty.
        boolean semPlaca = edtLiberacaoAcessoCriarPlaca.getText().toString().isEmpty();
        // A brand, model or color given without a plate puts the error on the plate field.
        if (semPlaca && !edtLiberacaoAcessoCriarModelo.getText().toString().isEmpty() ||
                semPlaca && !txtLiberacaoAcessoCriarMarca.getText().toString().isEmpty() ||
                semPlaca && !edtLiberacaoAcessoCriarCor.getText().toString().isEmpty()) {
            edtLiberacaoAcessoCriarPlaca.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_placa_invalido));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarPlaca);
            }
            temErro = true;
        }
        if (!semPlaca) {
            String placa = edtLiberacaoAcessoCriarPlaca.getText().toString();
            // Sets a minimum plate length by the company's country code. For example, a BR plate
            // "ABC123" has 6 characters, fails the minimum of 7, and its message gets "7" in place
            // of %qnt%. Codes not listed skip the length check.
            switch (Util.getEmpresa(this).getCodigoPais()) {
                case "AR":
                case "BR":
                    if (placa.length() < 7) {
                        if (!temErro) {
                            focusOnView(edtLiberacaoAcessoCriarPlaca);
                        }
                        edtLiberacaoAcessoCriarPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "7"));
                        temErro = true;
                    }
                    break;
                case "CA":
                    if (placa.length() < 5) {
                        if (!temErro) {
                            focusOnView(edtLiberacaoAcessoCriarPlaca);
                        }
                        edtLiberacaoAcessoCriarPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "5"));
                        temErro = true;
                    }
                    break;
                case "CL":
                case "CO":
                case "PE":
                    if (placa.length() < 6) {
                        if (!temErro) {
                            focusOnView(edtLiberacaoAcessoCriarPlaca);
                        }
                        edtLiberacaoAcessoCriarPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "6"));
                        temErro = true;
                    }
                    break;
                case "CR":
                case "GI":
                case "MX":
                    if (placa.length() < 4) {
                        if (!temErro) {
                            focusOnView(edtLiberacaoAcessoCriarPlaca);
                        }
                        edtLiberacaoAcessoCriarPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "4"));
                        temErro = true;
                    }
                    break;
                case "US":
                    if (placa.length() < 1) {
                        if (!temErro) {
                            focusOnView(edtLiberacaoAcessoCriarPlaca);
                        }
                        edtLiberacaoAcessoCriarPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "4"));
                        temErro = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Once a plate is given, the model, brand and color become required.
        if (!semPlaca && edtLiberacaoAcessoCriarModelo.getText().toString().isEmpty()) {
            edtLiberacaoAcessoCriarModelo.setError(getString(R.string.este_campo_e_obrigatorio));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarModelo);
            }
            temErro = true;
        }
        if (!semPlaca && txtLiberacaoAcessoCriarMarca.getText().toString().isEmpty()) {
            txtLiberacaoAcessoCriarMarca.setError(
                    getString(R.string.este_campo_e_obrigatorio));
            if (!temErro) {
                focusOnView(txtLiberacaoAcessoCriarMarca);
            }
            temErro = true;
        }
        if (!semPlaca && edtLiberacaoAcessoCriarCor.getText().toString().isEmpty()) {
            edtLiberacaoAcessoCriarCor.setError(
                    getString(R.string.este_campo_e_obrigatorio));
            if (!temErro) {
                focusOnView(edtLiberacaoAcessoCriarCor);
            }
            temErro = true;
        }
        if (txtLiberacaoAcessoCriarDataInicio.getText().toString().isEmpty()) {
            txtLiberacaoAcessoCriarDataInicio.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_data_inicio_invalido));
            if (!temErro) {
                focusOnView(txtLiberacaoAcessoCriarDataInicio);
            }
            temErro = true;
        }
        // The end date is required unless the indefinite box is ticked.
        if (txtLiberacaoAcessoCriarDataFim.getText().toString().isEmpty() &&
                !cbLiberacaoAcessoCriarTempoIndeterminado.isChecked()) {
            txtLiberacaoAcessoCriarDataFim.setError(
                    getString(R.string.liberacao_de_acesso_criar_msg_data_fim_invalido));
            if (!temErro) {
                focusOnView(txtLiberacaoAcessoCriarDataFim);
            }
            temErro = true;
        }
        // An empty schedule list turns the empty-list label red and puts the error on that label.
        if (horariosCadastrados.isEmpty()) {
            txtLiberacaoAcessoCriarListaHorarioVazia.setTextColor(Color.RED);
            txtLiberacaoAcessoCriarListaHorarioVazia.setError(
                    getString(R.string.liberacao_de_acesso_criar_horario_vigente_vazio));
            if (!temErro) {
                focusOnView(txtLiberacaoAcessoCriarListaHorarioVazia);
            }
            temErro = true;
        }
        return temErro;
    }
}
