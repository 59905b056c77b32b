/*
 * Shows person identifiers in a RecyclerView. Each row has the identifier, the name, the first
 * contract's company and object, and buttons that forward to an IdentificadorPessoaListener. The
 * adapter keeps its own LinkedList copy of the people it is given. atualizarListaObjetos replaces
 * that copy and removerObjeto removes one entry, and both then call notifyDataSetChanged.
 * onBindViewHolder reads the copy by position, labels fields with ProdutoNomenclatura strings and
 * attaches fresh click lambdas that capture that row's person.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Armazenamento;

import java.util.LinkedList;
import java.util.List;

public class IdentificadorPessoaAdapter extends RecyclerView.Adapter<IdentificadorPessoaAdapter.IdentificadorPessoaViewHolder>
{
    /**
     * Adapter's private copy of the people, or null when none was given; getItemCount treats null
     * as an empty list.
     */
    private List<DadosPessoa> mDadosPessoas;
    private Context context;
    private IdentificadorPessoaListener listener;
    private TipoProduto tipoProduto;
    private boolean possuiFuncionalidadeFinanceiro;
    private ProdutoNomenclatura produtoNomenclatura;
    private boolean temPermissaoAtualizarDadosFinanceiro;

    public IdentificadorPessoaAdapter(Context ctx, List<DadosPessoa> dadosPessoas, IdentificadorPessoaListener listener,
            ProdutoNomenclatura produtoNomenclatura, boolean possuiFuncionalidadeFinanceiro,
            boolean temPermissaoAtualizarDadosFinanceiro)
    {
        this.context = ctx;
        // Because this is a copy, later changes to the caller's list reach the adapter only
        // through atualizarListaObjetos.
        this.mDadosPessoas = dadosPessoas != null ? new LinkedList<>(dadosPessoas) : null;
        this.listener = listener;
        this.tipoProduto = Armazenamento.obterTipoProdutoSelecionado(ctx);
        this.possuiFuncionalidadeFinanceiro = possuiFuncionalidadeFinanceiro;
        this.produtoNomenclatura = produtoNomenclatura;
        this.temPermissaoAtualizarDadosFinanceiro = temPermissaoAtualizarDadosFinanceiro;
    }

    public void atualizarListaObjetos(List<DadosPessoa> dadosPessoas)
    {
        mDadosPessoas = dadosPessoas != null ? new LinkedList<>(dadosPessoas) : null;
        notifyDataSetChanged();
    }

    public void removerObjeto(DadosPessoa dadosPessoa)
    {
        // Removes by equality from the adapter's copy, then redraws every row so later positions
        // move up.
        mDadosPessoas.remove(dadosPessoa);
        notifyDataSetChanged();
    }

    @Override
    public IdentificadorPessoaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_identificador_pessoa, parent, false);

        return new IdentificadorPessoaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IdentificadorPessoaViewHolder holder, int position)
    {
        final DadosPessoa dadosPessoa = mDadosPessoas.get(position);

        holder.textIdentificador.setText(dadosPessoa.getIdentificador());

        // The financial-update area appears only when the feature exists and the user may update
        // financial data; if either flag is false it is hidden.
        holder.atualizarDadosFinanceirosContainer.setVisibility((possuiFuncionalidadeFinanceiro
                && temPermissaoAtualizarDadosFinanceiro) ? View.VISIBLE : View.GONE);

        // Field labels are nomenclature strings followed by a colon, so their wording comes from
        // the ProdutoNomenclatura passed in.
        holder.textTipoProdutoId.setText(holder.itemView.getContext()
                .getString(produtoNomenclatura.condominio()).concat(":"));

        holder.txtIdentifPessoaBlocoUnid.setText(holder.itemView.getContext()
                .getString(produtoNomenclatura.unidade()).concat(":"));

        // Only the first contract is shown. The button for seeing more units appears only when
        // there are others: three contracts show the first one plus the button, while one contract
        // hides the button. With no contracts, the company, unit and button views are all hidden.
        if (!dadosPessoa.getContratos().isEmpty())
        {
            holder.textCondominio.setText(
                    dadosPessoa.getContratos().get(0).getEmpresa().getNomeFormatado(context));

            holder.buttonVerUnidades.setVisibility(
                    dadosPessoa.getContratos().size() > 1 ? View.VISIBLE : View.GONE);

            holder.textBlocoUnidade.setText(dadosPessoa.getContratos().get(0).getObjeto());
            holder.textBlocoUnidade.setVisibility(View.VISIBLE);
            holder.textCondominio.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.textBlocoUnidade.setVisibility(View.GONE);
            holder.buttonVerUnidades.setVisibility(View.GONE);
            holder.textCondominio.setVisibility(View.GONE);
        }

        holder.textNome.setText(dadosPessoa.getNome());

        // Listeners are set again on every bind so a recycled holder calls back with the person
        // now at its position; a null listener makes the buttons do nothing.
        holder.buttonVerUnidades.setOnClickListener(v ->
        {
            if (listener != null)
            {
                listener.verUnidades(dadosPessoa);
            }
        });

        holder.buttonAtualizarFinanceiro.setOnClickListener(v ->
        {
            if (listener != null)
            {
                listener.atualizarFinanceiro(dadosPessoa);
            }
        });

        holder.buttonExcluir.setOnClickListener(v ->
        {
            if (listener != null)
            {
                listener.excluirIdentificador(dadosPessoa);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mDadosPessoas != null ? mDadosPessoas.size() : 0;
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binding does no lookups.
     */
    class IdentificadorPessoaViewHolder extends RecyclerView.ViewHolder
    {
        private View atualizarDadosFinanceirosContainer;
        private TextView textIdentificador;
        private TextView textTipoProdutoId;
        private TextView textCondominio;
        private TextView txtIdentifPessoaBlocoUnid;
        private TextView textBlocoUnidade;
        private TextView textNome;
        private ImageButton buttonVerUnidades;
        private Button buttonAtualizarFinanceiro;
        private ImageButton buttonExcluir;

        private void findViews(View rootView)
        {
            atualizarDadosFinanceirosContainer = rootView
                    .findViewById(R.id.atualizar_dados_financeiros_container);
            textIdentificador = rootView.findViewById(R.id.textIdentificador);
            textTipoProdutoId = rootView.findViewById(R.id.textTipoProdutoId);
            textCondominio = rootView.findViewById(R.id.textCondominio);
            txtIdentifPessoaBlocoUnid = rootView.findViewById(R.id.txtIdentifPessoaBlocoUnid);
            textBlocoUnidade = rootView.findViewById(R.id.textBlocoUnidade);
            buttonVerUnidades = rootView.findViewById(R.id.buttonVerUnidades);
            textNome = rootView.findViewById(R.id.textNome);
            buttonAtualizarFinanceiro = rootView.findViewById(R.id.buttonAtualizarFinanceiro);
            buttonExcluir = rootView.findViewById(R.id.buttonExcluir);
        }

        IdentificadorPessoaViewHolder(View itemView)
        {
            super(itemView);

            findViews(itemView);
        }
    }

    /**
     * Callbacks for the three row buttons, each receiving the person of the tapped row.
     */
    public interface IdentificadorPessoaListener
    {
        void verUnidades(DadosPessoa dadosPessoa);

        void atualizarFinanceiro(DadosPessoa dadosPessoa);

        void excluirIdentificador(DadosPessoa dadosPessoa);
    }
}
