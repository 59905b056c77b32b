/*
 * Callbacks for resident data, reporting to a MoradorController. It provides a DadosPessoa item
 * interceptor that runs the post-request step inside its handlers, an interceptor for contract
 * data, and one for saving or removing residents whose outcome depends on the service type.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.MoradorController;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MoradorCallback extends BaseCallback<MoradorController,DadosPessoa> {

  /**
   * Holds the same object as the inherited controller field, which it hides within this class.
   */
  private MoradorController controller;

  public MoradorCallback(MoradorController controller) {
    super(controller);
    this.controller = controller;
  }

  @Override
  public Type getArrayListTypeOf() {
    return new TypeToken<List<DadosPessoa>>() {
    }.getType();
  }

  @Override
  public Type getClassTypeOf() {
    return new TypeToken<DadosPessoa>() {}.getType();
  }

    @Override
    public BaseCallback<MoradorController, DadosPessoa>.Interceptor<DadosPessoa> getCallbackItem(final int codigoServico) {
      // Handlers other than onSuccess(DadosPessoa) call the inherited handler and then
      // super.postRequest. That way controller.postRequest runs and the waiting flag is cleared
      // right after each of them.
      return new Interceptor<DadosPessoa>(controller.activity(),codigoServico){
                @Override
                public void onSuccess(DadosPessoa resultado) {
                        controller.resultado(resultado, codigoServico);
                }

          @Override
          public void onUnauthorised(String resultado) {
            super.onUnauthorised(resultado);
            super.postRequest();
          }

        @Override
        public void onApplicationOutDated(String resultado) {
          super.onApplicationOutDated(resultado);
          super.postRequest();
        }

      @Override
      public void onSuccess(byte[] resultado) {
        super.onSuccess(resultado);
        super.postRequest();
      }

      @Override
      public void onTimeOut(String resultado) {
        super.onTimeOut(resultado);
        super.postRequest();
      }

      @Override
      public void onValidationError(String resultado) {
        super.onValidationError(resultado);
        super.postRequest();
      }

      @Override
      public void onError(final int resultCode,final String resultado) {
        super.onError(resultCode,resultado);
        super.postRequest();
      }

      @Override
      public void onNovaSenha(DadosPessoa resultado) {
        super.onNovaSenha(resultado);
        super.postRequest();
      }

      @Override
      public void onErroConexao(String resultado) {
          super.onErroConexao(resultado);
          super.postRequest();
          }

      // Left empty so that any call to postRequest on this object does nothing. The handlers above
      // reach Interceptor.postRequest through super instead.
      @Override
      public void postRequest() {
      }

      // Returns DadosPessoa's type, as the base getCallbackItem does.
      @Override
      public Type getType() {
        return getClassTypeOf();
      }

	};
      }

  public Interceptor<Contrato> contratoCallback(){
    // Uses the OBTER_MORADORES_CONTRATO service code. Success goes to controller.contratoResult
    // rather than the generic resultado.
    return new Interceptor<Contrato>(controller.activity(), MoradorController.TipoServico.OBTER_MORADORES_CONTRATO.codigoServio) {
      @Override
      public void onSuccess(Contrato resultado) {
        controller.contratoResult(resultado);
      }
    };
  }

  public Interceptor<Object> callbackSalvarDadosPessoas(final MoradorController.TipoServico tipoServico){
    return new Interceptor<Object>(controller.activity(), tipoServico.codigoServio) {
      @Override
      public void onSuccess(Object resultado) {
        // REMOVER_MORADOR reports a removal with a null item. Every other service type is reported
        // as saved, with its code.
        if (tipoServico == MoradorController.TipoServico.REMOVER_MORADOR)
          controller.itemExcluido(null, tipoServico.codigoServio);
        else
          controller.moradoresSalvos(tipoServico.codigoServio);
      }
    };
  }
}
