/*
 * Keeps the filter values and the list of loaded occurrences for a paged occurrence-log screen,
 * and sends each user action to OcorrenciaApi with the results reported through
 * LivroDeOcorrenciasCallBack. Callers set filters through the setters, then call
 * carregarOcorrencias, which sends the filters with the tenant ids from Util and the stored
 * Contrato. The success handler either replaces the list or appends to it. excluirOcorrencia and
 * fecharOcorrencia follow the same steps: read the ids, send one request, and pass the outcome and
 * postRequest on to the callback. The list and paginaAtual change only inside onSuccess, so they
 * always show the last page that arrived.
 */
package br.com.galvodor.controllers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.services.OcorrenciaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LivroDeOcorrenciaController {

    /**
     * Receives the outcome of every request made here. postRequest is forwarded from the
     * postRequest handler of all three requests, while erroDoEncerramento is called only when
     * fecharOcorrencia fails.
     */
    public interface LivroDeOcorrenciasCallBack {

        /**
         * Receives the controller's own list instance, so the receiver sees later pages appended
         * to the same object.
         */
        void obterOcorrencias(List<Ocorrencia> ocorrencias);

        void postRequest();

        void erroDoEncerramento();

        /**
         * Called when the list request fails with status 400 and a JSON body whose codigo is 2 and
         * whose mensagem is "Configuracao".
         */
        void configurarListaSemConfiguracao();

        void ocorrenciaFechada();

        void excluirOcorrenciaConfirmado(Ocorrencia item);
    }

    /**
     * Holds the results of all pages loaded so far. It is cleared only when a first-page load
     * succeeds.
     */
    private List<Ocorrencia> ocorrencias = new ArrayList<>();
    /**
     * Number of the last page whose response was applied. It is 1 before any load.
     */
    private int paginaAtual = 1;
    /**
     * These filter fields start as null and are sent unchanged to listarOcorrencias through the
     * getters. No load resets them.
     */
    private Long idTipo;
    private Long idSegmentoNotificante;
    private Integer idUnidadeNotificante;
    private Long idSegmentoInfrator;
    private Integer idUnidadeInfratora;
    private Long dataInicial;
    private Long dataFinal;
    private Long dataFechamento;
    private Long dataFechamentoFinal;
    private OcorrenciaStatus ocorrenciaStatus;
    public LivroDeOcorrenciaController() {
    }

    public int getPaginaAtual() {
        return paginaAtual;
    }

    public List<Ocorrencia> getOcorrencias() {
        return ocorrencias;
    }

    private Long getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(Long idTipo) {
        this.idTipo = idTipo;
    }

    private Long getIdSegmentoNotificante() {
        return idSegmentoNotificante;
    }

    public void setIdSegmentoNotificante(Long idSegmentoNotificante) {
        this.idSegmentoNotificante = idSegmentoNotificante;
    }

    private Integer getIdUnidadeNotificante() {
        return idUnidadeNotificante;
    }

    public void setIdUnidadeNotificante(Integer idUnidadeNotificante) {
        this.idUnidadeNotificante = idUnidadeNotificante;
    }

    private Long getIdSegmentoInfrator() {
        return idSegmentoInfrator;
    }

    public void setIdSegmentoInfrator(Long idSegmentoInfrator) {
        this.idSegmentoInfrator = idSegmentoInfrator;
    }

    private Integer getIdUnidadeInfratora() {
        return idUnidadeInfratora;
    }

    public void setIdUnidadeInfratora(Integer idUnidadeInfratora) {
        this.idUnidadeInfratora = idUnidadeInfratora;
    }

    public Long getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Long dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Long getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Long dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Long getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Long dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public Long getDataFechamentoFinal() {
        return dataFechamentoFinal;
    }

    public void setDataFechamentoFinal(Long dataFechamentoFinal) {
        this.dataFechamentoFinal = dataFechamentoFinal;
    }

    public OcorrenciaStatus getOcorrenciaStatus() {
        return ocorrenciaStatus;
    }

    public void setOcorrenciaStatus(OcorrenciaStatus ocorrenciaStatus) {
        this.ocorrenciaStatus = ocorrenciaStatus;
    }

    /**
     * True when Util reports that the user holds O_CRIAR_OCORRENCIA under F_OCORRENCIA.
     */
    public boolean exibeBotaoCriar(Activity context) {
        return Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_OCORRENCIA", context);
    }

    /**
     * primeiraPagina alone decides between replacing and appending, whatever pagina is. For
     * example, with pages 1 and 2 loaded (20 items), a call with true and 1 leaves only the 10 new
     * items, while false and 3 grows the list to 30. A reload with new filters must pass true, or
     * the new results are appended to the old ones.
     */
    public void carregarOcorrencias(final boolean primeiraPagina, final int pagina, Activity context, final LivroDeOcorrenciasCallBack callBack) {
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Contrato contrato = Armazenamento.obterContrato(context);
        // The contract id is sent as null when no contract is stored. The literal 10 is the page
        // size.
        new OcorrenciaApi(context).listarOcorrencias(idclienteGroup,
                idempresa,
                contrato != null ? contrato.getIdContrato() : null,
                getIdTipo(),
                getIdSegmentoNotificante(),
                getIdUnidadeNotificante(),
                getIdSegmentoInfrator(),
                getIdUnidadeInfratora() ,
                getDataInicial(),
                getDataFinal(),
                pagina,
                10,
                getDataFechamento(),
                getDataFechamentoFinal(),
                getOcorrenciaStatus(),
                new RequestInterceptor<ArrayList<Ocorrencia>>(context) {
                    @Override
                    public void onSuccess(ArrayList<Ocorrencia> resultado) {
                        // The list is cleared here rather than before the request, so the old
                        // items stay visible until the new page arrives and stay intact if the
                        // request fails.
                        if (primeiraPagina) {
                            ocorrencias.clear();
                        }
                        ocorrencias.addAll(resultado);
                        // paginaAtual is updated only on success, so a failed request for page 3
                        // leaves it at 2.
                        paginaAtual = pagina;
                        callBack.obterOcorrencias(getOcorrencias());
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        // For a 400 status with the configuration body, the callback is notified
                        // and the method returns before the default handling. Any other 400 with
                        // valid JSON falls through to super. A body that is not JSON, or lacks
                        // either field, is logged, sends an empty list, and then still reaches
                        // super. Other status codes go straight to super.
                        if (resultCode == 400) {
                            try {
                                JSONObject jsonError = new JSONObject(resultado);
                                int codigo = jsonError.getInt("codigo");
                                String message = jsonError.getString("mensagem");
                                if (codigo == 2 && message.equals("Configuracao")) {
                                    callBack.configurarListaSemConfiguracao();
                                    return;
                                }
                            } catch (Exception e) {
                                Log.d("ERRO", "Erro ao listar ocorrências!", e);
                                // A new empty list is passed, not the stored one, so the
                                // accumulated occurrences stay in the controller.
                                callBack.obterOcorrencias(new ArrayList<Ocorrencia>());
                            }

                        }
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        callBack.postRequest();
                    }
                });
    }


    /**
     * The controller's own list is not changed here. The callback receives the same Ocorrencia it
     * was given, so the screen can remove that item itself.
     */
    public void excluirOcorrencia(final Ocorrencia ocorrencia, Activity context, final LivroDeOcorrenciasCallBack callback) {
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Contrato contrato = Armazenamento.obterContrato(context);
        new OcorrenciaApi(context).excluirOcorrencia(ocorrencia,
                idclienteGroup,
                idempresa,
                contrato != null ? contrato.getIdContrato() : null,
                new RequestInterceptor<String>(context) {
                    @Override
                    public void onSuccess(String resultado) {
                        callback.excluirOcorrenciaConfirmado(ocorrencia);
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        callback.postRequest();
                    }
                });
    }

    /**
     * ocorrencia must not be null, because its id is read before the request. Both failure paths
     * replace the default handling: they show the generic dialog and then call erroDoEncerramento.
     */
    public void fecharOcorrencia(String respostaFechamento, final Ocorrencia ocorrencia, final Activity context, final LivroDeOcorrenciasCallBack callback){
        int idclienteGroup = Util.getIdClienteGroup(context);
        int idempresa = Util.getIdEmpresa(context);
        Contrato contrato = Armazenamento.obterContrato(context);
        // Only the closing text and the occurrence id are sent. The local Ocorrencia is not
        // updated, so the caller has to refresh its data after ocorrenciaFechada.
        new OcorrenciaApi(context).fecharOcorrencia(respostaFechamento,ocorrencia.getIDOcorrencia(),
                idclienteGroup,
                idempresa,
                contrato != null ? contrato.getIdContrato() : null,
                new RequestInterceptor<String>(context) {
                    @Override
                    public void onSuccess(String resultado) {
                        // The callback runs before the success toast is shown.
                        callback.ocorrenciaFechada();
                        Toast.makeText(context, R.string.ocorrencia_encerrada_com_sucesso, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void postRequest() {
                        callback.postRequest();
                    }


                    @Override
                    public void onErroConexao(String resultado) {
                        AlertDialogUtil.simplesDialog(context, R.string.mensagem_erro_inesperado);
                        callback.erroDoEncerramento();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        AlertDialogUtil.simplesDialog(context, R.string.mensagem_erro_inesperado);
                        callback.erroDoEncerramento();
                    }
                });
    }

}
