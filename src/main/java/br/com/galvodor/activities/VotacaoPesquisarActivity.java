/*
 * Collects search filters (a title, a range for the start date, a range for the end date and a
 * status) and starts the result screen with them as intent extras. Date fields are filled through
 * a date picker and read back by converterData into epoch milliseconds: lower bounds at the start
 * of their day, upper bounds at the end. Before launching with request code 999, the apply handler
 * checks only the ranges that have both bounds. A status chosen in another activity returns
 * through onActivityResult under REQUEST_STATUS. The shared calendario both seeds the date picker
 * and is overwritten by each conversion.
 */
package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Filter state lives in the views plus statusVotacao; the ARG_* constants are the extras keys
 * shared with the result screen.
 */
public class VotacaoPesquisarActivity extends AppCompatActivity {

    /**
     * Each extra is put only when its filter is set, so an absent key means no filter. The literal
     * read in onActivityResult has the same value as ARG_STATUS.
     */
    public static final String ARG_STATUS = "statusVotacao";
    public static final String ARG_TITULO = "titulo";
    public static final String ARG_SO_RESPONDIDAS = "soRespondidas";
    public static final String ARG_DATA_INICIAL_INICIO = "dataInicialInicio";
    /**
     * Carries the upper bound of the start-date range, the one read from
     * votacaoTxtViewDatafinalInicio.
     */
    public static final String ARG_DATA_FINAL_FIM = "dataInicialFim";
    public static final String ARG_DATA_TERMINO_INICIO = "dataTerminoInicio";
    public static final String ARG_DATA_TERMINO_FIM = "dataTerminoFim";
    private EditText votacaoEdtTitulo;
    private TextView votacaoTxtViewDatainicialInicio;
    private TextView votacaoTxtViewDatafinalInicio;
    private TextView votacaoTxtViewDatainicialTermino;
    private TextView votacaoTxtViewDatafinalTermino;
    private TextView votacaoTxtViewStatus;
    /**
     * Distinct from the 999 used for the result screen, so onActivityResult can tell the two
     * answers apart.
     */
    private static final int REQUEST_STATUS = 0;
    /**
     * Null means no status filter; it is set only from the status screen's result and reset by the
     * clear button.
     */
    private StatusVotacao statusVotacao = null;
    /**
     * Starts at the current date and is reused as scratch by converterData, so after a search the
     * picker opens on the last date converted.
     */
    private Calendar calendario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votacao_pesquisar);
        JodaTimeAndroid.init(this);
        calendario = Calendar.getInstance();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(R.string.pesquisar_votacao);
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled as finish in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        votacaoEdtTitulo = findViewById(R.id.votacao_edt_titulo);
        votacaoTxtViewDatainicialInicio = findViewById(R.id.votacao_txtView_datainicial_inicio);
        votacaoTxtViewDatafinalInicio = findViewById(R.id.votacao_txtView_datafinal_inicio);
        votacaoTxtViewDatainicialTermino = findViewById(R.id.votacao_txtView_datainicial_termino);
        votacaoTxtViewDatafinalTermino = findViewById(R.id.votacao_txtView_datafinal_termino);
        votacaoTxtViewStatus = findViewById(R.id.votacao_txtView_status);

        Button buttonLimpar = findViewById(R.id.votacao_button_limpar_filtro);
        Button buttonAplicar = findViewById(R.id.votacao_button_aplicar_filtro);

        // All four date fields share one listener, which writes the chosen date back into
        // whichever view was tapped.
        votacaoTxtViewDatainicialInicio.setOnClickListener(selecionarData);
        votacaoTxtViewDatafinalInicio.setOnClickListener(selecionarData);
        votacaoTxtViewDatainicialTermino.setOnClickListener(selecionarData);
        votacaoTxtViewDatafinalTermino.setOnClickListener(selecionarData);

        // Define o clique sobre o campo status (abre a tela de seleção)
        final View votacaoLayoutStatus = findViewById(R.id.votacao_rl_status);
        votacaoLayoutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VotacaoPesquisarActivity.this, SelecionarStatusVotacaoActivity.class);
                startActivityForResult(intent, REQUEST_STATUS);
            }
        });

        buttonLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votacaoEdtTitulo.setText("");
                votacaoTxtViewDatainicialInicio.setText("");
                votacaoTxtViewDatafinalInicio.setText("");
                votacaoTxtViewDatainicialTermino.setText("");
                votacaoTxtViewDatafinalTermino.setText("");
                // The status label goes back to its prompt text rather than blank, and the field
                // is nulled so apply sends no status extra.
                votacaoTxtViewStatus.setText(R.string.selecione_o_status);
                statusVotacao = null;
            }
        });

        buttonAplicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VotacaoPesquisarActivity.this, VotacaoResultadoPesquisaActivity.class);
                // An empty title adds no extra, leaving the search unfiltered by title.
                if(!votacaoEdtTitulo.getText().toString().equals(""))
                    intent.putExtra(ARG_TITULO, votacaoEdtTitulo.getText().toString());

                Long dataInicialFormatadaInicio = null;
                Long dataInicialFormatadaFim = null;
                Long dataTerminoFormatadaInicio = null;
                Long dataTerminoFormatadaFim = null;

                // Lower bounds convert with true, giving 00:00:00 of the chosen day.
                if(!votacaoTxtViewDatainicialInicio.getText().equals("")) {
                    dataInicialFormatadaInicio = converterData(votacaoTxtViewDatainicialInicio.getText().toString(), true);
                    intent.putExtra(ARG_DATA_INICIAL_INICIO, dataInicialFormatadaInicio);
                }

                if(!votacaoTxtViewDatafinalInicio.getText().equals("")) {
                    dataInicialFormatadaFim = converterData(votacaoTxtViewDatafinalInicio.getText().toString(), false);
                    intent.putExtra(ARG_DATA_FINAL_FIM, dataInicialFormatadaFim);
                }
                if(!votacaoTxtViewDatainicialTermino.getText().equals("")) {
                    dataTerminoFormatadaInicio = converterData(votacaoTxtViewDatainicialTermino.getText().toString(), true);
                    intent.putExtra(ARG_DATA_TERMINO_INICIO, dataTerminoFormatadaInicio);
                }
                if(!votacaoTxtViewDatafinalTermino.getText().equals("")) {
                    // Upper bounds are converted with false, so they extend to the end of their
                    // day.
                    dataTerminoFormatadaFim = converterData(votacaoTxtViewDatafinalTermino.getText().toString(), false);
                    intent.putExtra(ARG_DATA_TERMINO_FIM, dataTerminoFormatadaFim);
                }
                if(statusVotacao != null){
                    // RESPONDIDO is sent as the boolean flag instead of a status id, so at most
                    // one of the two status extras is present.
                    if (statusVotacao == StatusVotacao.RESPONDIDO) {
                        intent.putExtra(ARG_SO_RESPONDIDAS, true);
                    } else {
                        intent.putExtra(ARG_STATUS, statusVotacao.getIdStatusVotacao());
                    }
                }

                boolean dataVerificada = false;
                // Only complete ranges are validated. With all four bounds the cross-range check
                // runs; otherwise the start pair is checked if complete, else the end pair. A lone
                // bound in either range goes unchecked.
                if(dataInicialFormatadaInicio != null && dataInicialFormatadaFim != null && dataTerminoFormatadaInicio != null && dataTerminoFormatadaFim != null){
                    Date dataInicioDe = new Date(dataInicialFormatadaInicio);
                    // The checks compare days: the start range's upper bound is taken at the start
                    // of its day, so it may be the end range's first day.
                    Date dataInicioAte = new Date(converterData(votacaoTxtViewDatafinalInicio.getText().toString(), true));
                    Date dataFimDe = new Date(dataTerminoFormatadaInicio);
                    Date dataFimAte = new Date(dataTerminoFormatadaFim);
                    dataVerificada = verificarData(dataInicioDe, dataInicioAte, dataFimDe, dataFimAte);
                    if(dataVerificada){
                        // On failure the toast has been shown and the screen stays open for
                        // correction.
                        startActivityForResult(intent, 999);
                    }
                } else if(dataInicialFormatadaInicio != null && dataInicialFormatadaFim != null) {
                    Date dataInicioDe = new Date(dataInicialFormatadaInicio);
                    Date dataInicioAte = new Date(dataInicialFormatadaFim);
                    dataVerificada = verificarData(dataInicioDe, dataInicioAte);
                    if(dataVerificada){
                        startActivityForResult(intent, 999);
                    }
                } else if(dataTerminoFormatadaInicio != null && dataTerminoFormatadaFim != null){
                    Date dataFimDe = new Date(dataTerminoFormatadaInicio);
                    Date dataFimAte = new Date(dataTerminoFormatadaFim);
                    dataVerificada = verificarData(dataFimDe, dataFimAte);
                    if(dataVerificada){
                        startActivityForResult(intent, 999);
                    }
                } else{
                    // No range has both bounds, so there is nothing to compare.
                    startActivityForResult(intent, 999);
                }
            }
        });
    }

    View.OnClickListener selecionarData = new View.OnClickListener(){
        @Override
        public void onClick(final View view) {
            // The initial date comes from calendario, so it reflects whichever conversion ran
            // last, or today before any search.
            DatePickerDialog datePickerDialog = new DatePickerDialog(VotacaoPesquisarActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    // DatePickerDialog months are zero-based like Calendar.MONTH, so the value
                    // passes through unchanged. The time of day stays at the current time, and
                    // only the date fields are replaced.
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    ((TextView) view).setText(Util.dataParaString(VotacaoPesquisarActivity.this, calendar.getTime(), null, getString(R.string.cobrancas_data_vencimento)));
                }
            }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so backing out of the status screen keeps the previous
        // status.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_STATUS) {
                // Expects data carrying this extra whenever the result is OK, then shows the
                // status's plural label.
                statusVotacao = (StatusVotacao) data.getExtras().get("statusVotacao");
                votacaoTxtViewStatus.setText(getString(statusVotacao.getIdStringPlural()));
            } else {
                // The only other request launched here is 999, so an OK answer from the result
                // screen closes this screen too.
                finish();
            }
        }
    }

    /**
     * Rejects the input if either range is reversed or the start range ends after the end range
     * begins. Date.after is strict, so equal instants pass, and one toast message covers all three
     * cases.
     */
    private boolean verificarData(Date dataInicioDe, Date dataInicioAte, Date dataFimDe, Date dataFimAte) {
        if(dataInicioDe.after(dataInicioAte) || dataFimDe.after(dataFimAte) || dataInicioAte.after(dataFimDe)){
            Toast.makeText(VotacaoPesquisarActivity.this, R.string.votacao_pesquisar_dataInicio_maior_dataFim, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Serves whichever single range is complete. A same-day range passes, because its lower bound
     * at 00:00:00 is before its upper bound at 23:59:59.
     */
    private boolean verificarData(Date dataInicioDe, Date dataInicioAte) {
        if(dataInicioDe.after(dataInicioAte)){
            Toast.makeText(VotacaoPesquisarActivity.this, R.string.votacao_pesquisar_dataInicio_maior_dataFim, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Parses text shown by the date fields with the same format string used to display them, so
     * both must stay in step. Returns null when the text does not parse, and the caller then
     * treats that bound as missing in the range checks. Reuses the shared calendario, so the date
     * picker later opens on the last converted date.
     */
    private Long converterData(String dataEntrada, boolean flDataInicial) {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.cobrancas_data_vencimento), Locale.getDefault());
        Date data = null;
        try {
            // A ParseException is thrown before setTime, so unparsable text leaves calendario
            // untouched.
            data = sdf.parse(dataEntrada);
            calendario.setTime(data);
            if(flDataInicial) {
                // getActualMinimum gives 0 for hour, minute and second, and getActualMaximum below
                // gives 23, 59 and 59. Milliseconds keep whatever the parsed date carried.
                calendario.set(Calendar.HOUR_OF_DAY, calendario.getActualMinimum(Calendar.HOUR_OF_DAY));
                calendario.set(Calendar.MINUTE, calendario.getActualMinimum(Calendar.MINUTE));
                calendario.set(Calendar.SECOND, calendario.getActualMinimum(Calendar.SECOND));
            } else{
                calendario.set(Calendar.HOUR_OF_DAY, calendario.getActualMaximum(Calendar.HOUR_OF_DAY));
                calendario.set(Calendar.MINUTE, calendario.getActualMaximum(Calendar.MINUTE));
                calendario.set(Calendar.SECOND, calendario.getActualMaximum(Calendar.SECOND));
            }
            return calendario.getTimeInMillis();
        } catch (ParseException e) {
            return null;
        }
    }
}
