/*
 * Feeds a RecyclerView of posts framed by optional header and footer rows. Adapter positions are
 * split so headers come first, then one row per Postagem, then footers; getItemViewType,
 * onBindViewHolder and the holder listeners all subtract the header count to reach a post index.
 * Binding a post runs prepararAutor, then visibility rules for title, text, expiry tag, menu, like
 * button and counters, then either an attachment count or a gallery of up to three images. Row
 * actions go to the ComunicadosItemClick listener with the post index, and the like button first
 * updates its counter locally. The post list is shared by reference with the caller, and
 * setItemList swaps it without notifying the RecyclerView.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.enums.CategoriasTabComunicados;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.PostagemUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeZone;

public class PostagensAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. Post rows use the literal 3, so the three codes
     * stay distinct.
     */
    private static int TIPO_FOOTER = 2;
    private static int TIPO_HEADER = 1;
    private final Resources recursos;
    private final Context context;
    private final CategoriasTabComunicados tipoLista;
    /**
     * Format string for the overlay text on the third gallery slot. It is loaded once in the
     * constructor and filled with the number of images beyond three.
     */
    private String textoFiltroImagem;
    /**
     * Horizontal gallery margin in pixels, converted from 40dp using the display density. It is
     * applied only when a post has more than two images.
     */
    private int margemGaleria;
    private List<Postagem> listaPostagens;
    /**
     * Each header row binds one of these as the adapter of its ViewPager. Their count is the
     * offset subtracted from adapter positions to get a post index.
     */
    private List<TabsFragmentAdapter> listaHeaders = new ArrayList<>();
    /**
     * Footer views are placed as they are inside a FrameLayout holder. addFooter keeps this list
     * free of duplicates.
     */
    private List<View> listaFooters = new ArrayList<>();
    protected ComunicadosItemClick listener;
    /**
     * Time zone passed to the date helpers for the author line, read once at construction.
     */
    private DateTimeZone timeZone;


    /**
     * Keeps the given list itself, so changes the caller later makes to it show up on the next
     * bind. Resources, the filter text, the margin and the time zone are resolved once here.
     */
    public PostagensAdapter(Context context, ComunicadosItemClick listener, List<Postagem> itemList, CategoriasTabComunicados tipoLista) {
        this.context = context;
        this.recursos = context.getResources();
        this.listaPostagens = itemList;
        this.listener = listener;
        this.tipoLista = tipoLista;
        this.textoFiltroImagem = recursos.getString(R.string.post_filtro_texto);

        // At a density of 2.0 this gives 80 pixels; the cast drops any fraction.
        margemGaleria = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, recursos.getDisplayMetrics());

        timeZone = Util.obterTimeZone(context);
    }

    /**
     * Builds the row view for a type. A header inflates the fixed layout with a ViewPager, and a
     * footer gets an empty full-width FrameLayout that hosts a footer view at bind time. Any other
     * type inflates a post card, whose holder receives the header count as it stands at creation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTipo) {
        if (viewTipo == TIPO_HEADER) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comunicados_fixos, viewGroup, false);
            return new HeaderViewHolder(layoutView);
        } else if (viewTipo == TIPO_FOOTER) {
            FrameLayout layoutView = new FrameLayout(viewGroup.getContext());
            layoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_postagens, viewGroup, false);
            return new ComunicadosViewHolder(listener, listaHeaders.size(), layoutView);
        }
    }

    /**
     * Routes by position range, matching getItemViewType. With 1 header, 5 posts and 2 footers,
     * position 0 is the header and positions 1 to 5 are posts 0 to 4. Positions 6 and 7 are
     * footers 0 and 1, since 6 − 5 − 1 = 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < listaHeaders.size()) {
            TabsFragmentAdapter headerFixo = listaHeaders.get(position);
            prepareHeader((HeaderViewHolder) viewHolder, headerFixo);
        } else if (position >= listaHeaders.size() + listaPostagens.size()) {
            View view = listaFooters.get(position - listaPostagens.size() - listaHeaders.size());
            prepareFooter((FooterViewHolder) viewHolder, view);
        } else {
            Postagem postagem = listaPostagens.get(position - listaHeaders.size());
            prepararPostagem(postagem, (ComunicadosViewHolder) viewHolder);
        }
    }

    /**
     * Clears the holder first, because a recycled FrameLayout may still hold a previous footer and
     * a view can have only one parent.
     */
    private void prepareFooter(FooterViewHolder vh, View view) {
        vh.base.removeAllViews();
        vh.base.addView(view);
    }

    /**
     * Fills a post card. Each rule sets visibility both ways because holders are recycled and
     * would otherwise keep the state of another post.
     */
    private void prepararPostagem(Postagem postagem, ComunicadosViewHolder viewHolderItem) {
        TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagem.getTipoPostagem());

        prepararAutor(postagem, tipoPostagem, viewHolderItem);

        viewHolderItem.favoritar.setLiked(postagem.isFavorito());

        // getCurtida is read as a flag: only the value 1 shows the button as liked.
        viewHolderItem.curtir.setLiked(postagem.getCurtida() == 1);

        // Midnight of the current day in the default time zone is the comparison point, so the
        // expired tag depends on the calendar day, not the hour. A limit of yesterday 15:00 is
        // before today 00:00 and shows the tag, while a limit of today 10:00 does not. A null
        // limit hides the tag.
        Date   dataAtual = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataAtual);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date dataDeComparacao = calendar.getTime();

        viewHolderItem.expirado.setVisibility(postagem.getDataLimite()!= null && dataDeComparacao.after(postagem.getDataLimite()) ? View.VISIBLE : View.GONE);

        // For a non-announcement post seen in the favorites list whose getAtivo is 0, the title is
        // hidden. The body is replaced by one of two removal messages, chosen by whether
        // getPapelAlteracao equals 1.
        if (tipoPostagem != TipoPostagem.COMUNICADOS && tipoLista == CategoriasTabComunicados.FAVORITOS && postagem.getAtivo() == 0) {
            viewHolderItem.titulo.setVisibility(View.GONE);
            viewHolderItem.texto.setVisibility(View.VISIBLE);

            if (postagem.getPapelAlteracao() == 1) {
                viewHolderItem.texto.setHtmlText(recursos.getString(R.string.post_excluida_sindico));

            } else {
                viewHolderItem.texto.setHtmlText(recursos.getString(R.string.post_excluida_admin));
            }
        } else {
            // Null or empty descriptions hide the text view. Titles are hidden when null, empty or
            // a single space.
            if (postagem.getDescricao() == null || postagem.getDescricao().isEmpty()) {
                viewHolderItem.texto.setVisibility(View.GONE);
            } else {
                viewHolderItem.texto.setVisibility(View.VISIBLE);
                viewHolderItem.texto.setHtmlText(postagem.getDescricao());
            }

            String tituloPostagem = postagem.getTitulo();
            if (tituloPostagem != null && !tituloPostagem.isEmpty() && !tituloPostagem.equals(" ")) {
                viewHolderItem.titulo.setVisibility(View.VISIBLE);
                viewHolderItem.titulo.setText(postagem.getTitulo());

            } else {
                viewHolderItem.titulo.setVisibility(View.GONE);
            }
        }

        // Menu visibility is written up to four times in the steps that follow, and each later
        // step overrides the earlier ones. Announcements hide the type tag; other types tint the
        // tag background with the type color and set its label.
        if (tipoPostagem == TipoPostagem.COMUNICADOS) {
            // For announcements this first step shows the menu only when the user lacks the
            // create-announcement permission, and the permission block right after can override
            // it.
            viewHolderItem.menu.setVisibility(Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", context) ? View.GONE : View.VISIBLE);
            viewHolderItem.tagSocialDesc.setVisibility(View.GONE);

        } else {
            viewHolderItem.menu.setVisibility(Util.possuiPermissaoEditarExcluir(context, postagem.getPapelCriacao(), postagem.getIdUsuarioCriacao()) ? View.VISIBLE : View.GONE);
            viewHolderItem.tagSocialDesc.setVisibility(View.VISIBLE);
            viewHolderItem.tagSocialDesc.getBackground().setColorFilter(recursos.getColor(tipoPostagem.getIdColorTag()), PorterDuff.Mode.SRC_ATOP);
            viewHolderItem.tagSocialDesc.setText(recursos.getString(tipoPostagem.getIdStringTipoPostagem()));
        }

        // Users with the create permission for the post's type get the menu and an active like
        // button; everyone else has both turned off. Types not listed in this condition fall into
        // the else branch.
        if ((tipoPostagem == TipoPostagem.COMUNICADOS && Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", context)) ||
                (tipoPostagem == TipoPostagem.POSTAGEM && Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_REDE_SOCIAL", context)) ||
                (tipoPostagem == TipoPostagem.CLASSIFICADOS && Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", context)) ||
                (tipoPostagem == TipoPostagem.ACHADOS_PERDIDOS && Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", context)) ||
                (tipoPostagem == TipoPostagem.CARONA_FACIL && Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", context))) {
            viewHolderItem.menu.setVisibility(View.VISIBLE);
            viewHolderItem.curtir.setEnabled(true);
            viewHolderItem.curtir.setClickable(true);
        } else {
            viewHolderItem.menu.setVisibility(View.GONE);
            viewHolderItem.curtir.setEnabled(false);
            viewHolderItem.curtir.setClickable(false);
        }

        // For non-announcement posts the user can neither edit nor remove, the menu is hidden even
        // if the permission step showed it. This matches the items abrirPopupComunicado would
        // remove from the popup.
        if (!(postagem.getTipoPostagem() == TipoPostagem.COMUNICADOS.getTipoPostagem()) &&
                !(postagem.isPodeEditar()) &&
                !(Util.possuiPermissaoEditarExcluir(context, postagem.getPapelCriacao(), postagem.getIdUsuarioCriacao()))) {
            viewHolderItem.menu.setVisibility(View.GONE);
        }

        // Reset to visible on every bind; only the gallery branch hides it.
        viewHolderItem.linhaDivisoriaHeader.setVisibility(View.VISIBLE);

        // Announcements with attachments show only a count, while other types show the image
        // gallery. getListaAnexo must be non-null here.
        if (postagem.getListaAnexo().isEmpty()) {
            viewHolderItem.numeroAnexosContainer.setVisibility(View.GONE);
            viewHolderItem.postGaleria.setVisibility(View.GONE);
        } else {
            if (tipoPostagem == TipoPostagem.COMUNICADOS) {
                preparaNumeroAnexos(viewHolderItem, postagem);
            } else {
                prepararGaleriaImagens(viewHolderItem, postagem);
                viewHolderItem.linhaDivisoriaHeader.setVisibility(View.GONE);
            }
        }

        // A positive count is shown as a number. At zero, announcements hide the whole like area,
        // while other types keep the button and make the number INVISIBLE so it still takes up
        // space.
        int numeroCurtidas = postagem.getNumCurtidas();
        if (numeroCurtidas > 0) {
            viewHolderItem.curtirContainer.setVisibility(View.VISIBLE);
            viewHolderItem.curtirNumero.setVisibility(View.VISIBLE);
            viewHolderItem.curtirNumero.setText(String.valueOf(numeroCurtidas));
        } else if (tipoPostagem == TipoPostagem.COMUNICADOS) {
            viewHolderItem.curtirContainer.setVisibility(View.GONE);
        } else {
            viewHolderItem.curtirContainer.setVisibility(View.VISIBLE);
            viewHolderItem.curtirNumero.setVisibility(View.INVISIBLE);
        }

        int numeroComentarios = postagem.getNumComentarios();
        if (numeroComentarios > 0) {
            viewHolderItem.comentariosContainer.setVisibility(View.VISIBLE);
            viewHolderItem.comentariosNumero.setText(String.valueOf(numeroComentarios));
        } else {
            viewHolderItem.comentariosContainer.setVisibility(View.GONE);
        }

        // Final override: without create permission for this type, the menu and like button are
        // disabled. The like area is also hidden unless the user has already liked the post.
        if (!Util.usuarioPossuiPermissaoCriarTipoPostagem(tipoPostagem, context)) {
            if (postagem.getCurtida() == 0) {
                viewHolderItem.curtirContainer.setVisibility(View.GONE);
            }
            viewHolderItem.menu.setVisibility(View.GONE);
            viewHolderItem.curtir.setEnabled(false);
            viewHolderItem.curtir.setClickable(false);
        }


    }

    /**
     * Writes the author initial, name and date line. Announcements show the creator's role
     * description instead of the user name, with a formatted creation date. Other types combine
     * the role, an optional condominium name and the posting moment from
     * Util.obterMomentoPostagem. The initial is the first character upper-cased, so the chosen
     * name must be non-empty.
     */
    private void prepararAutor(Postagem postagem, TipoPostagem tipoPostagem, ComunicadosViewHolder viewHolderItem) {
        String nomeAutor = postagem.getNomeUsuarioCriacao();

        String stringAutor, stringData;

        if (tipoPostagem == TipoPostagem.COMUNICADOS) {
            String nomePerfil = Util.retornaDescricaoPapel(context.getResources(), postagem.getPapelCriacao());

            stringAutor = String.valueOf(nomePerfil.charAt(0)).toUpperCase();
            viewHolderItem.indicadorAutor.setText(stringAutor);
            viewHolderItem.autor.setText(nomePerfil);
            stringData = Util.dataParaString(context, postagem.getDataCriacao(), timeZone, recursos.getString(R.string.detalhes_data_vencimento));

            // Hidden first so a recycled holder does not keep the scheduled tag;
            // PostagemUtil.exibirTagAgendado decides whether it is shown.
            viewHolderItem.comunicadoAgendado.setVisibility(View.GONE);
            if (PostagemUtil.exibirTagAgendado(postagem)){
                viewHolderItem.comunicadoAgendado.setVisibility(View.VISIBLE);
            }

            viewHolderItem.data.setText(stringData);
        } else {
            String nomeCondominio = Util.getNomeCondominioBloco(recursos.getString(R.string.format_dois_parametro), recursos.getString(R.string.format_um_parametro), postagem.getEmpresaContratoCriacao(), postagem.getObjetoContratoCriacao(), postagem.getNomeSegmento());
            String nomePerfil = Util.retornaDescricaoPapel(context.getResources(), postagem.getPapelCriacao());

            // A null condominium name selects the shorter format string, which takes two arguments
            // instead of three.
            if (nomeCondominio != null) {
                stringData = String.format(recursos.getString(R.string.post_autor_des), nomePerfil, nomeCondominio, Util.obterMomentoPostagem(postagem.getDataCriacao(), timeZone, recursos));
            } else {
                stringData = String.format(recursos.getString(R.string.post_autor_des_simplificado), nomePerfil, Util.obterMomentoPostagem(postagem.getDataCriacao(), timeZone, recursos));
            }

            stringAutor = String.valueOf(nomeAutor.charAt(0)).toUpperCase();
            viewHolderItem.indicadorAutor.setText(stringAutor);
            viewHolderItem.autor.setText(nomeAutor);
            viewHolderItem.data.setText(stringData);
        }

        // Expects the indicator background to be a GradientDrawable, since the cast fails
        // otherwise. The color comes from Util.retornaCorPostagem for this post.
        GradientDrawable fundoIndicador = (GradientDrawable) viewHolderItem.indicadorAutor.getBackground();
        fundoIndicador.setColor(Util.retornaCorPostagem(context, postagem, null));
    }

    /**
     * Used for announcements: hides the gallery and shows the attachment count, so 4 attachments
     * display "4".
     */
    private void preparaNumeroAnexos(ComunicadosViewHolder viewHolderItem, Postagem postagem) {
        viewHolderItem.postGaleria.setVisibility(View.GONE);

        viewHolderItem.numeroAnexos.setText(String.valueOf(postagem.getListaAnexo().size()));
        viewHolderItem.numeroAnexosContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows up to three image slots. One attachment fills the left slot, two add the right
     * container, three add the third slot, and four or more add an overlay with the remaining
     * count. For 5 attachments the overlay is textoFiltroImagem formatted with 2, and both side
     * margins are margemGaleria.
     */
    private void prepararGaleriaImagens(final ComunicadosViewHolder viewHolderItem, Postagem postagem) {
        final List<Anexo> anexos = postagem.getListaAnexo();

        int tamanho = postagem.getListaAnexo().size();

        viewHolderItem.numeroAnexosContainer.setVisibility(View.GONE);
        viewHolderItem.postGaleria.setVisibility(View.VISIBLE);

        viewHolderItem.postaImagemDireitaContainer.setVisibility(tamanho >= 2 ? View.VISIBLE : View.GONE);
        viewHolderItem.postImagemTresContainer.setVisibility(tamanho > 2 ? View.VISIBLE : View.GONE);
        viewHolderItem.postImagemTresFiltro.setVisibility(tamanho > 3 ? View.VISIBLE : View.GONE);

        viewHolderItem.postImagemTresTexto.setText(tamanho > 3 ? String.format(textoFiltroImagem, (tamanho - 3)) : "");

        // Com mais de duas imagens, a margem é adicionada
        int margem = tamanho > 2 ? margemGaleria : 0;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margem, 0, margem, 0);
        viewHolderItem.postGaleria.setLayoutParams(params);

        // Only the first three attachments are loaded, into the ImageViews in the order the holder
        // stored them. Each URL is a fixed prefix followed by the attachment guid.
        for (int i = 0; i < tamanho && i < 3; i++) {
            String guidAnexo = anexos.get(i).getGuidAnexo();

            String url = "https://images.example/" + guidAnexo;

            new DisplayUtil().displayComLoadPadrao(null, url, viewHolderItem.postGaleriaImagens.get(i));
        }
    }

    /**
     * Sets the pager adapter on every bind, so a recycled header holder shows the header for its
     * current position.
     */
    private void prepareHeader(HeaderViewHolder vh, TabsFragmentAdapter headerFixo) {
        vh.viewPagerFixo.setAdapter(headerFixo);
    }

    /**
     * Total rows are headers plus posts plus footers: 0, 4 and 1 give 5.
     */
    @Override
    public int getItemCount() {
        return this.listaPostagens.size() + listaHeaders.size() + listaFooters.size();
    }

    /**
     * Ranges match onBindViewHolder.
     */
    @Override
    public int getItemViewType(int posicao) {
        if (posicao < listaHeaders.size()) {
            return TIPO_HEADER;
        } else if (posicao >= listaHeaders.size() + listaPostagens.size()) {
            return TIPO_FOOTER;
        } else {
            return 3;
        }
    }

    /**
     * Adds a footer once, skipping views already in the list by equals, and announces the insert
     * at the last position. With no headers, 4 posts and a first footer, that position is 0 + 4 +
     * 1 − 1 = 4.
     */
    public void addFooter(View footer) {
        if (!listaFooters.contains(footer)) {
            listaFooters.add(footer);
            notifyItemInserted(listaHeaders.size() + listaPostagens.size() + listaFooters.size() - 1);
        }
    }

    /**
     * Replaces the list reference only. No notify call is made, so nothing is redrawn until the
     * caller triggers one.
     */
    public void setItemList(List<Postagem> listaComunicados) {
        listaPostagens = listaComunicados;
    }

    /**
     * Callbacks fired by row controls. The indices passed are post indices, not adapter positions.
     */
    public interface ComunicadosItemClick {
        void clickEditar(int posicao);

        void clickRemover(int posicao);

        void clickFavoritar(Postagem postagem, int position);

        void clickDesfavoritar(Postagem postagem, int position);

        void clickDetalhes(int position, boolean detalhesComentarios, View postagemHeader);

        void clickCurtir(int position, boolean curtido);

        void clickGaleria(Postagem postagem, String guidAnexo, View v);
    }

    /**
     * Holds the ViewPager found in the fixed-header layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPagerFixo;

        HeaderViewHolder(View v) {
            super(v);
            viewPagerFixo = v.findViewById(R.id.news_pager_fixo);
        }
    }

    /**
     * The row view is the FrameLayout created in onCreateViewHolder, which is why the cast holds.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout base;

        FooterViewHolder(View v) {
            super(v);
            base = (FrameLayout) v;
        }
    }

    /**
     * Inner, non-static class, so its listeners can read the adapter's listaPostagens,
     * listaHeaders, recursos and context. Views are looked up and listeners attached once here,
     * then reused across binds.
     */
    protected class ComunicadosViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header count captured when the holder is created. Some listeners subtract this value and
         * others read listaHeaders.size() at click time; the two give the same index as long as
         * the header count does not change after holders exist.
         */
        private final int numeroHeaders;
        ComunicadosItemClick listener;
        CardView card;
        LinearLayout postagemHeader;
        TextView indicadorAutor;
        TextView autor;
        TextView data;
        TextView comunicadoAgendado;
        TextView expirado;
        TextView titulo;
        ApplicationWebView texto;
        LinearLayout numeroAnexosContainer;
        LinearLayout postagemTextoOverLap;
        View linhaDivisoriaHeader;
        TextView numeroAnexos;
        ImageView numeroAnexosImg;
        LinearLayout favoritarContainer;
        LikeButton favoritar;
        LinearLayout menu;
        RelativeLayout tituloContainer;
        LinearLayout tituloDescContainer;
        LinearLayout botoesContainer;
        TextView tagSocialDesc;
        LinearLayout postGaleria;
        ImageView postImagemUm;

        LinearLayout postaImagemDireitaContainer;

        ImageView postImagemDois;

        RelativeLayout postImagemTresContainer;
        RelativeLayout postImagemTresFiltro;
        TextView postImagemTresTexto;
        ImageView postImagemTres;

        /**
         * Gallery slots in display order. prepararGaleriaImagens indexes them 0 to 2, and
         * abrirGaleria maps view ids back to the same indexes.
         */
        List<ImageView> postGaleriaImagens = new ArrayList<>();

        LinearLayout curtirContainer;
        TextView curtirNumero;
        LikeButton curtir;

        LinearLayout comentariosContainer;
        TextView comentariosNumero;
        View layoutComentFavLike;

        ComunicadosViewHolder(final ComunicadosItemClick listener, final int numeroHeaders, View v) {
            super(v);
            this.listener = listener;
            this.numeroHeaders = numeroHeaders;

            card = v.findViewById(R.id.postagem_card);
            postagemHeader = v.findViewById(R.id.postagem_header);
            indicadorAutor = v.findViewById(R.id.postagem_indicador_autor);
            autor = v.findViewById(R.id.postagem_autor);
            data = v.findViewById(R.id.postagem_data);
            comunicadoAgendado = v.findViewById(R.id.comunicado_agendado);
            expirado = v.findViewById(R.id.comunicado_expirado);
            // A space is prepended to the expired label text.
            expirado.setText(" " + recursos.getString(R.string.news_expirado));
            titulo = v.findViewById(R.id.postagem_titulo);
            texto = v.findViewById(R.id.postagem_texto);
            numeroAnexosContainer = v.findViewById(R.id.postagem_numero_anexos_container);
            postagemTextoOverLap = v.findViewById(R.id.postagem_texto_over_lap);
            linhaDivisoriaHeader = v.findViewById(R.id.linha_divisoria_header);
            numeroAnexos = v.findViewById(R.id.postagem_numero_anexos);
            numeroAnexosImg = v.findViewById(R.id.postagem_numero_anexos_img);
            favoritarContainer = v.findViewById(R.id.postagem_favoritar_container);
            favoritar = v.findViewById(R.id.postagem_botao_favoritar);
            menu = v.findViewById(R.id.postagem_menu);
            tituloContainer = v.findViewById(R.id.postagem_titulo_container);
            tituloDescContainer = v.findViewById(R.id.postagem_titulo_desc_container);
            botoesContainer = v.findViewById(R.id.postagem_botoes_container);
            tagSocialDesc = v.findViewById(R.id.txtView_social_tag);

            favoritar.setOnLikeListener(favoritarComunicado);
            favoritar.setUnlikeDrawable(recursos.getDrawable(R.drawable.ic_favoritar));
            favoritar.setLikeDrawable(recursos.getDrawable(R.drawable.ic_favoritado));
            favoritar.setCircleStartColorRes(R.color.postagem_favorito_preenchimento);
            favoritar.setCircleEndColorRes(R.color.postagem_favorito_preenchimento_escuro);

            // Returns false in every case, so the web view still receives each event. On finger-up
            // it also clicks the card, so tapping the text opens the details like the rest of the
            // card does.
            texto.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    card.performClick();
                }

                return false;
            });

            postagemTextoOverLap.setOnClickListener(detalhesComunicado);

            card.setOnClickListener(detalhesComunicado);

            menu.setOnClickListener(abrirPopupComunicado);

            postGaleria = v.findViewById(R.id.post_galeria);
            postImagemUm = v.findViewById(R.id.post_image1);

            postaImagemDireitaContainer = v.findViewById(R.id.post_image_direita_container);

            postImagemDois = v.findViewById(R.id.post_image2);

            postImagemTresContainer = v.findViewById(R.id.post_image3_container);
            postImagemTresFiltro = v.findViewById(R.id.post_image3_filtro);
            postImagemTresTexto = v.findViewById(R.id.post_image3_filtro_texto);
            postImagemTres = v.findViewById(R.id.post_image3);

            postImagemUm.setOnClickListener(abrirGaleria);
            postImagemDois.setOnClickListener(abrirGaleria);
            postImagemTres.setOnClickListener(abrirGaleria);

            postGaleriaImagens.add(postImagemUm);
            postGaleriaImagens.add(postImagemDois);
            postGaleriaImagens.add(postImagemTres);

            curtirContainer = v.findViewById(R.id.post_curtir_container);
            curtirNumero = v.findViewById(R.id.post_curtir_numero);
            curtir = v.findViewById(R.id.post_curtir);

            comentariosContainer = v.findViewById(R.id.post_comentarios_container);
            comentariosNumero = v.findViewById(R.id.post_comentarios_numero);

            curtir.setOnLikeListener(curtirPostagem);
            curtir.setUnlikeDrawable(recursos.getDrawable(R.drawable.ic_curtir));
            curtir.setLikeDrawable(recursos.getDrawable(R.drawable.ic_curtido));
            curtir.setCircleStartColorRes(R.color.postagem_curtir_preenchimento_escuro);
            curtir.setCircleEndColorRes(R.color.postagem_curtir_preenchimento);
            curtir.setExplodingDotColorsRes(R.color.postagem_curtir_preenchimento_escuro, R.color.postagem_curtir_preenchimento);

            // Tapping the comment counter opens the details with the comments flag set.
            comentariosContainer.setOnClickListener(detalhesComunicadoComentarios);
            layoutComentFavLike = v.findViewById(R.id.layout_coment_fav_like);
        }

        /**
         * Favorite toggles pass the post and its index to the listener. The index is the current
         * adapter position minus the current header count.
         */
        private OnLikeListener favoritarComunicado = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                int position = getAdapterPosition() - listaHeaders.size();

                listener.clickFavoritar(listaPostagens.get(position), position);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                int position = getAdapterPosition() - listaHeaders.size();

                listener.clickDesfavoritar(listaPostagens.get(position), position);
            }
        };

        /**
         * Card and text-overlay taps open the details without the comments flag, passing the
         * post's header view along.
         */
        private View.OnClickListener detalhesComunicado = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickDetalhes(getAdapterPosition() - numeroHeaders, false, postagemHeader);
            }
        };

        private View.OnClickListener detalhesComunicadoComentarios = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickDetalhes(getAdapterPosition() - numeroHeaders, true, postagemHeader);
            }
        };

        /**
         * Updates the counter from the model before notifying the listener; getNumCurtidas is only
         * read here, not changed. Liking a post with 3 likes shows 4. Unliking from 1 shows 0 and
         * makes the number invisible while keeping its space.
         */
        private OnLikeListener curtirPostagem = new OnLikeListener() {
            @Override
            public void liked(LikeButton v) {
                Postagem postagem = listaPostagens.get(getAdapterPosition() - numeroHeaders);
                curtirNumero.setText(String.valueOf(postagem.getNumCurtidas() + 1));
                curtirNumero.setVisibility(View.VISIBLE);
                listener.clickCurtir(getAdapterPosition() - numeroHeaders, true);
            }

            @Override
            public void unLiked(LikeButton v) {
                Postagem postagem = listaPostagens.get(getAdapterPosition() - numeroHeaders);
                int totalCurtidas = postagem.getNumCurtidas() - 1;
                curtirNumero.setText(String.valueOf(totalCurtidas));
                if (totalCurtidas <= 0) {
                    curtirNumero.setVisibility(View.INVISIBLE);
                }
                listener.clickCurtir(getAdapterPosition() - numeroHeaders, false);
            }
        };

        /**
         * Builds a fresh popup on each click. Announcements keep both items; other posts lose Edit
         * unless isPodeEditar is true, and lose Remove unless the user has edit or remove
         * permission for the creator. A chosen item is forwarded with the post index, and any
         * other id returns false.
         */
        private View.OnClickListener abrirPopupComunicado = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Postagem postagem = listaPostagens.get(getAdapterPosition() - numeroHeaders);
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.inflate(R.menu.popup_comunicado);

                if (!(postagem.getTipoPostagem() == TipoPostagem.COMUNICADOS.getTipoPostagem())) {
                    if (!(postagem.isPodeEditar())) {
                        popupMenu.getMenu().removeItem(R.id.menu_popup_news_editar);
                    }
                    if (!(Util.possuiPermissaoEditarExcluir(context, postagem.getPapelCriacao(), postagem.getIdUsuarioCriacao()))) {
                        popupMenu.getMenu().removeItem(R.id.menu_popup_news_remover);
                    }
                }

                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_popup_news_editar:
                            listener.clickEditar(getAdapterPosition() - numeroHeaders);
                            return true;
                        case R.id.menu_popup_news_remover:
                            listener.clickRemover(getAdapterPosition() - numeroHeaders);
                            return true;
                        default:
                            return false;
                    }
                });
            }
        };

        /**
         * Maps the tapped slot to an attachment index: post_image2 gives 1, post_image3 gives 2,
         * and the first image keeps 0. It then passes that attachment's guid and the tapped view
         * to the listener.
         */
        private View.OnClickListener abrirGaleria = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Postagem postagem = listaPostagens.get(getAdapterPosition() - listaHeaders.size());

                int posicaoImagem = 0;

                switch (view.getId()) {
                    case R.id.post_image2:
                        posicaoImagem = 1;
                        break;
                    case R.id.post_image3:
                        posicaoImagem = 2;
                        break;
                }

                listener.clickGaleria(postagem, postagem.getListaAnexo().get(posicaoImagem).getGuidAnexo(), view);
            }
        };
    }
}
