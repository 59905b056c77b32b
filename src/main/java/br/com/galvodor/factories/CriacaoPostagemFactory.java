/*
 * Supplies the PostagemFactory hooks for every post type except COMUNICADOS, built with a
 * TipoPostagem and a create/edit flag. Labels and title hints are picked by the int type passed to
 * each call, which TipoPostagem.valueOf maps back to the enum. A title is required only for
 * CLASSIFICADOS, and a description is always required. Dates are never checked, and the date
 * selector is GONE. The recipient field holds exactly one company: the stored contract's company
 * for a condomino profile, otherwise the stored company. The filter modal opens only when
 * creating.
 */
package br.com.galvodor.factories;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.ModalSocialFiltro;
import br.com.galvodor.interfaces.PostagemFactory;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CriacaoPostagemFactory implements PostagemFactory {

    private Resources recursos;
    private int flag;
    /**
     * May be null, and obterTipoPostagem then reports 0.
     */
    private TipoPostagem tipoPostagem;

    public CriacaoPostagemFactory(TipoPostagem tipoPostagem, Resources recursos, int flagFuncionalidade) {
        this.recursos = recursos;
        this.flag = flagFuncionalidade;
        this.tipoPostagem = tipoPostagem;

    }

    @Override
    public String obterTitulo() {
        String tituloToolbar;
        // flag 1 indica edição de uma postagem existente
        if (flag == 1) {
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_toolbar_editar);
        } else {
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_toolbar_titulo);
        }

        return tituloToolbar;
    }

    @Override
    public String obterTituloCampoSelecao() {
        return this.recursos.getString(R.string.criacaoPostagem_para);
    }

    @Override
    public String obterTextoBotao() {
        String tituloToolbar;
        if (flag == 1) {
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_botao_editar);
        } else {
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_botao_criar);
        }

        return tituloToolbar;
    }


    @Override
    public String obterTextoCampo(Empresa empresa, int tipoPostagem, Context context) {
        // The enum comes from the int argument, not the field. Any type other than the first
        // three, COMUNICADOS included, gets the carona text.
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        if (tipo == TipoPostagem.POSTAGEM) {
            return this.recursos.getString(R.string.criacaoPostagem_tipo_postagem);
        } else if (tipo == TipoPostagem.CLASSIFICADOS) {
            return this.recursos.getString(R.string.criacaoPostagem_tipo_classificado);
        } else if (tipo == TipoPostagem.ACHADOS_PERDIDOS) {
            return this.recursos.getString(R.string.criacaoPostagem_tipo_achado_perdido);
        } else {
            return this.recursos.getString(R.string.criacaoPostagem_tipo_carona_facil);
        }
    }

    @Override
    public String obterTextoCampoMais(List<Empresa> listaEmpresa) {
        // Only one company is ever listed, so there is no counter text.
        return "";
    }

    @Override
    public int obterVisibilidadeCampoMais(List<Empresa> listaEmpresa) {
        // Invisible whatever the list, matching the empty text above.
        return View.INVISIBLE;
    }

    @Override
    public String obterTextoBotaoExcluir() {
        return this.recursos.getString(R.string.criacaoPostagem_botao_excluir);
    }

    @Override
    public String obterPlaceHolderTitulo(int tipoPostagem) {
        // Unlike obterTextoCampo, CARONA_FACIL has its own branch here, and every remaining type
        // falls back to the COMUNICADOS hint.
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        if (tipo == TipoPostagem.POSTAGEM) {
            return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_postagem);
        } else if (tipo == TipoPostagem.CLASSIFICADOS) {
            return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_classificado);
        } else if (tipo == TipoPostagem.ACHADOS_PERDIDOS) {
            return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_achados_perdidos);
        } else if (tipo == TipoPostagem.CARONA_FACIL) {
            return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_carona);
        } else {
            return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_comunicado);
        }
    }

    @Override
    public String validarTitulo(String titulo, int tipoPostagem) {
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        // Only CLASSIFICADOS needs a title; an empty title for any other type yields null.
        if (titulo.isEmpty() && (tipo == TipoPostagem.CLASSIFICADOS)) {
            return recursos.getString(R.string.criacaoPostagem_validacao_titulo);
        }
        return null;
    }

    @Override
    public String validarDes(String descricao) {
        if (descricao.isEmpty()) {
            // Reuses the COMUNICADOS description message.
            return recursos.getString(R.string.criacaoComunicado_validacao_desc);
        }
        return null;
    }

    @Override
    public String validarData(String data) {
        // Always null, since no date is entered while the selector is GONE.
        return null;
    }

    @Override
    public boolean ativarBotao(String titulo, String descricao, String data, int tipoPostagem) {

        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        // This branch is taken only when the title is empty, so an untitled CLASSIFICADOS post
        // gives false. Every other case depends on the description alone: CLASSIFICADOS titled "x"
        // with description "y" gives true.
        if (titulo.isEmpty() && (tipo == TipoPostagem.CLASSIFICADOS)) {
            return !titulo.isEmpty() && !descricao.isEmpty();
        } else {
            return !descricao.isEmpty();
        }
    }

    @Override
    public boolean ativarBotao(String titulo, String descricao, String data, boolean isSemDataValidade, int tipoPostagem) {
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        // The date terms never decide the result. In this branch the empty title already makes it
        // false, and the else branch ignores the date and isSemDataValidade.
        if (titulo.isEmpty() && (tipo == TipoPostagem.CLASSIFICADOS)) {
            return !titulo.isEmpty() && !descricao.isEmpty() && ((isSemDataValidade) || (!isSemDataValidade && !data.isEmpty()));
        } else {
            return !descricao.isEmpty();
        }
    }

    @Override
    public int obterTipoPostagem() {
        // A null type, which the constructor accepts, reports 0.
        if (tipoPostagem != null) {
            return tipoPostagem.getTipoPostagem();
        } else {
            return 0;
        }
    }

    @Override
    public void mostrarFiltragemCampo(CriacaoPostagemActivity activity, List<Empresa> listaEmpresasSelecionadas, int tipoPostagem) {
        // In edit mode the recipient filter is not opened, and the call does nothing.
        if (flag == 1) {
            return;
        }
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);
        // 0 para postagens, 1 para os demais tipos
        int codigoFiltro = 0;
        // POSTAGEM maps to 0; every other value, including one valueOf cannot match, maps to 1.
        if (tipo != TipoPostagem.POSTAGEM) {
            codigoFiltro = 1;
        }
        // The modal receives the type stored in this factory, whereas codigoFiltro was derived
        // from the int argument.
        ModalSocialFiltro fragment = ModalSocialFiltro.newInstance(this.tipoPostagem, 3, codigoFiltro);
        fragment.show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public List<Empresa> obterEmpresasRelacionadas(Context context, Postagem postagem) {

        List<Empresa> listaEmpresas = new ArrayList<>();
        // The postagem argument is ignored, and the list always has exactly one entry.
        if(Util.ehPerfilCondomino(Armazenamento.obterPapel(context))){
            listaEmpresas.add(Armazenamento.obterContrato(context).getEmpresa());
        }else {
            listaEmpresas.add(Armazenamento.obterEmpresa(context));
        }
        return listaEmpresas;
    }

    @Override
    public int obterVisibilidadeSeletorData() {
        // GONE removes the selector from layout, so no date reaches validarData.
        return View.GONE;
    }

    @Override
    public Integer obterIdContratoCriacao(Context context) {
        // Only a condomino profile attaches its stored contract's id; any other profile returns
        // null.
        if(Util.ehPerfilCondomino(Armazenamento.obterPapel(context))){
            return  Armazenamento.obterContrato(context).getIdContrato();
        }else {
            return null;
        }
    }

    @Override
    public void configurarView() {

    }

}
