/*
 * Lists professionals, each drawn by ProfissionalLayout together with the specialty the delegate
 * supplies. A tap on a row posts that professional to the delegate.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;
import com.solvatix.consultas.ui.view.ProfissionalLayout;

public class ProfissionalAdapter extends BaseAdapter<Profissional> {

    private final ProficionalDelegate delegate;

    public ProfissionalAdapter(ProficionalDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Profissional> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EspecialistasViewHolder(getViewLayout(parent, R.layout.adapter_profissional));
    }

    private class EspecialistasViewHolder extends BaseViewHolder<Profissional> {

        private final ProfissionalLayout profissionalLayout = findViewById(R.id.adapter_espcialistas_layout);

        public EspecialistasViewHolder(View itemView) {
            super(itemView, delegate);
        }

        @Override
        public void bind(Profissional profissional) {
            // especialidade() is called on every bind, so rows bound later reflect whatever
            // specialty the delegate returns at that moment.
            profissionalLayout.bind(profissional, delegate.especialidade());
            profissionalLayout.setOnClickListener(view -> delegate.post(profissional));
        }
    }

    /**
     * Extends the list delegate with the specialty to show on each row; implementers must also
     * provide post and the two paging methods.
     */
    public interface ProficionalDelegate extends Delegate<Profissional> {

        public Especialidade especialidade();
    }
}
