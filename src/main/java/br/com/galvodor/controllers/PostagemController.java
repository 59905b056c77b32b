/*
 * Requests post and announcement details through PostagemApi.NovaApi. The request can start from a
 * post object or from a notification. The API object is built in inicializar with a
 * PostagemCallback wrapping this controller, so inicializar must run before any lookup.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.PostagemCallback;
import br.com.galvodor.enums.TipoNotificacao;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.PostagemApi;

public class PostagemController extends BaseController<Postagem> {

    private PostagemApi.NovaApi postagemApi;

    public PostagemController(UiControllerListener<Postagem> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        postagemApi = new PostagemApi.NovaApi(new PostagemCallback(this));
    }

    public void obterDetalhesPostagem(Postagem anuncio) {
        postagemApi.detalhesPostagem(anuncio.getIdPostagem());
    }

    public void obterDetalhesComunicado(Postagem comunicado) {
        postagemApi.detalhesComunicado(comunicado.getIdPostagem());
    }

    /**
     * A notification carries only the related object's id. Its identifier chooses the endpoint:
     * the new-announcement identifier goes to the announcement lookup, and every other identifier
     * goes to the post lookup.
     */
    public void obterDetalhesPostagem(Notificacao notificacao) {
        if (notificacao.getIdentificadorNotificacao() == TipoNotificacao.ID_NOTIFICACAO_NOVO_COMUNICADO)
            postagemApi.detalhesComunicadoNotificacao(notificacao.getIdObjetoNotificacao());
        else
            postagemApi.detalhesPostagemNotificacao(notificacao.getIdObjetoNotificacao());
    }
}
