/*
 * Lists the answers to an open-text question, one row per RespostaEstatisticaAberta. Each row
 * carries a running number and, when the answer has an Eleitor, a line describing who gave it.
 * With somenteVotantes set, the answer text is hidden, so the rows list only the voters. The
 * one-argument constructor shows the text.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.Eleitor;
import br.com.galvodor.models.RespostaEstatisticaAberta;
import br.com.galvodor.util.Util;

import java.util.List;

public class VotacaoResultadoParcialAbertaAdapter extends RecyclerView.Adapter<VotacaoResultadoParcialAbertaAdapter.VotacaoResultadoParcialAbertaViewHolder> {
    private List<RespostaEstatisticaAberta> listaRespostaAberta;
    /**
     * Fixed for the adapter's life, so every row hides or shows the answer text the same way.
     */
    private boolean somenteVotantes;

    public  VotacaoResultadoParcialAbertaAdapter( List<RespostaEstatisticaAberta> listaRespostaAberta){
        this(listaRespostaAberta, false);

    }

    public  VotacaoResultadoParcialAbertaAdapter( List<RespostaEstatisticaAberta> listaRespostaAberta, boolean somenteVotantes){
        this.listaRespostaAberta = listaRespostaAberta;
        this.somenteVotantes = somenteVotantes;
    }

    @Override
    public VotacaoResultadoParcialAbertaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_voto_aberto_resultado_votacao, parent, false);
        return new VotacaoResultadoParcialAbertaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VotacaoResultadoParcialAbertaViewHolder holder, int position) {
        Context context = holder.votanteContainer.getContext();
        RespostaEstatisticaAberta respostaEstatisticaAberta = listaRespostaAberta.get(position);

        if(!somenteVotantes) {
            String textoResposta = respostaEstatisticaAberta.getTexto();
            // A null or empty answer is replaced by a placeholder string, so the row is never
            // blank.
            if (textoResposta == null || textoResposta.isEmpty())
                textoResposta = context.getString(R.string.sem_resposta_do_participante);
            holder.resposta.setText(textoResposta);
        }else{
            // Hidden rather than cleared; since somenteVotantes never changes, no row needs it
            // made visible again.
            holder.resposta.setVisibility(View.GONE);
        }
        // Numbering is one-based: position 0 shows #1.
        holder.contador.setText("#" + (position + 1));

        if (respostaEstatisticaAberta.getEleitor() != null) {
            Eleitor eleitor = respostaEstatisticaAberta.getEleitor();
            // The voter line is built by Util.retornaBlocoUnidade from two format resources
            // together with the Eleitor's objeto and segment name.
            String votanteDesc = Util.retornaBlocoUnidade(context.getString(R.string.format_dois_parametro_barra),
                    context.getString(R.string.format_um_parametro),
                    eleitor.getObjeto(),
                    eleitor.getNomeSegmento());
            holder.votanteContainer.setVisibility(View.VISIBLE);
            holder.votante.setText(votanteDesc);
        } else {
            // Rows without an Eleitor hide the whole container. Both branches set its visibility,
            // so a recycled holder never keeps another row's voter.
            holder.votanteContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listaRespostaAberta.size();
    }

    class VotacaoResultadoParcialAbertaViewHolder extends RecyclerView.ViewHolder {

        TextView votante;
        View votanteContainer;
        TextView resposta;
        TextView contador;

        VotacaoResultadoParcialAbertaViewHolder(View itemView) {
            super(itemView);

            votante = itemView.findViewById(R.id.votanteVotacao);
            votanteContainer = itemView.findViewById(R.id.votanteVotacaoLayout);
            resposta = itemView.findViewById(R.id.repostaAbertaVotacao);
            contador = itemView.findViewById(R.id.contadorVotacao);

        }
    }
}
