/*
 * Lists specialties, one name per row, and a tap on a row hands that specialty to the delegate's
 * post. The holder is an inner class so that it can reach the adapter's delegate, which it also
 * passes to its base class.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;

public class EspecialidadesAdapter extends BaseAdapter<Especialidade> {

    private final Delegate<Especialidade> delegate;

    public EspecialidadesAdapter(Delegate<Especialidade> delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Especialidade> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EspecialidadeViewHolder(getViewLayout(parent, R.layout.adapter_selecao_especialidade));
    }

    private class EspecialidadeViewHolder extends BaseViewHolder<Especialidade> {

        private final View itemViewContainer = findViewById(R.id.adapter_selecionar_especialidade_container);
        private final TextView nomeEspecialidade = findViewById(R.id.adapter_selecionar_especialidade_nome_especialidade);

        public EspecialidadeViewHolder(View itemView) {
            super(itemView, delegate);
        }

        @Override
        public void bind(Especialidade data) {
            nomeEspecialidade.setText(data.getNomeEspecialidade());
            // The listener is replaced on every bind, so a reused holder posts the specialty it
            // currently shows, not an earlier one.
            itemViewContainer.setOnClickListener(view -> delegate.post(data));
        }
    }
}
