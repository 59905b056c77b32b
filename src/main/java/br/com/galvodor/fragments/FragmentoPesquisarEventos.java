/*
 * Collects event search criteria (title, initial date, final date and closure type) and opens
 * EventosFragment with them. onViewCreated binds the views and then wires them in configuraViews.
 * The closure type is chosen in a selection activity whose result returns through
 * onActivityResult. The two date pickers check each other's stored value so the range cannot be
 * inverted. Applying builds an EventoPesquisa and shows the results fragment on the back stack,
 * while clearing resets every field and its text.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.enums.TipoEvento;
import br.com.galvodor.models.EventoPesquisa;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.Util;

import java.util.Arrays;
import java.util.Date;

public class FragmentoPesquisarEventos extends Fragment {
    
    // region Variáveis de View
    
    private AutoCompleteTextView eventoPesquisarTitulo;
    private AutoCompleteTextView eventoPesquisarInicial;
    private AutoCompleteTextView eventoPesquisarDataFinal;
    private AutoCompleteTextView eventoPesquisarTipoEncerramentoTextInput;
    private Button eventoAplicarFiltroButton;
    private TextView eventoLimparFiltro;
    
    // endregion
    
    // region Entre Fragments
    
    private Long dataFinal;
    private Long dataInicial;
    private TipoEvento tipoEvento;
    
    // endregion
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pesquisar_eventos, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before configuraViews uses them.
        findViews(view);
        configuraViews();
        if (getActivity() != null) {
            // The cast assumes the host is an AppCompatActivity.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.pesquisar_eventos);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODIGO_SELECAO_ITEM must match the request code passed to startActivityForResult in
        // configuraViews. Any other result is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
            if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                this.tipoEvento = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                
                // A null extra falls back to ENCERRAMENTO_MANUAL, so the field always shows a type
                // after a successful pick.
                if (this.tipoEvento == null) {
                    this.tipoEvento = TipoEvento.ENCERRAMENTO_MANUAL;
                }
                
                eventoPesquisarTipoEncerramentoTextInput.setText(tipoEvento.getIdString());
            }
        }
        
    }
    
    private void configuraViews() {
        
        eventoPesquisarTipoEncerramentoTextInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Offers every TipoEvento value in a simple selection list titled with the
                    // closure-type string.
                    Intent intent = new ListaSelecaoItemSimplesService(
                            getActivity(),
                            R.string.tipo_de_encerramento,
                            Arrays.asList(TipoEvento.values())
                    ).getIntent();
                    
                    startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
                }
            }
        });
        
        DataUtil.datePickerDialogBuilder(eventoPesquisarDataFinal.getContext(), this.eventoPesquisarDataFinal, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                // The field and value are cleared first, so a rejected pick leaves the field empty
                // rather than showing the previous date.
                eventoPesquisarDataFinal.setText(null);
                dataFinal = null;
                if (data != null) {
                    // Compares epoch milliseconds, and an equal date is accepted. For example, an
                    // initial date of 1000 ms and a pick of 500 ms shows the final-date dialog,
                    // leaving dataFinal null.
                    if (dataInicial != null && data.getTime() < dataInicial) {
                        makeToast(R.string.cobrancas_data_final);
                    } else {
                        dataFinal = data.getTime();
                        eventoPesquisarDataFinal.setText(Util.dataFormatadaString(eventoPesquisarDataFinal.getContext(), dataFinal));
                    }
                }
            }
            
            @Override
            public long getTimestampTarget() {
                // 0 stands for "no date chosen yet".
                return dataFinal != null ? dataFinal : 0;
            }
        });
        
        DataUtil.datePickerDialogBuilder(eventoPesquisarInicial.getContext(), this.eventoPesquisarInicial, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                eventoPesquisarInicial.setText(null);
                dataInicial = null;
                if (data != null) {
                    // Mirror of the final-date check: an initial date later than the chosen final
                    // date is rejected with a dialog.
                    if (dataFinal != null && data.getTime() > dataFinal) {
                        makeToast(R.string.cobrancas_data_inicial);
                    } else {
                        dataInicial = data.getTime();
                        eventoPesquisarInicial.setText(Util.dataFormatadaString(eventoPesquisarInicial.getContext(), dataInicial));
                    }
                }
            }
            
            @Override
            public long getTimestampTarget() {
                return dataInicial != null ? dataInicial : 0;
            }
        });
    
        this.eventoLimparFiltro.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Resets all criteria to null, which the search treats as unset.
                dataFinal = null;
                dataInicial = null;
                tipoEvento = null;
                
                eventoPesquisarTipoEncerramentoTextInput.setText(null);
                eventoPesquisarDataFinal.setText(null);
                eventoPesquisarInicial.setText(null);
                eventoPesquisarTitulo.setText(null);
            }
        });
        
        eventoAplicarFiltroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                efetuarPesquisa();
            }
        });
    }
    
    private void efetuarPesquisa() {
        if (getActivity() != null) {
    
            // The title is trimmed, and null dates or type go into EventoPesquisa as unset
            // criteria. The constructor takes the final date before the initial one.
            EventoPesquisa eventoPesquisa = new EventoPesquisa(eventoPesquisarTitulo.getText().toString().trim(), dataFinal, dataInicial, tipoEvento);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            EventosFragment eventosFragment = EventosFragment.getInstance(eventoPesquisa);
            // Replacing and adding to the back stack under the class name lets Back return to this
            // form.
            fragmentTransaction.replace(R.id.pesquisarEventoFragmentContaienr, eventosFragment, eventosFragment.getClass().getName());
            fragmentTransaction.addToBackStack(eventosFragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }
    
    // region Utils
    
    private void makeToast(int messagemId) {
        // Shows a simple dialog, not a toast, and only while attached to an activity.
        if (getActivity() != null) {
            AlertDialogUtil.simplesDialog(getActivity(), R.string.segundavia_titulo_dialogo, messagemId);
        }
    }
    
    // endregion
    
    // region View Binder
    
    private void findViews(View view) {
        // Every id must exist in fragment_pesquisar_eventos, since configuraViews uses each view
        // without a null check.
        this.eventoPesquisarTitulo = view.findViewById(R.id.eventoPesquisarTitulo);
        this.eventoPesquisarInicial = view.findViewById(R.id.eventoPesquisarInicial);
        this.eventoPesquisarDataFinal = view.findViewById(R.id.eventoPesquisarDataFinal);
        this.eventoPesquisarTipoEncerramentoTextInput = view.findViewById(R.id.eventoPesquisarTipoEncerramentoTextInput);
        
        this.eventoAplicarFiltroButton = view.findViewById(R.id.eventoAplicarFiltroButton);
        this.eventoLimparFiltro = view.findViewById(R.id.eventoLimparFiltro);
        
    }
    
    // endregion
}
