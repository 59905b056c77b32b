/*
 * Lists registered schedules as rows of weekday text and time text, both already formatted by the
 * model, each row with a delete button. The constructor decides the mode. With an
 * OnListChangedListener the list is editable: deleting a row removes the entry from the caller's
 * list and reports it. Without a listener the delete button is made invisible, leaving a read-only
 * list.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.HorariosCadastradosModel;
import br.com.galvodor.viewholders.LiberacaoDeAcessoHorariosCadastradosViewholder;

import java.util.ArrayList;

public class LiberacaoDeAcessoHorariosCadastradosAdapter extends RecyclerView.Adapter {

    /**
     * This is null when the single-argument constructor is used. onBindViewHolder checks it to
     * decide whether the delete button is shown, and removeItem reports each removal to it.
     */
    OnListChangedListener listener;
    private ArrayList<HorariosCadastradosModel> horarios;

    public LiberacaoDeAcessoHorariosCadastradosAdapter(ArrayList<HorariosCadastradosModel> horarios, OnListChangedListener listener) {
        this.horarios = horarios;
        this.listener = listener;
    }

    /**
     * This is the read-only variant, since no listener is set.
     */
    public LiberacaoDeAcessoHorariosCadastradosAdapter(ArrayList<HorariosCadastradosModel> horarios) {
        this.horarios = horarios;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_liberacao_de_acesso_dias_liberacao, parent, false);
        return new LiberacaoDeAcessoHorariosCadastradosViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LiberacaoDeAcessoHorariosCadastradosViewholder viewHolder = (LiberacaoDeAcessoHorariosCadastradosViewholder) holder;

        final HorariosCadastradosModel horario = horarios.get(position);

        viewHolder.txtLiberacaoAcessoDetalhesDia.setText(horario.getDiasDaSemana());
        viewHolder.txtLiberacaoAcessoDetalhesHorario.setText(horario.getHorario());

        // INVISIBLE rather than GONE keeps the button's space, so read-only rows keep the same
        // layout as editable ones.
        if(listener == null){
            viewHolder.imbLiberacaoAcessoExcluirHorario.setVisibility(View.INVISIBLE);
        }

        viewHolder.imbLiberacaoAcessoExcluirHorario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(horario);
            }
        });
    }

    @Override
    public int getItemCount() {
        return horarios.size();
    }

    /**
     * The item is removed from the caller's list by equals. The listener is told before the
     * redraw, and it already sees the list without the item. Null or absent items are ignored, so
     * a second tap on the same row before the redraw removes nothing more.
     */
    public void removeItem (HorariosCadastradosModel mItem){
        if(horarios != null && mItem != null && horarios.contains(mItem)){
            horarios.remove(mItem);
            listener.onListChanged(mItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Informa o item removido da lista sempre que um horário é excluído.
     */
    public interface OnListChangedListener{
        void onListChanged(HorariosCadastradosModel horariosCadastrados);
    }

}
