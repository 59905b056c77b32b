/*
 * Records the pickup of a stored item, identified by the id received in the intent. On creation it
 * fills the date and time fields with the current instant and starts an asynchronous load of the
 * item to learn when it was received. The date and time pickers update the shared fields
 * `dataRetiradaEncomenda` and `horaRetiradaEncomenda`. On submit, the date and time are checked
 * against the current instant and against the receipt date. If they pass, the item is sent as
 * `RETIRADA` with the combined timestamp and the updated item is returned to the caller. Every
 * Calendar and Joda conversion uses `timeZone`, so `onCreate` must set it before any listener can
 * fire.
 */
package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.enums.EncomendaCodigoErro;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.fragments.TimePickerFragment;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ErroBackendUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ActivityRetirarEncomenda extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    private EditText encomendaDataRetiradaEdit;
    private EditText encomendaHoraRetiradaEdit;
    private EditText encomendaResponsavelEdit;
    private EditText encomendaDocumentoEdit;

    private Button   btnRegistrarRetirada;

    /**
     * Receipt instant of the item. It stays null until `obterEncomenda` succeeds, and while it is
     * null the submit handler skips both receipt-date checks.
     */
    private Date dataRecebimentoEncomenda;
    /**
     * Day chosen for the pickup. It starts as the current instant and becomes midnight in
     * `timeZone` once the date picker is used; the time of day is always taken from
     * `horaRetiradaEncomenda`.
     */
    private Date dataRetiradaEncomenda;
    /**
     * Only its hour and minute, read in `timeZone`, are ever used; its day part is ignored.
     */
    private Date horaRetiradaEncomenda;

    private int idEncomenda;
    /**
     * This and `idEmpresa` come from the stored company and go along with both API calls.
     */
    private int idClienteGroup;
    private int idEmpresa;

    public static final String EDITAR_STATUS_ENCOMENDA = "editar_status_encomenda";
    /**
     * Intent extra key for the item id; if the extra is absent, `idEncomenda` becomes 0.
     */
    public static final String PARAMETRO_ID_ENCOMENDA  = "id_encomenda";

    private ProgressBarUtil progressBarUtil;

    /**
     * Set in `onCreate` from `Util.obterTimeZone`; every date split, comparison and formatting in
     * this class goes through it.
     */
    private DateTimeZone timeZone;

    /**
     * Must run before anything in `onCreate` touches the fields, since they are null until bound
     * here.
     */
    private void findViews() {
        encomendaDataRetiradaEdit   = findViewById(R.id.retirar_encomenda_edt_data);
        encomendaHoraRetiradaEdit   = findViewById(R.id.retirar_encomenda_edt_hora);
        encomendaResponsavelEdit    = findViewById(R.id.retirar_encomenda_edt_responsavel);
        encomendaDocumentoEdit      = findViewById(R.id.retirar_encomenda_edt_numero_documento);
        btnRegistrarRetirada        = findViewById(R.id.retirar_encomenda_btn_registrar);
    }

    /**
     * Enables the up arrow, which `onOptionsItemSelected` answers by closing the screen.
     */
    private void configuraActionBar() {
        final Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.encomenda_retirar_title));
        }
    }

    private void adicionarListenersInputs() {
        getDate(encomendaDataRetiradaEdit);
        getHour(encomendaHoraRetiradaEdit);
        btnRegistrarRetirada.setOnClickListener(retirarEncomenda);
    }

    /**
     * Opens a date picker seeded with the day in `dataRetiradaEncomenda` as seen in `timeZone`,
     * and writes the chosen day back to that field and to the text.
     */
    private void getDate(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.esconderTeclado(ActivityRetirarEncomenda.this);
                // The same calendar is reused inside the callback, so the chosen day is also
                // interpreted in `timeZone`.
                final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
                calendar.setTime(dataRetiradaEncomenda);

                int ano = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, which is what `DatePickerDialog` expects, so no
                // adjustment is needed.
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityRetirarEncomenda.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                                 // Sets the time to 00:00:00 so the stored value marks only the
                                 // day.
                                 calendar.set(year, month, day, 0, 0, 0);
                                 dataRetiradaEncomenda = calendar.getTime();
                                 final String dataFormatada =  Util.dateFormat(ActivityRetirarEncomenda.this).format(dataRetiradaEncomenda);
                                 editText.setText(dataFormatada);
                                 // Removes any error left on the field by an earlier failed
                                 // submit.
                                 editText.setError(null);
                            }
                        }, ano, mes, dia);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Checks the inputs in a fixed order and marks each failing field. It sends the update only
     * when every check passes.
     */
    private View.OnClickListener retirarEncomenda = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isInvalid = false;
            // Clears the date and time errors so only failures from this attempt remain shown.
            encomendaDataRetiradaEdit.setError(null);
            encomendaHoraRetiradaEdit.setError(null);

            //Validação data de retirada
            if (encomendaDataRetiradaEdit.getText().toString().isEmpty()) {
                encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                isInvalid = true;
            }
            //Validação hora de retirada
            if (encomendaHoraRetiradaEdit.getText().toString().isEmpty()) {
                encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_hora_retirada));
                isInvalid = true;
            }

            if (!isInvalid) {
                 //Validação se data/hora de retirada é maior que a data/hora atual
                 Calendar calendar = Calendar.getInstance();
                 calendar.setTimeZone(timeZone.toTimeZone());
                 calendar.setTime(horaRetiradaEncomenda);
                 int hora = calendar.get(Calendar.HOUR_OF_DAY);
                 int minutos = calendar.get(Calendar.MINUTE);

                 calendar.setTime(dataRetiradaEncomenda);
                 calendar.set(Calendar.HOUR_OF_DAY, 0);
                 calendar.set(Calendar.MINUTE, 0);
                 calendar.set(Calendar.SECOND, 0);
                 calendar.set(Calendar.MILLISECOND, 0);

                 // Checks the day alone first. For example, if it is now 10 March 14:00 and the
                 // chosen day is 11 March, midnight of 11 March is already after now, so the error
                 // goes on the date field.
                 if (dataMaiorQueDataHoraAtual(calendar.getTime())) {
                     toastDeValidacao(getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual));
                     encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data));
                     isInvalid = true;
                 }
                 else {
                     // The day passed the check, so the chosen time is added. With 10 March and
                     // 15:00 while it is now 14:00, the instant is in the future and the error
                     // goes on the time field.
                     calendar.set(Calendar.HOUR_OF_DAY, hora);
                     calendar.set(Calendar.MINUTE, minutos);
                     calendar.set(Calendar.SECOND, 0);
                     calendar.set(Calendar.MILLISECOND, 0);

                     if (dataMaiorQueDataHoraAtual(calendar.getTime())) {
                         toastDeValidacao(getString(R.string.encomenda_data_hora_maior_que_a_data_hora_atual));
                         encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_hora_retirada));
                         isInvalid = true;
                     }
                     else {
                         // Compares against the receipt instant in two steps: first by calendar
                         // day, then by exact time.
                         Date dataRecebimento = dataRecebimentoEncomenda;
                         Date dataHoraRetirada = calendar.getTime();

                         //Validação se data de retirada é menor que a data de recebimento
                         if (dataRecebimento != null && compararDuasDatas(dataRecebimento, dataHoraRetirada, false)) {
                             toastDeValidacao(getString(R.string.encomenda_data_retirada_anterior_a_data_recebimento));
                             encomendaDataRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                             isInvalid = true;
                         }
                         else {
                             //Validação se data/hora de retirada é menor que a data/hora de recebimento
                             if (dataRecebimento != null && compararDuasDatas(dataRecebimento, dataHoraRetirada, true)) {
                                 toastDeValidacao(getString(R.string.encomenda_data_retirada_anterior_a_data_recebimento));
                                 encomendaHoraRetiradaEdit.setError(getString(R.string.encomenda_sem_data_retirada));
                                 isInvalid = true;
                             }
                         }
                     }
                 }
            }
            //Validação Responsável pela retirada
            if (encomendaResponsavelEdit.getText().toString().isEmpty()) {
                encomendaResponsavelEdit.setError(getString(R.string.encomenda_sem_responsavel_retirada));
                isInvalid = true;
            }

            if (!isInvalid) {
                progressBarUtil.show();

                // Takes the day from the date field and the hour and minute from the time field,
                // all in `timeZone`.
                DateTime dateTime = JodaTimeUtil.getDateTime(horaRetiradaEncomenda, timeZone);
                DateTime dataHora = JodaTimeUtil.getDateTime(dataRetiradaEncomenda, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), timeZone);

                Encomenda encomenda = new Encomenda();
                encomenda.setIdEncomenda(idEncomenda);
                encomenda.setStatus(EncomendaStatus.RETIRADA);
                // Sent as epoch milliseconds.
                encomenda.setDataRetirada(dataHora.getMillis());
                encomenda.setResponsavelRetirada(encomendaResponsavelEdit.getText().toString());
                String numeroDocumento = encomendaDocumentoEdit.getText().toString().trim();
                // A blank or whitespace-only document number is sent as null rather than as an
                // empty string.
                encomenda.setDocumento(numeroDocumento.isEmpty() ? null : numeroDocumento);
                EncomendaApi encomendaApi = new EncomendaApi(ActivityRetirarEncomenda.this);
                encomendaApi.editarStatusEncomenda(encomenda, idClienteGroup, idEmpresa, new RequestInterceptor<List<Encomenda>>(ActivityRetirarEncomenda.this) {

                    @Override
                    public void onSuccess(List<Encomenda> result) {
                        // Returns the locally built item, not the server's list, and the flags
                        // tell the caller to refresh and that this was a pickup.
                        Toast.makeText(ActivityRetirarEncomenda.this, getString(R.string.encomenda_msg_retirada), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("encomenda_atualizada", encomenda);
                        intent.putExtra("atualizar_lista", true);
                        intent.putExtra("retirar_encomenda", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int statusCode, String result) {
                        // Reports the backend error and then closes the screen without setting a
                        // result.
                        InformarErro(result);
                        finish();
                    }

                    @Override
                    public void postRequest() {
                        // Hides the progress indicator shown before the request.
                        progressBarUtil.dismiss();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retirar_encomenda);

        // Joda must be initialised before `Util.obterTimeZone` and any `DateTime` use below.
        JodaTimeAndroid.init(this);
        timeZone = Util.obterTimeZone(this);

        progressBarUtil = new ProgressBarUtil(this);
        // The user cannot cancel the progress indicator, so input is blocked while a request is in
        // flight.
        progressBarUtil.setProgressCancelavel(false);
        findViews();

        idEncomenda     = getIntent().getIntExtra(PARAMETRO_ID_ENCOMENDA, 0);

        // The company saved on the device supplies the two ids that both API calls need.
        Empresa empresa     = Armazenamento.obterEmpresa(this);
        idClienteGroup      = empresa.getIdClienteGroup();
        idEmpresa           = empresa.getIdEmpresa();


        Calendar calendario = Calendar.getInstance();


        // Formats the current instant in `timeZone`. Both date fields hold the full instant until
        // the user picks a value; submit truncates the day to midnight anyway.
        String data = Util.dataParaString(this, calendario.getTime(), timeZone, getString(R.string.encomenda_data_formato));
        String hora = Util.dataParaString(this, calendario.getTime(), timeZone, getString(R.string.encomenda_hora_formato));
        encomendaDataRetiradaEdit.setText(data);
        encomendaHoraRetiradaEdit.setText(hora);
        dataRetiradaEncomenda = calendario.getTime();
        horaRetiradaEncomenda = calendario.getTime();

        configuraActionBar();
        adicionarListenersInputs();
        // Runs last, after the fields and listeners exist. It is asynchronous, so a submit before
        // it finishes skips the receipt checks.
        obterEncomenda();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTimeZone(timeZone.toTimeZone());
        calendario.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendario.set(Calendar.MINUTE, minute);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);

        EditText horaEditText = encomendaHoraRetiradaEdit;
        horaRetiradaEncomenda = calendario.getTime();
        // The text is built from the raw picker values through a string resource, not from the
        // stored Date.
        horaEditText.setText(this.getString(R.string.formato_horas_minutos_int, hourOfDay, minute));
        horaEditText.setError(null);
    }

    /**
     * Loads the item only to learn its receipt instant, showing progress meanwhile.
     */
    private void obterEncomenda() {
        progressBarUtil.show();

        EncomendaApi encomendaApi = new EncomendaApi(ActivityRetirarEncomenda.this);
        encomendaApi.obterEncomenda(idClienteGroup, idEmpresa, idEncomenda, new RequestInterceptor<Encomenda>(this) {
            @Override
            public void onSuccess(Encomenda encomenda) {
                // Receipt is given in epoch milliseconds.
                dataRecebimentoEncomenda = new Date(encomenda.getDataRecebimento());
            }

            @Override
            public void onError(int statusCode, String result) {
                // Leaves error handling to the default `RequestInterceptor` behaviour;
                // `dataRecebimentoEncomenda` stays null.
                super.onError(statusCode, result);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    /**
     * Returns true only if the given instant is strictly after now, so a value equal to now is
     * accepted. `Date.after` compares instants, so the time-zone setting does not change the
     * result.
     */
    private boolean dataMaiorQueDataHoraAtual(Date dataHoraSelecionada) {
        Calendar timestampAtualCalendar = Calendar.getInstance();
        timestampAtualCalendar.setTimeZone(timeZone.toTimeZone());

        Calendar timestampSelecionadoCalendar= Calendar.getInstance();
        timestampSelecionadoCalendar.setTimeZone(timeZone.toTimeZone());
        timestampSelecionadoCalendar.setTime(dataHoraSelecionada);

        return timestampSelecionadoCalendar.getTime().after(timestampAtualCalendar.getTime());
    }

    /**
     * Returns true when `dataFinal` is strictly before `dataInicial`. When `compararDataHora` is
     * false, both are first truncated to midnight in `timeZone`, so 10 March 09:00 against 10
     * March 09:30 gives false, while 9 March against 10 March gives true.
     */
    private boolean compararDuasDatas(Date dataInicial, Date dataFinal, boolean compararDataHora) {
        Calendar timestampInicialCalendar = Calendar.getInstance();
        timestampInicialCalendar.setTimeZone(timeZone.toTimeZone());
        timestampInicialCalendar.setTime(dataInicial);

        Calendar timestampFinalCalendar= Calendar.getInstance();
        timestampFinalCalendar.setTimeZone(timeZone.toTimeZone());
        timestampFinalCalendar.setTime(dataFinal);

        if (!compararDataHora) {
            timestampInicialCalendar.set(Calendar.HOUR_OF_DAY, 0);
            timestampInicialCalendar.set(Calendar.MINUTE, 0);
            timestampInicialCalendar.set(Calendar.SECOND, 0);
            timestampInicialCalendar.set(Calendar.MILLISECOND, 0);

            timestampFinalCalendar.set(Calendar.HOUR_OF_DAY, 0);
            timestampFinalCalendar.set(Calendar.MINUTE, 0);
            timestampFinalCalendar.set(Calendar.SECOND, 0);
            timestampFinalCalendar.set(Calendar.MILLISECOND, 0);
        }

        return timestampFinalCalendar.getTime().before(timestampInicialCalendar.getTime());
    }

    private void toastDeValidacao(String messagem) {
        Toast.makeText(ActivityRetirarEncomenda.this, messagem, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without calling `setResult`, so the caller receives
        // `RESULT_CANCELED`.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Opens `TimePickerFragment` seeded with the hour and minute from `horaRetiradaEncomenda` in
     * `timeZone`. The activity is the listener, so the choice arrives in `onTimeSet`.
     */
    private void getHour(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimePickerFragment timePickerFragment = new TimePickerFragment();

                DateTime dateTime = JodaTimeUtil.getDateTime(horaRetiradaEncomenda, timeZone);
                timePickerFragment.setTime(dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                timePickerFragment.setListener(ActivityRetirarEncomenda.this);
                timePickerFragment.show(getSupportFragmentManager(), "TimePicker");
            }
        });
    }

    /**
     * Parses the backend JSON into an `ErrorResponse`. If parsing yields null, the code falls back
     * to `ERRO_INESPERADO`.
     */
    private void InformarErro(String result) {
        ErrorResponse erroBackend = new ErroBackendUtil().converterDoJson(result);
        if (erroBackend == null) {
            erroBackend = new ErrorResponse();
            erroBackend.setCodigo("ERRO_INESPERADO");
        }
        // The message is always replaced by the text that `EncomendaCodigoErro` maps to the code,
        // whatever the backend sent.
        erroBackend.setMensagem(getString(EncomendaCodigoErro.error(erroBackend.getCodigo()).getMessagemErroId()));
        new EncomendaController().falha(erroBackend, this);
    }
}
