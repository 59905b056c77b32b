/*
 * Abstract base for the message screens. It keeps the accumulated message list, the current page
 * and the status filter, and sends MensagensApi requests whose results go to MensagensCallback or
 * MensagensDetalhesCallback. Each call reads the tenant ids from Util and the stored Contrato.
 * Subclasses only decide whether the create button shows, and the package-private constructor
 * leaves MensagensControllerFactory as the way to get instances from outside the package.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.services.MensagensApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class MensagensController {

    public interface MensagensCallback {
        void posRequest();

        void excluirMensagemConfirmado(Mensagem item);

        void atualizaMensagens(Mensagem item);

        void obterMensagens(List<Mensagem> resultado);
    }

    public interface MensagensDetalhesCallback {
        void posRequest();

        void obterMensagensDetalhes(List<Mensagem> resultado);

    }

    /**
     * Last page whose response was applied. It starts at 1.
     */
    private int paginaAtual;
    private List<Mensagem> mensagens;
    private TipoMensagem tipoMensagem;
    /**
     * Stays null until setStatusMensagem is called. getTextoListaVazia needs it set, because a
     * switch on a null enum throws NullPointerException.
     */
    private StatusMensagem statusMensagem;


    MensagensController(TipoMensagem tipo) {
        tipoMensagem = tipo;
        mensagens = new ArrayList<>();
        paginaAtual = 1;
    }

    public int getPaginaAtual() {
        return paginaAtual;
    }

    public List<Mensagem> getMensagens() {
        return mensagens;
    }

    void addMensagens(List<Mensagem> mensagens) {
        this.mensagens.addAll(mensagens);
    }

    void addMensagem(Mensagem mensagem) {
        this.mensagens.add(mensagem);
    }

    public TipoMensagem getTipoMensagem() {
        return this.tipoMensagem;
    }

    public void setStatusMensagem(StatusMensagem statusMensagem) {
        this.statusMensagem = statusMensagem;
    }

    StatusMensagem getStatusMensagem() {
        return statusMensagem;
    }

    /**
     * Returns 0 for any status other than the three handled cases.
     */
    public int getTextoListaVazia() {
        switch (statusMensagem) {
            case ENVIADA:
                return R.string.mensagens_lista_enviadas_vazia;
            case EXCLUIDA:
                return R.string.mensagens_lista_excluidas_vazia;
            case RECEBIDA:
                return R.string.mensagens_lista_recebidas_vazia;
            default:
                return 0;
        }
    }

    /**
     * Unlike the occurrence list, the message list is cleared before the request, so a failed
     * first-page load leaves it empty. The tipoMensagem parameter hides the field, so the caller's
     * value is sent, not the one given at construction. This request does not forward postRequest
     * to callback.posRequest.
     */
    public void carregarMensagens(boolean primeiraPagina, final int pagina, Activity context,
                                  TipoMensagem tipoMensagem,
                                  String pesquisa,
                                  final MensagensCallback callback) {
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Contrato contrato = Armazenamento.obterContrato(context);

        if (primeiraPagina) {
            getMensagens().clear();
        }
        new MensagensApi(context).listarMensagens(getStatusMensagem(),
                idclienteGroup,
                idempresa,
                contrato != null ? contrato.getIdContrato() : null,
                pagina,
                tipoMensagem,
                pesquisa,
                new RequestInterceptor<ArrayList<Mensagem>>(context) {
                    @Override
                    public void onSuccess(ArrayList<Mensagem> resultado) {
                        addMensagens(resultado);
                        // paginaAtual is set only after a successful response.
                        paginaAtual = pagina;
                        callback.obterMensagens(getMensagens());
                    }


                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }
                });
    }

    /**
     * The contract id comes from Util.getIdContrato, but only when a contract is stored. The
     * detail list is passed to the callback and is not kept in the controller.
     */
    public void listarMensagensDetalhes(Activity context, int totalMensagensRetornadas,
                                        final Mensagem mensagem,
                                        final MensagensDetalhesCallback callback) {
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Integer idContrato = Armazenamento.obterContrato(context) != null ? Util.getIdContrato(context) : null;

        new MensagensApi(context).listarMensagensDetalhes(mensagem, tipoMensagem,
                totalMensagensRetornadas,
                idclienteGroup,
                idempresa,
                idContrato, new RequestInterceptor<ArrayList<Mensagem>>(context) {
                    @Override
                    public void onSuccess(ArrayList<Mensagem> resultado) {

                        // With 3 replies the callback gets 4 items with the original first. With
                        // 10 or more replies nothing is inserted.
                        if (resultado.size() < 10) {
                            // coloco a mensagem original do topo da lista.
                            resultado.add(0, mensagem);
                        }

                        callback.obterMensagensDetalhes(resultado);
                    }


                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        callback.posRequest();
                    }
                });
    }

    /**
     * The interceptor is a raw type, so onSuccess receives Object. The local Mensagem is not
     * changed, and the callback receives that same instance.
     */
    public void setLerMensagem(Activity context, final Mensagem mensagem, TipoMensagem tipoMensagem,
                               final MensagensCallback callback) {
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Integer idContrato = Armazenamento.obterContrato(context) != null ? Util.getIdContrato(context) : null;
        new MensagensApi(context).mensagemLida(mensagem,
                idclienteGroup,
                idempresa,
                idContrato,
                tipoMensagem,
                new RequestInterceptor(context) {
                    @Override
                    public void onSuccess(Object resultado) {
                        callback.atualizaMensagens(mensagem);
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        callback.posRequest();
                    }
                });
    }

    public void excluirMensagem(final Mensagem mensagem, Activity context, TipoMensagem tipoMensagem,
                                final MensagensCallback callback) {

        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Contrato contrato = Armazenamento.obterContrato(context);

        new MensagensApi(context).excluirMensagem(mensagem,
                idclienteGroup,
                idempresa,
                contrato != null ? contrato.getIdContrato() : null,
                tipoMensagem,
                new RequestInterceptor<String>(context) {
                    @Override
                    public void onSuccess(String resultado) {
                        // The interceptor's default success handling runs before the callback. The
                        // controller's own list is not changed, so removing the item is up to the
                        // callback.
                        super.onSuccess(resultado);
                        callback.excluirMensagemConfirmado(mensagem);
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        callback.posRequest();
                    }
                });
    }

    /**
     * Each subclass checks its own permission pair to decide whether the create button is shown.
     */
    public abstract boolean exibeBotaoCriar(Activity context);


}
