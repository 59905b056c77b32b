/*
 * Binds Movimento requests to a MovimentoController: the enum maps integer service codes to
 * operations, and the two overrides hand out Gson type tokens for a list of Movimento and for a
 * single Movimento.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.MovimentoController;
import br.com.galvodor.models.Movimento;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MovimentoCallback extends BaseCallback<MovimentoController, Movimento> {

    public enum TipoServico {

        LISTAR_MOVIMENTOS(0),
        SALVAR_MOVIMENTOS(2);

        public int codigo;

        TipoServico(int cod) {
            codigo = cod;
        }

        /**
         * Scans the constants in order; an unmatched code such as 1 falls back to
         * LISTAR_MOVIMENTOS instead of null.
         */
        public static TipoServico valueOf(int codigo) {

            for (TipoServico tipoServico : TipoServico.values()) {
                if (tipoServico.codigo == codigo)
                    return tipoServico;
            }

            return TipoServico.LISTAR_MOVIMENTOS;
        }
    }

    public MovimentoCallback(MovimentoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Movimento>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Movimento>(){}.getType();
    }
}
