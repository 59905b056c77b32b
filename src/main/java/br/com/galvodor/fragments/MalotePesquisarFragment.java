/*
 * Collects search criteria for digital pouches (code, subject, status and a creation date range)
 * and opens a MaloteDigitalFragment with them. The two text fields are read only when the filter
 * is applied, while status and the two dates are stored in fields as they are chosen. Status comes
 * from a selection screen through onActivityResult, and dates come from pickers that check the
 * range. Applying builds a MaloteDigialQueryBuild and swaps this form for the results in the host
 * container, adding the swap to the back stack. The clear link empties both the visible fields and
 * the stored values.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusDoMalote;
import br.com.galvodor.models.MaloteDigialQueryBuild;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Util;

import java.util.Arrays;
import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;

public class MalotePesquisarFragment extends Fragment {

    private AutoCompleteTextView fragmentPesquisarMaloteCodigo;
    private AutoCompleteTextView fragmentPesquisarMaloteAssunto;
    private AutoCompleteTextView fragmentPesquisarMaloteStatus;
    private AutoCompleteTextView fragmentPesquisarMalotePeriodoCriacaoDataInicio;
    private AutoCompleteTextView fragmentPesquisarMalotePeriodoCriacaoDataFim;
    private Button fragmentPesquisarMaloteAplicarFiltro;
    private TextView fragmentPesquisarMaloteLimparFiltro;

    /**
     * Request code for the status picker; onActivityResult checks the result code and the extra
     * key, not this code.
     */
    private static final int CODIGO_SELECAO_STATUS = 1;
    /**
     * Chosen status and creation range bounds, the dates in epoch milliseconds; null means not
     * set, and getBuild passes them on as they are.
     */
    private StatusDoMalote statusDoMalote;
    private Long dataCriacaoIncio;
    private Long dataCriacaoFim;

    public MalotePesquisarFragment() {
        /*NO_OP*/
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_malote_pesquisar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Joda-Time is initialised before any picker callback converts dates with time zones.
        JodaTimeAndroid.init(view.getContext());
        configuraToolbar();
        findViews(view);
        // findViews must run first, since configuraViews attaches listeners to the views it finds.
        configuraViews(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && data != null
                && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
            StatusDoMalote statusDoMalote = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
            // The picked item is stored even if it is null, but the label changes only for a
            // non-null status.
            this.statusDoMalote = statusDoMalote;
            if (this.statusDoMalote != null ) {
                fragmentPesquisarMaloteStatus.setText(this.statusDoMalote.getIdStringNome());
            }
        }
    }

    private void configuraViews(final View view) {
        // Start-date picker: it rejects a date after today in UTC or after the chosen end date,
        // and otherwise shows the date and stores its milliseconds.
        DataUtil.datePickerDialogBuilder(view.getContext(), fragmentPesquisarMalotePeriodoCriacaoDataInicio, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                if (data != null) {
                    // The checks run in order, so a future date that is also after the end date
                    // gets the future-date message.
                    if (JodaTimeUtil.dataMariorQueDataAtual(data, DateTimeZone.UTC)) {
                        Toast.makeText(view.getContext(), R.string.data_superior_data_atual, Toast.LENGTH_SHORT).show();
                    } else if (JodaTimeUtil.dataSuperiorAhData(data, dataCriacaoFim)) {
                        Toast.makeText(view.getContext(), R.string.data_inicio_maior_data_fim, Toast.LENGTH_SHORT).show();
                    } else {
                        String dataFormatadaParaString = JodaTimeUtil.dataParaString(data, DateTimeZone.UTC, getString(R.string.selecao_data_vencimento));
                        fragmentPesquisarMalotePeriodoCriacaoDataInicio.setText(dataFormatadaParaString);
                        dataCriacaoIncio = data.getTime();
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                // Gives the picker the stored date to open on, or 0 when none is set.
                return dataCriacaoIncio != null ? dataCriacaoIncio : 0L;
            }
        });
        // End-date picker: it checks only against the start date and does not reject future dates.
        DataUtil.datePickerDialogBuilder(view.getContext(), fragmentPesquisarMalotePeriodoCriacaoDataFim, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                if (data != null) {
                    if (JodaTimeUtil.dataInferiorAhData(data, dataCriacaoIncio)) {
                        Toast.makeText(view.getContext(), R.string.data_final_anterior_a_data_incial, Toast.LENGTH_SHORT).show();
                    } else {
                        String dataFormatadaParaString = JodaTimeUtil.dataParaString(data, DateTimeZone.UTC, getString(R.string.selecao_data_vencimento));
                        fragmentPesquisarMalotePeriodoCriacaoDataFim.setText(dataFormatadaParaString);
                        dataCriacaoFim = data.getTime();
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                return dataCriacaoFim != null ? dataCriacaoFim : 0L;
            }
        });

        this.fragmentPesquisarMaloteAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplicarFiltro();
            }
        });

        this.fragmentPesquisarMaloteStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a list of every StatusDoMalote value; the choice comes back through
                // onActivityResult.
                Intent intent = new ListaSelecaoItemSimplesService(view.getContext(),
                        R.string.votacao_selecionar_status,
                        Arrays.asList(StatusDoMalote.values())).getIntent();
                startActivityForResult(intent, CODIGO_SELECAO_STATUS);
            }
        });

        this.fragmentPesquisarMaloteLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored values as well as the text, so getBuild no longer sends them.
                statusDoMalote = null;
                dataCriacaoFim = null;
                dataCriacaoIncio = null;
                fragmentPesquisarMalotePeriodoCriacaoDataFim.setText(null);
                fragmentPesquisarMalotePeriodoCriacaoDataInicio.setText(null);
                fragmentPesquisarMaloteCodigo.setText(null);
                fragmentPesquisarMaloteStatus.setText(null);
                fragmentPesquisarMaloteAssunto.setText(null);
            }
        });

    }

    private void aplicarFiltro() {
        FragmentActivity activity = getActivity();

        // Acts only when the host has the search container; in any other host the tap does
        // nothing.
        if (activity != null && activity.findViewById(R.id.activity_malote_pesquisar_fragment_container) != null) {
            // Hides the keyboard before the results replace the form.
            Util.esconderTeclado(activity);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            MaloteDigitalFragment maloteDigitalFragment = MaloteDigitalFragment.getInstance(this.getBuild());
            transaction.replace(R.id.activity_malote_pesquisar_fragment_container, maloteDigitalFragment);
            // The back-stack entry lets Back pop the results and show the form again with its
            // values.
            transaction.addToBackStack(maloteDigitalFragment.getClass().getName());
            transaction.commit();

        }
    }

    private MaloteDigialQueryBuild getBuild() {
        // Text fields are trimmed, so input of only spaces becomes an empty string; an unset date
        // or status goes in as null.
        return new MaloteDigialQueryBuild.Builder()
                .assunto(this.fragmentPesquisarMaloteAssunto.getText().toString().trim())
                .codigoMalote(this.fragmentPesquisarMaloteCodigo.getText().toString().trim())
                .dataCriacaoFim(this.dataCriacaoFim)
                .dataCriacaoInicio(this.dataCriacaoIncio)
                .status(this.statusDoMalote)
                .build();
    }

    private void configuraToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(R.string.pesquisar_malote_digital);
        }
    }

    private void findViews(View view) {
        this.fragmentPesquisarMaloteCodigo = view.findViewById(R.id.fragment_pesquisar_malote_codigo);
        this.fragmentPesquisarMaloteAssunto = view.findViewById(R.id.fragment_pesquisar_malote_assunto);
        this.fragmentPesquisarMaloteStatus = view.findViewById(R.id.fragment_pesquisar_malote_status);
        this.fragmentPesquisarMalotePeriodoCriacaoDataInicio = view.findViewById(R.id.fragment_pesquisar_malote_periodo_criacao_data_inicio);
        this.fragmentPesquisarMalotePeriodoCriacaoDataFim = view.findViewById(R.id.fragment_pesquisar_malote_periodo_criacao_data_fim);
        this.fragmentPesquisarMaloteAplicarFiltro = view.findViewById(R.id.fragment_pesquisar_malote_aplicar_filtro);
        this.fragmentPesquisarMaloteLimparFiltro = view.findViewById(R.id.fragment_pesquisar_malote_limpar_filtro);
    }
}
