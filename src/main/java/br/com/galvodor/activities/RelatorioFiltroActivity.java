/*
 * Collects report filters (a start and end date picked from a dialog, name, document and
 * access-card text, and a status spinner) and opens RelatorioResultadoBuscaActivity with the
 * non-empty ones as extras. Date clicks go through DateSelectListener, which records the target
 * field in currentFieldBeingEdited before showing the picker. onDateSet reads that field to decide
 * where to write. Each accepted date is kept both as display text and as epoch millis, and
 * searchResults sends the millis only when the matching text is non-empty. When the results screen
 * returns, a cancel clears the text fields and any other result closes this screen as well.
 */
package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RelatorioFiltroActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Status values sent under ARG_STATUS. Their order matches the spinner positions built in
     * configSpinner, which searchResults maps back by position.
     */
    public static final int PARAM_ALL = 0;
    public static final int PARAM_UNREGISTERED = 1;
    public static final int PARAM_REGISTERED = 2;

    /**
     * Keys of the extras placed in the Intent for RelatorioResultadoBuscaActivity.
     */
    public static final String ARG_IN_DATE = "in_date";
    public static final String ARG_OUT_DATE = "out_date";
    public static final String ARG_GUEST_CARD = "guest_card";
    public static final String ARG_GUEST_DOCUMENT = "guest_document";
    public static final String ARG_GUEST_NAME = "guest_name";
    public static final String ARG_STATUS = "status";

    private final int EDITING_DATE_START = 1;
    private final int EDITING_DATE_END = 2;

    private TextInputLayout inDate;
    private TextInputLayout outDate;
    private Spinner statusSpinner;
    /**
     * Set by DateSelectListener just before a picker opens and read by onDateSet. Any value other
     * than the two EDITING constants makes onDateSet drop the chosen date.
     */
    private int currentFieldBeingEdited;
    /**
     * Millis of the accepted date at 12:00 in the configured zone. It is sent only when the
     * matching text field is non-empty, so a value left behind by clearFields is not sent.
     */
    private long inDateLong;
    private long outDateLong;
    private DateTimeZone dateTimeZone;
    /**
     * Text inputs in the order added in configViews. Both clearFields and searchResults iterate
     * this list.
     */
    private List<TextInputLayout> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_visitas);
        // This zone is used to open the picker on today's date, to build the selected instant and
        // to format it.
        dateTimeZone = Util.obterTimeZone(getApplicationContext());
        configToolbar();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The results screen sets RESULT_CANCELED from its up button, and a plain back press also
        // yields it. Its filter button sets RESULT_OK, so that path closes this screen too.
        if (resultCode == RESULT_CANCELED)
            clearFields();
        else
            finish();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            Calendar c = Calendar.getInstance(dateTimeZone.toTimeZone());
            // Resetting to epoch zero first leaves the milliseconds at 0, because the six-argument
            // set does not touch them. Every date is therefore stored as exactly 12:00:00.000 in
            // the configured zone, and monthOfYear is zero-based as Calendar.set expects.
            c.setTimeInMillis(0L);
            c.set(year, monthOfYear, dayOfMonth, 12, 0, 0);

            // This is the same instant, only viewed in UTC, so getMillis does not depend on the
            // zone.
            DateTime dateSelected = new DateTime(c.getTime(), DateTimeZone.forID("UTC"));
            DateTime today = new DateTime(dateTimeZone);

            // Compares the choice with today's noon in the configured zone. Picking today gives
            // the same instant, which is not after it, so it is accepted. Picking tomorrow is 24
            // hours later and shows the future-date toast without changing any field.
            if (dateSelected.isAfter(new DateTime(today.withTime(12, 0, 0, 0).toDate(), DateTimeZone.forID("UTC")))) {
                Toast.makeText(getApplicationContext(), R.string.criacaoComunicado_data_futuro, Toast.LENGTH_SHORT).show();
            } else {
                switch (currentFieldBeingEdited) {
                    case EDITING_DATE_START:
                        inDate.getEditText().setText(retornaTextoData(dateSelected.toDate()));
                        inDateLong = dateSelected.getMillis();
                        break;
                    case EDITING_DATE_END:
                        outDate.getEditText().setText(retornaTextoData(dateSelected.toDate()));
                        outDateLong = dateSelected.getMillis();
                        break;
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Non-static inner listener that writes the outer currentFieldBeingEdited. It passes the
     * activity as both context and date-set callback, so the chosen date returns to onDateSet.
     */
    public class DateSelectListener implements View.OnClickListener {

        int whichFieldAmIEditing;
        RelatorioFiltroActivity activity;

        public DateSelectListener(RelatorioFiltroActivity activity, int whichFieldAmIEditing) {
            this.activity = activity;
            this.whichFieldAmIEditing = whichFieldAmIEditing;
        }

        @Override
        public void onClick(View v) {
            // The picker always opens on today's date in the configured zone, not on the
            // previously chosen date.
            final Calendar c = Calendar.getInstance(dateTimeZone.toTimeZone());
            currentFieldBeingEdited = whichFieldAmIEditing;
            new DatePickerDialog(activity, activity, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pesquisar_visitas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configViews() {
        inDate = findViewById(R.id.in_date_text);
        outDate = findViewById(R.id.out_date_text);
        inDate.getEditText().setOnClickListener(new DateSelectListener(this, EDITING_DATE_START));
        outDate.getEditText().setOnClickListener(new DateSelectListener(this, EDITING_DATE_END));

        TextInputLayout visitante = findViewById(R.id.visitante_text);
        TextInputLayout documento = findViewById(R.id.documento_text);
        TextInputLayout acesso = findViewById(R.id.cartao_acesso_text);
        statusSpinner = findViewById(R.id.status_spinner);

        // Only the text inputs go into fields. The spinner is handled separately, so clearFields
        // does not reset it.
        fields.add(inDate);
        fields.add(outDate);
        fields.add(visitante);
        fields.add(documento);
        fields.add(acesso);
        configSpinner(statusSpinner);

        Button clear = findViewById(R.id.button_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields();
            }
        });

        Button search = findViewById(R.id.button_filter);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResults();
            }
        });

    }

    /**
     * Positions 0, 1 and 2 hold the labels for PARAM_ALL, PARAM_UNREGISTERED and PARAM_REGISTERED,
     * and searchResults relies on this order.
     */
    private void configSpinner(Spinner spinner) {
        List<String> options = new ArrayList<>();
        options.add(statusIntToString(PARAM_ALL));
        options.add(statusIntToString(PARAM_UNREGISTERED));
        options.add(statusIntToString(PARAM_REGISTERED));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Only the text is emptied; inDateLong and outDateLong keep their values, but they are not
     * sent while their text is empty.
     */
    public void clearFields() {
        for (TextInputLayout field : fields) {
            field.getEditText().setText("");
        }
    }

    /**
     * Builds the extras from non-empty fields only, identifying each by its TextInputLayout id.
     * Dates are sent as the stored millis, not as the shown text. For example, typing only a name
     * with status "all" gives a bundle holding just ARG_GUEST_NAME.
     */
    public void searchResults() {
        Bundle bundle = new Bundle();
        for (TextInputLayout field : fields) {
            String value = field.getEditText().getText().toString();
            if (!value.equals("")) {
                switch (field.getId()) {
                    case R.id.in_date_text:
                        Log.d("debugtest", "in");
                        bundle.putLong(ARG_IN_DATE, this.inDateLong);
                        break;
                    case R.id.out_date_text:
                        Log.d("debugtest", "out");
                        bundle.putLong(ARG_OUT_DATE, this.outDateLong);
                        break;
                    case R.id.visitante_text:
                        Log.d("debugtest", "visitante");
                        bundle.putString(ARG_GUEST_NAME, value);
                        break;
                    case R.id.documento_text:
                        Log.d("debugtest", "documento");
                        bundle.putString(ARG_GUEST_DOCUMENT, value);
                        break;
                    case R.id.cartao_acesso_text:
                        Log.d("debugtest", "acesso");
                        bundle.putString(ARG_GUEST_CARD, value);
                        break;
                }
            }
        }
        Log.d("debugtest", "status " + statusSpinner.getSelectedItemPosition());
        // Position 0 ("all") adds no status key, so the results request carries no status filter.
        switch (statusSpinner.getSelectedItemPosition()) {
            case 0:
                break;
            case 1:
                bundle.putInt(ARG_STATUS, PARAM_UNREGISTERED);
                break;
            case 2:
                bundle.putInt(ARG_STATUS, PARAM_REGISTERED);
                break;
        }
        Intent intent = new Intent(this, RelatorioResultadoBuscaActivity.class);
        intent.putExtras(bundle);
        // Started for a result so onActivityResult can clear or close this screen afterwards. The
        // request code is not checked there.
        startActivityForResult(intent, 0);
    }

    private String retornaTextoData(Date data) {
        return Util.dataParaString(getApplicationContext(), data, dateTimeZone, getString(R.string.cobrancas_data_vencimento));
    }

    /**
     * Maps a status value to its label; values outside the three constants give "-".
     */
    public String statusIntToString(int status) {
        switch (status) {
            case PARAM_ALL:
                return getString(R.string.tab_todos);
            case PARAM_UNREGISTERED:
                return getString(R.string.tab_pendente);
            case PARAM_REGISTERED:
                return getString(R.string.tab_registrada);
            default:
                return "-";
        }
    }

}
