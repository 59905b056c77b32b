/*
 * Shows a history of ChegadaSegura requests. Each row has the request's date and time formatted in
 * one time zone, an icon and name for its type, and a status name drawn in the status colour. The
 * time zone is fixed at construction and shared by every row. Tapping a row's container view posts
 * its item to the delegate.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.ChegadaSegura;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.Date;

import org.joda.time.DateTimeZone;

public class HistoricoDeChegadaSeguraAdapter extends BaseAdapter<ChegadaSegura> {

    private Delegate<ChegadaSegura> delegate;
    /**
     * Used for both the date and the hour so that the two parts of a row always describe the same
     * zone.
     */
    private DateTimeZone timeZone;


    public HistoricoDeChegadaSeguraAdapter(Delegate<ChegadaSegura> delegate, DateTimeZone timeZone){
        this.delegate = delegate;
        this.timeZone = timeZone;
    }

    @Override
    public BaseViewHolder<ChegadaSegura> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoricoChegadaSeguraViewHolder(getViewLayout(parent, R.layout.adapter_historico_chegada_segura), delegate);
    }

    class HistoricoChegadaSeguraViewHolder extends BaseViewHolder<ChegadaSegura> {

        private final View adapterChegadaSeguraViewContainer = findViewById(R.id.adapter_hisorico_chegada_segura);
        private final TextView dataHoraHistorioChegadaSeguraTextView = findViewById(R.id.adapter_data_hora_chega_segura);
        private final TextView statusChegadaSeguraTextView = findViewById(R.id.adapter_status_chegada);
        private final TextView tipoChegadaSeguraTextView = findViewById(R.id.adapter_tipo_chegada);
        private final ImageView iconeChegaSegura = findViewById(R.id.adapter_icone_chega_segura);

        public HistoricoChegadaSeguraViewHolder(View itemView, Delegate<ChegadaSegura> delegate) {
            super(itemView, delegate);
        }

        @Override
        public void bind(final ChegadaSegura chegadaSegura) {
            Context context = itemView.getContext();

            // The Date constructor treats getDataHorarioSolicitacao as milliseconds since the
            // epoch; the date and the hour are formatted separately from the same instant.
            String data = Util.dataParaString(
                    context,
                    new Date(chegadaSegura.getDataHorarioSolicitacao()),
                    HistoricoDeChegadaSeguraAdapter.this.timeZone,
                    context.getString(R.string.ocorrencia_data_formato)
            );

            String hora = Util.dataParaString(
                    context,
                    new Date(chegadaSegura.getDataHorarioSolicitacao()),
                    HistoricoDeChegadaSeguraAdapter.this.timeZone,
                    context.getString(R.string.formato_hora)
            );

            // The data_as_horas template receives the date as its first argument and the hour as
            // its second.
            dataHoraHistorioChegadaSeguraTextView.setText(
                    String.format(
                            context.getString(R.string.data_as_horas),
                            data,
                            hora)
            );

            // The icon and the type name both come from resource ids carried by the request's
            // type.
            iconeChegaSegura.setImageDrawable(ContextCompat.getDrawable(context, chegadaSegura.getTipoChegadaSegura().getIdIcone()));
            tipoChegadaSeguraTextView.setText(chegadaSegura.getTipoChegadaSegura().getIdNomeString());

            statusChegadaSeguraTextView.setText(chegadaSegura.getStatusChegadaSegura().getIdNome());
            // getIdCor is a colour resource id that ContextCompat resolves against the row's
            // context.
            statusChegadaSeguraTextView.setTextColor(ContextCompat.getColor(context, chegadaSegura.getStatusChegadaSegura().getIdCor()));

            // The listener is placed on the inner container, not on the root itemView.
            adapterChegadaSeguraViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoricoDeChegadaSeguraAdapter.this.delegate.post(chegadaSegura);
                }
            });
        }
    }

}
