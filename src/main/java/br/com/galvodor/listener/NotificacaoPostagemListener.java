/*
 * Opens the post or announcement referred to by a notification. The listener hands itself to
 * PostagemController as its UI callback, and the controller calls back resultado, falha and
 * postRequest. The result's service type decides between post handling and announcement handling.
 * Posts open their detail screen, focused on comments for comment-related notifications.
 * Announcements are checked for deletion and expiry before they are opened. The notification is
 * kept in a field between the request and the callback.
 */
package br.com.galvodor.listener;

import android.app.Activity;
import android.content.Intent;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DetalhesComunicadoActivity;
import br.com.galvodor.activities.DetalhesPostagemActivity;
import br.com.galvodor.callback.PostagemCallback;
import br.com.galvodor.controllers.PostagemController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.TipoNotificacao;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.Date;
import java.util.List;

/**
 * Only activity, the single-item resultado, falha and postRequest do work here; the other callback
 * methods are empty.
 */
public class NotificacaoPostagemListener extends BaseNotificacaoListener implements UiControllerListener<Postagem> {

    /**
     * Read later in analizarPostagem, so it must be set before the controller request starts.
     */
    private Notificacao notificacao;

    @Override
    public void notificaoSelecionada(final ContainerActivity activity, final Notificacao notificacao) {
        inicializar(activity);
        mostrarProgress();
        // Stored before the controller is created, so the asynchronous result can still read it.
        this.notificacao = notificacao;
        PostagemController controller = new PostagemController(this);
        controller.inicializar();
        controller.obterDetalhesPostagem(notificacao);
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void resultado(Postagem resultado, int tipoServico) {
        // The integer service code is mapped to the controller's enum. Any value other than
        // POSTAGEM is handled as an announcement.
        PostagemCallback.TipoServico tipoServ = PostagemCallback.TipoServico.valueOf(tipoServico);

        if (PostagemCallback.TipoServico.POSTAGEM.equals(tipoServ)) {
            analizarPostagem(resultado);
        } else {
            analizarComunicado(resultado);
        }
    }

    @Override
    public void postRequest() {
        esconderProgress();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // The unauthorised-request code gets the permission dialog; every other failure code gets
        // the generic post error.
        if (tipoServico != CODIGO_SOLICITACAO_NAO_AUTORIZADA) {
            exibirAlerta(R.string.notificacoes_erro_postagem);
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }

    @Override
    public void itemExcluido(Postagem item, int tipoServico) {
        //Metodo vazio pois nao sera utilizado
    }

    @Override
    public void resultado(List<Postagem> resultado, boolean ehUltimaPagina, int tipoServico) {
        //Metodo vazio pois nao sera utilizado
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        //Metodo vazio pois nao sera utilizado
    }

    private void analizarPostagem(Postagem postagem) {
        // The identifier constants are compared by reference. Only deleted-comment and
        // post-commented notifications open the post scrolled to its comments.
        boolean focoComentarios = notificacao.getIdentificadorNotificacao() == TipoNotificacao.ID_NOTIFICACAO_COMENTARIO_EXCLUIDO
                || notificacao.getIdentificadorNotificacao() == TipoNotificacao.ID_NOTIFICACAO_POSTAGEM_COMENTADA;

        detalhesPostagemActivity(postagem, focoComentarios);
    }

    /**
     * An inactive announcement (ativo 0) is reported as deleted. One past its limit date is hidden
     * from residents and from users with no stored role, but is still opened for other roles. All
     * other announcements open normally.
     */
    private void analizarComunicado(Postagem postagemNotificada) {
        Date dataAtual = new Date(System.currentTimeMillis());
        TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagemNotificada.getTipoPostagem());

        if (tipoPostagem == TipoPostagem.COMUNICADOS && postagemNotificada.getAtivo() == 0) {
            exibirAlerta(R.string.notificacoes_comunicado_excluido);
        } else if (tipoPostagem == TipoPostagem.COMUNICADOS && postagemNotificada.getDataLimite() != null && dataAtual.after(postagemNotificada.getDataLimite())) {
            if (Armazenamento.obterPapel(activity) == null || Util.ehPerfilCondomino(Armazenamento.obterPapel(activity))) {
                exibirAlerta(R.string.notificacoes_comunicado_expirado);
            } else {
                detalhesComunicadoActivity(postagemNotificada);
            }
        } else {
            detalhesComunicadoActivity(postagemNotificada);
        }
    }

    private void detalhesPostagemActivity(Postagem postagem, boolean focoComentarios) {
        Intent it = new Intent(activity, DetalhesPostagemActivity.class);
        it.putExtra("arg_postagem", postagem);
        it.putExtra("arg_foco_comentarios", focoComentarios);
        it.putExtra("arg_chamadaNotificacao", true);

        // Started for a result with request code 8; the extra flags that the screen was opened
        // from a notification.
        activity.startActivityForResult(it, 8);
    }

    private void detalhesComunicadoActivity(Postagem comunicado){
        Intent it = new Intent(activity, DetalhesComunicadoActivity.class);
        it.putExtra(DetalhesComunicadoActivity.ARG_COMUNICADO, comunicado);
        activity.startActivity(it);
    }
}
