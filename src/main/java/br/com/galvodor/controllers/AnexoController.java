/*
 * Sends attachment uploads through AutorizacaoApi and passes finished attachments to the UI
 * listener. inicializar must run before the URL and upload methods, because it creates
 * autorizacaoApi with an AnexoCallback bound to this controller. The overriding postRequest does
 * nothing, so a request is ended only through anexo or falha.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.AnexoCallback;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.AutorizacaoApi;
import br.com.galvodor.util.Util;

import java.io.File;

public class AnexoController extends BaseController {

    private AutorizacaoApi autorizacaoApi;
    private AnexoListener listener;

    public AnexoController(AnexoListener uiListener) {
        super(uiListener);
        this.listener = uiListener;
    }

    @Override
    public void inicializar() {
        autorizacaoApi = new AutorizacaoApi(new AnexoCallback(this));
    }

    public String getClienteUrl(String endpoint) {
        return autorizacaoApi.getClienteGroupApiUrl().url(endpoint);
    }

    public String getEmpresaUrl(String endpoint) {
        return autorizacaoApi.getEmpresaApiUrl().url(endpoint);
    }

    public void autorizacaoAnexo(AutorizacoesAnexo autorizacoesAnexo, File file) {
        // Takes the text after the last dot, so "/x/foto.jpg" gives "jpg"; with no dot,
        // lastIndexOf returns -1 and the whole path is used.
        String extension = file.getPath().substring(file.getPath().lastIndexOf('.') + 1);
        String mimeType = Util.getMimeType(extension);
        boolean isImagem = Util.arquivoEhImagem(extension);
        autorizacaoApi.fileUploadRequest(autorizacoesAnexo, mimeType, isImagem, file);
    }

    public void anexo(AutorizacoesAnexo autorizacoesAnexo, Anexo anexo, File file) {
        listener.anexo(autorizacoesAnexo, anexo, file);
        listener.postRequest();
    }

    public void autorizacaoPostarAnexos(File dataFile, String url, String guidAnexo) {
        autorizacaoApi.autorizacaoPostarAnexos(dataFile, url, guidAnexo);
    }

    @Override
    public void falha(ErrorResponse error, int requisicaoId) {
        super.falha(error, requisicaoId);
        // The base postRequest is called directly because this class's own override is empty.
        super.postRequest();
    }

    @Override
    public void postRequest() {

    }

    /**
     * Adds a callback for a finished attachment to the base UI listener.
     */
    public interface AnexoListener extends UiControllerListener {
        void anexo(AutorizacoesAnexo autorizacaoAnexo, Anexo anexo, File file);
    }
}
