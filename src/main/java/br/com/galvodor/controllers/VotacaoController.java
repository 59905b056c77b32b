/*
 * Deletes, cancels, reschedules, lists and loads questionnaires through VotacaoApi. It also lists
 * the votes of an assembly. Single questionnaire results can go to a per-call ServicoRequest
 * instead of the UI listener. Methods that take a ServicoRequest store it before making the
 * request, so resultado can route the response. inicializar must run first to create the API.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.VotacaoCallback;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.services.VotacaoApi;

public class VotacaoController extends BaseController<Questionario> {

    private VotacaoApi votacaoApi;
    /**
     * Set by excluir, cancelar, alterar and obterDados. List and assembly calls leave it as it is.
     */
    private ServicoRequest servicoRequest;

    public VotacaoController(UiControllerListener<Questionario> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        votacaoApi = new VotacaoApi(new VotacaoCallback(this));
    }

    /**
     * The handler is stored before the request so it is already in place when the result comes
     * back through resultado.
     */
    public void excluirVotacao(String idQuestionario, ServicoRequest servicoRequest) {
        this.servicoRequest = servicoRequest;
        votacaoApi.excluirVotacao(idQuestionario);
    }

    public void cancelarVotacao(Questionario questionario, ServicoRequest servicoRequest) {
        this.servicoRequest = servicoRequest;
        votacaoApi.cancelarVotacao(questionario);
    }

    public void alterarDataEncerramento(String idQuestionario,
                                        Integer notificacaoAte,
                                        String observacaoAlteracao,
                                        long novaDataFim,
                                        ServicoRequest servicoRequest) {
        this.servicoRequest = servicoRequest;
        votacaoApi.alterarDataEncerramento(idQuestionario, notificacaoAte, observacaoAlteracao, novaDataFim);
    }

    /**
     * Filter values go through to the API unchanged. Which nulls mean "no filter" is decided by
     * VotacaoApi.
     */
    public void listarQuestionarios(int paginacao,
                                    boolean mostrarRespondidas,
                                    StatusVotacao status,
                                    String titulo,
                                    Long inicio_de,
                                    Long inicio_ate,
                                    Long fim_de,
                                    Long fim_ate) {
        votacaoApi.listarQuestionarios(paginacao, mostrarRespondidas, status, titulo, inicio_de, inicio_ate, fim_de, fim_ate);
    }

    public void listarQuestionarios(int paginacao,
                                    StatusVotacao status,
                                    Long inicio_ate) {
        votacaoApi.listarQuestionarios(paginacao, status, inicio_ate);
    }

    public void obterDadosQuestionario(String idQuestionario, ServicoRequest servicoRequest) {
        this.servicoRequest = servicoRequest;

        votacaoApi.obterDadosQuestionario(idQuestionario);
    }

    public void buscarVotacoesAssembleia(Assembleia assembleia) {
        votacaoApi.buscarVotacoesAssembleia(assembleia.getIdAssembleia());
    }

    /**
     * Once a ServicoRequest is set it is not cleared here. It receives this and every later single
     * result, followed by its postRequest, until another call replaces it. The UI listener is used
     * only while none has been set.
     */
    @Override
    public void resultado(Questionario resultado, int codigoRequest) {
        if (servicoRequest != null) {
            servicoRequest.resultadoDoRervico(resultado);
            servicoRequest.postRequest();
        } else {
            uiListener.resultado(resultado, codigoRequest);
            servicoRequest = null;
        }
    }

    public interface ServicoRequest {
        void resultadoDoRervico(Questionario questionario);

        void postRequest();
    }
}
