/*
 * Builds the scrolling detail screen for one post: first the post itself, then its comments, then
 * a loading row and a row with a button to comment. The kind of each row depends only on its
 * position and on the sizes of listaHeader, listaComentarios and listaFooter. The views handed to
 * setHeader and setFooter are only counted in this class, because each row inflates its own
 * layout. Binding reads the shared postagem, the carregando flag and Util permission checks, so
 * changes made through atualizarPostagem or mostrarCarregando show only when rows are bound again.
 * User actions in the rows (comment, like, delete a comment) go out through
 * DetalhesPostagemListener.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Comentario;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;

public class DetalhesPostagemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TIPO_HEADER = 1;
    private static final int TIPO_COMENTARIO = 2;
    private static final int TIPO_FOOTER = 3;

    private static final int TIPO_FOOTER_COMENTAR = 4;
    private final Context context;
    private final DetalhesPostagemListener listener;
    private final Resources recursos;
    /**
     * Fetched once from Util and used to render every creation moment on this screen.
     */
    private final DateTimeZone timeZone;
    /**
     * Format string loaded once, filled with the post's comment count in configurarHeader.
     */
    private final String textoNumeroComentarios;
    private Postagem postagem;
    private List<Comentario> listaComentarios;
    /**
     * Only the sizes of these lists are used here: each entry adds one header row or one footer
     * row to the item count.
     */
    private List<View> listaHeader = new ArrayList<>();
    private List<View> listaFooter = new ArrayList<>();
    /**
     * Whether the loading footer shows its progress bar; read only when that row is bound.
     */
    private boolean carregando = false;

    public DetalhesPostagemAdapter(Context context, Postagem postagem, List<Comentario> comentarios, DetalhesPostagemListener listener) {
        this.context = context;
        this.listener = listener;
        recursos = context.getResources();
        this.postagem = postagem;
        // The list is kept by reference, not copied, so changes the caller makes to it are seen
        // here but must be announced to the adapter by the caller.
        this.listaComentarios = comentarios;
        timeZone = Util.obterTimeZone(context);
        textoNumeroComentarios = recursos.getString(R.string.detalhesPostagem_numeroComentarios);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TIPO_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detalhes_postagem, parent, false);
            viewHolder = new DetalhePostagemHeaderViewHolder(view);
        } else if (viewType == TIPO_COMENTARIO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detalhes_postagem_comentario, parent, false);
            viewHolder = new DetalhesPostagemComentarioViewHolder(view);
        } else if (viewType == TIPO_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carregando_lista, parent, false);
            viewHolder = new DetalhesPostagemCarregandoFooter(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detalhes_postagem_comentar, parent, false);
            viewHolder = new DetalhesPostagemComentarFooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below relies on onCreateViewHolder having made the holder class that matches
        // the same type code.
        int type = getItemViewType(position);

        if (type == TIPO_HEADER) {
            DetalhePostagemHeaderViewHolder holderItem = (DetalhePostagemHeaderViewHolder) holder;
            configurarHeader(holderItem);
        } else if (type == TIPO_COMENTARIO) {
            // Comment rows start after the headers, so with one header, adapter position 3 maps to
            // listaComentarios index 2.
            int indice = position - listaHeader.size();
            Comentario comentarioAtual = listaComentarios.get(indice);

            DetalhesPostagemComentarioViewHolder holderItem = (DetalhesPostagemComentarioViewHolder) holder;
            configurarComentario(comentarioAtual, holderItem);
        } else if (type == TIPO_FOOTER) {
            DetalhesPostagemCarregandoFooter holderItem = (DetalhesPostagemCarregandoFooter) holder;
            configurarCarregando(holderItem);
        } else {
            DetalhesPostagemComentarFooterViewHolder holderItem = (DetalhesPostagemComentarFooterViewHolder) holder;
            configurarComentar(holderItem);
        }
    }

    @Override
    public int getItemCount() {
        // If listaComentarios is null, size() throws and the adapter reports no rows instead of
        // failing.
        try {
            // Soma o número de header, footers e itens da lista para totalizar o número de itens para o recyclerview
            return listaComentarios.size() + listaHeader.size() + listaFooter.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rows run headers first, then comments, then footers; only the first footer position is the
     * loading row and every later one is the comment-button row. Example: 1 header, 2 comments and
     * 2 footers give position 0 header, 1 and 2 comments, 3 loading, 4 comment button. With no
     * footers registered, getItemCount stops at the last comment, so neither footer row exists.
     */
    public int getItemViewType(int position) {
        int numeroDeHeaders = listaHeader.size();
        int numeroDeComentarios = listaComentarios.size();
        if (position < numeroDeHeaders) {
            return TIPO_HEADER;
        } else if (position < numeroDeHeaders + numeroDeComentarios) {
            return TIPO_COMENTARIO;
        } else if (position == numeroDeHeaders + numeroDeComentarios) {
            return TIPO_FOOTER;
        } else {
            return TIPO_FOOTER_COMENTAR;
        }
    }

    /**
     * Adds one header slot and announces its insertion at the last header position.
     */
    public void setHeader(View view) {
        listaHeader.add(view);
        notifyItemInserted(listaHeader.size() - 1);
    }

    /**
     * Adds one footer slot at the very end; with 1 header, 2 comments and this being the second
     * footer, the inserted position is 4.
     */
    public void setFooter(View view) {
        listaFooter.add(view);
        notifyItemInserted(listaHeader.size() + listaComentarios.size() + listaFooter.size() - 1);
    }

    /**
     * Stores the flag without notifying, so the spinner changes only when the loading footer is
     * next bound.
     */
    public void mostrarCarregando(boolean carregando) {
        this.carregando = carregando;
    }

    private void configurarCarregando(DetalhesPostagemCarregandoFooter holderItem) {
        // GONE rather than INVISIBLE, so the progress bar takes no space when nothing is loading.
        holderItem.carregando.setVisibility(carregando ? View.VISIBLE : View.GONE);
    }

    private void configurarComentar(DetalhesPostagemComentarFooterViewHolder holderItem) {
        // TipoPostagem.valueOf throws IllegalArgumentException when the post's type string matches
        // no constant.
        boolean usuarioPossuiPermissaoCriarTipoPostagem = Util.usuarioPossuiPermissaoCriarTipoPostagem(TipoPostagem.valueOf(postagem.getTipoPostagem()), context);
        //Usuario que está sem permissão para ver mais esse tipo de postagem não pode comentar
        if (!usuarioPossuiPermissaoCriarTipoPostagem) {
            holderItem.comentar.setVisibility(View.GONE);
        }
        //Usuario com permissão para ver o tipo de postagem
        else {
            // Even with permission, the button shows only for an active post, where getAtivo() is
            // 1.
            holderItem.comentar.setVisibility(postagem.getAtivo() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void configurarHeader(DetalhePostagemHeaderViewHolder holderItem) {
        String nomeUsuarioCriacao = postagem.getNomeUsuarioCriacao();
        String nomeCondominioBloco = Util.getNomeCondominioBloco(
                recursos.getString(R.string.format_dois_parametro),
                recursos.getString(R.string.format_um_parametro),
                postagem.getEmpresaContratoCriacao(),
                postagem.getObjetoContratoCriacao(),
                postagem.getNomeSegmento());
        String descricaoPapel = Util.retornaDescricaoPapel(context.getResources(), postagem.getPapelCriacao());
        // The author line includes nomeCondominioBloco only when Util returns one; otherwise the
        // simplified format with just the role and the moment is used.
        String momento = nomeCondominioBloco != null ?
                String.format(recursos.getString(R.string.post_autor_des), descricaoPapel, nomeCondominioBloco, Util.obterMomentoPostagem(postagem.getDataCriacao(), timeZone, recursos)) :
                String.format(recursos.getString(R.string.post_autor_des_simplificado), descricaoPapel, Util.obterMomentoPostagem(postagem.getDataCriacao(), timeZone, recursos));
        // Falls back to an empty indicator when the name is null or empty, as the comment row does.
        try {
            holderItem.indicadorAutor.setText(String.valueOf(nomeUsuarioCriacao.charAt(0)).toUpperCase());
        } catch (Exception e) {
            holderItem.indicadorAutor.setText("");
        }
        ((GradientDrawable) holderItem.indicadorAutor.getBackground()).setColor(Util.retornaCorPostagem(context, postagem, null));
        holderItem.autor.setText(nomeUsuarioCriacao);
        holderItem.perfilData.setText(momento);

        // Configura a seção de texto
        holderItem.titulo.setText(postagem.getTitulo());

        // HTML descriptions go to the web view and plain ones to the TextView; both visibilities
        // are set in each branch so a reused holder doesn't keep the other mode.
        if (Util.hasHTML(postagem.getDescricao(), true)) {
            holderItem.texto.setVisibility(View.GONE);
            holderItem.webViewHtml.setVisibility(View.VISIBLE);
            holderItem.webViewHtml.setHtmlText(postagem.getDescricao());
        } else {
            holderItem.webViewHtml.setVisibility(View.GONE);
            holderItem.texto.setVisibility(View.VISIBLE);
            holderItem.texto.setText(postagem.getDescricao());
        }

        // The header hides its menu on every bind.
        holderItem.menu.setVisibility(View.GONE);

        // Configura a seção de curtir
        holderItem.curtir.setLiked(postagem.getCurtida() == 1);
        int numeroCurtidas = postagem.getNumCurtidas();
        // An active post with 5 likes shows 5; an active post with 0 likes keeps the number
        // INVISIBLE, holding its space in the row.
        if (numeroCurtidas > 0 && postagem.getAtivo() == 1) {
            holderItem.curtirContainer.setVisibility(View.VISIBLE);
            holderItem.curtirNumero.setVisibility(View.VISIBLE);
            holderItem.curtirNumero.setText(String.valueOf(numeroCurtidas));
        }
        // Postagem ativa sem curtidas: o número fica oculto
        else if (postagem.getAtivo() == 1) {
            holderItem.curtirContainer.setVisibility(View.VISIBLE);
            holderItem.curtirNumero.setVisibility(View.INVISIBLE);
        }

        // Postagem excluída não pode ser curtida
        holderItem.curtirContainer.setVisibility(postagem.getAtivo() == 1 ? View.VISIBLE : View.GONE);

        // Configura a seção de comentários
        int numeroComentarios = postagem.getNumComentarios();
        // The count appears both beside the comment icon and as formatted text; with no comments
        // both are removed.
        if (numeroComentarios > 0) {
            holderItem.comentariosContainer.setVisibility(View.VISIBLE);
            holderItem.comentariosNumero.setText(String.valueOf(numeroComentarios));
            holderItem.numeroComentarios.setVisibility(View.VISIBLE);
            holderItem.numeroComentarios.setText(String.format(textoNumeroComentarios, numeroComentarios));
        } else {
            holderItem.comentariosContainer.setVisibility(View.GONE);
            holderItem.numeroComentarios.setVisibility(View.GONE);
        }


        // A new gallery adapter is made on every bind and gets the same listener as this adapter.
        DetalhesGaleriaPostagemAdapter galeriaAdapter = new DetalhesGaleriaPostagemAdapter(context, this.postagem, this.listener);

        // Configura a seção de galeria
        if (postagem.getListaAnexo().isEmpty()) {
            holderItem.galeriaContainer.setVisibility(View.GONE);
        }
        // Mostra a galeria se houver algum anexo
        else {
            holderItem.galeriaContainer.setVisibility(View.VISIBLE);
            holderItem.galeria.setAdapter(galeriaAdapter);
        }

        // Configura as tags de cada tipo de postagem
        TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagem.getTipoPostagem());
        // Configura a cor de fundo da tag
        holderItem.tagSocialDesc.getBackground().setColorFilter(recursos.getColor(tipoPostagem.getIdColorTag()), PorterDuff.Mode.SRC_ATOP);
        holderItem.tagSocialDesc.setText(recursos.getString(tipoPostagem.getIdStringTipoPostagem()));

        //Remove funcionalidades de comentar, curtir e anexos do usuario que não tem permissão de ver tal tipo de postagem
        if (!Util.usuarioPossuiPermissaoCriarTipoPostagem(tipoPostagem, context)) {
            holderItem.numeroComentarios.setVisibility(View.GONE);
            holderItem.detPostagemBotoes.setVisibility(View.GONE);
            holderItem.menu.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one comment row, building the author line from role, optional nomeCondominioBloco and
     * moment in the same way as the header.
     */
    private void configurarComentario(Comentario comentario, DetalhesPostagemComentarioViewHolder holderItem) {
        String nomeUsuarioCriacao = comentario.getNomeUsuarioCriacao();
        String nomeCondominioBloco = Util.getNomeCondominioBloco(
                recursos.getString(R.string.format_dois_parametro),
                recursos.getString(R.string.format_um_parametro),
                comentario.getEmpresaContratoCriacao(),
                comentario.getObjetoContratoCriacao(),
                comentario.getNomeSegmento());
        String descricaoPapel = Util.retornaDescricaoPapel(context.getResources(), comentario.getPapelCriacao());
        String momento = nomeCondominioBloco != null ?
                String.format(recursos.getString(R.string.post_autor_des), descricaoPapel, nomeCondominioBloco, Util.obterMomentoPostagem(comentario.getDataCriacao(), timeZone, recursos)) :
                String.format(recursos.getString(R.string.post_autor_des_simplificado), descricaoPapel, Util.obterMomentoPostagem(comentario.getDataCriacao(), timeZone, recursos));
        try {
            holderItem.indicadorAutor.setText(String.valueOf(nomeUsuarioCriacao.charAt(0)).toUpperCase());
        } catch (Exception e) {
            holderItem.indicadorAutor.setText("");
        }
        ((GradientDrawable) holderItem.indicadorAutor.getBackground()).setColor(Util.retornaCorPostagem(context, this.postagem, comentario));
        // Informações sobre o perfil do usuário
        holderItem.autor.setText(nomeUsuarioCriacao);
        holderItem.perfilData.setText(momento);

        // Configura a seção do comentário
        if (comentario.getAtivo() == 1) {
            holderItem.conteudo.setText(comentario.getConteudo());
            holderItem.conteudo.setTextColor(ContextCompat.getColor(context, R.color.textos));
        }
        // Caso o comentário estiver desativado
        else {
            // Configura a seção do comentário
            descricaoPapel = Util.retornaDescricaoPapel(context.getResources(), comentario.getPapelAlteracao());
            holderItem.conteudo.setText(String.format(recursos.getString(R.string.detalhesPostagem_comentario_excluido), descricaoPapel));
            holderItem.conteudo.setTextColor(ContextCompat.getColor(context, R.color.textos_desativado));
        }

        // Configura o popup de exclusão do comentário
        if (postagem.getAtivo() != 0 && Util.possuiPermissaoEditarExcluir(context, comentario.getPapelCriacao(), comentario.getIdUsuarioCriacao()) && comentario.getAtivo() != 0 && Util.usuarioPossuiPermissaoCriarTipoPostagem(TipoPostagem.valueOf(postagem.getTipoPostagem()), context)) {
            holderItem.menu.setVisibility(View.VISIBLE);
        } else {
            holderItem.menu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the shared post without notifying; header, comment and footer rows read it again
     * only when rebound.
     */
    public void atualizarPostagem(Postagem postagem) {
        this.postagem = postagem;
    }

    /**
     * Comment-button footer; its click only forwards to listener.clickComentar.
     */
    public class DetalhesPostagemComentarFooterViewHolder extends RecyclerView.ViewHolder {
        Button comentar;
        private View.OnClickListener clickComentar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickComentar();
            }
        };


        DetalhesPostagemComentarFooterViewHolder(View itemView) {
            super(itemView);
            comentar = itemView.findViewById(R.id.det_postagem_comentar);
            comentar.setOnClickListener(clickComentar);
        }
    }

    /**
     * Footer holding the progress bar that configurarCarregando shows or hides.
     */
    public class DetalhesPostagemCarregandoFooter extends RecyclerView.ViewHolder {
        protected ProgressBar carregando;

        DetalhesPostagemCarregandoFooter(View itemView) {
            super(itemView);
            carregando = itemView.findViewById(R.id.post_carregando);
        }
    }

    /**
     * One comment row; its menu button opens a popup whose delete action reaches
     * listener.clickExcluirComentario.
     */
    public class DetalhesPostagemComentarioViewHolder extends RecyclerView.ViewHolder {
        TextView indicadorAutor;
        TextView autor;
        TextView perfilData;
        TextView conteudo;
        protected FrameLayout menu;

        private View.OnClickListener abrirPopupComentario = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is found from the holder's current adapter position minus the header
                // count, not captured at bind time.
                int indice = DetalhesPostagemComentarioViewHolder.this.getAdapterPosition() - listaHeader.size();
                final Comentario comentario = listaComentarios.get(indice);
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.inflate(R.menu.popup_comunicado);

                // Não há edição dos comentários
                popupMenu.getMenu().removeItem(R.id.menu_popup_news_editar);

                // Habilita a opção de deleção de acordo com a permissão
                if (!Util.possuiPermissaoEditarExcluir(context, comentario.getPapelCriacao(), comentario.getIdUsuarioCriacao())) {
                    popupMenu.getMenu().removeItem(R.id.menu_popup_news_remover);
                }

                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Editar
                            case R.id.menu_popup_news_editar:
                                break;

                            // Remover
                            case R.id.menu_popup_news_remover:
                                // The position is read again at click time, so the index passed on
                                // matches the row's place when removal is chosen; it is a
                                // listaComentarios index, not an adapter position.
                                int indice = DetalhesPostagemComentarioViewHolder.this.getAdapterPosition() - listaHeader.size();
                                Comentario comentarioAtual = listaComentarios.get(indice);
                                listener.clickExcluirComentario(comentarioAtual, indice);
                                break;
                            // Any other item is reported as not handled.
                            default:
                                return false;
                        }
                        return true;
                    }
                });
            }
        };

        DetalhesPostagemComentarioViewHolder(View itemView) {
            super(itemView);
            indicadorAutor = itemView.findViewById(R.id.postagem_indicador_autor);
            autor = itemView.findViewById(R.id.postagem_autor);
            perfilData = itemView.findViewById(R.id.postagem_data);
            conteudo = itemView.findViewById(R.id.comentario_texto);
            menu = itemView.findViewById(R.id.postagem_menu);
            menu.setOnClickListener(abrirPopupComentario);
        }
    }

    /**
     * Header row for the post: author, text or HTML, gallery with a page indicator, like and
     * comment counters, and the type tag.
     */
    public class DetalhePostagemHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView indicadorAutor;
        TextView autor;
        TextView perfilData;
        RelativeLayout galeriaContainer;
        ViewPager galeria;
        TextView galeriaIndicador;
        protected TextView titulo;
        protected TextView texto;
        protected ApplicationWebView webViewHtml;
        LinearLayout curtirContainer; // container para curtir a postagem
        TextView curtirNumero;
        LikeButton curtir;
        LinearLayout comentariosContainer; // container para os comentários
        TextView comentariosNumero;
        LinearLayout numeroAnexosContainer; // Container para os anexos
        TextView numeroComentarios; // Numero de comentarios
        View detPostagemBotoes; // Linear layout que engloba todos os botões (Anexo, Comentário e Curtir)
        protected FrameLayout menu;
        TextView tagSocialDesc; // Descritivo da tag social de acordo com o tipo de comunicado

        private ViewPager.OnPageChangeListener galeriaScrollListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager pages count from zero while the indicator counts from one, so page 0
                // shows as 1.
                definirIndiceGaleria(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        /**
         * With 3 attachments and index 2, the format receives 2 and 3; with one attachment or
         * none, the indicator is hidden instead.
         */
        private void definirIndiceGaleria(int index) {
            if (postagem.getListaAnexo().size() > 1) {
                galeriaIndicador.setText(String.format(recursos.getString(R.string.detalhesPostage_galeria_indicador), index, postagem.getListaAnexo().size()));
            } else {
                galeriaIndicador.setVisibility(View.GONE);
            }
        }

        /**
         * Updates the counter from the post's stored count, not from the label's current text,
         * then tells the listener; the post object isn't changed here. A stored count of 4 shows 5
         * after liking.
         */
        private OnLikeListener curtirPostagem = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                curtirNumero.setText(String.valueOf(postagem.getNumCurtidas() + 1));
                curtirNumero.setVisibility(View.VISIBLE);
                listener.clickCurtirPostagem();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                int curtidas = postagem.getNumCurtidas();
                int novoTotal = curtidas - 1;
                curtirNumero.setText(String.valueOf(novoTotal));
                // A stored count of 1 gives 0 on unlike and the number turns INVISIBLE, matching
                // how an active post with no likes is bound.
                if (novoTotal <= 0) {
                    curtirNumero.setVisibility(View.INVISIBLE);
                }
                listener.clickCurtirPostagem();
            }
        };

        DetalhePostagemHeaderViewHolder(View itemView) {
            super(itemView);
            indicadorAutor = itemView.findViewById(R.id.postagem_indicador_autor);
            autor = itemView.findViewById(R.id.postagem_autor);
            perfilData = itemView.findViewById(R.id.postagem_data);
            galeriaContainer = itemView.findViewById(R.id.det_postagem_galeria_container);
            galeria = itemView.findViewById(R.id.det_postagem_galeria);
            galeriaIndicador = itemView.findViewById(R.id.det_postagem_galeria_indicador);
            titulo = itemView.findViewById(R.id.det_postagem_titulo);
            texto = itemView.findViewById(R.id.det_postagem_texto);
            webViewHtml = itemView.findViewById(R.id.webViewHtml);
            curtirContainer = itemView.findViewById(R.id.post_curtir_container);
            curtirNumero = itemView.findViewById(R.id.post_curtir_numero);
            curtir = itemView.findViewById(R.id.post_curtir);
            comentariosContainer = itemView.findViewById(R.id.post_comentarios_container);
            comentariosNumero = itemView.findViewById(R.id.post_comentarios_numero);
            numeroAnexosContainer = itemView.findViewById(R.id.postagem_numero_anexos_container);
            numeroComentarios = itemView.findViewById(R.id.det_postagem_numero_comentarios);
            detPostagemBotoes = itemView.findViewById(R.id.det_postagem_botoes);
            menu = itemView.findViewById(R.id.postagem_menu);
            tagSocialDesc = itemView.findViewById(R.id.txtView_social_tag);

            // The attachment count container is always hidden in this header.
            numeroAnexosContainer.setVisibility(View.GONE);

            // Sets the indicator from the post held when the holder is created, before any page is
            // selected.
            definirIndiceGaleria(1);
            galeria.addOnPageChangeListener(galeriaScrollListener);
            curtir.setOnLikeListener(curtirPostagem);
            // The like button's drawables and animation colors all come from app resources.
            curtir.setUnlikeDrawable(recursos.getDrawable(R.drawable.ic_curtir));
            curtir.setLikeDrawable(recursos.getDrawable(R.drawable.ic_curtido));
            curtir.setCircleStartColorRes(R.color.postagem_curtir_preenchimento_escuro);
            curtir.setCircleEndColorRes(R.color.postagem_curtir_preenchimento);
            curtir.setExplodingDotColorsRes(R.color.postagem_curtir_preenchimento_escuro, R.color.postagem_curtir_preenchimento);
        }
    }

    /**
     * clickGaleria isn't called in this class; the listener is handed on to
     * DetalhesGaleriaPostagemAdapter.
     */
    public interface DetalhesPostagemListener {
        void clickGaleria(Postagem postagem, String nomeArquivo, View sharedElement);

        void clickComentar();

        /**
         * posicao is the comment's index in listaComentarios, not its adapter position.
         */
        void clickExcluirComentario(Comentario comentario, int posicao);

        // Evento do clique no botão de curtir
        void clickCurtirPostagem();
    }
}
