/*
 * Shows a paged list of Encomenda items. Each holder loads the user's feature permissions once.
 * bind first resets the recycled views, then fills in unit details, the protocol number, sender,
 * recipient, received date and a status-colored icon. The last row can offer a "veja mais" button
 * that asks the delegate for the next page. Rows get a popup menu only with manage permission and
 * a non-cancelled status, and EncomendaMenuUtil supplies the menu's options and actions. Tapping a
 * row asks the delegate for that item's detail.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.interfaces.EncomendaDelegate;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.EncomendaMenuUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class EncomendaAdapter extends BaseAdapter<Encomenda> {

    /**
     * Handles paging, detail, menu actions and the ultimoElemento check that decides whether more
     * pages exist.
     */
    private EncomendaDelegate delegate;
    /**
     * Supplies the label texts used when the unit is shown: a block/unit label or a unit label.
     */
    private ProdutoNomenclatura produtoNomenclatura;

    public EncomendaAdapter(List<Encomenda> encomendas, EncomendaDelegate delegate, ProdutoNomenclatura produtoNomenclatura) {
        super(encomendas);
        this.delegate = delegate;
        this.produtoNomenclatura = produtoNomenclatura;
    }

    @Override
    public BaseViewHolder<Encomenda> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EncomendaAdapter.ViewHolder(getViewLayout(parent, R.layout.adapter_encomenda));
    }

    public class ViewHolder extends BaseViewHolder<Encomenda> {

        private final View encomendaViewContainer;
        private final ImageView encomendaIc;
        private final TextView remetente;
        private final TextView protocolo;
        private final TextView protocoloLabel;
        private final TextView unidadeLabel;
        private final TextView unidade;
        private final TextView destinatario;
        private final TextView dataRecebimento;

        private final LinearLayout menu;
        private final ImageView imagemMenu;

        private RelativeLayout layoutVejaMais;
        private Button vejaMaisButton;
        private ProgressBar progressBarVejaMaisLoading;

        /**
         * Loaded from the repository in the constructor. Each holder reads the stored permissions
         * once, so later permission changes reach only holders created afterwards.
         */
        private final List<Funcionalidade> funcionalidades;

        public ViewHolder(final View itemView) {
            super(itemView);
            FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(itemView.getContext());
            funcionalidades = funcionalidadeRepo.obterFuncionalidadesFull();
            encomendaIc = itemView.findViewById(R.id.encomendaIc);
            remetente = itemView.findViewById(R.id.remetente);
            protocolo = itemView.findViewById(R.id.protocolo);
            protocoloLabel = itemView.findViewById(R.id.protocoloLabel);
            unidadeLabel = itemView.findViewById(R.id.unidadeLabel);
            unidade = itemView.findViewById(R.id.unidade);
            destinatario = itemView.findViewById(R.id.destinatario);
            dataRecebimento = itemView.findViewById(R.id.dataRecebimento);
            layoutVejaMais = itemView.findViewById(R.id.layoutEncomendasVejaMais);
            vejaMaisButton = itemView.findViewById(R.id.vejaMaisButton);
            progressBarVejaMaisLoading = itemView.findViewById(R.id.vejaMaisProgressBar);
            encomendaViewContainer = itemView.findViewById(R.id.encomendaViewContainer);
            menu = itemView.findViewById(R.id.encomenda_adapter_ll_menu);
            imagemMenu = itemView.findViewById(R.id.encomenda_adapter_imagem_menu);

            // Set once per holder. It hides the button and shows the spinner before requesting the
            // page; bind shows the button again if this holder later binds the last row with more
            // pages left.
            vejaMaisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vejaMaisButton.setVisibility(View.GONE);
                    progressBarVejaMaisLoading.setVisibility(View.VISIBLE);
                    EncomendaAdapter.this.delegate.proximaPagina();
                }
            });
        }

        @Override
        public void bind(final Encomenda encomenda) {
            // Hides every optional view first, because a recycled holder may still show what its
            // previous row needed.
            layoutVejaMais.setVisibility(View.GONE);
            protocolo.setVisibility(View.GONE);
            protocoloLabel.setVisibility(View.GONE);
            unidadeLabel.setVisibility(View.GONE);
            unidade.setVisibility(View.GONE);

            // Both checks look under the F_ENCOMENDA feature. The first controls the unit views,
            // the second controls the action menu.
            boolean usuarioPossuiPermisaoVerger = Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS_GER", "F_ENCOMENDA", funcionalidades);
            boolean usuarioPossuiPermisaoGerenciar = Util.usuarioPossuiPermissao("O_GER_ENCOMENDAS", "F_ENCOMENDA", funcionalidades);

            if (usuarioPossuiPermisaoVerger) {
                unidadeLabel.setVisibility(View.VISIBLE);
                unidade.setVisibility(View.VISIBLE);
                // With segment "B" and object "101", the text is "B/101" under the block/unit
                // label. A null or empty segment shows just "101" under the unit label.
                String unidadeTexto = (encomenda.getSegmento() != null && !encomenda.getSegmento().isEmpty()) ?
                        encomenda.getSegmento() + "/" + encomenda.getObjeto() :
                        encomenda.getObjeto();
                String unidadeLabelTexto = (encomenda.getSegmento() != null && !encomenda.getSegmento().isEmpty()) ?
                        produtoNomenclatura.blocoUnidade(getContext()) :
                        getString(produtoNomenclatura.unidade());
                unidade.setText(unidadeTexto);
                unidadeLabel.setText(unidadeLabelTexto);
            }

            // "Veja mais" only on the last item while more pages exist
            if (EncomendaAdapter.this.getItemCount() - 1 == getAdapterPosition()
                    && !EncomendaAdapter.this.delegate.ultimoElemento()) {
                // The spinner is hidden here so a row that becomes last starts with a clickable
                // button instead of a leftover spinner.
                layoutVejaMais.setVisibility(View.VISIBLE);
                vejaMaisButton.setVisibility(View.VISIBLE);
                progressBarVejaMaisLoading.setVisibility(View.GONE);
            }
            // A code of zero means no protocol number, so the protocol views stay hidden.
            if (encomenda.getCodigoEncomenda() != 0) {
                protocolo.setVisibility(View.VISIBLE);
                protocoloLabel.setVisibility(View.VISIBLE);
                // Pads to at least three digits: 7 becomes "#007", while 1234 stays "#1234".
                String codigo = new DecimalFormat("000").format(encomenda.getCodigoEncomenda());
                protocolo.setText("#".concat(codigo));
            }

            remetente.setText(encomenda.getRemetente());
            destinatario.setText(encomenda.getDestinatario());
            dataRecebimento.setText(Util.dataFormatada(itemView.getContext(), encomenda.getDataRecebimento()));

            // The icon's background must be a GradientDrawable for this cast. Its fill color comes
            // from the color resource of the item's status.
            GradientDrawable drawable = (GradientDrawable) encomendaIc.getBackground();
            drawable.setColor(ContextCompat.getColor(itemView.getContext(), encomenda.getStatus().getIdColor()));

            mostrarDescricaoEncomendaActivity(encomenda);

            // Hidden by default; shown only with manage permission and a status other than
            // CANCELADA.
            menu.setVisibility(View.GONE);
            if (usuarioPossuiPermisaoGerenciar) {
                if (!encomenda.getStatus().equals(EncomendaStatus.CANCELADA)) {
                    menu.setVisibility(View.VISIBLE);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // A new popup is built on each tap. EncomendaMenuUtil adjusts the
                            // inflated items for this encomenda, then maps the chosen item to a
                            // delegate call and returns whether it was handled.
                            PopupMenu menu = new PopupMenu(v.getContext(), v);
                            menu.inflate(R.menu.popup_encomenda);
                            new EncomendaMenuUtil().configurarMenu(menu.getMenu(), encomenda);
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    return new EncomendaMenuUtil().opcaoMenuSelecao(EncomendaAdapter.this.delegate, item, encomenda);
                                }
                            });
                            menu.show();
                        }
                    });
                }
            }
        }

        /**
         * Rebinds the row click on each bind so it opens the detail of the encomenda shown now.
         */
        private void mostrarDescricaoEncomendaActivity(final Encomenda encomenda) {
            encomendaViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EncomendaAdapter.this.delegate.detalheEncomenda(encomenda);
                }
            });
        }
    }
}
