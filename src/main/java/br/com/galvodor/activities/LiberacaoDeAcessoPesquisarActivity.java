/*
 * Collects optional search filters for access releases (a start date, an end date, a visitor name
 * and a visitor document) and starts LiberacaoDeAcessoResultadoPesquisaActivity with them. Two
 * date pickers store dataInicial and dataFinal as epoch milliseconds in the zone returned by
 * Util.obterTimeZone. After each change, checarPeriodoDatas enables or greys out the apply button
 * depending on whether the range is in order. The clear link resets every field and re-enables the
 * button. The results screen is started for a result, and when it returns RESULT_OK with its clear
 * flag set or absent, this screen closes too.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LiberacaoDeAcessoPesquisarActivity extends AppCompatActivity {

    /**
     * Bundle keys shared with LiberacaoDeAcessoResultadoPesquisaActivity, which reads each one
     * only if it is present; CONST_VOLTA_RESULTADO is the request code used to start that screen.
     */
    public static final String CONST_DATA_INICIAL = "data_inicial";
    public static final String CONST_DATA_FINAL = "data_final";
    public static final String CONST_NOME_VISITANTE = "nome_visitante";
    public static final String CONST_DOC_VISITANTE = "doc_visitante";
    public static final int CONST_VOLTA_RESULTADO = 1;

    private LinearLayout llLiberacaoAcessoPesquisarLimparFiltro;
    private Button btnLiberacaoAcessoPesquisarAplicarFiltro;
    private EditText edtLiberacaoAcessoPesquisarDocumentoVisitante;
    private EditText edtLiberacaoAcessoPesquisarNomeVisitante;
    private TextView txtLiberacaoAcessoDatainicial;
    private TextView txtLiberacaoAcessoDatafinal;
    /**
     * Chosen period bounds in epoch milliseconds; null means that bound is not filtered, and it is
     * then left out of the search bundle.
     */
    private Long dataInicial = null;
    private Long dataFinal = null;
    /**
     * Used both to build the chosen instants and to format them for display, so the shown date
     * matches the stored one.
     */
    private DateTimeZone timeZone;
    /**
     * Read from the id_contrato extra; Bundle.getInt yields 0 when that key is missing.
     */
    private Integer idContrato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberacao_de_acesso_pesquisar);
        findViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.liberacao_de_acesso_pesquisar_titulo));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Joda-Time's Android zone data is initialised here, before the pickers call
        // DateTime.now().withZone.
        JodaTimeAndroid.init(this);

        final Bundle intentBundle = getIntent().getExtras();
        idContrato = intentBundle.getInt("id_contrato");
        timeZone = Util.obterTimeZone(this);

        final RelativeLayout rlLiberacaoAcessoDatainicial = findViewById(R.id.rlLiberacaoAcessoDatainicial);
        rlLiberacaoAcessoDatainicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the stored start date if one exists, otherwise on today,
                // both read in the configured zone.
                final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
                if (dataInicial != null) {
                    calendar.setTimeInMillis(dataInicial);
                } else {
                    calendar.setTime(new java.util.Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(LiberacaoDeAcessoPesquisarActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based and Joda's are 1-based, hence the +1. The
                        // start bound is midnight of the chosen day, e.g. picking 5 March gives 5
                        // March 00:00:00.000 in timeZone.
                        final java.util.Date date = DateTime.now().withZone(timeZone).withDate(year, monthOfYear + 1, dayOfMonth).withTimeAtStartOfDay().toDate();
                        final SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.selecao_data_vencimento), Util.obterLinguaDispositivoSistema(LiberacaoDeAcessoPesquisarActivity.this));
                        dateFormat.setTimeZone(timeZone.toTimeZone());
                        final String dataFormatada = dateFormat.format(date);

                        dataInicial = date.getTime();

                        txtLiberacaoAcessoDatainicial.setText(dataFormatada);

                        checarPeriodoDatas();
                    }
                }, ano, mes, dia).show();

                // The dialog does not block, so this call runs as soon as the dialog is shown,
                // against the values held before the user picks.
                checarPeriodoDatas();
            }
        });

        final RelativeLayout rlLiberacaoAcessoDatafinal = findViewById(R.id.rlLiberacaoAcessoDatafinal);
        rlLiberacaoAcessoDatafinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
                if (dataFinal != null) {
                    calendar.setTimeInMillis(dataFinal);
                } else {
                    calendar.setTime(new java.util.Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(LiberacaoDeAcessoPesquisarActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The end bound is 23:59:59.000 of the chosen day, so choosing the same
                        // day for both bounds still gives a valid range covering that whole day.
                        final java.util.Date date = DateTime.now().withZone(timeZone).withDate(year, monthOfYear + 1, dayOfMonth).withTime(23, 59, 59, 0).toDate();
                        final SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.selecao_data_vencimento), Util.obterLinguaDispositivoSistema(LiberacaoDeAcessoPesquisarActivity.this));
                        dateFormat.setTimeZone(timeZone.toTimeZone());
                        final String dataFormatada = dateFormat.format(date);

                        dataFinal = date.getTime();

                        txtLiberacaoAcessoDatafinal.setText(dataFormatada);

                        checarPeriodoDatas();
                    }
                }, ano, mes, dia).show();

                checarPeriodoDatas();
            }
        });

        // Clears both dates and both text fields and re-enables the apply button, since searching
        // with no filters is allowed.
        llLiberacaoAcessoPesquisarLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtLiberacaoAcessoDatainicial.setText("");
                txtLiberacaoAcessoDatafinal.setText("");
                edtLiberacaoAcessoPesquisarNomeVisitante.setText("");
                edtLiberacaoAcessoPesquisarDocumentoVisitante.setText("");
                dataInicial = null;
                dataFinal = null;
                configBotaoFiltro(true);
            }
        });

        btnLiberacaoAcessoPesquisarAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiberacaoDeAcessoPesquisarActivity.this, LiberacaoDeAcessoResultadoPesquisaActivity.class);
                String nomeVisitante = edtLiberacaoAcessoPesquisarNomeVisitante.getText().toString();
                String docVisitante = edtLiberacaoAcessoPesquisarDocumentoVisitante.getText().toString();

                Bundle bundle = new Bundle();
                // The contract id goes on the intent itself under idContrato. putExtras below
                // merges the bundle alongside it, so the results screen finds both in its extras.
                if (idContrato != null) {
                    intent.putExtra("idContrato", idContrato);

                }
                // Only filters that have a value are added, which lets the results screen tell a
                // missing filter apart and leave it null.
                if (dataInicial != null) {
                    bundle.putLong(CONST_DATA_INICIAL, dataInicial);
                }
                if (dataFinal != null) {
                    bundle.putLong(CONST_DATA_FINAL, dataFinal);
                }
                if (!nomeVisitante.isEmpty()) {
                    bundle.putString(CONST_NOME_VISITANTE, nomeVisitante);
                }
                if (!docVisitante.isEmpty()) {
                    bundle.putString(CONST_DOC_VISITANTE, docVisitante);
                }

                intent.putExtras(bundle);

                // Started for a result so that onActivityResult can decide whether this screen
                // should close as well.
                startActivityForResult(intent, CONST_VOLTA_RESULTADO);
            }
        });
    }

    private void findViews() {
        llLiberacaoAcessoPesquisarLimparFiltro =
                findViewById(R.id.llLiberacaoAcessoPesquisarLimparFiltro);
        edtLiberacaoAcessoPesquisarNomeVisitante =
                findViewById(R.id.edtLiberacaoAcessoPesquisarNomeVisitante);
        edtLiberacaoAcessoPesquisarDocumentoVisitante =
                findViewById(R.id.edtLiberacaoAcessoPesquisarDocumentoVisitante);
        txtLiberacaoAcessoDatainicial =
                findViewById(R.id.txtLiberacaoAcessoDatainicial);
        txtLiberacaoAcessoDatafinal =
                findViewById(R.id.txtLiberacaoAcessoDatafinal);
        btnLiberacaoAcessoPesquisarAplicarFiltro =
                findViewById(R.id.btnLiberacaoAcessoPesquisarAplicarFiltro);
    }

    /**
     * With both dates set, e.g. start 10 March 00:00 and end 9 March 23:59:59, the end is before
     * the start, so a toast is shown and the button is disabled. An equal or later end re-enables
     * it. With only one date set the button is enabled, and with neither set it is left as it was.
     */
    private void checarPeriodoDatas() {
        if (dataInicial != null && dataFinal != null) {
            Date fim = new Date(dataFinal);
            Date inicio = new Date(dataInicial);
            if (fim.before(inicio)) {
                Toast.makeText(this, getString(R.string.cobrancas_data_final), Toast.LENGTH_SHORT).show();
                configBotaoFiltro(false);
            } else {
                configBotaoFiltro(true);
            }
        } else if(dataInicial != null || dataFinal != null) {
            configBotaoFiltro(true);
        }
    }

    /**
     * Besides the enabled state, the button background is tinted with the accent colour or the
     * light text colour so that the state is visible.
     */
    private void configBotaoFiltro(boolean habilitar) {
        if (habilitar) {
            btnLiberacaoAcessoPesquisarAplicarFiltro.setEnabled(true);
            btnLiberacaoAcessoPesquisarAplicarFiltro.getBackground().setColorFilter(getResources().getColor(R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            btnLiberacaoAcessoPesquisarAplicarFiltro.setEnabled(false);
            btnLiberacaoAcessoPesquisarAplicarFiltro.getBackground().setColorFilter(getResources().getColor(R.color.textos_claro), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code. A missing LIMPAR_FILTRO extra
        // defaults to true, so an OK result without it also closes this screen; any other result
        // keeps the filters on screen.
        if (resultCode == Activity.RESULT_OK) {
            boolean limparFiltro = data.getBooleanExtra(Constantes.LIMPAR_FILTRO, true);

            if (limparFiltro) {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The toolbar up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
