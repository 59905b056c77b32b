/*
 * Manages the residents of the current contract: inviting a user, reading the contract's resident
 * data, adding and editing a person, and saving the chosen set of residents. Base URLs for the
 * client group and the contract are resolved once in the constructor, while the ids are re-read
 * from the inherited URL helpers at call time. Each call takes its callback from the
 * MoradorCallback passed in, mostly selected by a MoradorController.TipoServico code.
 */
package br.com.galvodor.services;

import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.MoradorCallback;
import br.com.galvodor.controllers.MoradorController;
import br.com.galvodor.models.ConvitePessoa;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.util.GsonUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MoradorApi extends BaseApi<MoradorCallback> {

    /**
     * Holds the same object that is handed to BaseApi, kept with its concrete type for the
     * getCallbackItem, contratoCallback and callbackSalvarDadosPessoas lookups.
     */
    private MoradorCallback moradorCallback;
    private String clienteUrl;
    private String contratoUrl;

    public MoradorApi(MoradorCallback callback) {
        super(callback);
        moradorCallback = callback;
        clienteUrl = getClienteGroupApiUrl().url("");
        contratoUrl = getContratoApiUrl().url("");
    }

    public void convidarUsuario(ConvitePessoa convitePessoa) {
        postRequest(
                contratoUrl.concat("moradores/usuariosPessoa"),
                GsonUtils.getGson().toJson(convitePessoa),
                moradorCallback.getCallbackItem(MoradorController.TipoServico.ENVIAR_CONVITE.codigoServio)
        );
    }

    public void getResidentsData() {
        // Strips a trailing slash: if contratoUrl is "x/", appending "?" gives "x/?", and
        // replacing "/?" leaves "x". Without a trailing slash the result keeps the "?", giving
        // "x?".
        getRequest(
                contratoUrl.concat("?").replace("/?", ""),
                moradorCallback.contratoCallback());
    }

    public void adicionarMorador(DadosPessoa dadosPessoa) {
        int idContrato = getContratoApiUrl().getIdContrato();
        int idClienteGroup = getClienteGroupApiUrl().getIdClienteGroup();
        // When either id is missing the method returns silently, so no request is made and no
        // callback is invoked.
        if (idContrato <= 0 || idClienteGroup == -1) return;

        Bundle args = new Bundle();
        // Each add generates a fresh random GUID wrapped in braces, "{" + uuid + "}", so two calls
        // never share one.
        dadosPessoa.setGuidPessoa("{" +UUID.randomUUID().toString() +"}");
        args.putInt("idContrato", idContrato);
        dadosPessoa.setIdClienteGroup(idClienteGroup);
        dadosPessoa.setIdContrato(idContrato);
        String json = GsonUtils.getGson().toJson(dadosPessoa);
        Log.e("MORADOR_JSON",json);
        postRequest(
                clienteUrl.concat("moradoresDisponiveis"),
                json,
                args,
                moradorCallback.getCallbackItem(MoradorController.TipoServico.ADICIONAR_MORADOR.codigoServio)
        );
    }

    public void updateDadosPessoa(DadosPessoa dadosPessoaEditado) {
        String url = clienteUrl.concat("moradoresDisponiveis/")
                .concat(String.valueOf(dadosPessoaEditado.getIdPessoa()));

        int idContrato = getContratoApiUrl().getIdContrato();
        // The URL is built before this check, but without a contract id the method returns and
        // nothing is sent.
        if (idContrato <= 0) return;

        Bundle args = new Bundle();
        args.putInt("idContrato", idContrato);
        putRequest(url, args, GsonUtils.getGson().toJson(dadosPessoaEditado), moradorCallback.getCallbackItem(MoradorController.TipoServico.EDITAR_MORADOR.codigoServio));
    }

    /**
     * Only the ids are sent, as a JSON array such as [3,8], and the other DadosPessoa fields are
     * ignored. An empty list sends "[]".
     */
    public void salvarMoradores(List<DadosPessoa> listaTemporaria, MoradorController.TipoServico tipoServico) {
        List<Integer> idsSalvar = new ArrayList<>();
        for (DadosPessoa item : listaTemporaria)
            idsSalvar.add(item.getIdPessoa());

        String json = new Gson().toJson(idsSalvar);
        Log.e("ID_USUARIOS",json);

        putRequest(
                contratoUrl.concat("moradores"),
                json,
                moradorCallback.callbackSalvarDadosPessoas(tipoServico)
        );
    }
}
