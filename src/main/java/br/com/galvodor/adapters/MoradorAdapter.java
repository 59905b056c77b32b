/*
 * Renders each DadosPessoa as a card with an initial, full name, masked phone, email and
 * invitation and disability indicators, and sends every user action to the single
 * SelectedOptionListener given to the constructor. onCreateViewHolder inflates the card and wraps
 * it in MoradorAdapterViewHolder. Its bind method fills the texts, wires the click handlers and
 * then sets the indicator visibility through validarStatus. The card's menu button opens a popup
 * whose edit and remove items also reach the listener through DadosPessoaCardMenuClickListener.
 * Handlers read getAdapterPosition() when the click happens, not when the card is bound.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusConvite;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

public class MoradorAdapter extends BaseAdapter<DadosPessoa> {
    /**
     * Receives every card action and is called without a null check, so it must be non-null.
     */
    private SelectedOptionListener listener;

    /**
     * Each callback receives the person shown on the card and the position read at click time.
     */
    public interface SelectedOptionListener {
        void selectView(DadosPessoa dadosPessoa, int position);

        void selectEdit(DadosPessoa dadosPessoa, int position);

        void selectDelete(DadosPessoa dadosPessoa, int position);

        void verDataEnvioConvite(DadosPessoa dadosPessoa, int position);

        void invite(DadosPessoa dadosPessoa, int position);

        void showError(DadosPessoa dadosPessoa, int position);

        void emergencyContact(DadosPessoa dadosPessoa, int position);
    }

    public MoradorAdapter(SelectedOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<DadosPessoa> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated against the parent with attachToRoot false, so it takes the
        // parent's layout params but is not added to the parent here.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_morador, parent, false);
        return new MoradorAdapterViewHolder(view);
    }

    /**
     * A new popup is built on every click, inflated from popup_minha_unidade, with a listener
     * bound to this person and position.
     */
    private void showPopupMenu(View view, DadosPessoa dadosPessoa, int position) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_minha_unidade, popup.getMenu());
        popup.setOnMenuItemClickListener(new MoradorAdapter.DadosPessoaCardMenuClickListener(dadosPessoa, position));
        popup.show();
    }

    // Click listener for popup menu items
    class DadosPessoaCardMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * A snapshot taken when the popup opens; later list changes do not update it.
         */
        private DadosPessoa dadosPessoa;
        private int position;

        public DadosPessoaCardMenuClickListener(DadosPessoa dadosPessoa, int position) {
            this.dadosPessoa = dadosPessoa;
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only edit and remove are handled; any other item returns false, so the click is not
            // consumed.
            switch (menuItem.getItemId()) {
                case R.id.menu_minha_unidade_editar:
                    listener.selectEdit(dadosPessoa, position);
                    return true;
                case R.id.menu_minha_unidade_remover:
                    listener.selectDelete(dadosPessoa, position);
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * All view lookups happen once in the constructor, and bind only updates them.
     */
    class MoradorAdapterViewHolder extends BaseViewHolder<DadosPessoa> {
        private final TextView nameTitle;
        private final TextView phoneTitle;
        private final TextView emailTitle;

        private final TextView name;
        private final TextView email;
        private final TextView phone;

        private final View menuImage;
        private final View adapterContainer;

        private final View layoutConvidarConvidar;
        private final View layoutConviteEnviado;
        private final View layoutEnvioConvitePendente;
        private final View layoutErroConvite;
        private final View layoutDeficiencia;

        private final TextView firstLetter;
        private final View layoutCardContatosEmergencia;

        MoradorAdapterViewHolder(View itemView) {
            super(itemView);
            firstLetter = itemView.findViewById(R.id.adapter_morador_letra_inicial);
            layoutCardContatosEmergencia = itemView.findViewById(R.id.layoutCardContatosEmergencia);

            nameTitle = itemView.findViewById(R.id.adapter_morador_name_title);
            phoneTitle = itemView.findViewById(R.id.adapter_morador_phone_title);
            emailTitle = itemView.findViewById(R.id.adapter_morador_email_title);

            name = itemView.findViewById(R.id.adapter_morador_name);
            phone = itemView.findViewById(R.id.adapter_morador_phone);
            email = itemView.findViewById(R.id.adapter_morador_email);

            menuImage = itemView.findViewById(R.id.button_menu);
            adapterContainer = itemView.findViewById(R.id.adapterMoradarCardView);

            layoutEnvioConvitePendente = itemView.findViewById(R.id.layoutEnvioConvitePendente);
            layoutErroConvite = itemView.findViewById(R.id.layoutErroConvite);
            layoutDeficiencia = itemView.findViewById(R.id.layoutDeficiencia);
            layoutConviteEnviado = itemView.findViewById(R.id.layoutConviteEnviado);
            // The buttonConvidar view backs the invite action wired in adicionarEventosDoMenu.
            layoutConvidarConvidar = itemView.findViewById(R.id.buttonConvidar);
        }

        @Override
        public void bind(final DadosPessoa dadosPessoa) {
            // Needs a non-empty name, since charAt(0) throws on an empty string, e.g. "ana" gives
            // "A".
            firstLetter.setText(String.valueOf(dadosPessoa.getNome().charAt(0)).toUpperCase());

            nameTitle.setText(itemView.getContext().getString(R.string.adapter_morador_nome));
            phoneTitle.setText(itemView.getContext().getString(R.string.adapter_morador_fone));
            emailTitle.setText(itemView.getContext().getString(R.string.adapter_morador_email));

            // checkNull turns null or the text "null" into "", so a null surname with the name
            // "Ana" yields "Ana " with a trailing space.
            String nomeCompleto = checkNull(dadosPessoa.getNome()) + " " + checkNull(dadosPessoa.getSobrenome());
            name.setText(nomeCompleto);

            String telefone;
            // A missing or empty phone shows "-"; otherwise Util.mascaraCelular formats the
            // number.
            if(dadosPessoa.getTelefone() != null && !dadosPessoa.getTelefone().isEmpty()) {
                telefone = Util.mascaraCelular(itemView.getContext(), dadosPessoa.getTelefone());
            } else {
                telefone = getValorCampo(null);
            }
            phone.setText(telefone);

            email.setText(getValorCampo(dadosPessoa.getEmail()));

            // Listeners are set again on every bind so that they capture the person now shown on
            // this recycled holder.
            adicionarEventosDoMenu(dadosPessoa);

            validarStatus(dadosPessoa);

            // The emergency-contact card reports the position when it is clicked, like the other
            // handlers.
            layoutCardContatosEmergencia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.emergencyContact(dadosPessoa, getAdapterPosition());
                }
            });
        }

        /**
         * Hides the disability and error layouts first because holders are recycled; the branches
         * below set the invite layouts.
         */
        private void validarStatus(DadosPessoa dadosPessoa) {
            layoutDeficiencia.setVisibility(View.GONE);
            layoutErroConvite.setVisibility(View.GONE);

            // The error layout appears only when there is no active associated user (null or not
            // 1), the status is NAO_CONVIDADO and an error is present.
            if((dadosPessoa.getUsuarioAssociadoAtivo() == null || dadosPessoa.getUsuarioAssociadoAtivo() != 1)
                    && dadosPessoa.getStatusConvite() == StatusConvite.NAO_CONVIDADO
                    && dadosPessoa.getErroConvite() != null) {
                layoutErroConvite.setVisibility(View.VISIBLE);
                layoutConviteEnviado.setVisibility(View.GONE);
            }

            if(dadosPessoa.getDeficiencia() != null) {
                layoutDeficiencia.setVisibility(View.VISIBLE);
            }

            // Any invitation error hides the sent indicator and shows the invite button again,
            // whether or not a user is active.
            if(dadosPessoa.getErroConvite() != null) {
                layoutConviteEnviado.setVisibility(View.GONE);
                layoutConvidarConvidar.setVisibility(View.VISIBLE);
            } else {
                // An active associated user (value 1) hides all three invitation layouts.
                if(dadosPessoa.getUsuarioAssociadoAtivo() != null && dadosPessoa.getUsuarioAssociadoAtivo() == 1) {
                    layoutConviteEnviado.setVisibility(View.GONE);
                    layoutConvidarConvidar.setVisibility(View.GONE);
                    layoutEnvioConvitePendente.setVisibility(View.GONE);
                } else {
                    // With both an invitation date and a status, the sent indicator and the invite
                    // button show; PROCESSANDO also shows the pending layout alongside them.
                    if(dadosPessoa.getDataConvite() != null && dadosPessoa.getStatusConvite() != null) {
                        layoutConviteEnviado.setVisibility(View.VISIBLE);
                        layoutConvidarConvidar.setVisibility(View.VISIBLE);
                        layoutEnvioConvitePendente.setVisibility(View.GONE);

                        if(dadosPessoa.getStatusConvite() == StatusConvite.CONVIDADO) {
                            layoutConviteEnviado.setVisibility(View.VISIBLE);
                        } else if(dadosPessoa.getStatusConvite() == StatusConvite.PROCESSANDO) {
                            layoutEnvioConvitePendente.setVisibility(View.VISIBLE);
                        } else {
                            layoutConviteEnviado.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no invitation date or no status, only the invite button is visible.
                        layoutConviteEnviado.setVisibility(View.GONE);
                        layoutConvidarConvidar.setVisibility(View.VISIBLE);
                        layoutEnvioConvitePendente.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void adicionarEventosDoMenu(final DadosPessoa dadosPessoa) {
            // Each handler reads getAdapterPosition when clicked, so it reflects any moves made
            // after bind.
            menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupMenu(menuImage, dadosPessoa, getAdapterPosition());
                }
            });

            adapterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.selectView(dadosPessoa, getAdapterPosition());
                }
            });

            layoutConvidarConvidar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.invite(dadosPessoa, getAdapterPosition());
                }
            });

            layoutErroConvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.showError(dadosPessoa, getAdapterPosition());
                }
            });

            layoutConviteEnviado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.verDataEnvioConvite(dadosPessoa, getAdapterPosition());
                }
            });

        }
        /**
         * Null or empty values are shown as "-".
         */
        private String getValorCampo(String valor) {
            return (valor == null || valor.isEmpty()) ? "-" : valor;
        }

    }

    /**
     * The literal text "null" is treated like a missing value, e.g. "null" becomes "" and "Silva"
     * stays "Silva".
     */
    public String checkNull(String string) {
        if (string == null || string.equals("null")) {
            return "";
        }
        return string;
    }
}
