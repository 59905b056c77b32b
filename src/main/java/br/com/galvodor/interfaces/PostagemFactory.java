/*
 * Describes one kind of post for CriacaoPostagemActivity. Each implementation supplies titles,
 * placeholders, button texts, and field texts built from Empresa lists. It also gives int
 * visibility values for the date selector and the extra field, and the post type. The validators
 * take the entered title, description or date and return a String. The two ativarBotao overloads
 * decide whether the button is enabled, and one of them also weighs whether all Empresa entries
 * are chosen.
 */
package br.com.galvodor.interfaces;

import android.content.Context;

import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Postagem;

import java.util.List;

public interface PostagemFactory {

    void configurarView();
    void mostrarFiltragemCampo(CriacaoPostagemActivity activity, List<Empresa> empresas, int setor);
    List<Empresa> obterEmpresasRelacionadas(final Context context, final Postagem postagem);
    String obterTitulo();
    String obterTextoCampo(final Empresa empresa, final int setor, final Context context);
    String obterTextoCampoMais(final List<Empresa> empresas);
    String obterTituloCampoSelecao();
    String obterPlaceHolderTitulo(final int setor);
    String obterTextoBotao();
    String obterTextoBotaoExcluir();
    int obterVisibilidadeSeletorData();
    int obterVisibilidadeCampoMais(final List<Empresa> empresas);
    /**
     * The result is a boxed Integer, so callers must allow for null.
     */
    Integer obterIdContratoCriacao(final Context context);
    String validarTitulo(final String titulo, final int setor);
    String validarDes(final String descricao);
    String validarData(final String dataCertaFormato);
    boolean ativarBotao(final String titulo, final String descricao,
                           final String data, final boolean isEmpresaTodas, int setor);
    boolean ativarBotao(final String titulo, final String descricao,
                           final String data, final int setor);
    int obterTipoPostagem();
}
