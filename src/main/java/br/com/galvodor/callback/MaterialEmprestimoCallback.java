/*
 * Callbacks for lent materials, reporting to a MateriaisEmprestimoController. Besides the generic
 * item interceptors, it starts the segment-count request itself. It also builds interceptors for
 * deleting a material, notifying the requester and reading a loan. It replaces the base error
 * handling so that messages come from the error code. Every interceptor built here uses service
 * code 0.
 */
package br.com.galvodor.callback;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MateriaisEmprestimoController;
import br.com.galvodor.enums.MateriaisEmprestimoCodigoErro;
import br.com.galvodor.models.Emprestimo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.CondominioApi;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MaterialEmprestimoCallback extends BaseCallback<MateriaisEmprestimoController, MaterialEmprestimo> {

    public MaterialEmprestimoCallback(MateriaisEmprestimoController controller) {
        super(controller);
    }

    /**
     * Sends the request immediately through CondominioApi with totalRegistroCallBack as its
     * handler; the count arrives in controller.totalDeSegmentos.
     */
    public void totalRegistroDeBlocos(Integer idClienteGroup, Integer idEmpresa) {
        new CondominioApi(controller.activity()).obterTotalRegistrosDeSegmentos(idClienteGroup, idEmpresa, totalRegistroCallBack());
    }

    private Interceptor<TotalRegistros> totalRegistroCallBack() {
        return new Interceptor<TotalRegistros>(controller.activity(), 0) {
            @Override
            public void onSuccess(TotalRegistros resultado) {
                controller.totalDeSegmentos(resultado);
                // Calls controller.postRequest directly, without clearing the waiting flag the way
                // Interceptor.postRequest does.
                controller.postRequest();
            }
        };
    }

    public Interceptor deletarMaterial(final MaterialEmprestimo materialEmprestimo) {
        return new Interceptor(controller.activity(), 0) {
            @Override
            public void onSuccess(Object resultado) {
                controller.itemExcluido(materialEmprestimo, 0);
            }


            // Overrides the base onError. The server body is ignored, the activityAvailable check
            // is skipped, and the message is the generic error string formatted with the
            // delete-material text.
            @Override
            public void onError(int resultCode, String resultado) {
                ErrorResponse response = new ErrorResponse();
                response.setMensagem(controller.activity().getString(R.string.erro_inesperado_mensagem, controller.activity().getString(R.string.excluir_o_material)));
                controller.falha(response, 0);
            }
        };
    }

    public Interceptor notificarSolicitante() {
        return new Interceptor(controller.activity(), 0) {
            @Override
            public void onSuccess(Object resultado) {
                // The response body is not used; a new empty MaterialEmprestimo is reported as the
                // result.
                controller.resultado(new MaterialEmprestimo(), 0);
            }


        };
    }


    public Interceptor<Emprestimo> emprestimoCallback() {
        return new Interceptor<Emprestimo>(controller.activity(), 0) {
            @Override
            public void onSuccess(Emprestimo emprestimo) {
                // Reports only the loan's material, not the Emprestimo itself.
                controller.resultado(emprestimo.getMaterial(), 0);
            }


        };
    }


    @Override
    protected void buildErrorResponse(String resultado, int codigoServico) {
        ErrorResponse response = new ErrorResponse().fromJson(resultado);

        if (response == null)
            response = new ErrorResponse();

        // Maps the parsed error code to a MateriaisEmprestimoCodigoErro, whose string resource
        // becomes the message instead of the base class's fixed messages.
        MateriaisEmprestimoCodigoErro erro = MateriaisEmprestimoCodigoErro.error(response.getCodigo());
        response.setMensagem(controller.activity().getString(erro.getMessagemErroId()));

        controller.falha(response, codigoServico);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<MaterialEmprestimo>>() {
        }.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<MaterialEmprestimo>() {
        }.getType();
    }
}
