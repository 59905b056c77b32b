/*
 * Callback for LiberacaoDeAcessoModel items. Selection, edit and delete each receive the item,
 * while onBotaoVerMaisClicado takes none.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.LiberacaoDeAcessoModel;

public interface LiberacaoDeAcessoInterface {
    void onAcessoLiberadoSelecionado(LiberacaoDeAcessoModel liberacao);

    void onBotaoEditarClicado(LiberacaoDeAcessoModel liberacao);

    void onBotaoExluirClicado(LiberacaoDeAcessoModel liberacao);

    void onBotaoVerMaisClicado();
}
