/*
 * Lists events as cards with a title, closing-type text and start and end dates, and passes card
 * taps to the delegate's post method. Two flags fixed at construction say whether the user may
 * manage events and whether events are open. Together with each item's closing date, they decide
 * whether a card shows its menu. The menu offers cancel, edit and close, and each choice calls the
 * matching EventoDelegate method. Close is removed unless the event requires closing, is not yet
 * closed and has already started.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.viewholders.BaseViewHolder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EventosAdapter extends BaseAdapter<ItemListaEvento> {

    /**
     * Set once for the whole adapter; eventoAberto combines these flags with each item's own data.
     */
    private final boolean usuarioGerenciar;
    private final boolean eventoAberto;
    private final EventoDelegate delegate;

    public EventosAdapter(
            boolean usuarioGerenciar,
            boolean eventoAberto,
            EventoDelegate delegate
    ) {
        this.usuarioGerenciar = usuarioGerenciar;
        this.eventoAberto = eventoAberto;
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<ItemListaEvento> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The delegate is also handed to BaseViewHolder through super.
        return new EventosViewHolder(getViewLayout(parent, R.layout.adapter_eventos), delegate);
    }

    private class EventosViewHolder extends BaseViewHolder<ItemListaEvento> {

        private final ConstraintLayout adapterCardContainer;
        private final TextView adapterEventoMenu;
        private final TextView adapterEventoTitulo;
        private final TextView adapterEventoDataInicial;
        private final TextView adapterEventoDataFinal;
        private final TextView adapterEventoTipoEncerramento;

        public EventosViewHolder(
                View itemView,
                Delegate<ItemListaEvento> delegate
        ) {
            super(itemView, delegate);

            this.adapterCardContainer = findViewById(R.id.adapterCardContainer);
            this.adapterEventoMenu = findViewById(R.id.adapterEventoMenu);
            this.adapterEventoTitulo = findViewById(R.id.adapterEventoTitulo);
            this.adapterEventoDataInicial = findViewById(R.id.adapterEventoDataInicial);
            this.adapterEventoDataFinal = findViewById(R.id.adapterEventoDataFinal);
            this.adapterEventoTipoEncerramento = findViewById(R.id.adapterEventoTipoEncerramento);
        }

        @Override
        public void bind(ItemListaEvento itemListaEvento) {
            adapterEventoTitulo.setText(itemListaEvento.getTitulo());
            // Cleared first so a recycled card does not keep the previous event's type when this
            // event has none.
            adapterEventoTipoEncerramento.setText(null);
            if (itemListaEvento.getTipo() != null) {
                adapterEventoTipoEncerramento.setText(itemListaEvento.getTipo().getIdString());
            }

            // Both dates use the device's default time zone and the pattern from the
            // cobrancas_data_vencimento string resource.
            String dataInicial = JodaTimeUtil.dataParaString(
                    itemListaEvento.getDataInicio(), DateTimeZone.getDefault(),
                    itemView.getContext().getString(R.string.cobrancas_data_vencimento)
            );

            String dataFinal = JodaTimeUtil.dataParaString(
                    itemListaEvento.getDataFim(), DateTimeZone.getDefault(),
                    itemView.getContext().getString(R.string.cobrancas_data_vencimento)
            );

            adapterEventoDataInicial.setText(dataInicial);
            adapterEventoDataFinal.setText(dataFinal);

            adapterCardContainer.setOnClickListener(view -> {
                EventosAdapter.this.delegate.post(itemListaEvento);
            });

            // Shown only when the user can manage and eventoAberto holds. The click listener below
            // is attached either way.
            adapterEventoMenu.setVisibility(View.GONE);
            if (usuarioGerenciar && eventoAberto(itemListaEvento)) {
                adapterEventoMenu.setVisibility(View.VISIBLE);
            }

            adapterEventoMenu.setOnClickListener(view -> {
                menuSelecionado(itemListaEvento);
            });
        }

        private void menuSelecionado(ItemListaEvento itemListaEvento) {
            PopupMenu menu = new PopupMenu(itemView.getContext(), adapterEventoMenu);
            menu.getMenuInflater().inflate(R.menu.menu_card_eventos, menu.getMenu());

            // "Encerrar" only for events that require closing and have already started
            DateTime inicio = new DateTime(itemListaEvento.getDataInicio(), DateTimeZone.UTC);
            // Both instants are in UTC, so the comparison does not depend on the device's zone. An
            // event that starts tomorrow has no close option today.
            DateTime agora = DateTime.now().toDateTime(DateTimeZone.UTC);
            if (!exibirMenuEncerrarEvento(itemListaEvento) || agora.isBefore(inicio)) {
                menu.getMenu().removeItem(R.id.menu_encerrar_evento);
            }

            // Returns true for the three known items. Any other id returns false, so the menu does
            // not treat it as handled.
            menu.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_cancelar_evento) {
                    EventosAdapter.this.delegate.cancelarEvento(itemListaEvento);
                    return true;
                } else if (itemId == R.id.menu_editar_evento) {
                    EventosAdapter.this.delegate.editarEvento(itemListaEvento);
                    return true;
                } else if (itemId == R.id.menu_encerrar_evento) {
                    EventosAdapter.this.delegate.encerrarEvento(itemListaEvento);
                    return true;
                }
                return false;
            });

            menu.show();
        }

        /**
         * True only when the item has no closing date and the adapter-wide open flag is set.
         */
        private boolean eventoAberto(ItemListaEvento itemListaEvento) {
            return itemListaEvento.getDataEncerramento() == null && EventosAdapter.this.eventoAberto;
        }

        /**
         * Requires both the requires-closing flag and a missing closing date. menuSelecionado
         * checks the start time separately.
         */
        private boolean exibirMenuEncerrarEvento(ItemListaEvento itemListaEvento) {
            return itemListaEvento.isRequerEncerramento() && itemListaEvento.getDataEncerramento() == null;
        }
    }

    /**
     * Extends the plain delegate, whose post method handles card taps, with the three menu
     * actions.
     */
    public interface EventoDelegate extends Delegate<ItemListaEvento> {
        void editarEvento(ItemListaEvento itemListaEvento);
        void encerrarEvento(ItemListaEvento itemListaEvento);
        void cancelarEvento(ItemListaEvento itemListaEvento);
    }
}
