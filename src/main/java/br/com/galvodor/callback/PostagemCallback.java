/*
 * Links Postagem requests to a PostagemController. The enum pairs each code with a tipo string,
 * COMUNICADO with comunicados and POSTAGEM with postagens. getCallbackPostagemNotificacao builds
 * an interceptor for one call that forwards either a parsed Postagem or an unauthorised response
 * to the controller.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.PostagemController;
import br.com.galvodor.listener.BaseNotificacaoListener;
import br.com.galvodor.models.Postagem;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostagemCallback extends BaseCallback<PostagemController, Postagem> {

    public enum TipoServico {

        COMUNICADO(0, "comunicados"),
        POSTAGEM(1, "postagens");

        private int codigo;
        private String tipo;

        TipoServico(int codigo, String tipo) {
            this.codigo = codigo;
            this.tipo = tipo;
        }

        public int getCodigo() {
            return codigo;
        }

        public String getTipo() {
            return tipo;
        }

        /**
         * Unknown codes, for example 5, resolve to POSTAGEM, never to null.
         */
        public static TipoServico valueOf(int codigo) {

            for (TipoServico tipoServico : TipoServico.values()) {

                if (tipoServico.codigo == codigo)
                    return tipoServico;
            }

            return TipoServico.POSTAGEM;
        }
    }

    public PostagemCallback(PostagemController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Postagem>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Postagem>(){}.getType();
    }

    /**
     * codigoServico is captured so the success result reaches controller.resultado tagged with the
     * same code the interceptor was created with.
     */
    public Interceptor<Postagem> getCallbackPostagemNotificacao(final int codigoServico) {
        return new Interceptor<Postagem>(controller.activity(), codigoServico) {

            @Override
            public void onSuccess(Postagem resultado) {
                controller.resultado(resultado, codigoServico);
            }

            @Override
            public void onUnauthorised(String resultado) {
                // The response text is dropped; the controller receives a null item plus the
                // unauthorised-request code from BaseNotificacaoListener.
                controller.falha(null, BaseNotificacaoListener.CODIGO_SOLICITACAO_NAO_AUTORIZADA);
            }

            // Answers with the single-Postagem token from getClassTypeOf rather than the list
            // token.
            public Type getType() {
                return getClassTypeOf();
            }
        };
    }
}
