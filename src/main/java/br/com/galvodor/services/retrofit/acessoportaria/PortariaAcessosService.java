/*
 * Retrofit interface declaring two DELETE endpoints, relative to the builder's base URL, each
 * sending a serialized list of integer ids as the request body. @HTTP with hasBody = true is
 * needed because Retrofit's plain @DELETE annotation rejects a @Body parameter; the three @Path
 * values fill the client group, company and contract segments.
 */
package br.com.galvodor.services.retrofit.acessoportaria;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Path;

public interface PortariaAcessosService {

    @HTTP(
            method = "DELETE",
            path = "rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}/liberacaoAcesso",
            hasBody = true
    )
    Call<Void> excluirLiberacoes(
            @Body List<Integer> idsAutorizacao,
            @Path("idClienteGroup") Integer idClienteGroup,
            @Path("idEmpresa") Integer idEmpresa,
            @Path("idContrato") Integer idContrato
    );

    @HTTP(
            method = "DELETE",
            path = "rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}/acessos",
            hasBody = true
    )
    Call<Void> exluirAcessos(
            @Body List<Integer> idsAcessos,
            @Path("idClienteGroup") Integer idClienteGroup,
            @Path("idEmpresa") Integer idEmpresa,
            @Path("idContrato") Integer idContrato
    );
}
