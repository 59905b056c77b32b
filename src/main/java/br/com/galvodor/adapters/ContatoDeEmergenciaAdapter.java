/*
 * Shows ContatoEmergencia items as cards through BaseAdapter, one row per item. Each row shows an
 * upper-cased initial, the name, the email, and both the mobile and landline numbers formatted by
 * Util.mascaraCelular. A tap on the card goes to the delegate's post, and a tap on the remove
 * control goes to remover, each with the item bound to that row. Every view holder the adapter
 * creates reports to the one delegate passed to the constructor.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class ContatoDeEmergenciaAdapter extends BaseAdapter<ContatoEmergencia> {

    /**
     * Adds a remover callback to the base delegate; post, used for a tap on the card, comes from
     * BaseAdapter.Delegate.
     */
    public interface ContatoEmergenciaDelegate extends BaseAdapter.Delegate<ContatoEmergencia> {
        void remover(ContatoEmergencia contatoEmergencia);
    }

    private ContatoEmergenciaDelegate delegate;

    public ContatoDeEmergenciaAdapter(ContatoEmergenciaDelegate delegate, List<ContatoEmergencia> items) {
        super(items);
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<ContatoEmergencia> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, inflated through BaseAdapter.getViewLayout.
        return new ContatoEmergenciaViewHolder(getViewLayout(parent, R.layout.adapter_contato_de_emergencia));
    }

    class ContatoEmergenciaViewHolder extends BaseViewHolder<ContatoEmergencia> {

        private View cardContatoContainer;
        private View removerContato;
        private TextView adapterContatoLetra;
        private TextView textViewNome;
        private TextView textViewEmail;
        private TextView textViewTelefone;
        private TextView textViewCelular;

        /**
         * Looks up the views once per holder, so a reused holder's bind only sets text and
         * listeners.
         */
        private void findViews(View itemView) {

            this.cardContatoContainer = itemView.findViewById(R.id.cardContatoContainer);
            this.removerContato = itemView.findViewById(R.id.removerContato);
            this.adapterContatoLetra = itemView.findViewById(R.id.adapter_contato_letra);
            this.textViewNome = itemView.findViewById(R.id.textViewNome);
            this.textViewEmail = itemView.findViewById(R.id.textViewEmail);
            this.textViewTelefone = itemView.findViewById(R.id.textViewTelefone);
            this.textViewCelular = itemView.findViewById(R.id.textViewCelular);
        }

        ContatoEmergenciaViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        @Override
        public void bind(final ContatoEmergencia contatoEmergencia) {

            // The name must have at least one character, since its first char is taken directly;
            // e.g. "ana" shows "A".
            adapterContatoLetra.setText(String.valueOf(contatoEmergencia.getNome().charAt(0)).toUpperCase());

            textViewNome.setText(Util.getStringValue(contatoEmergencia.getNome()));

            textViewCelular.setText(Util.mascaraCelular(itemView.getContext(), contatoEmergencia.getCelular()));

            // The landline number goes through the same mascaraCelular formatter as the mobile
            // number.
            textViewTelefone.setText(Util.mascaraCelular(itemView.getContext(), contatoEmergencia.getTelefone()));

            textViewEmail.setText(Util.getStringValue(contatoEmergencia.getEmail()));

            // Listeners are set again on each bind and capture the final parameter, so a reused
            // holder reports the item it shows now, not an earlier one.
            cardContatoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.post(contatoEmergencia);
                }
            });

            removerContato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.remover(contatoEmergencia);
                }
            });
        }
    }
}
