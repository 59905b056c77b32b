/*
 * Binds MaloteDigital records to cards and forwards taps to a delegate. onCreateViewHolder
 * inflates adapter_malote_digital and gives the delegate to each holder. bind fills the code,
 * subject, requester, creation date and a colored status pill, then wires the card container to
 * post the bound record to the adapter's delegate.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MaloteDigitalAdapter extends BaseAdapter<MaloteDigital> {

    private Delegate<MaloteDigital> delegate;

    public MaloteDigitalAdapter(Delegate<MaloteDigital> itemClickListener) {
        this.delegate = itemClickListener;
    }

    @Override
    public BaseViewHolder<MaloteDigital> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaloteDigitalViewHolder(getViewLayout(parent, R.layout.adapter_malote_digital), delegate);
    }

    private class MaloteDigitalViewHolder extends BaseViewHolder<MaloteDigital> {

        private final TextView codigoTextView;
        private final TextView assuntoTextView;
        private final TextView solicitanteTextView;
        private final TextView statusTextView;
        private final View maloteCardViewContainer;
        private final TextView maloteDataCriacao;

        public MaloteDigitalViewHolder(View itemView, Delegate<MaloteDigital> delegate) {
            super(itemView, delegate);
            codigoTextView = itemView.findViewById(R.id.adapter_malote_digital_codigo);
            assuntoTextView = itemView.findViewById(R.id.adapter_malote_digital_assunto);
            solicitanteTextView = itemView.findViewById(R.id.adapter_malote_digital_solicitante);
            statusTextView = itemView.findViewById(R.id.adapter_malote_digital_status);
            maloteCardViewContainer = itemView.findViewById(R.id.adapter_malote_digital_card_view_container);
            maloteDataCriacao = itemView.findViewById(R.id.adapter_malote_digital_data_criacao);
        }

        @Override
        public void bind(final MaloteDigital data) {
            // The code is shown with a leading hash, so code 42 becomes "#42".
            codigoTextView.setText("#" + data.getCodigoMalote());
            assuntoTextView.setText(data.getAssunto());

            // First name and surname are joined with a single space.
            String nomeSolicitante = data.getNomeUsuarioCriacao() + " " + data.getSobrenomeUsuarioCriacao();
            // The creation value becomes a Date in the device's default zone, and the same default
            // zone is passed for formatting, so the shown date follows the device's zone.
            Date dateConverted = new DateTime(data.getDataCriacao(), DateTimeZone.getDefault()).toDate();

            String dateFormatted = Util.dataParaString(itemView.getContext(), dateConverted, DateTimeZone.getDefault(), itemView.getContext().getString(R.string.historico_reserva_data_acao));
            maloteDataCriacao.setText(dateFormatted);

            solicitanteTextView.setText(nomeSolicitante);
            statusTextView.setText(data.getStatus().getIdStringNome());

            // The status view's background must be a GradientDrawable, or this cast throws; its
            // fill is set from the status enum's color resource.
            GradientDrawable drawable = (GradientDrawable) statusTextView.getBackground();
            drawable.setColor(ContextCompat.getColor(itemView.getContext(), data.getStatus().getIdCor()));

            maloteCardViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the record captured at bind time, so a recycled holder sends whatever
                    // it last bound.
                    MaloteDigitalAdapter.this.delegate.post(data);
                }
            });
        }
    }
}
