/*
 * Builds and sends the REST calls for the messaging feature: listing conversations, loading one
 * message's thread, fetching a message opened from a notification, posting, deleting, marking as
 * read, and authorizing attachment uploads. Every method except the attachment one routes by
 * TipoMensagem in the same way. CONDOMINO and ASSOSSIADO go to the social base plus "mensagens",
 * while SINDICO, PORTEIRO and ZELADOR go to the company base plus a "faleCom…" segment. Query
 * values travel in a Bundle, which is handed with the caller's RequestInterceptor to the inherited
 * getRequest, postRequest, putRequest or deleteRequest.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.os.Bundle;

import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.models.Mensagem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MensagensApi extends Api {

    /**
     * Templates whose {idClienteGroup} and {idEmpresa} placeholders are filled by getFormatedUrl;
     * the social variant below serves the CONDOMINO and ASSOSSIADO routes.
     */
    private String url = "https://api.example/web/api/rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/";
    private String urlCond = "https://api.example/web/api/rest/social/clientes/{idClienteGroup}/empresas/{idEmpresa}/";
    /**
     * Only {idClienteGroup} appears here, so autorizacaoPostarAnexos fills it directly instead of
     * going through getFormatedUrl.
     */
    private String urlAnexo = "https://api.example/web/api/rest/social/clientes/{idClienteGroup}/postagens/autorizacoesAnexos/";

    public MensagensApi(Activity activity) {
        super(activity);
    }

    /**
     * Picks the social template when cond is true and substitutes both ids. For example,
     * idClienteGroup 7, idEmpresa 3 and cond true give ".../social/clientes/7/empresas/3/", which
     * always ends in "/" so callers can append a segment.
     */
    private String getFormatedUrl(int idClienteGroup, int idEmpresa, boolean cond) {
        String baseUrl = cond ? urlCond : url;
        return baseUrl
                .replace("{idClienteGroup}", Integer.toString(idClienteGroup))
                .replace("{idEmpresa}", Integer.toString(idEmpresa));
    }

    /**
     * Fixes the page size at 10. The private overload takes pesquisa before tipoMensagem, the
     * reverse of this signature, so keep the order straight when editing the forwarding call.
     */
    public void listarMensagens(StatusMensagem statusMensagem, int idClienteGroup, int idEmpresa, Integer idContrato, int pagina, TipoMensagem tipoMensagem, String pesquisa, RequestInterceptor cb) {
        listarMensagens(statusMensagem, idClienteGroup, idEmpresa, idContrato, pagina, 10, pesquisa, tipoMensagem, cb);
    }

    private void listarMensagens(StatusMensagem statusMensagem, int idClienteGroup, int idEmpresa, Integer idContrato, int pagina, int registrosPorPagina, String pesquisa, TipoMensagem tipoMensagem, RequestInterceptor cb) {
        String url;
        // Collection URLs end in "?" ahead of the query values, so CONDOMINO with ids 7 and 3
        // yields ".../social/clientes/7/empresas/3/mensagens?". A type outside the five handled
        // here gets the bare company URL with no segment appended.
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens?";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico?";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro?";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador?";
        }

        Bundle params = new Bundle();
        if (idContrato != null) {
            params.putInt("idContrato", idContrato);
        }
        // statusMensagem is dereferenced unconditionally, so a null status throws
        // NullPointerException before any request is made. idContrato and pesquisa, by contrast,
        // are simply left out when null.
        params.putInt("filtro", statusMensagem.value);
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);

        if (pesquisa != null) {
            params.putString("pesquisa", pesquisa);
        }

        getRequest(url, params, cb);
    }

    /**
     * Loads the thread of one message in pages of 10. totalMensagensRetornadas is sent as
     * quantidadeJaRetornadas, so after two pages the caller passes 20.
     */
    public void listarMensagensDetalhes(Mensagem msg, TipoMensagem tipoMensagem, int totalMensagensRetornadas, int idClienteGroup, int idEmpresa, Integer idContrato, RequestInterceptor cb) {

        String url;
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens/";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico/";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro/";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador/";
        }

        // Item URLs take the message id after the route segment, e.g. ".../faleComSindico/42?" for
        // SINDICO and id 42.
        url += msg.getIdMensagem() + "?";

        Bundle params = new Bundle();
        if (idContrato != null) {
            params.putInt("idContrato", idContrato);
        }
        params.putInt("registrosPorPagina", 10);
        params.putInt("quantidadeJaRetornadas", totalMensagensRetornadas);

        getRequest(url, params, cb);
    }

    /**
     * Uses the same item route as listarMensagensDetalhes, but is keyed by a raw id and sends
     * "completa" as false instead of paging values.
     */
    public void apresentarNotificacao(int idMsg, int idClienteGroup, int idEmpresa, Integer idContrato, TipoMensagem tipoMensagem, RequestInterceptor cb) {
        String url;
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens/";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico/";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro/";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador/";
        }
        url += idMsg + "?";

        Bundle params = new Bundle();

        if (idContrato != null) {
            params.putInt("idContrato", idContrato);
        }
        params.putBoolean("completa", false);
        getRequest(url, params, cb);
    }

    public void criarMensagem(Mensagem mensagem, int idClienteGroup, int idEmpresa, Integer idContrato, TipoMensagem tipoMensagem, boolean respostaDeMsg, RequestInterceptor cb) {
        String url;
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens?";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico?";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro?";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador?";
        }

        Bundle params = new Bundle();

        if(idContrato!=null){
            params.putInt("idContrato", idContrato);
        }
        // idMensagemPai is read from the message itself and sent only when respostaDeMsg is true;
        // otherwise no parent is sent.
        if (respostaDeMsg) {
            params.putInt("idMensagemPai", mensagem.getMensagemPai());
        }
        Gson gson = new Gson();
        // The whole Mensagem is serialized with a default Gson, which omits null fields from the
        // body.
        String body = gson.toJson(mensagem);
        postRequest(url, body, params, cb);
    }

    public void excluirMensagem(Mensagem msg, int idClienteGroup, int idEmpresa, Integer idContrato, TipoMensagem tipoMensagem, RequestInterceptor cb) {

        String url;
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens/";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico/";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro/";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador/";
        }
        url += msg.getIdMensagem() + "?";

        Bundle params = new Bundle();
        if (idContrato != null) {
            params.putInt("idContrato", idContrato);
        }
        // Issues an HTTP DELETE on the item route; only idContrato travels as a query value.
        deleteRequest(url, params, cb);
    }

    public void mensagemLida(Mensagem msg, int idClienteGroup, int idEmpresa, Integer idContrato, TipoMensagem tipoMensagem, RequestInterceptor cb) {

        int idMensagem = msg.getIdMensagem();

        String url;
        if (tipoMensagem == TipoMensagem.CONDOMINO || tipoMensagem == TipoMensagem.ASSOSSIADO) {
            url = getFormatedUrl(idClienteGroup, idEmpresa, true) + "mensagens/";
        } else {
            url = getFormatedUrl(idClienteGroup, idEmpresa, false);
        }

        if (tipoMensagem == TipoMensagem.SINDICO) {
            url += "faleComSindico/";
        } else if (tipoMensagem == TipoMensagem.PORTEIRO) {
            url += "faleComPorteiro/";
        } else if (tipoMensagem == TipoMensagem.ZELADOR) {
            url += "faleComZelador/";
        }
        // Marking as read appends "/lida", e.g. ".../mensagens/42/lida?" for CONDOMINO and id 42.
        url += idMensagem + "/lida?";

        Bundle params = new Bundle();
        if (idContrato != null) {
            params.putInt("idContrato", idContrato);
        }
        // The body is built by hand and holds only the three numeric ids; with ids 7, 3 and 42 it
        // reads {"idClienteGroup":7,"idEmpresa":3,"idMensagem":42}.
        String json = "{" +
                "\"idClienteGroup\":" + idClienteGroup +
                ",\"idEmpresa\":" + idEmpresa +
                ",\"idMensagem\":" + idMensagem + "" +
                "}";

        // This putRequest overload takes the Bundle before the body, unlike the postRequest call
        // in criarMensagem.
        putRequest(url, params, json, cb);
    }

    /**
     * Sends the single GUID wrapped in a one-element JSON array, e.g. ["g1"], to the
     * attachment-authorization route. No TipoMensagem routing and no Bundle of query values apply
     * here.
     */
    public void autorizacaoPostarAnexos(int idClienteGroup, String guidAnexo, RequestInterceptor cb) {
        List<String> listGuids = new ArrayList<>();
        listGuids.add(guidAnexo);

        Gson gson = new Gson();
        String body = gson.toJson(listGuids);

        String urlAutorizacao = urlAnexo
                .replace("{idClienteGroup}", Integer.toString(idClienteGroup));
        postRequest(urlAutorizacao, body, cb);
    }
}
