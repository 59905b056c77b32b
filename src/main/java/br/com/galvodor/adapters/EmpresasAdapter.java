/*
 * Binds each company row in a list: the holder reads the user's role once when it is created, then
 * on every bind picks which company name to show, sets a pending-notification badge and sends row
 * taps to the delegate's post method.
 */
package br.com.galvodor.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

public class EmpresasAdapter extends BaseAdapter<Empresa> {

    /**
     * Receives the tapped company. It is set once in the constructor, and every holder reaches it
     * through the outer-class reference.
     */
    private Delegate<Empresa> delegate;

    public EmpresasAdapter(Delegate<Empresa> delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Empresa> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmpresasViewholder(getViewLayout(parent, R.layout.adapter_empresas));

    }

    class EmpresasViewholder extends BaseViewHolder<Empresa> {

        private final View itemViewContainer;
        private final Button indicadorNotificacoes;
        private final TextView nome;
        private final ImageView indicadorSelecao;
        /**
         * Read from the stored role when the holder is created, so holders already on screen keep
         * their earlier choice if the stored role changes later.
         */
        private final boolean ehPerfilAdministrador;

        EmpresasViewholder(View itemView) {
            super(itemView);
            ehPerfilAdministrador = Util.ehPerfilAdministrador(Armazenamento.obterPapel(itemView.getContext()));
            itemViewContainer = itemView.findViewById(R.id.itemViewContainer);
            nome = itemView.findViewById(R.id.nome_empresa);
            indicadorNotificacoes = itemView.findViewById(R.id.empresas_indicador_notificacoes);
            indicadorSelecao = itemView.findViewById(R.id.indicadorSelecao);

        }

        @Override
        public void bind(final Empresa empresa) {
            // Administrators see getNome; every other role sees getRazaoSocial.
            if (ehPerfilAdministrador) {
                nome.setText(empresa.getNome());
            } else {
                nome.setText(empresa.getRazaoSocial());
            }
            final int notificacoesPendentes = empresa.getNotificacoesPendentes();
            // A count of 3 shows "3". Zero or a negative count hides the badge with INVISIBLE,
            // which keeps its space so the name does not shift.
            if (notificacoesPendentes > 0) {
                indicadorNotificacoes.setText(String.valueOf(notificacoesPendentes));
                indicadorNotificacoes.setVisibility(View.VISIBLE);
            } else {
                indicadorNotificacoes.setVisibility(View.INVISIBLE);
            }

            indicadorSelecao.setColorFilter(itemView.getResources().getColor(R.color.textos_branco), PorterDuff.Mode.SRC_ATOP);
            // Replaced on every bind so a recycled row posts the company it shows now, not the one
            // it showed before.
            itemViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmpresasAdapter.this.delegate.post(empresa);
                }
            });
        }
    }
}
