/*
 * Callback for Competencia responses, plus a separate interceptor for ConfiguracaoGIM that reports
 * to controller.configuracaoGIM instead of the generic resultado. Codes 0 and 1 name the two
 * requests.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.CompetenciaController;
import br.com.galvodor.models.Competencia;
import br.com.galvodor.models.ConfiguracaoGIM;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CompetenciaCallback extends BaseCallback<CompetenciaController, Competencia> {

    public CompetenciaCallback(CompetenciaController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Competencia>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Competencia>(){}.getType();
    }

    /**
     * Unlike getCallbackItem, success goes to controller.configuracaoGIM with no service code.
     * getType returns ConfiguracaoGIM's own type rather than getClassTypeOf, which describes
     * Competencia.
     */
    public Interceptor<ConfiguracaoGIM> getConfiguracaoGIM(final int codigoServico) {
        return new Interceptor<ConfiguracaoGIM>(controller.activity(),codigoServico) {

            @Override
            public void onSuccess(ConfiguracaoGIM resultado) {
                controller.configuracaoGIM(resultado);
            }

            @Override
            public Type getType() {
                return new TypeToken<ConfiguracaoGIM>(){}.getType();
            }
        };
    }

    public enum TipoServico {
        LISTAR_COMPETENCIAS(0), CONFIGURACAO_GIM(1);

        public int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }
    }
}
