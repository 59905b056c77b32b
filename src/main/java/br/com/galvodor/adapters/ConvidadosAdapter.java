/*
 * Shows Convidado items as cards in pages: each card shows a status color, the full name, the
 * document and the email, and a tap on it goes to the delegate's post. On the last row, a "veja
 * mais" control appears unless the delegate's ultimoElemento is true, and tapping it calls
 * proximaPagina. The last row's bottom divider appears only outside the search state. The options
 * menu is offered only when Util.podeGerenciarConvidados allows it and the current time is not
 * after the reservation's end. Its items are pruned by the guest's status, and the chosen item
 * goes to menuAcao.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Convidado;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

import org.joda.time.DateTime;

public class ConvidadosAdapter extends BaseAdapter<Convidado> {

    /**
     * Its getDataFimReserva decides whether rows still offer the options menu.
     */
    private GerenciamentoReserva gerenciamentoReserva;
    private ConvidadoDelegate delegate;

    public interface ConvidadoDelegate extends BaseAdapter.Delegate<Convidado> {
        void menuAcao(Convidado convidado, MenuItem item);
        /**
         * When true, the last row hides its bottom divider.
         */
        boolean estadoPesquisa();
    }

    public ConvidadosAdapter(GerenciamentoReserva gerenciamentoReserva, List<Convidado> resultados, ConvidadoDelegate delegate) {
        super(resultados);
        this.gerenciamentoReserva = gerenciamentoReserva;
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Convidado> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConvidadosAdapter.ConvidadosViewHolder(getViewLayout(parent, R.layout.layout_convidado));
    }

    private class ConvidadosViewHolder extends BaseViewHolder<Convidado> {

        /**
         * Field initializers run after super(itemView) returns, so these lookups happen once per
         * holder, after the base constructor.
         */
        private final TextView convidadoNome = findViewById(R.id.convidadoNome);
        private final View cardViewContainer = findViewById(R.id.convidadoLayoutContainer);
        private final TextView convidadoDocumento = findViewById(R.id.convidadoDocumento);
        private final TextView convidadoEmail = findViewById(R.id.convidadoEmail);
        private final ImageView imageViewStatus = findViewById(R.id.imageViewStatusConvidado);
        private final View convidadoMenuOpcoes = findViewById(R.id.convidadoMenuOpcoes);
        private final View layoutVejaMais = findViewById(R.id.layoutVejaMais);
        private final ProgressBar vejaMaisProgressBar = findViewById(R.id.vejaMaisProgressBar);
        private final Button vejaMaisButton = findViewById(R.id.vejaMaisButton);
        private final View viewBottomDivider = findViewById(R.id.viewBottomDivider);

        ConvidadosViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Convidado convidado) {

            // Visibility is reset on each bind, since holders are reused across rows and the
            // veja-mais click changes it.
            viewEspacamentoBottom();

            acaoVejaMais();

            convidadoSelecionado(convidado);

            // The status view's background must be a GradientDrawable; its color comes from the
            // status's getColor resource through ContextCompat.
            GradientDrawable bgShape = (GradientDrawable) imageViewStatus.getBackground();
            bgShape.setColor(ContextCompat.getColor(itemView.getContext(), convidado.getStatusConvidado().getColor()));

            // With a surname, "Ana" and "Lima" give "Ana Lima"; without one, only the first name
            // is shown.
            String nomeCompleto = convidado.getSobrenome() != null ?
                    convidado.getNome().concat(" ").concat(convidado.getSobrenome()) : convidado.getNome();

            convidadoNome.setText(nomeCompleto);
            convidadoDocumento.setText(getStringValue(convidado.getDocumento()));
            convidadoEmail.setText(getStringValue(convidado.getEmail()));

            boolean permiteGerenciarConvidados = Util.podeGerenciarConvidados(itemView.getContext());
            DateTime currentDate = DateTime.now();

            // Date.after is strict, so the menu is still offered at the exact end instant.
            if (permiteGerenciarConvidados && !currentDate.toDate().after(gerenciamentoReserva.getDataFimReserva())) {

                convidadoMenuOpcoes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);

                        popupMenu.inflate(R.menu.menu_opcoes_convidao);

                        validaOpcoesDoMenu(popupMenu, convidado);

                        acaoItemMenuSelecionado(convidado, popupMenu);

                        popupMenu.show();
                    }
                });

            } else {

                convidadoMenuOpcoes.setVisibility(View.GONE);
            }
        }

        private void convidadoSelecionado(final Convidado convidado) {

            cardViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    delegate.post(convidado);
                }
            });
        }

        private void viewEspacamentoBottom() {

            viewBottomDivider.setVisibility(View.GONE);

            // A row is last when its adapter position equals the outer adapter's item count minus
            // one.
            if (getItemCount() - 1 == getAdapterPosition() && !delegate.estadoPesquisa()) {
                viewBottomDivider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Restores the button and hides the progress bar, undoing a previous tap on a reused
         * holder.
         */
        private void acaoVejaMais() {

            vejaMaisButton.setVisibility(View.VISIBLE);
            vejaMaisProgressBar.setVisibility(View.GONE);
            layoutVejaMais.setVisibility(View.GONE);

            vejaMaisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vejaMaisButton.setVisibility(View.GONE);
                    vejaMaisProgressBar.setVisibility(View.VISIBLE);
                    // The button is swapped for the progress bar before asking for the next page,
                    // so the tap cannot be repeated while it loads.
                    delegate.proximaPagina();
                }
            });

            if (getItemCount() - 1 == getAdapterPosition() && !delegate.ultimoElemento()) {
                layoutVejaMais.setVisibility(View.VISIBLE);
            }
        }

        private void acaoItemMenuSelecionado(final Convidado convidado, PopupMenu popupMenu) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    delegate.menuAcao(convidado, item);
                    return true;
                }
            });
        }

        /**
         * Removes menu entries that do not apply to the status; e.g. ACEITO loses aceitar and
         * rejeitar, and statuses not listed keep the full menu.
         */
        private void validaOpcoesDoMenu(PopupMenu popupMenu, Convidado convidado) {

            switch (convidado.getStatusConvidado()) {
                case PEDENTE:
                    popupMenu.getMenu().removeItem(R.id.menu_confirmar);
                    popupMenu.getMenu().removeItem(R.id.menu_enviar_email);
                    break;
                case ACEITO:
                    popupMenu.getMenu().removeItem(R.id.menu_aceitar);
                    popupMenu.getMenu().removeItem(R.id.menu_rejeitar);
                    break;
                case REJEITADO:
                    popupMenu.getMenu().removeItem(R.id.menu_confirmar);
                    popupMenu.getMenu().removeItem(R.id.menu_aceitar);
                    popupMenu.getMenu().removeItem(R.id.menu_rejeitar);
                    break;
                case CONFIRMADO:
                    popupMenu.getMenu().removeItem(R.id.menu_aceitar);
                    popupMenu.getMenu().removeItem(R.id.menu_rejeitar);
                    popupMenu.getMenu().removeItem(R.id.menu_confirmar);
                    break;
                default:
                    break;
            }
        }

        /**
         * Shows "-" for a null or empty value.
         */
        private String getStringValue(String value) {
            return value == null || value.isEmpty() ? "-" : value;
        }
    }
}
