package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;

/**
 * Search of the assembly list: title, period and status. The criteria go to
 * AssembleiaResultadoPesquisaActivity under the keys it reads; an unset criterion is left out.
 * When the result screen's "clear filter" ends it with RESULT_OK, the criteria are cleared here.
 */
public class AssembleiaFiltroActivity extends AppCompatActivity {

    private static final int REQUEST_RESULTADO = 1;

    private EditText titulo;
    private EditText dataInicio;
    private EditText dataFinal;
    private Spinner status;
    private Long valorDataInicio;
    private Long valorDataFinal;
    private DateTimeZone timeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_filtro);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.assembleia_pesquisar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        timeZone = Util.obterTimeZone(this);

        titulo = findViewById(R.id.assembleia_filtro_titulo);
        dataInicio = findViewById(R.id.assembleia_filtro_data_inicio);
        dataFinal = findViewById(R.id.assembleia_filtro_data_final);
        status = findViewById(R.id.assembleia_filtro_status);

        // The first option is "all": no status filter.
        List<String> opcoes = new ArrayList<>();
        opcoes.add(getString(R.string.filtro_todos));
        for (StatusAssembleia statusAssembleia : StatusAssembleia.values()) {
            opcoes.add(getString(statusAssembleia.stringResourceId));
        }
        status.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, opcoes));

        dataInicio.setOnClickListener(v -> escolherData(true));
        dataFinal.setOnClickListener(v -> escolherData(false));
        findViewById(R.id.assembleia_filtro_aplicar).setOnClickListener(v -> aplicarFiltro());
    }

    /**
     * The start is the chosen day's first instant and the end its last, in the company's time
     * zone, so a search from one day to the same day covers that whole day.
     */
    private void escolherData(boolean inicio) {
        Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
        new DatePickerDialog(this, (view, ano, mes, dia) -> {
            Calendar data = Calendar.getInstance(timeZone.toTimeZone());
            data.clear();
            data.set(ano, mes, dia);
            if (!inicio) {
                data.add(Calendar.DAY_OF_MONTH, 1);
                data.add(Calendar.MILLISECOND, -1);
            }
            SimpleDateFormat formato = new SimpleDateFormat(getString(R.string.selecao_data_vencimento), Locale.getDefault());
            formato.setTimeZone(timeZone.toTimeZone());
            if (inicio) {
                valorDataInicio = data.getTimeInMillis();
                dataInicio.setText(formato.format(data.getTime()));
            } else {
                valorDataFinal = data.getTimeInMillis();
                dataFinal.setText(formato.format(data.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void aplicarFiltro() {
        if (valorDataInicio != null && valorDataFinal != null && valorDataFinal < valorDataInicio) {
            Toast.makeText(this, R.string.data_inicio_maior_data_fim, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AssembleiaResultadoPesquisaActivity.class);
        String texto = titulo.getText().toString().trim();
        if (!texto.isEmpty()) {
            intent.putExtra("ARG_TITULO", texto);
        }
        if (valorDataInicio != null) {
            intent.putExtra("ARG_DT_INICIO", valorDataInicio);
        }
        if (valorDataFinal != null) {
            intent.putExtra("ARG_DT_FINAL", valorDataFinal);
        }
        if (status.getSelectedItemPosition() > 0) {
            intent.putExtra("ARG_STATUS", StatusAssembleia.values()[status.getSelectedItemPosition() - 1]);
        }
        startActivityForResult(intent, REQUEST_RESULTADO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULTADO && resultCode == RESULT_OK) {
            titulo.setText(null);
            dataInicio.setText(null);
            dataFinal.setText(null);
            valorDataInicio = null;
            valorDataFinal = null;
            status.setSelection(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
