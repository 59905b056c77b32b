/*
 * Shows each weekday of an access release as one read-only line of text, with no click handling.
 * The weekday number becomes a localized name, and the start and end times in milliseconds become
 * hour:minute strings, both through Util. Full-day entries use a separate string that shows only
 * the day name.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.DiasLiberacaoAcesso;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.LiberacaoDeAcessoDetalhesDiasViewholder;

import java.util.List;

/**
 * Adapter para apresentar a lista de dias dentro do detalhes do acesso liberado
 */

public class LiberacaoDeAcessoDetalhesDiasAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<DiasLiberacaoAcesso> diasLiberadosList;

    public LiberacaoDeAcessoDetalhesDiasAdapter(List<DiasLiberacaoAcesso> diasLiberadosList, Activity activity) {
        this.diasLiberadosList = diasLiberadosList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_liberacao_de_acesso_detalhes_dias_liberacao, parent, false);
        return new LiberacaoDeAcessoDetalhesDiasViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LiberacaoDeAcessoDetalhesDiasViewholder viewHolder = (LiberacaoDeAcessoDetalhesDiasViewholder) holder;

        final DiasLiberacaoAcesso diasLiberacaoAcesso = diasLiberadosList.get(position);

        // The weekday value is narrowed to int before the lookup.
        String diaDaSemana = Util.obterDiaDaSemana(activity, (int)diasLiberacaoAcesso.getDiaDaSemana());
        // Both times are formatted even for full-day entries, where the chosen string does not
        // show them.
        String horaInicio = Util.milisParaHoraMinutos(diasLiberacaoAcesso.getHorasInicio(), activity);
        String horaFim = Util.milisParaHoraMinutos(diasLiberacaoAcesso.getHorasFim(), activity);

        // The full-day flag takes precedence over any stored start and end times.
        if(diasLiberacaoAcesso.isDiaTodo()){
            viewHolder.txtLiberacaoAcessoDetalhesDias.setText(activity.getString(R.string.liberacao_de_acesso_detalhes_horario_apresentado_dia_inteiro, diaDaSemana));
        }else{
            viewHolder.txtLiberacaoAcessoDetalhesDias.setText(activity.getString(R.string.liberacao_de_acesso_detalhes_horario_apresentado, diaDaSemana, horaInicio, horaFim));
        }
    }

    @Override
    public int getItemCount() {
        return diasLiberadosList.size();
    }
}
