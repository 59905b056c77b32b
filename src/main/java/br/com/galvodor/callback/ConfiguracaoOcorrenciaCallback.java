/*
 * Callback for ConfiguracaoOcorrencia responses: supplies the item and list Gson types used by
 * BaseCallback's interceptors and names one service, OBTER_CONFIGURACAO, with code 0.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.ConfiguracaoOcorrenciaController;
import br.com.galvodor.models.ConfiguracaoOcorrencia;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ConfiguracaoOcorrenciaCallback extends BaseCallback<ConfiguracaoOcorrenciaController, ConfiguracaoOcorrencia> {

    public ConfiguracaoOcorrenciaCallback(ConfiguracaoOcorrenciaController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<ConfiguracaoOcorrencia>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<ConfiguracaoOcorrencia>() {}.getType();
    }

    /**
     * Code values are exposed through the public codigo field rather than a getter.
     */
    public enum TipoServico {
        OBTER_CONFIGURACAO(0);

        public int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }
    }

}
