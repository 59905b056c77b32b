/*
 * Lets a user create a new Encomenda record or edit an existing one, checking the form locally
 * before sending it through EncomendaApi. onCreate reads the stored Empresa and asks CondominioApi
 * for a segment count, which decides whether the bloco field is shown. It then either loads the
 * record named by the intent id or sets the receipt date and time to now. Date and time pickers
 * write into separate Date fields, and saving joins the day of one with the hour and minute of the
 * other in the configured time zone. Block, unit and status choices arrive through
 * SeletorBlocoUnidade callbacks and onActivityResult, and the status decides which withdrawal
 * fields are shown and checked; attachments go through helpers inherited from
 * ActivitySelecaoArquivos.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.enums.EncomendaCodigoErro;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.fragments.TimePickerFragment;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ErroBackendUtil;
import br.com.galvodor.util.HtmlTextUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Serves as the time-picker listener for both time fields and as the SeletorBlocoUnidade listener.
 * The attachment list, attachment view setup, photo selection and upload come from the
 * ActivitySelecaoArquivos parent.
 */
public class ActivityCriarEncomenda extends ActivitySelecaoArquivos implements TimePickerDialog.OnTimeSetListener, SeletorBlocoUnidade.Listener {

    private LinearLayout encomendaDataHoraRetiradaContainer;
    private TextInputLayout encomendaBlocoContainer;
    private EditText encomendaBlocoEdit;
    private EditText encomendaUnidadeEdit;
    private TextInputLayout encomendaUnidadeEditLayout;
    private EditText encomendaHoraRecebimentoEdit;
    private EditText encomendaDestinatarioEdit;
    private EditText encomendaRemetenteEdit;
    private EditText encomendaStatusEdit;
    private EditText encomendaDataRetiradaEdit;
    private EditText encomendaHoraRetiradaEdit;
    private EditText encomendaResponsavelEdit;
    private EditText encomendaDataRecebimentoEdit;
    private LinearLayout llEncomendaComCamera;
    private Button btnSalvarEncomenda;
    private EditText encomendaObservacaoEdit;

    /**
     * The four Date fields split each moment in two. The receipt and withdrawal date fields supply
     * only the day, and the hour fields supply only hour and minute. For example, a date picked as
     * day D at 00:00 and an hour holding 14:35 on any other day save as day D at 14:35.
     */
    private Date dataRecebimentoEncomenda;
    private Date horaRecebimentoEncomenda;
    private Date dataRetiradaEncomenda;
    private Date horaRetiradaEncomenda;
    private EditText encomendaDocumentoEdit;
    private TextInputLayout encomendaDocumentoContainer;
    private TextInputLayout encomendaResponsavelContainer;

    /**
     * Zone from Util.obterTimeZone. Pickers, formatting and the calendars that join day and time
     * all use it, so the same choice gives the same instant at each step.
     */
    private DateTimeZone timeZone;

    /**
     * Intent extra key for the record id. A value above zero switches the screen to edit mode.
     */
    public static final String PARAMETRO_ID_ENCOMENDA = "id_encomenda";

    /**
     * Tells the shared onTimeSet callback which field to fill. getHour sets it on each tap, before
     * the picker opens.
     */
    private boolean horaRecebimento;
    /**
     * Starts false and changes only when the segment count response arrives. Until then, bloco is
     * neither required nor sent.
     */
    private boolean possuiBloco;
    private int idEmpresa;
    private int idClienteGroup;
    private CondominioApi condominioApi;
    private ProgressBarUtil progressBarUtil;
    private int idEncomenda;

    private SeletorBlocoUnidade seletorBlocoUnidade;
    /**
     * The block and unit chosen by the user, or built from the loaded record. idContrato mirrors
     * contratoSelecionado, and receberBloco resets both together.
     */
    private Segmento segmentoSelecionado;
    private Contrato contratoSelecionado;
    /**
     * Drives the visibility of the withdrawal fields and whether they are validated and sent.
     */
    private EncomendaStatus statusEncomenda;
    private int idContrato;
    private ProdutoNomenclatura produtoNomenclatura;
    /**
     * Holds the last day chosen in a date picker, copied straight into the receipt or withdrawal
     * date field.
     */
    private Date dataSelecionada;

