/*
 * Binds a list of documents and folders to RecyclerView rows. Each row shows an icon, a name, a
 * date or path line, an optional visibility label and an optional document type. When the
 * load-more flag is set, the adapter counts one extra row past the end of the list, and
 * onBindViewHolder turns that row into a load-more prompt instead of a document. Row clicks go to
 * a DocumentosItemClick and are split by position into item clicks and load-more clicks. Both the
 * list and the flag can be replaced after construction.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.PermissaoDocumentos;
import br.com.galvodor.models.Documento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DocumentosAdapter extends RecyclerView.Adapter<DocumentosAdapter.DocumentosViewholder> {
    private DocumentosItemClick listener;
    private Activity activity;
    private Resources recursos;
    private List<Documento> documentos;
    /**
     * When true, file rows show their path instead of their date; folder rows always show the
     * date.
     */
    private boolean telaResultadoPesquisa;
    /**
     * Adds the trailing load-more row; it starts false, so a new adapter shows only documents
     * until setExibirBotaoCarregarMais(true) is called.
     */
    private boolean exibirBotaoCarregarMais;

    public DocumentosAdapter(List<Documento> documentos, Activity activity, DocumentosItemClick listener, boolean telaResultadoPesquisa) {
        this.listener = listener;
        this.activity = activity;
        recursos = activity.getResources();
        this.documentos = documentos;
        this.telaResultadoPesquisa = telaResultadoPesquisa;
    }

    @Override
    public DocumentosViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_documentos, parent, false);
        return new DocumentosViewholder(listener, view);
    }

    @Override
    public void onBindViewHolder(DocumentosViewholder viewholder, int position) {
        // The click listener is reattached on every bind because it captures the position; a
        // reused holder would otherwise report the row it was first bound to.
        viewholder.setItemListener(position);

        // Positions at or past the list size only occur when the load-more row is counted; for
        // example 10 documents with the flag on give 11 rows, and position 10 lands here.
        if(position >= documentos.size()){
            viewholder.documentoContainer.setVisibility(View.GONE);
            viewholder.carregarMaisTextView.setVisibility(View.VISIBLE);
            return;
        }

        // Both visibilities are reset because a holder that last showed the load-more row may be
        // reused for a document.
        viewholder.documentoContainer.setVisibility(View.VISIBLE);
        viewholder.carregarMaisTextView.setVisibility(View.GONE);

        Documento documento = documentos.get(position);
        if (documento.isDiretorio()) {
            viewholder.icone.setImageResource(R.drawable.ic_extensao_diretorio);
        } else {
            // A file with no extension gets the hyperlink icon; otherwise Util picks an icon from
            // the extension.
            if(documento.getExtensao() == null){
                viewholder.icone.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_hyperlink));
            }else{
                viewholder.icone.setImageDrawable(Util.retornaImagemDocumento(activity, documento.getExtensao()));
            }
        }

        viewholder.nomeDocumento.setText(documento.getNome());

        // Hidden first so a reused holder does not keep a previous row's label; it is shown again
        // only when a non-empty label is produced below.
        viewholder.permissoesContainer.setVisibility(View.GONE);

        if(documento.isDiretorio()){
            viewholder.descricaoDocumento.setText(documento.getData());
        }else{
            viewholder.descricaoDocumento.setText(!telaResultadoPesquisa ? documento.getData() : documento.getPath());
        }

        if(documento.possuiPermissoes()){
            String visualizadores = retornarVisualizadores(documento);

            // An empty string means the permission value matched none of the handled cases, so the
            // label stays hidden.
            if(!visualizadores.equals("")) {
                viewholder.permissoes.setText(visualizadores);
                viewholder.permissoesContainer.setVisibility(View.VISIBLE);
            }
        }

        if(documento.getTipoDocumento() == null){
            viewholder.tipoDocumentoContainer.setVisibility(View.GONE);
        }else{
            viewholder.tipoDocumentoContainer.setVisibility(View.VISIBLE);
            viewholder.tipoDocumento.setText(documento.getTipoDocumento().getNome());
        }
    }

    public interface DocumentosItemClick {
        void onItemClickListener(int posicao);
        void onCarregarMaisClickListener();
    }

    @Override
    public int getItemCount() {
        return documentos.size() + (exibirBotaoCarregarMais?1:0);
    }

    class DocumentosViewholder extends RecyclerView.ViewHolder {
        DocumentosItemClick listener;
        ImageView icone;
        TextView nomeDocumento;
        TextView descricaoDocumento;
        TextView tipoDocumento;
        RelativeLayout tipoDocumentoContainer;
        TextView permissoes;
        RelativeLayout permissoesContainer;
        View documentoContainer;
        TextView carregarMaisTextView;

        DocumentosViewholder(DocumentosItemClick listener, View convertView) {
            super(convertView);
            this.listener = listener;
            icone = convertView.findViewById(R.id.documentos_imgView_icon);
            nomeDocumento = convertView.findViewById(R.id.documentos_txtView_nome);
            descricaoDocumento = convertView.findViewById(R.id.documentos_txtView_descricao);
            tipoDocumento = convertView.findViewById(R.id.documentos_txtView_tipoDocumento);
            tipoDocumentoContainer = convertView.findViewById(R.id.documentos_rltvLayout_tipoDocumento);
            permissoes = convertView.findViewById(R.id.documentos_permissao_perfis);
            permissoesContainer = convertView.findViewById(R.id.documentos_rltvLayout_permissoes);
            documentoContainer = convertView.findViewById(R.id.documentos_rltvLayout_container);
            carregarMaisTextView = convertView.findViewById(R.id.txtCarregarMais);
        }

        private void setItemListener(final int position){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same position test as in onBindViewHolder, but evaluated at click time
                    // against the current list size.
                    if(position >= documentos.size()){
                        listener.onCarregarMaisClickListener();
                    }else{
                        listener.onItemClickListener(position);
                    }
                }
            });
        }
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the rows change only after
     * a notify call on this adapter.
     */
    public void setListaDocumentos(ArrayList<Documento> documentos){
        this.documentos = documentos;
    }

    private String retornarVisualizadores(Documento documento){
        String visualizadores = "";
        PermissaoDocumentos permissao = PermissaoDocumentos.valueOf(documento.getPermissao().intValue());

        if(permissao == PermissaoDocumentos.TODOS){
            visualizadores = recursos.getString(R.string.documentos_permissao_publico);

        } else if(permissao == PermissaoDocumentos.SINDICOS){
            visualizadores += recursos.getString(R.string.documentos_permissao_sindico);

        } else if(permissao == PermissaoDocumentos.ADMINISTRADOR){
            visualizadores += recursos.getString(R.string.documentos_permissao_admin);

        } else if(permissao == PermissaoDocumentos.VISUALIZADOR_RELATORIO){
            visualizadores = recursos.getString(R.string.documentos_permissao_VisualizadorRelatorio);

        } else if(permissao == PermissaoDocumentos.PRIVADO){
            visualizadores = recursos.getString(R.string.documentos_permissao_privado);

        } else if(permissao == PermissaoDocumentos.CUSTOMIZADO){
            visualizadores = Util.retornaPerfisCustomizados(activity, documento.getPapeis());
        }

        return visualizadores;
    }

    public void setExibirBotaoCarregarMais(boolean exibirBotaoCarregarMais) {
        this.exibirBotaoCarregarMais = exibirBotaoCarregarMais;
    }
}
