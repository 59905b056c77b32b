/*
 * Lists gate access records, each with a green or red status dot, the guest's full name, the entry
 * time and the exit time. A tap on the row goes to the delegate's post method. When the adapter is
 * built with the remove permission, a remove icon is also shown that sends the record to
 * excluirRelatorio. The permission flag is fixed for the adapter's life.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Relatorio;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import org.joda.time.DateTimeZone;

public class RelatorioAdapter extends BaseAdapter<Relatorio> {

    private final RelatorioDelegate delegate;
    /**
     * When false, the remove icon stays hidden and gets no click listener, so excluirRelatorio
     * cannot be reached from this list.
     */
    private final boolean possuiPermissaoRemoverAcesso;

    public RelatorioAdapter(RelatorioDelegate delegate, boolean possuiPermissaoRemoverAcesso) {
        this.delegate = delegate;
        this.possuiPermissaoRemoverAcesso = possuiPermissaoRemoverAcesso;
    }

    @Override
    public RelatorioAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatorioAdapterViewHolder(getViewLayout(parent, R.layout.adapter_portaria_relatorio));
    }

    /**
     * Adds record removal to the base delegate, whose post method this adapter uses for row taps.
     */
    public interface RelatorioDelegate extends BaseAdapter.Delegate<Relatorio> {
        void excluirRelatorio(Relatorio relatorio);
    }

    class RelatorioAdapterViewHolder extends BaseViewHolder<Relatorio> {
        private final ImageView removerLibercao;
        private final TextView name;
        private final TextView dateStart;
        private final TextView dateEnd;
        private final ImageView imageViewIcon;

        RelatorioAdapterViewHolder(View itemView) {
            super(itemView, delegate);
            imageViewIcon = itemView.findViewById(R.id.image_circle);
            removerLibercao = itemView.findViewById(R.id.remover_libercao);
            name = itemView.findViewById(R.id.adapter_portaria_relatorio_name_auth);
            dateStart = itemView.findViewById(R.id.adapter_portaria_relatorio_date_in);
            dateEnd = itemView.findViewById(R.id.adapter_portaria_relatorio_date_out);
        }

        @Override
        public void bind(final Relatorio relatorio) {
            // The icon is hidden first and shown again only with permission, so each bind sets its
            // visibility explicitly instead of relying on the recycled state.
            removerLibercao.setVisibility(View.GONE);
            if (possuiPermissaoRemoverAcesso) {
                removerLibercao.setVisibility(View.VISIBLE);
                removerLibercao.setOnClickListener(view -> delegate.excluirRelatorio(relatorio));
            }
            boolean isActive = Util.checarDataSaidaRelatorio(relatorio);
            // mutate() gives this row its own copy of the background before recoloring. Without
            // it, other views sharing the same drawable could change color together.
            GradientDrawable gradientDrawable = (GradientDrawable) imageViewIcon.getBackground().mutate();
            // Green when Util.checarDataSaidaRelatorio returns true for the record, red otherwise.
            gradientDrawable.setColor(isActive ? ContextCompat.getColor(itemView.getContext(), R.color.verde) : ContextCompat.getColor(itemView.getContext(), R.color.vermelho));

            // A surname that is null, or is the literal text "null", is dropped. For example,
            // guest "Ana" with surname null is shown as "Ana " with a trailing space.
            name.setText(relatorio.getNameGuest().concat(" ").concat(checkNull(relatorio.getSurnameGuest())));
            // Formats the start time in the device's default time zone, using the pattern stored
            // in the historico_reserva_data_acao string.
            String dataInicio = JodaTimeUtil.dataParaString(relatorio.getStartDate(), DateTimeZone.getDefault(), getString(R.string.historico_reserva_data_acao));
            dateStart.setText(dataInicio);
            itemView.setOnClickListener(view -> delegate.post(relatorio));
            // An end date of 0 means there is no exit time yet, and the row shows "-" instead of a
            // formatted date.
            if (relatorio.getEndDate() != 0) {
                String dataFim = JodaTimeUtil.dataParaString(relatorio.getEndDate(), DateTimeZone.getDefault(), getString(R.string.historico_reserva_data_acao));
                dateEnd.setText(dataFim);
            } else {
                dateEnd.setText("-");
            }
        }

        /**
         * Turns a null value, or the string "null", into an empty string; any other value is
         * returned unchanged.
         */
        private String checkNull(String texto) {
            return texto != null && !texto.equals("null") ? texto : "";
        }
    }
}
