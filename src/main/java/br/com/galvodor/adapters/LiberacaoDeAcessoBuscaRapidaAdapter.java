/*
 * Binds visitors from a quick search into cards showing full name, document number and CPF. Two
 * listeners split the work: tapping a card hands the Visitante to the visitor listener, while the
 * "see more" footer asks the access-release listener for the next page. The footer follows the
 * same paging rule as the access list: it appears only on the last row, and only when the list
 * size is a multiple of 10.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.LiberacaoDeAcessoInterface;
import br.com.galvodor.interfaces.LiberacaoDeAcessoVisitanteInterface;
import br.com.galvodor.models.Visitante;
import br.com.galvodor.viewholders.LiberacaoDeAcessoVisitanteViewholder;

import java.util.List;

public class LiberacaoDeAcessoBuscaRapidaAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Used only for paging, through onBotaoVerMaisClicado.
     */
    private LiberacaoDeAcessoInterface listener;
    private List<Visitante> visitantesList;
    /**
     * Receives only card taps, with the selected visitor.
     */
    private LiberacaoDeAcessoVisitanteInterface linesterVisitante;

    public LiberacaoDeAcessoBuscaRapidaAdapter(List<Visitante> visitantesList, Activity activity, LiberacaoDeAcessoInterface listener, LiberacaoDeAcessoVisitanteInterface linesterVisitante) {
        this.visitantesList = visitantesList;
        this.activity = activity;
        this.listener = listener;
        this.linesterVisitante = linesterVisitante;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_liberacao_de_acesso_busca_rapida, parent, false);
        return new LiberacaoDeAcessoVisitanteViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiberacaoDeAcessoVisitanteViewholder viewHolder = (LiberacaoDeAcessoVisitanteViewholder) holder;

        // A missing name, document or CPF falls back to the same placeholder text, so no row shows
        // an empty field. A missing surname is left blank in the full name.
        final Visitante visitante = visitantesList.get(position);

//      Nome do visitante
        String nomeCompleto = visitante.getNome() != null ?
                activity.getString(R.string.liberacao_de_acesso_nome_completo, visitante.getNome(), visitante.getSobrenome() != null ? visitante.getSobrenome() : "") : activity.getString(R.string.liberacao_de_acesso_detalhes_vazio);

//      Documento do visitante
        String numeroDocumento = visitante.getNumeroDocumento() != null ? visitante.getNumeroDocumento() : activity.getString(R.string.liberacao_de_acesso_detalhes_vazio);

//      CPF do visitante
        String cpf = visitante.getCpf() != null ? visitante.getCpf() : activity.getString(R.string.liberacao_de_acesso_detalhes_vazio);


//      Seta os textos dos campos
        viewHolder.txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante.setText(nomeCompleto);
        viewHolder.txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante.setText(numeroDocumento);
        viewHolder.txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante.setText(cpf);

        // With 10 visitors, row 9 shows the footer. With 9 or 11 visitors, no row does, so a short
        // page ends the search.
        if(position == (visitantesList.size() - 1) && (visitantesList.size() % 10 == 0)){
            viewHolder.rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer.setVisibility(View.VISIBLE);
            viewHolder.bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais.setVisibility(View.VISIBLE);
            viewHolder.pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando.setVisibility(View.GONE);
        }else{
            // Hidden explicitly because a recycled holder may still show the footer from an
            // earlier last-row binding.
            viewHolder.rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer.setVisibility(View.GONE);
        }

//      Seta o clique no cardView do visitante
        viewHolder.cvLiberacaoAcessoCriarPesquisaVisitanteAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linesterVisitante.onAcessoLiberadoVisitanteSelecionado(visitante);
            }
        });


        // The button is hidden and the spinner shown until the caller adds results. Rebinding then
        // either moves the footer to the new last row or clears it.
        viewHolder.bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando.setVisibility(View.VISIBLE);
                viewHolder.bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais.setVisibility(View.GONE);
                listener.onBotaoVerMaisClicado();
            }
        });
    }

    @Override
    public int getItemCount() {
        return visitantesList.size();
    }
}