    /**
     * Sets up the screen in a fixed order: nomenclature, then views, then data, then listeners.
     * Edit mode fills the form asynchronously once the record arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_encomenda);

        // Must come before findViews, which reads this object to set the bloco and unidade hints.
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        // Inherited attachment setup. It runs after setContentView so that the layout's views
        // exist.
        inicializarViewAnexos();

        // Joda-Time is initialised before any JodaTimeUtil call made by the pickers or the save
        // logic.
        JodaTimeAndroid.init(this);
        seletorBlocoUnidade = new SeletorBlocoUnidade(this);
        progressBarUtil = new ProgressBarUtil(this);
        timeZone = Util.obterTimeZone(this);

        Empresa empresa = Armazenamento.obterEmpresa(this);

        // Every view field is null until this runs. All of the code below depends on it.
        findViews();

        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.setMensagem(getString(R.string.aguarde));

        // The id is read from the intent on every creation. A missing extra gives 0, which means
        // a new package.
        idEncomenda = getIntent().getIntExtra(PARAMETRO_ID_ENCOMENDA, 0);

        // New records start as awaiting withdrawal. In edit mode preencherDados later replaces
        // this with the stored status.
        statusEncomenda = EncomendaStatus.AGUARDANDO_RETIRADA;
        encomendaStatusEdit.setText(getString(statusEncomenda.getIdString()));

        // Without a stored Empresa, no request is made, the action bar is not set up and the
        // receipt Dates stay null. The input listeners are still attached below.
        if(empresa != null) {
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();

            condominioApi = new CondominioApi(ActivityCriarEncomenda.this);
            // requestTotalRegistroDeSegmentos shows the progress bar as soon as it builds the
            // callback, which happens before this request starts.
            condominioApi.obterTotalRegistrosDeSegmentos(
                    idClienteGroup, idEmpresa,
                    requestTotalRegistroDeSegmentos());

            configuraActionBar();

            // Edit mode. The form fields stay empty until obterEncomenda's response reaches
            // preencherDados.
            if (idEncomenda > 0) {
                obterEncomenda();

            } else {
                // Define data e hora padrão
                Calendar calenderio = Calendar.getInstance();
                // Both receipt Dates get the same instant. Saving reads the day from one and the
                // hour and minute from the other, so one instant covers both.
                String dia = Util.dataParaString(this, calenderio.getTime(), timeZone,
                        getString(R.string.encomenda_data_formato));
                String hora = Util.dataParaString(this, calenderio.getTime(), timeZone,
                        getString(R.string.encomenda_hora_formato));
                encomendaDataRecebimentoEdit.setText(dia);
                encomendaHoraRecebimentoEdit.setText(hora);
                dataRecebimentoEncomenda = calenderio.getTime();
                horaRecebimentoEncomenda = calenderio.getTime();

                // Closes the progress bar opened for the segment count request, without waiting
                // for that response. postRequest on that callback dismisses it again later.
                progressBarUtil.dismiss();
            }
        }

        // Attached last, after the views exist and the default dates are set that the date picker
        // reads.
        adicionarListenersInputs();
    }
    /**
     * Resolves every view once. It also sets the bloco and unidade hints from the nomenclature, so
     * produtoNomenclatura must already be set.
     */
    private void findViews() {
        encomendaDataRecebimentoEdit = findViewById(R.id.criar_encomenda_edt_data_recebimento);
        encomendaHoraRecebimentoEdit = findViewById(R.id.criar_encomenda_edt_hora_recebimento);
        encomendaBlocoContainer = findViewById(R.id.criar_encomenda_bloco_container);
        encomendaBlocoContainer.setHint(getString(produtoNomenclatura.bloco()));
        encomendaBlocoEdit = findViewById(R.id.criar_encomenda_edt_bloco);
        encomendaUnidadeEdit = findViewById(R.id.criar_encomenda_edt_unidade);
        encomendaUnidadeEditLayout = findViewById(R.id.criar_encomenda_edt_unidade_layout);
        encomendaUnidadeEditLayout.setHint(getString(produtoNomenclatura.unidade()));
        encomendaDestinatarioEdit = findViewById(R.id.criar_encomenda_edt_destinatario);
        encomendaRemetenteEdit = findViewById(R.id.criar_encomenda_edt_remetente);
        encomendaStatusEdit = findViewById(R.id.criar_encomenda_edt_status);
        encomendaDataHoraRetiradaContainer = findViewById(R.id.criar_encomenda_datahora_retirada_container);
        encomendaDataRetiradaEdit = findViewById(R.id.criar_encomenda_edt_data_retirada);
        encomendaHoraRetiradaEdit = findViewById(R.id.criar_encomenda_edt_hora_retirada);
        encomendaResponsavelContainer = findViewById(R.id.criar_encomenda_responsavel_container);
        encomendaResponsavelEdit = findViewById(R.id.criar_encomenda_edt_responsavel);
        encomendaDocumentoContainer = findViewById(R.id.criar_encomenda_documento_container);
        encomendaDocumentoEdit = findViewById(R.id.criar_encomenda_edt_numero_documento);
        encomendaObservacaoEdit = findViewById(R.id.criar_encomenda_edt_observacao);
        llEncomendaComCamera = findViewById(R.id.ll_criar_encomenda_com_camera);
        btnSalvarEncomenda = findViewById(R.id.criar_encomenda_btn_salvar);
    }
    /**
     * Shows the up arrow and picks the title from idEncomenda. That is why it runs after the
     * intent id is read.
     */
    private void configuraActionBar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.filtrar_encomendas));

            // An id above zero means an existing record is being edited.
            if (idEncomenda > 0) {
                actionBar.setTitle(getString(R.string.encomenda_editar_title));
            } else
                actionBar.setTitle(getString(R.string.encomenda_nova_title));
        }
    }
    /**
     * The boolean tells each picker whether it serves the receipt fields (true) or the withdrawal
     * fields (false).
     */
    private void adicionarListenersInputs() {
        getDate(encomendaDataRecebimentoEdit, true);
        getHour(encomendaHoraRecebimentoEdit, true);
        getDate(encomendaDataRetiradaEdit,false);
        getHour(encomendaHoraRetiradaEdit, false);

        // When blocks exist, a unit can be picked only after a block. A tap with no
        // segmentoSelecionado does nothing.
        encomendaUnidadeEdit.setOnClickListener(view -> {
            if (possuiBloco) {
                if (segmentoSelecionado == null) {
                    return;
                }
                seletorBlocoUnidade.selecaoUnidade(segmentoSelecionado);
            } else {
                seletorBlocoUnidade.selecaoUnidade();
            }
        });
        // Only these two statuses are offered. The choice comes back in onActivityResult under
        // ActivitySelecaoItens.CODIGO_SELECAO_ITEM.
        encomendaStatusEdit.setOnClickListener(view -> {
            List<EncomendaStatus> listaDeItens = Arrays.asList(EncomendaStatus.AGUARDANDO_RETIRADA,
                    EncomendaStatus.RETIRADA);
            new ListaSelecaoItemSimplesService(ActivityCriarEncomenda.this, R.string.selecione_o_status,
                    listaDeItens).startActivityForResult();
        });

        // Starts the inherited photo selection. The chosen file later arrives in
        // arquivoSelecionado.
        llEncomendaComCamera.setOnClickListener(view -> {
            intentSelecaoTirarFoto();
        });

        btnSalvarEncomenda.setOnClickListener(criarEncomenda);
    }
    /**
     * Opens a DatePickerDialog that starts on the currently stored day. For the withdrawal field
     * with nothing stored yet, it starts on today in timeZone.
     */
    private void getDate(final EditText editText, final boolean dataRecebimentoSelecionada) {
        editText.setOnClickListener(view -> {
            Util.esconderTeclado(ActivityCriarEncomenda.this);

            // The calendar's zone matches timeZone, so the midnight set after a pick is midnight
            // in that zone.
            Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

            // The receipt Date is set in onCreate or preencherDados before the user can tap here.
            if (dataRecebimentoSelecionada)
                calendar.setTime(dataRecebimentoEncomenda);

            else if (dataRetiradaEncomenda != null)
                calendar.setTime(dataRetiradaEncomenda);

            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (views, year, month, dayOfMonth) -> {
                        // Stores the chosen day at 00:00:00 in timeZone. Any time part comes only
                        // from the separate hour field at save time.
                        calendar.set(year, month, dayOfMonth, 0, 0, 0);
                        dataSelecionada = calendar.getTime();

                        editText.setText(JodaTimeUtil.dataParaString(
                                JodaTimeUtil.crearDateTime(year, month, dayOfMonth, timeZone),
                                getString(R.string.atendimento_data_solicitacao_formato)));
                        // Clears any error left by an earlier failed save on this field.
                        editText.setError(null);

                        if (dataRecebimentoSelecionada)
                            dataRecebimentoEncomenda = dataSelecionada;
                        else
                            dataRetiradaEncomenda = dataSelecionada;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });
    }
    /**
     * Only the home arrow is handled, and it closes the screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
    /**
     * Fills the form from a loaded record. Bloco and unidade are disabled so the contract cannot
     * change while editing. A minimal Segmento and Contrato are built from the record so the save
     * checks and the request body still find a block name, an object and a contract id.
     */
    private void preencherDados(Encomenda encomenda) {
        this.idContrato = encomenda.getIDContrato();

        encomendaBlocoEdit.setEnabled(false);
        encomendaBlocoEdit.setText(encomenda.getSegmento());

        this.segmentoSelecionado = new Segmento();
        segmentoSelecionado.setNome(encomenda.getSegmento());

        encomendaUnidadeEdit.setEnabled(false);
        encomendaUnidadeEdit.setText(encomenda.getObjeto());

        this.contratoSelecionado = new Contrato();
        contratoSelecionado.setObjeto(encomenda.getObjeto());
        contratoSelecionado.setIdContrato(this.idContrato);

        // The stored receipt millis serve as both the date and the hour source, because saving
        // takes the day from one and the hour and minute from the other.
        this.dataRecebimentoEncomenda = new Date(encomenda.getDataRecebimento());
        this.horaRecebimentoEncomenda = this.dataRecebimentoEncomenda;

        String data = Util.dataParaString(this, dataRecebimentoEncomenda, timeZone,
                getString(R.string.encomenda_data_formato));
        String hora = Util.dataParaString(this, horaRecebimentoEncomenda, timeZone,
                getString(R.string.encomenda_hora_formato));

        encomendaDataRecebimentoEdit.setText(data);
        encomendaHoraRecebimentoEdit.setText(hora);
        encomendaDestinatarioEdit.setText(encomenda.getDestinatario());
        encomendaRemetenteEdit.setText(encomenda.getRemetente());
        // Takes the stored status and shows or hides the withdrawal fields to match.
        this.statusEncomenda = encomenda.getStatus();
        encomendaStatusEdit.setText(getString(statusEncomenda.getIdString()));
        exibirDadosRetirada();
        // Observations that Util.hasHTML reports as HTML have their img tags removed by
        // HtmlTextUtil before display. Other text is shown unchanged.
        if (Util.hasHTML(encomenda.getObservacao(), true)) {
            encomendaObservacaoEdit.setText(HtmlTextUtil.htmlTextRemoveImgTag(encomenda.getObservacao()));
        } else
            encomendaObservacaoEdit.setText(encomenda.getObservacao());

        // Hands the record's attachments to the inherited list that is sent back on save.
        setListaAnexos(encomenda.getAnexos());
    }
    /**
     * Save handler. It runs every check and sets erro instead of returning early, so all faulty
     * fields show their errors at once. Only when erro stays false does it build an Encomenda and
     * send it.
     */
    private View.OnClickListener criarEncomenda = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressBarUtil.setProgressCancelavel(false);
            progressBarUtil.setMensagem(getString(R.string.aguarde));

            // Two calendars in timeZone: one for receipt and one for withdrawal. They are used
            // only for checking; the values sent are rebuilt further down.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone.toTimeZone());
            Calendar calendarHoraRetirada = Calendar.getInstance();
            calendarHoraRetirada.setTimeZone(timeZone.toTimeZone());

            // Clears errors from an earlier attempt on the four date and time fields. Bloco and
            // unidade errors are cleared when a new block or contract is received.
            encomendaDataRecebimentoEdit.setError(null);
            encomendaHoraRecebimentoEdit.setError(null);
            encomendaDataRetiradaEdit.setError(null);
            encomendaHoraRetiradaEdit.setError(null);

            boolean erro = false;

            // These start at zero because the compiler cannot prove they are assigned before the
            // later read inside the withdrawal branch.
            int horaRec = 0;
            int minRec = 0;
            int horaRetirada;
            int minRetirada;

            boolean erroData = false;
            boolean erroHora = false;

            // A block is required only when the segment count showed that blocks exist.
            if (possuiBloco && segmentoSelecionado == null) {
                encomendaBlocoEdit.setError(getString(R.string.encomenda_sem_bloco));
                erro = true;
            }

            // idContrato stays zero or below until a contract is received, and it returns to zero
            // whenever a new block is chosen.
            if (idContrato <= 0) {
                encomendaUnidadeEdit.setError(getString(R.string.encomenda_sem_unidade));
                erro = true;
            }

            // Emptiness is judged from the visible text, not from the Date fields.
            if (encomendaDataRecebimentoEdit.getText().toString().isEmpty()) {
                encomendaDataRecebimentoEdit.setError(getString(R.string.encomenda_sem_data));
                erro = true;
                erroData = true;
            }
            if (encomendaHoraRecebimentoEdit.getText().toString().isEmpty()) {
                encomendaHoraRecebimentoEdit.setError(getString(R.string.encomenda_sem_hora));
                erro = true;
                erroHora = true;
            }

            // A two-stage future check. The chosen day at midnight is tested first, and a future
            // day marks the date field. Otherwise the day plus hour is tested and marks the hour
            // field. Example: now is 10:00 and receipt is today at 14:35, so midnight passes and
            // 14:35 fails on the hour field.
            if (!erroData && !erroHora) {
                calendar.setTime(horaRecebimentoEncomenda);
                horaRec = calendar.get(Calendar.HOUR_OF_DAY);
                minRec = calendar.get(Calendar.MINUTE);

                calendar.setTime(dataRecebimentoEncomenda);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (dataMaiorQueDataHoraAtual(calendar.getTime())) {
                    erro = true;
                    encomendaDataRecebimentoEdit.setError(getString(R.string.encomenda_sem_data));
                    Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, horaRec);
                    calendar.set(Calendar.MINUTE, minRec);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    if (dataMaiorQueDataHoraAtual(calendar.getTime())) {
                        erro = true;
                        encomendaHoraRecebimentoEdit.setError(getString(R.string.encomenda_sem_hora));
                        progressBarUtil.dismiss();
                        Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            if (encomendaDestinatarioEdit.getText().toString().isEmpty()) {
                encomendaDestinatarioEdit.setError(getString(R.string.encomenda_sem_destinatario));
                erro = true;
            }
            if (encomendaRemetenteEdit.getText().toString().isEmpty()) {
                encomendaRemetenteEdit.setError(getString(R.string.encomenda_sem_remetente));
                erro = true;
            }
            // The withdrawal date, hour and responsavel are required only for RETIRADA.
            if (statusEncomenda.equals(EncomendaStatus.RETIRADA)) {
                boolean erroDataRetirada = false;
                boolean erroHoraRetirada = false;

                if (encomendaDataRetiradaEdit.getText().toString().isEmpty()) {
                    encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                    erro = true;
                    erroDataRetirada = true;
                }
                if (encomendaHoraRetiradaEdit.getText().toString().isEmpty()) {
                    encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_hora_retirada));
                    erro = true;
                    erroHoraRetirada = true;
                }

                // The same two-stage future check as receipt, applied to the withdrawal day and
                // then day plus hour.
                if (!erroDataRetirada && !erroHoraRetirada) {
                    calendarHoraRetirada.setTime(horaRetiradaEncomenda);
                    horaRetirada = calendarHoraRetirada.get(Calendar.HOUR_OF_DAY);
                    minRetirada = calendarHoraRetirada.get(Calendar.MINUTE);

                    calendarHoraRetirada.setTime(dataRetiradaEncomenda);
                    calendarHoraRetirada.set(Calendar.HOUR_OF_DAY, 0);
                    calendarHoraRetirada.set(Calendar.MINUTE, 0);
                    calendarHoraRetirada.set(Calendar.SECOND, 0);
                    calendarHoraRetirada.set(Calendar.MILLISECOND, 0);

                    if (dataMaiorQueDataHoraAtual(calendarHoraRetirada.getTime())) {
                        erro = true;
                        encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                        progressBarUtil.dismiss();
                        Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                    } else {
                        calendarHoraRetirada.set(Calendar.HOUR_OF_DAY, horaRetirada);
                        calendarHoraRetirada.set(Calendar.MINUTE, minRetirada);
                        calendarHoraRetirada.set(Calendar.SECOND, 0);
                        calendarHoraRetirada.set(Calendar.MILLISECOND, 0);

                        if (dataMaiorQueDataHoraAtual(calendarHoraRetirada.getTime())) {
                            erro = true;
                            encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_hora_retirada));
                            Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual), Toast.LENGTH_SHORT).show();
                        } else {
                            // Rebuilds both full moments so withdrawal can be compared with
                            // receipt, first by day alone and then by exact time.
                            calendar.set(Calendar.HOUR_OF_DAY, horaRec);
                            calendar.set(Calendar.MINUTE, minRec);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            calendarHoraRetirada.set(Calendar.HOUR_OF_DAY, horaRetirada);
                            calendarHoraRetirada.set(Calendar.MINUTE, minRetirada);
                            calendarHoraRetirada.set(Calendar.SECOND, 0);
                            calendarHoraRetirada.set(Calendar.MILLISECOND, 0);

                            Date dataHoraRecebimento = calendar.getTime();
                            Date dataHoraRetirada = calendarHoraRetirada.getTime();

                            // Se 'date1' for posterior à 'date2'
                            if (compararDuasDatas(dataHoraRecebimento, dataHoraRetirada, false)) {
                                // Only the day is compared here. A withdrawal dated before the
                                // receipt day is flagged on the withdrawal date field.
                                erro = true;
                                Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_retirada_anterior_a_data_recebimento), Toast.LENGTH_SHORT).show();
                                encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                            } else {
                                // Verifica se a hora é menor que a hora do recebimento
                                if (compararDuasDatas(dataHoraRecebimento, dataHoraRetirada, true)) {
                                    // Same day, earlier time. Example: receipt at 14:35 and
                                    // withdrawal at 09:00 on the same day pass the day check but
                                    // fail here, which marks the hour field.
                                    erro = true;
                                    Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_data_retirada_anterior_a_data_recebimento), Toast.LENGTH_SHORT).show();
                                    encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                                }
                            }
                        }
                    }
                }

                // Responsavel is required for RETIRADA, while documento is optional.
                if (encomendaResponsavelEdit.getText().toString().isEmpty()) {
                    encomendaResponsavelEdit.setError(getString(R.string.encomenda_sem_responsavel_retirada));
                    erro = true;
                }
            }

            // The checking calendars are discarded. The receipt moment is rebuilt from the stored
            // Dates: the day of dataRecebimentoEncomenda with the hour and minute of
            // horaRecebimentoEncomenda, with seconds and millis zeroed.
            if (!erro) {
                progressBarUtil.show();
                Calendar calRec = Calendar.getInstance();
                calRec.setTimeZone(timeZone.toTimeZone());
                calRec.setTime(horaRecebimentoEncomenda);
                horaRec = calRec.get(Calendar.HOUR_OF_DAY);
                minRec = calRec.get(Calendar.MINUTE);

                calRec.setTime(dataRecebimentoEncomenda);
                calRec.set(Calendar.HOUR_OF_DAY, horaRec);
                calRec.set(Calendar.MINUTE, minRec);
                calRec.set(Calendar.SECOND, 0);
                calRec.set(Calendar.MILLISECOND, 0);

                Encomenda encomenda = new Encomenda();
                encomenda.setIDContrato(idContrato);

                // The id is set only when editing, so create requests carry none.
                if (idEncomenda > 0)
                    encomenda.setIdEncomenda(idEncomenda);

                // The segment name is sent only when blocks exist.
                if (possuiBloco && segmentoSelecionado != null)
                    encomenda.setSegmento(segmentoSelecionado.getNome());
                // Never null here: idContrato is above zero only in the two places that also set
                // contratoSelecionado.
                encomenda.setObjeto(contratoSelecionado.getObjeto());

                // Sent as epoch millis of the rebuilt moment in timeZone.
                encomenda.setDataRecebimento(calRec.getTimeInMillis());
                encomenda.setDestinatario(encomendaDestinatarioEdit.getText().toString());
                encomenda.setRemetente(encomendaRemetenteEdit.getText().toString());
                encomenda.setStatus(statusEncomenda);
                // Withdrawal data is sent only for RETIRADA. For other statuses these fields stay
                // unset on the request object.
                if (statusEncomenda.equals(EncomendaStatus.RETIRADA)) {
                    Calendar calRet = Calendar.getInstance();
                    calRet.setTimeZone(timeZone.toTimeZone());
                    calRet.setTime(horaRetiradaEncomenda);
                    horaRetirada = calRet.get(Calendar.HOUR_OF_DAY);
                    minRetirada = calRet.get(Calendar.MINUTE);

                    calRet.setTime(dataRetiradaEncomenda);
                    calRet.set(Calendar.HOUR_OF_DAY, horaRetirada);
                    calRet.set(Calendar.MINUTE, minRetirada);
                    calRet.set(Calendar.SECOND, 0);
                    calRet.set(Calendar.MILLISECOND, 0);

                    encomenda.setDataRetirada(calRet.getTimeInMillis());
                    encomenda.setResponsavelRetirada(encomendaResponsavelEdit.getText().toString());

                    String documento = encomendaDocumentoEdit.getText().toString().trim();
                    // A blank or whitespace-only documento is sent as null rather than as an empty
                    // string.
                    encomenda.setDocumento(documento.isEmpty() ? null : documento);
                }

                encomenda.setObservacao(HtmlTextUtil.replaceBarraNParaBr(encomendaObservacaoEdit.getText().toString()));
                // The inherited attachment list, including anything loaded by preencherDados.
                encomenda.setAnexos(listaAnexos);

                Util.esconderTeclado(ActivityCriarEncomenda.this);

                // Editing and creating differ after the call. An edit returns to the caller right
                // after success, and an edit error shows the message and also closes the screen. A
                // create success shows a confirmation dialog first, and a create error leaves the
                // screen open.
                if (idEncomenda > 0) { //EDITAR ENCOMENDA
                    EncomendaApi encomendaApi = new EncomendaApi(ActivityCriarEncomenda.this);
                    encomendaApi.editarEncomenda(encomenda, idClienteGroup, idEmpresa, idContrato,
                            new RequestInterceptor<Encomenda>(ActivityCriarEncomenda.this) {
                                @Override
                                public void onSuccess(Encomenda encomenda) {
                                    progressBarUtil.dismiss();
                                    Toast.makeText(ActivityCriarEncomenda.this, getString(R.string.encomenda_msg_alterada), Toast.LENGTH_SHORT).show();
                                    Intent mIntent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    // These extras are the result the caller reads.
                                    // confirmarEncomendaCriada sends the same set after a create.
                                    mBundle.putSerializable("encomenda_atualizada", encomenda);
                                    mBundle.putBoolean("atualizar_lista", true);
                                    mBundle.putBoolean("editar_encomenda", true);
                                    mBundle.putBoolean("SOLICITAR_AVALIACAO", true);
                                    mIntent.putExtras(mBundle);
                                    setResult(RESULT_OK, mIntent);
                                    finish();
                                }

                                @Override
                                public void onError(int resultCode, String resultado) {
                                    progressBarUtil.dismiss();
                                    // InformarErro shows the mapped message before the screen
                                    // finishes.
                                    InformarErro(resultado);
                                    finish();
                                }

                                @Override
                                public void postRequest() {
                                    progressBarUtil.dismiss();
                                }
                            });

                } else { //CRIAR ENCOMENDA
                    EncomendaApi encomendaApi = new EncomendaApi(ActivityCriarEncomenda.this);
                    encomendaApi.criarEncomenda(encomenda, idClienteGroup, idEmpresa, idContrato,
                            new RequestInterceptor<Encomenda>(ActivityCriarEncomenda.this) {
                                @Override
                                public void onSuccess(Encomenda encomenda) {
                                    confirmarEncomendaCriada(encomenda);
                                }

                                @Override
                                public void onError(int resultCode, String resultado) {
                                    // No finish here, so the filled form stays for another
                                    // attempt.
                                    InformarErro(resultado);
                                }

                                @Override
                                public void postRequest() {
                                    progressBarUtil.dismiss();
                                }
                            }
                    );

                }
            }
        }
    };
    /**
     * Opens the shared TimePickerFragment. horaRecebimento is set first because onTimeSet has no
     * other way to tell which field it serves. The picker starts at the stored hour, or at the
     * current time in timeZone when no withdrawal hour exists yet.
     */
    private void getHour(final EditText editText, final boolean horaRecebimentoSelecionada) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horaRecebimento = horaRecebimentoSelecionada;
                TimePickerFragment newFragment = new TimePickerFragment();
                DateTime time = JodaTimeUtil.getDateTime(timeZone);

                if (horaRecebimentoSelecionada)
                    time = JodaTimeUtil.getDateTime(horaRecebimentoEncomenda, timeZone);
                else if(horaRetiradaEncomenda != null)
                    time = JodaTimeUtil.getDateTime(horaRetiradaEncomenda, timeZone);

                newFragment.setTime(time.getHourOfDay(), time.getMinuteOfHour());
                newFragment.setListener(ActivityCriarEncomenda.this);
                newFragment.show(getSupportFragmentManager(), "TimePicker");
            }
        });
    }
    /**
     * Stores the picked hour and minute as a Date in timeZone. Only hour and minute are read from
     * it later, so its day part has no effect on what is saved.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        DateTime hora = JodaTimeUtil.getDateTime(hour, minute, timeZone);
        EditText editText;
        if (horaRecebimento) {
            editText = encomendaHoraRecebimentoEdit;
            horaRecebimentoEncomenda = hora.toDate();
        } else {
            editText = encomendaHoraRetiradaEdit;
            horaRetiradaEncomenda = hora.toDate();
        }

        // Clears any earlier error on the field just filled.
        editText.setText(JodaTimeUtil.dataParaString(hora, getString(R.string.formato_horas_minutos)));
        editText.setError(null);
    }
    /**
     * Shows the progress bar, fetches the record by idClienteGroup, idEmpresa and idEncomenda, and
     * hands the response to preencherDados.
     */
    private void obterEncomenda() {
        progressBarUtil.show();
        EncomendaApi encomendaApi = new EncomendaApi(ActivityCriarEncomenda.this);
        encomendaApi.obterEncomenda(idClienteGroup, idEmpresa, idEncomenda,
                new RequestInterceptor<Encomenda>(ActivityCriarEncomenda.this) {
                    @Override
                    public void onSuccess(Encomenda encomenda) {
                        preencherDados(encomenda);
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        progressBarUtil.dismiss();
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }
                }
        );
    }
    /**
     * A new block clears the chosen contract and resets idContrato to zero. This forces a fresh
     * unit choice before saving can pass validation.
     */
    @Override
    public void receberBloco(Segmento segmento) {
        if (segmento == null) return;
        this.segmentoSelecionado = segmento;
        this.contratoSelecionado = null;
        this.idContrato = 0;
        encomendaBlocoEdit.setText(segmento.getNome());
        encomendaBlocoEdit.setError(null);
        encomendaBlocoEdit.setError(null);
        encomendaUnidadeEdit.setEnabled(true);
        limparSelecao(encomendaUnidadeEdit);
    }
    @Override
    public void receberUnidade(String unidade) {
    }
    /**
     * Null is ignored. Otherwise it stores the contract and its id, which unblocks the unit check
     * in the save handler.
     */
    @Override
    public void receberContrato(Contrato contrato) {

        if (contrato == null) return;

        this.contratoSelecionado = contrato;
        this.idContrato = contrato.getIdContrato();

        encomendaUnidadeEdit.setText(contratoSelecionado.getObjeto());
        encomendaUnidadeEdit.setVisibility(View.VISIBLE);
        encomendaUnidadeEdit.setError(null);
    }
    /**
     * Empties the field and makes it editable again for a new choice.
     */
    private void limparSelecao(EditText editText) {
        editText.setText("");
        editText.setEnabled(true);
    }
    /**
     * Builds the callback for the segment count and opens the progress bar right away. A count
     * above zero shows the bloco field and attaches its picker; zero hides it. postRequest closes
     * the progress bar.
     */
    private RequestInterceptor<TotalRegistros> requestTotalRegistroDeSegmentos() {
        progressBarUtil.show();
        return new RequestInterceptor<TotalRegistros>(ActivityCriarEncomenda.this) {

            @Override
            public void onSuccess(TotalRegistros resultado) {
                super.onSuccess(resultado);

                // possuiBloco changes only here. Until this response arrives, bloco is treated as
                // absent.
                possuiBloco = resultado.getTotalRegistros().intValue() > 0;
                if (possuiBloco) {
                    encomendaBlocoContainer.setVisibility(View.VISIBLE);
                    encomendaBlocoEdit.setOnClickListener(view -> {
                        seletorBlocoUnidade.selecaoDeBloco();
                    });
                } else {
                    encomendaBlocoContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        };
    }
    /**
     * Every result goes to seletorBlocoUnidade first. After that, only a successful status pick
     * with the expected extra changes statusEncomenda.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        seletorBlocoUnidade.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
            if(data != null && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")){
                statusEncomenda = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if(statusEncomenda != null){
                    encomendaStatusEdit.setText(getString(statusEncomenda.getIdString()));
                    // Shows or hides the withdrawal fields to match the new status.
                    exibirDadosRetirada();
                }
            }
        }
    }
    /**
     * The withdrawal date and time, responsavel and documento containers are visible only for
     * RETIRADA, and hidden for every other status.
     */
    private void exibirDadosRetirada(){
        if(statusEncomenda.equals(EncomendaStatus.RETIRADA)){
            encomendaDataHoraRetiradaContainer.setVisibility(View.VISIBLE);
            encomendaResponsavelContainer.setVisibility(View.VISIBLE);
            encomendaDocumentoContainer.setVisibility(View.VISIBLE);
        } else {
            encomendaDataHoraRetiradaContainer.setVisibility(View.GONE);
            encomendaResponsavelContainer.setVisibility(View.GONE);
            encomendaDocumentoContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Confirms a created record in a dialog. The code is padded to at least three digits, so 7
     * shows as #007 and 1234 as #1234. Pressing OK returns the same extras as an edit and closes
     * the screen.
     */
    private void confirmarEncomendaCriada(final Encomenda encomenda) {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_criacao_encomenda, null, false);

        DecimalFormat formato = new DecimalFormat("000");
        String codigoFormatado = "#" + formato.format(encomenda.getCodigoEncomenda());

        TextView tv = alertLayout.findViewById(R.id.dialog_criacao_encomenda_texto);
        tv.setText(getString(R.string.encomenda_texto_encomenda_cadastrada, codigoFormatado));

        final AlertDialog alerta = new AlertDialog.Builder(ActivityCriarEncomenda.this)
                .setView(alertLayout)
                .create();

        View buttonOK = alertLayout.findViewById(R.id.buttonOK);
        buttonOK.setOnClickListener(view -> {
            alerta.dismiss();
            progressBarUtil.dismiss();
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("encomenda_atualizada", encomenda);
            mBundle.putBoolean("atualizar_lista", true);
            mBundle.putBoolean("editar_encomenda", true);
            mBundle.putBoolean("SOLICITAR_AVALIACAO", true);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
        });

        alerta.show();
    }
    private boolean dataMaiorQueDataHoraAtual(Date dataHoraSelecionada){

        // The zone set on both calendars does not change the instants compared. The result is true
        // only when the chosen moment is strictly after now, so a moment equal to now passes.
        Calendar dataHoraAtual = Calendar.getInstance();
        dataHoraAtual.setTimeZone(timeZone.toTimeZone());

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timeZone.toTimeZone());
        cal.setTime(dataHoraSelecionada);
        Date dataHoraEscolhida = cal.getTime();
        if(dataHoraEscolhida.after(dataHoraAtual.getTime()))
            return true;

        return false;
    }
    /** Retorna true se 'date1' for posterior à 'date2', caso contrário false
     * */
    private boolean compararDuasDatas(Date date1, Date date2, boolean compararHora){
        // With compararHora false, both dates are cut to midnight in timeZone, so only the days
        // count and two moments on the same day return false. With compararHora true, the full
        // instants are compared.
        Calendar timeDate1 = Calendar.getInstance();
        timeDate1.setTimeZone(timeZone.toTimeZone());
        timeDate1.setTime(date1);

        Calendar timeDate2 = Calendar.getInstance();
        timeDate2.setTimeZone(timeZone.toTimeZone());
        timeDate2.setTime(date2);

        if(!compararHora){
            timeDate1.set(Calendar.HOUR_OF_DAY,0);
            timeDate1.set(Calendar.MINUTE,0);
            timeDate1.set(Calendar.SECOND,0);
            timeDate1.set(Calendar.MILLISECOND,0);

            timeDate2.set(Calendar.HOUR_OF_DAY,0);
            timeDate2.set(Calendar.MINUTE,0);
            timeDate2.set(Calendar.SECOND,0);
            timeDate2.set(Calendar.MILLISECOND,0);
        }

        if(timeDate2.getTime().before(timeDate1.getTime())){
            return true;
        } else {
            return false;
        }
    }
    /**
     * Parses the backend JSON into an ErrorResponse and falls back to ERRO_INESPERADO when parsing
     * gives null. The message is then replaced with the local string for that code, so any text
     * sent by the server is not shown. EncomendaController.falha displays the result.
     */
    private void InformarErro(String resultado) {
        ErrorResponse errorResponse = new ErroBackendUtil().converterDoJson(resultado);
        if (errorResponse == null) {
            errorResponse = new ErrorResponse();
            errorResponse.setCodigo(EncomendaCodigoErro.ERRO_INESPERADO.getCodigo());
        }
        errorResponse.setMensagem(
                getString(EncomendaCodigoErro.error(errorResponse.getCodigo()).getMessagemErroId())
        );
        new EncomendaController().falha(errorResponse, this);
    }

    //----------------------------------------------------------------------------------------------
    // Anexos
    //----------------------------------------------------------------------------------------------
    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {

        // The upload path embeds idClienteGroup and idEmpresa, which stay zero when no Empresa was
        // stored. The file is then passed to the inherited upload routine.
        final String urlPrincipalPostAnexos = "https://app.example/web/api";
        String REQUEST_URL_POST_ANEXOS =
                urlPrincipalPostAnexos
                        .concat("/rest/clientes/")
                        .concat(String.valueOf(idClienteGroup))
                        .concat("/empresas/")
                        .concat(String.valueOf(idEmpresa))
                        .concat("/encomendas/autorizacoesAnexos");

        efetuarUploadDoArquivo(REQUEST_URL_POST_ANEXOS, file);
    }
    /**
     * Gives the parent class this activity as its Context and host.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
    /**
     * Returns a fixed base string to the parent class for attachment addresses.
     */
    @Override
    public String getUrlDoAnexo() {
        return "https://files.example/";
    }
}
