/*
 * Callback for Lancamento responses: supplies the item and list Gson types that BaseCallback's
 * generic interceptors return from getType, and names one service, LISTAR_LANCAMENTOS, with code
 * 0.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.LancamentoController;
import br.com.galvodor.models.Lancamento;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LancamentoCallback extends BaseCallback<LancamentoController, Lancamento> {

    public LancamentoCallback(LancamentoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Lancamento>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Lancamento>(){}.getType();
    }

    public enum TipoServico {
        LISTAR_LANCAMENTOS(0);

        /**
         * Public and non-final, so callers read it directly.
         */
        public int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }
    }
}
