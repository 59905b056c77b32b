/*
 * Builds request interceptors for attaching a file to a record, reporting to an AnexoController.
 * callbackAutorizacaoAnexo passes the returned AutorizacoesAnexo and the local file to
 * controller.autorizacaoAnexo. callbackFileUpload turns a successful upload into an Anexo, which
 * it passes to controller.anexo. Both use CODIGO_SERVICO_ANEXAR_ARQUIVO, so BaseCallback reports
 * their failures with the upload error message.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.AnexoController;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AutorizacoesAnexo;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class AnexoCallback extends BaseCallback<AnexoController, Object> {

    public AnexoCallback(AnexoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Object>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Object>(){}.getType();
    }

    public Interceptor callbackFileUpload(final AutorizacoesAnexo autorizacoesAnexo, final File file) {
        return new Interceptor(controller.activity(),CODIGO_SERVICO_ANEXAR_ARQUIVO) {
            @Override
            public void onSuccess(Object resultado) {
                // Takes the text after the last dot as the type: "/fotos/recibo.pdf" gives "pdf".
                // With no dot, lastIndexOf returns -1, so the whole path is kept.
                String extensao = file.getPath().substring(file.getPath().lastIndexOf('.') + 1);
                Anexo anexo = new Anexo();

                // Needs at least one entry in getAnexos(). Only the first entry's name is used as
                // the GUID.
                anexo.setGuidAnexo(autorizacoesAnexo.getAnexos()[0].getNomeAnexo());
                anexo.setPath(file.getAbsolutePath());
                anexo.setNomeArquivo(file.getName());
                anexo.setTipoAnexo(extensao);
                anexo.setIdAnexo(0);
                controller.anexo(autorizacoesAnexo, anexo,file);
            }

        };
    }

    public BaseCallback<AnexoController, Object>.Interceptor<AutorizacoesAnexo> callbackAutorizacaoAnexo(final File file){
        return new Interceptor<AutorizacoesAnexo>(controller.activity(), CODIGO_SERVICO_ANEXAR_ARQUIVO) {
            @Override
            public void onSuccess(AutorizacoesAnexo resultado) {
                controller.autorizacaoAnexo(resultado, file);
            }
        };
    }
}
