/*
 * Posts attachment identifiers and uploads files for authorizations. Results go to an
 * AnexoCallback, which also supplies the context and the interceptor for each request.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.AnexoCallback;
import br.com.galvodor.models.AutorizacoesAnexo;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AutorizacaoApi extends BaseApi<AnexoCallback>{
    private AnexoCallback anexoCallback;
    public AutorizacaoApi(AnexoCallback anexoCallback) {
        super(anexoCallback);
        this.anexoCallback = anexoCallback;
    }
    public void autorizacaoPostarAnexos(File arquivo, String url, String uuid){
        List<String> uid = new ArrayList<>();
        uid.add(uuid);
        // The body is a JSON array holding only this uuid, e.g. ["abc"].
        postRequest(url, new Gson().toJson(uid), anexoCallback.callbackAutorizacaoAnexo(arquivo));
    }
    public void fileUploadRequest(AutorizacoesAnexo autorizacao, String mimeType, boolean ehImagem, File arquivo){
        // Calls the inherited upload with an interceptor that the callback builds for this
        // attachment and file.
        super.fileUploadRequest(autorizacao, mimeType, ehImagem, arquivo, anexoCallback.callbackFileUpload(autorizacao, arquivo));
    }
    public void autorizacaoPostarAnexos(String url, Integer clienteGroupId, Integer empresaId, String uuid, RequestInterceptor requestInterceptor) {
        // Replaces the literal placeholders, e.g. .../idClienteGroup/empresas/idEmpresa with 3 and
        // 8 gives .../3/empresas/8.
        String newUrl = url.replace("idClienteGroup", String.valueOf(clienteGroupId)).replace("idEmpresa", String.valueOf(empresaId));

        List<String> uid = new ArrayList<>();
        uid.add(uuid);

        postRequest(newUrl, new Gson().toJson(uid), requestInterceptor);
    }
}
