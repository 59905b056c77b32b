/*
 * Lists contacts with a selection checkbox, an initial badge, the unit and a role icon, and lets
 * the user load more. Each Contato is wrapped in a SelecionarContatos that carries the selected
 * flag, so selection survives view recycling and is read back by getSelectedItems. The adapter
 * passes itself to each view holder, and row taps and the load-more button report straight to the
 * listener given at construction.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.ContatosFaleComCondominoInterface;
import br.com.galvodor.models.Contato;
import br.com.galvodor.models.SelecionarContatos;
import br.com.galvodor.viewholders.SelecionarContatosViewHolder;

import java.util.ArrayList;

public class SelecionarContatoAdapter extends RecyclerView.Adapter implements ContatosFaleComCondominoInterface {

    private ArrayList<SelecionarContatos> contatos;
    private ContatosFaleComCondominoInterface listener;


    /**
     * Every incoming contact starts unselected; setContatos is the way to restore earlier
     * selections.
     */
    public SelecionarContatoAdapter(ContatosFaleComCondominoInterface selecionarContatos, ArrayList<Contato> contatos) {
        listener = selecionarContatos;

        this.contatos = new ArrayList<>();
        for(Contato contato: contatos){
            this.contatos.add(new SelecionarContatos(contato, false));
        }
    }

    @Override
    public SelecionarContatosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.adapter_contatos_fale_com, parent, false);
        return new SelecionarContatosViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final SelecionarContatosViewHolder holder =  (SelecionarContatosViewHolder) viewHolder;

        SelecionarContatos contato = this.contatos.get(position);

        final String nome = contato.getNome();
        String segmento =contato.getSegmento();
        String objeto = contato.getObjeto();
        // With segment "Bloco A" and object "101" the line reads "Bloco A / 101"; a null or empty
        // segment leaves just "101".
        String unidade = (contato.getSegmento() != null && !contato.getSegmento().isEmpty()  ? segmento + " / " + objeto : objeto);

        // Requires a non-empty name, as charAt(0) throws on an empty string.
        String inicial = nome.charAt(0) + "";
        inicial = inicial.toUpperCase();

        holder.txtLetraInicial.setText(inicial);
        holder.txtNome.setText(nome);
        holder.unidadeContato.setText(unidade);
        if(!contato.getRepresentante()) {
            holder.imgPapel.setVisibility(View.INVISIBLE);
        }else{
            holder.imgPapel.setVisibility(View.VISIBLE);
        }
        holder.mItem = contato;

        // Reapplies the stored flag so a recycled holder shows this contact's selection, not the
        // previous row's.
        setChecked(holder.mItem.isContatoSelecionado(), holder);

        // The load-more button appears only on the last row when the count is a multiple of 10:
        // with 20 contacts row 19 shows it, with 15 no row does.
        if (position == this.contatos.size() - 1 && this.contatos.size() % 10 == 0) {
            holder.rlContainerBotaoVerMais.setVisibility(View.VISIBLE);
            holder.bntVerMais.setVisibility(View.VISIBLE);
            holder.carregando.setVisibility(View.GONE);
        }else{
            holder.rlContainerBotaoVerMais.setVisibility(View.GONE);
        }

        holder.cbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles from the model flag rather than the checkbox state, so checkbox and card
                // taps stay in step.
                if (holder.mItem.isContatoSelecionado()) {
                    setChecked(false, holder);
                } else {
                    setChecked(true, holder);
                }

                listener.onItemSelected(holder.mItem);

            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.mItem.isContatoSelecionado()) {
                    setChecked(false, holder);
                } else {
                    setChecked(true, holder);
                }

                listener.onItemSelected(holder.mItem);
            }
        });

        holder.bntVerMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loading indicator and hides the button, so it cannot be tapped again
                // until a later bind shows it.
                holder.carregando.setVisibility(View.VISIBLE);
                listener.onButtonSelected(true);
                holder.bntVerMais.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Keeps badge background, model flag and checkbox consistent; every selection change in a row
     * goes through here.
     */
    public void setChecked(boolean value, SelecionarContatosViewHolder holder) {
        if (value) {
            holder.txtLetraInicial.setBackgroundResource(R.drawable.layout_circular_fab_selecionado);
        } else {
            holder.txtLetraInicial.setBackgroundResource(R.drawable.layout_circular_fab);
        }

        holder.mItem.setContatoSelecionado(value);
        holder.cbView.setChecked(value);
    }

    /**
     * Rebuilds the whole list, marking a contact selected when it equals any entry of
     * selecionarContatos under Contato.equals; a null selection list leaves all unselected. No
     * notify call is made here, so refreshing the view is left to the caller.
     */
    public void setContatos(ArrayList<Contato> contatos, ArrayList<Contato> selecionarContatos){
        this.contatos = new ArrayList<>();

        for(Contato contato: contatos){
            boolean isEquals = false;
            if(selecionarContatos != null){
                for(int i = 0; i< selecionarContatos.size(); i++){

                  if(contato.equals(selecionarContatos.get(i))){
                      isEquals = true;
                      break;
                  }
                }

                if(isEquals){
                    this.contatos.add(new SelecionarContatos(contato, true));
                }else{
                    this.contatos.add(new SelecionarContatos(contato, false));
                }
            }else {
                this.contatos.add(new SelecionarContatos(contato, false));
            }
        }
    }

    public int getItemCount() {
        return contatos.size();
    }

    /**
     * Returns the flagged wrappers themselves as Contato, in list order, or an empty list if none
     * are selected.
     */
    public ArrayList<Contato> getSelectedItems() {

        ArrayList<Contato> contatosSelecionados = new ArrayList<>();

        for (SelecionarContatos contato:  contatos) {
            if (contato.isContatoSelecionado()) {
                contatosSelecionados.add(contato);
            }
        }

        return contatosSelecionados;
    }

    /**
     * Lets the adapter stand in as the listener handed to each view holder, passing events on to
     * the outer listener.
     */
    @Override
    public void onItemSelected(SelecionarContatos selecionarContatos) {
        listener.onItemSelected(selecionarContatos);
    }

    @Override
    public void onButtonSelected(boolean isClicado) {
        listener.onButtonSelected(isClicado);
    }
}
