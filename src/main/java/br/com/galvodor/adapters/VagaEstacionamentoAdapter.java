/*
 * Shows VagaEstacionamento parking spaces as list rows from layout adapter_vaga_estacionamento,
 * with code, tag, an optional PNE icon and an optional plate row. The showMenu flag, fixed at
 * construction, picks how a row hands its space to the delegate. With the flag on, the row uses a
 * popup with a delete item, anchored on the row's menu view. With it off, a tap on the whole
 * container posts the space. Either way delegate.post is the only output, so what a post means
 * depends on how the adapter was built.
 */
package br.com.galvodor.adapters;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.galvodor.R;
import br.com.galvodor.models.VagaEstacionamento;
import br.com.galvodor.viewholders.BaseViewHolder;

public class VagaEstacionamentoAdapter extends BaseAdapter<VagaEstacionamento> {
    //region [Atrobutes]
    private Delegate<VagaEstacionamento> delegate;
    /**
     * True gives each row a popup menu; false hides the menu view and makes the whole row
     * clickable instead.
     */
    private boolean showMenu;
    //endregion
    //region [Constructors]
    public VagaEstacionamentoAdapter(boolean showMenu, Delegate<VagaEstacionamento> delegate) {
        this.delegate = delegate;
        this.showMenu = showMenu;
    }
    //endregion
    //region [Overrides]
    @NonNull
    @Override
    public BaseViewHolder<VagaEstacionamento> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VagaEstacionamentoViewHolder(getViewLayout(parent, R.layout.adapter_vaga_estacionamento), delegate);
    }
    //endregion
    //region [Class ViewHolder]
    private class VagaEstacionamentoViewHolder extends BaseViewHolder<VagaEstacionamento> {
        private TextView codigoTxt,
                codigoValue,
                tagTxt,
                tagValue,
                placaTxt,
                placaValue;

        private TableRow placaView;

        private LinearLayout menu;
        private ImageView pne;
        private View container;

        public VagaEstacionamentoViewHolder(@NonNull View itemView, Delegate<VagaEstacionamento> delegate) {
            super(itemView, delegate);

            codigoTxt = itemView.findViewById(R.id.codigoTxt);
            codigoValue = itemView.findViewById(R.id.codigoValue);
            tagTxt = itemView.findViewById(R.id.tagTxt);
            tagValue = itemView.findViewById(R.id.tagValue);
            placaView = itemView.findViewById(R.id.placaView);
            placaTxt = itemView.findViewById(R.id.placaTxt);
            placaValue = itemView.findViewById(R.id.placaValue);
            menu = itemView.findViewById(R.id.menu);
            pne = itemView.findViewById(R.id.pne);
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public void bind(final VagaEstacionamento data) {
            codigoValue.setText(data.getCodigo());
            tagValue.setText(data.getTag());

            // Both branches set the visibility, so a recycled holder never keeps the icon from a
            // previous space.
            if (data.isPne()) {
                pne.setVisibility(View.VISIBLE);
            } else {
                pne.setVisibility(View.GONE);
            }

            // Without a vehicle the whole plate row is hidden rather than showing an empty value.
            if (data.getVeiculo() != null) {
                placaView.setVisibility(View.VISIBLE);
                placaValue.setText(data.getVeiculo().getPlaca());
            } else {
                placaView.setVisibility(View.GONE);
            }

            if (showMenu) {
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local PopupMenu shadows the menu field, so the anchor view has to be
                        // reached through VagaEstacionamentoViewHolder.this.menu.
                        final PopupMenu menu = new PopupMenu(itemView.getContext(), VagaEstacionamentoViewHolder.this.menu);
                        menu.getMenuInflater().inflate(R.menu.popup_excluir, menu.getMenu());
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only the delete item posts the space, and returning true marks
                                // that click as handled; any other item id returns false.
                                switch (item.getItemId()) {
                                    case R.id.menu_popup_excluir:
                                        delegate.post(data);
                                        return true;
                                }
                                return false;
                            }
                        });
                        menu.show();
                    }
                });
            } else {
                menu.setVisibility(View.GONE);
                // The listener captures the final data parameter, so it posts the space bound at
                // this moment; a later bind installs a new listener.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delegate.post(data);
                    }
                });
            }
        }
    }
    //endregion
}
