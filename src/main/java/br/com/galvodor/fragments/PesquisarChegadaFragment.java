/*
 * Builds the search form for the safe-arrival history: two date pickers bound the range, a picker
 * activity chooses the status, and the apply button swaps in a HistoricoChegadaSeguraFragment
 * built from those values. Each picker writes its choice into a nullable field, where null means
 * no filter, and the clear button resets all three fields together with their texts. The date
 * callbacks check each new date against the other bound, so the stored range never has a start
 * after its end.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.enums.StatusChegadaSegura;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.Util;

import java.util.Arrays;
import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

public class PesquisarChegadaFragment extends Fragment {

    private AutoCompleteTextView pesquisarChegadaDataInicio;
    private AutoCompleteTextView pesquisarChegadaDataFim;
    private AutoCompleteTextView pesquisarChegadaDataStatus;
    private Button aplicarFiltroButton;
    private TextView limparFiltro;

    /**
     * Millisecond timestamps of the chosen bounds; null means that bound is unset.
     */
    private Long chegadaDataFim;
    private Long chegadaDataInicio;
    /**
     * Null until a status is chosen in the picker, and again after the filter is cleared.
     */
    private StatusChegadaSegura statusChegadaSegura;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pesquisar_chegada, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JodaTimeAndroid.init(view.getContext());

        // Menu participation and the toolbar title are set each time the view is created.
        setHasOptionsMenu(true);
        configuraToolbar();
        findViews(view);
        configuraView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any OK result carrying ITEM_SELECIONADO_EXTRA_KEY is
        // taken as the chosen status. Request CODIGO_SELECAO_ITEM is the status picker opened
        // below.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
            statusChegadaSegura = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
            if (statusChegadaSegura != null) {
                // Both the label and the colour come from the enum's resources, so the field shows
                // the status in its own colour.
                pesquisarChegadaDataStatus.setText(statusChegadaSegura.getIdNome());
                if (getActivity() != null)
                    pesquisarChegadaDataStatus.setTextColor(ContextCompat.getColor(getActivity(), statusChegadaSegura.getIdCor()));
            }
        }
    }

    private void configuraToolbar() {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        if (appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.pesquisar_chegada);
        }
    }

    /**
     * Replaces the history container with a new result fragment and adds it to the back stack, so
     * Back returns to this form; end date, start date and status are passed as they stand, nulls
     * included.
     */
    private void efetuarPesquisa() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            HistoricoChegadaSeguraFragment historicoChegada = HistoricoChegadaSeguraFragment.getInstance(chegadaDataFim, chegadaDataInicio, statusChegadaSegura);
            transaction.replace(R.id.historico_chegada_fragment_container, historicoChegada, historicoChegada.getClass().getName());
            transaction.addToBackStack(historicoChegada.getClass().getName());
            transaction.commit();
        }
    }

    private void findViews(final View view) {
        pesquisarChegadaDataInicio = view.findViewById(R.id.pesquisar_chegada_data_inicio);
        pesquisarChegadaDataFim = view.findViewById(R.id.pesquisar_chegada_data_fim);
        pesquisarChegadaDataStatus = view.findViewById(R.id.pesquisar_chegada_data_status);
        aplicarFiltroButton = view.findViewById(R.id.aplicarFiltroButton);
        limparFiltro = view.findViewById(R.id.limparFiltro);
    }

    private void configuraView(final View view) {
        aplicarFiltroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                efetuarPesquisa();
            }
        });

        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the fields as well as the texts matters: the date callbacks compare
                // against the fields, so a stale bound would still reject a new date.
                chegadaDataFim = chegadaDataInicio = null;
                statusChegadaSegura = null;
                pesquisarChegadaDataFim.setText(null);
                pesquisarChegadaDataInicio.setText(null);
                pesquisarChegadaDataStatus.setText(null);
                // The status text goes back to the default colour because a chosen status had
                // tinted it.
                pesquisarChegadaDataStatus.setTextColor(ContextCompat.getColor(view.getContext(), R.color.tentar_texto_preto));
            }
        });

        // The status picker listener is attached only if the fragment already has its activity at
        // this point.
        if (getActivity() != null) {
            pesquisarChegadaDataStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker lists every StatusChegadaSegura value; its reply comes back in
                    // onActivityResult.
                    Intent intent = new ListaSelecaoItemSimplesService(getActivity(), R.string.votacao_selecionar_status,
                            Arrays.asList(StatusChegadaSegura.values())).getIntent();
                    startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
                }
            });
        }


        DataUtil.datePickerDialogBuilder(view.getContext(), pesquisarChegadaDataInicio, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                // The start is cleared first, so a rejected date leaves it empty instead of
                // keeping the old one. Example: with the end at 1,000 ms, picking 2,000 ms shows
                // the toast and leaves chegadaDataInicio null, while picking exactly 1,000 ms is
                // accepted.
                pesquisarChegadaDataInicio.setText(null);
                chegadaDataInicio = null;

                if (data != null) {
                    if (chegadaDataFim != null && data.getTime() > chegadaDataFim) {
                        Toast.makeText(view.getContext(), R.string.data_inicio_maior_data_fim, Toast.LENGTH_SHORT).show();
                    } else {
                        chegadaDataInicio = data.getTime();
                        pesquisarChegadaDataInicio.setText(Util.dataFormatadaString(view.getContext(), chegadaDataInicio));
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                // Reports the stored start, or 0 when none is set.
                return chegadaDataInicio != null ? chegadaDataInicio : 0L;
            }
        });

        DataUtil.datePickerDialogBuilder(view.getContext(), pesquisarChegadaDataFim, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                // Mirrors the start rule: an end earlier than the stored start is refused and
                // leaves the end unset, while an end equal to the start is allowed.
                pesquisarChegadaDataFim.setText(null);
                chegadaDataFim = null;

                if (data != null) {
                    if (chegadaDataInicio != null && data.getTime() < chegadaDataInicio) {
                        Toast.makeText(view.getContext(), R.string.cobrancas_data_final, Toast.LENGTH_SHORT).show();
                    } else {
                        chegadaDataFim = data.getTime();
                        pesquisarChegadaDataFim.setText(Util.dataFormatadaString(view.getContext(), chegadaDataFim));
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                // Reports the stored end, or 0 when none is set.
                return chegadaDataFim != null ? chegadaDataFim : 0L;
            }
        });
    }
}
