/*
 * Builds the REST calls for reservations, their guests and waiting lists, all against the one base
 * address held in url. Each call goes to the request helpers inherited from Api with the caller's
 * RequestInterceptor. Each method only assembles a path, a query or Bundle parameters and, for
 * writes, a JSON body; the reply reaches the interceptor later, so nothing is returned. Every
 * paged listing sends the fixed page size and takes the page number from the caller. The
 * guest-configuration calls share one path with POST, PUT and GET, and the waiting-list calls live
 * under the espera segment.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.enums.StatusConvidado;
import br.com.galvodor.models.ConfiguracaoReserva;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservaApi extends Api {

    /**
     * Page size sent as registrosPorPagina by each paged listing in this class, so changing it
     * changes how many rows every page request asks for.
     */
    private static final int REGISTRO_POR_PAGINA = 10;
    /**
     * Sent as the status parameter by the waiting-list search, which gives the caller no way to
     * choose another status.
     */
    private static final int RESERVA_PREPARADA = -1;
    /**
     * Base for every path built here; getUrl exposes it.
     */
    private String url = "https://appc.example/web/api/rest/reserva";

    public ReservaApi(Context context) {
        super(context);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The company goes into the path and the contract into the parameters, so one listarReservas
     * endpoint serves both company-wide and per-contract lists. listaStatus is copied into an
     * ArrayList because Bundle stores string lists only as that type. A null list throws from the
     * ArrayList constructor before any request is made.
     */
    public void listarReservasParaContrato(int idContrato, int idEmpresa, List<String> listaStatus,
                                           int pagina, RequestInterceptor requestCallBack) {
        Bundle parameter = new Bundle();
        parameter.putInt("idContrato", idContrato);
        parameter.putStringArrayList("status", new ArrayList<>(listaStatus));
        parameter.putInt("pagina", pagina);
        parameter.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);
        getRequest(url.concat("/" + idEmpresa + "/listarReservas"), parameter, requestCallBack);
    }

    public void listarReservasEmpresa(final int idEmpresa,
                                      List<String> listaStatus,
                                      final int pagina, RequestInterceptor requestCallBack) {

        Bundle parameter = new Bundle();
        parameter.putStringArrayList("status", new ArrayList<>(listaStatus));
        parameter.putInt("pagina", pagina);
        parameter.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);
        getRequest(url.concat("/" + idEmpresa + "/listarReservas"), parameter, requestCallBack);
    }

    /**
     * Each optional filter is added only when it is non-null, so a missing key means no filter on
     * that field; status, page and page size are always sent. With idEmpresa 5 the request goes to
     * .../reserva/5/listarReservas whatever filters are set.
     */
    public void listarReservasParaPesquisa(final int idEmpresa,
                                           final Integer idContrato,
                                           final String nome,
                                           final Long dataInicial,
                                           final Long dataFinal,
                                           final int pagina,
                                           List<String> listaStatus,
                                           RequestInterceptor requestCallBack) {

        Bundle parameter = new Bundle();

        if (idContrato != null)
            parameter.putInt("idContrato", idContrato);

        if (nome != null)
            parameter.putString("nomeRecurso", nome);

        if (dataInicial != null)
            parameter.putLong("dataInicio", dataInicial);

        if (dataFinal != null)
            parameter.putLong("dataFim", dataFinal);

        parameter.putStringArrayList("status", new ArrayList<>(listaStatus));
        parameter.putInt("pagina", pagina);
        parameter.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);
        getRequest(url.concat("/" + idEmpresa + "/listarReservas"), parameter, requestCallBack);
    }

    public void configuracaoReserva(Integer idReserva,
                                    ConfiguracaoReserva configuracaoReserva,
                                    RequestInterceptor requestCallBack) {

        // Same path as atualizarConfiguracao and obterConfiguracaoReserva, which use PUT and GET;
        // this one POSTs. Gson serializes the model's fields as the body.
        String urlConfiguracaoConvidados = url.concat("/" + idReserva).concat("/convidados/configuracao");
        String json = new Gson().toJson(configuracaoReserva);
        postRequest(urlConfiguracaoConvidados, json, requestCallBack);
    }

    public void atualizarConfiguracao(Integer idReserva,
                                      ConfiguracaoReserva configuracaoReserva,
                                      RequestInterceptor requestCallBack) {

        String urlConfiguracaoConvidados = url.concat("/" + idReserva).concat("/convidados/configuracao");
        String json = new Gson().toJson(configuracaoReserva);
        putRequest(urlConfiguracaoConvidados, json, requestCallBack);
    }

    public void obterConfiguracaoReserva(Integer idReserva, RequestInterceptor requestCallBack) {
        String urlConfiguracaoConvidados = url.concat("/" + idReserva).concat("/convidados/configuracao");
        getRequest(urlConfiguracaoConvidados, requestCallBack);
    }

    public void obterObterListaDeConvidadosFiltro(Integer idReserva,
                                                  final int pagina,
                                                  List<StatusConvidado> statusBuscaConvidados,
                                                  String nomeOuSobrenome,
                                                  String email,
                                                  String numeroDocumento,
                                                  RequestInterceptor requestCallBack) {

        // Page and statuses travel in the URL itself, while page size and text filters go in the
        // Bundle. Each status appends another status key: for reservation 7, page 2 and statuses
        // whose getStatus() returns 1 and 3, the URL becomes
        // .../reserva/7/convidados?pagina=2&status=1&status=3. A null status list adds none.
        String urlConvidados = url.concat("/" + idReserva).concat("/convidados?")
                .concat("pagina=").concat(String.valueOf(pagina));
        if (statusBuscaConvidados != null) {
            for (StatusConvidado s : statusBuscaConvidados) {
                urlConvidados = urlConvidados.concat("&status=").concat(String.valueOf(s.getStatus()));
            }
        }

        Bundle parameters = new Bundle();
        parameters.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);

        // Empty strings count as absent, so blank search fields are not sent as filters.
        if (nomeOuSobrenome != null && !nomeOuSobrenome.isEmpty())
            parameters.putString("nome", nomeOuSobrenome);

        if (email != null && !email.isEmpty())
            parameters.putString("email", email);

        if (numeroDocumento != null && !numeroDocumento.isEmpty())
            parameters.putString("documento", numeroDocumento);

        getRequest(urlConvidados, parameters, requestCallBack);
    }

    public void obterObterListaDeConvidados(Integer idReserva,
                                            final int pagina,
                                            StatusConvidado statusConvidado,
                                            RequestInterceptor requestCallBack) {
        // Unlike the filtered variant, every value goes through the Bundle, including the single
        // optional status.
        String urlConvidados = url.concat("/" + idReserva).concat("/convidados");
        Bundle parameters = new Bundle();
        parameters.putInt("pagina", pagina);
        parameters.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);
        if (statusConvidado != null)
            parameters.putInt("status", statusConvidado.getStatus());
        getRequest(urlConvidados, parameters, requestCallBack);
    }

    public void enviarEmailParaConvidado(Long idConvidado, Integer idReserva, RequestInterceptor requestCallBack) {
        String urlEnviarEmailConvidados = url.concat("/").concat(String.valueOf(idReserva)).concat("/convidados/emailConvite");
        List<Long> convidados = new ArrayList<>();
        convidados.add(idConvidado);
        // The body wraps the one id in a list, e.g. idsConvidados [42] with idReserva 7. If a put
        // throws, the exception is only printed, and the request still goes out with the fields
        // added so far.
        JSONArray myJSONArray = new JSONArray(convidados);
        JSONObject emailConvidadoJson = new JSONObject();
        try {
            emailConvidadoJson.put("idsConvidados", myJSONArray);
            emailConvidadoJson.put("idReserva", idReserva);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(urlEnviarEmailConvidados, emailConvidadoJson.toString(), requestCallBack);
    }

    public void excluirConvidado(Long idConvidado, Integer idReserva, RequestInterceptor requestCallBack) {
        // The delete passes the guest id as the idsConvidados query value and sends no body.
        String urlExcluirConvidado = url.concat("/").concat(String.valueOf(idReserva))
                .concat("/convidados?idsConvidados=").concat(String.valueOf(idConvidado));

        deleteRequest(urlExcluirConvidado, requestCallBack);
    }

    /**
     * statusConvidadoConfirmado must not be null. getStatus() is called inside the try, but a
     * NullPointerException is not a JSONException, so it escapes before any request is sent.
     */
    public void atualizarStatusConvidado(Long idConvidado, boolean mandaEmailDesautorizacao, Integer idReserva, StatusConvidado statusConvidadoConfirmado, RequestInterceptor requestCallBack) {
        List<Long> convidados = new ArrayList<>();
        convidados.add(idConvidado);
        String urlAlterarStatus = url.concat("/").concat(String.valueOf(idReserva)).concat("/convidados/status");
        JSONArray myJSONArray = new JSONArray(convidados);
        JSONObject alterarStatusJson = new JSONObject();
        try {
            alterarStatusJson.put("idsConvidados", myJSONArray);
            alterarStatusJson.put("statusConvidado", statusConvidadoConfirmado.getStatus());
            // When no e-mail is wanted, notificarCancelamento is left out rather than sent as
            // false.
            if (mandaEmailDesautorizacao)
                alterarStatusJson.put("notificarCancelamento", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        putRequest(urlAlterarStatus, alterarStatusJson.toString(), requestCallBack);
    }

    /**
     * The caller supplies the finished JSON body and it is posted unchanged, as in reservar and
     * cancelarReserva.
     */
    public void preparaReserva(String listaHorarios, RequestInterceptor requestCallBack) {
        String urlPrepararReserva = url + "/preparaReserva";
        postRequest(urlPrepararReserva, listaHorarios, requestCallBack);
    }

    public void reservar(String listaReservas, RequestInterceptor requestCallBack) {
        String urlReservar = url + "/reservar";
        postRequest(urlReservar, listaReservas, requestCallBack);
    }

    /**
     * The reservation id goes as a parameter rather than in the path, as in historico.
     */
    public void verificarCobrancaCancelamento(int idReserva, RequestInterceptor requestCallBack) {
        String urlVerificarCobrancaCancelamento = url + "/verificarCobrancaCancelamento";
        Bundle parameter = new Bundle();
        parameter.putInt("idReserva", idReserva);
        getRequest(urlVerificarCobrancaCancelamento, parameter, requestCallBack);
    }

    public void cancelarReserva(String json, RequestInterceptor requestCallBack) {
        String urlCancelar = url + "/cancelamento";
        postRequest(urlCancelar, json, requestCallBack);
    }

    /**
     * This management cancel builds its own body and posts to /cancelar, while cancelarReserva
     * posts caller-made JSON to /cancelamento. A JSONException is only printed, and the request is
     * still sent.
     */
    public void cancelarReservaGerencia(int idReserva, boolean gerarCobranca, int idPessoa, String mensagem, String lang, RequestInterceptor requestCallBack) {
        String urlCancelar = url + "/cancelar";
        JSONObject cancelar = new JSONObject();
        try {
            cancelar.put("idReserva", idReserva);
            cancelar.put("gerarCobranca", gerarCobranca);
            cancelar.put("idPessoa", idPessoa);
            cancelar.put("mensagemJustificativa", mensagem);
            cancelar.put("lang", lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(urlCancelar, cancelar.toString(), requestCallBack);
    }

    public void historico(int idReserva, RequestInterceptor requestCallBack) {
        String urlHistorico = url + "/historico";
        Bundle parameter = new Bundle();
        parameter.putInt("idReserva", idReserva);
        getRequest(urlHistorico, parameter, requestCallBack);
    }

    /**
     * Same pattern as cancelarReservaGerencia: the approver's id and the language travel in the
     * JSON body posted to /aprovar.
     */
    public void aprovarReserva(int idReserva, int idPessoa, String lang, RequestInterceptor callBack) {
        String urlAprovarReserva = url + "/aprovar";
        JSONObject aprovar = new JSONObject();
        try {
            aprovar.put("idReserva", idReserva);
            aprovar.put("idPessoa", idPessoa);
            aprovar.put("lang", lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(urlAprovarReserva, aprovar.toString(), callBack);
    }

    public void listarFilasEsperaParaPesquisa(final int idEmpresa,
                                              final Integer idContrato,
                                              final String nome,
                                              final Long dataInicial,
                                              final Long dataFinal,
                                              final int pagina,
                                              RequestInterceptor requestCallBack) {

        Bundle parameter = new Bundle();

        // Company and contract go in the query string, and the other filters go in the Bundle. For
        // company 5 and contract 9 the address becomes
        // .../reserva/espera?idEmpresa=5&idContrato=9.
        String urlFilasEspera = url + "/espera?idEmpresa=" + idEmpresa;
        if (idContrato != null) {
            urlFilasEspera = urlFilasEspera + "&idContrato=" + idContrato;
        }

        if (nome != null)
            parameter.putString("nomeRecurso", nome);

        if (dataInicial != null)
            parameter.putLong("dataInicio", dataInicial);

        if (dataFinal != null)
            parameter.putLong("dataFim", dataFinal);

        parameter.putInt("status", RESERVA_PREPARADA);
        parameter.putInt("pagina", pagina);
        parameter.putInt("registrosPorPagina", REGISTRO_POR_PAGINA);
        getRequest(urlFilasEspera, parameter, requestCallBack);
    }

    public void listarFilasEspera(final int idEmpresa,
                                  final Integer idContrato,
                                  final int pagina,
                                  RequestInterceptor requestCallBack) {
        String urlFilasEspera = url + "/espera?idEmpresa=" + idEmpresa;
        if (idContrato != null) {
            urlFilasEspera = urlFilasEspera + "&idContrato=" + idContrato;
        }
        // Every parameter is in the URL and no Bundle is used. Company 5 with no contract and page
        // 0 gives .../reserva/espera?idEmpresa=5&pagina=0&registrosPorPagina=10.
        urlFilasEspera = urlFilasEspera + "&pagina=" + pagina + "&registrosPorPagina=" + REGISTRO_POR_PAGINA;
        getRequest(urlFilasEspera, requestCallBack);
    }

    public void sairFilaEspera(int idEsperaReserva, String json, RequestInterceptor requestCallBack) {
        // Confirming POSTs to the confirmacao sub-path, while desistirFilaEspera PUTs to the entry
        // itself; both send the caller's JSON.
        String urlSairFilaEspera = url + "/espera/" + idEsperaReserva + "/confirmacao";
        postRequest(urlSairFilaEspera, json, requestCallBack);
    }

    public void desistirFilaEspera(int idEsperaReserva, String json, RequestInterceptor requestCallBack) {
        String urlDesistirFilaEspera = url + "/espera/" + idEsperaReserva;
        putRequest(urlDesistirFilaEspera, json, requestCallBack);
    }

    public void entrarFilaEspera(String json, RequestInterceptor requestCallBack) {
        String urlEntrarFilaEspera = url + "/espera";
        postRequest(urlEntrarFilaEspera, json, requestCallBack);
    }

    public void checarPosicao(int idRecurso, long dataReserva, RequestInterceptor requestCallBack) {
        // dataReserva is written into the query as a raw long, in whatever unit the caller holds.
        String urlPosicao = url + "/espera/posicao?idRecurso=" + idRecurso + "&dataReserva=" + dataReserva;
        getRequest(urlPosicao, requestCallBack);
    }
}
