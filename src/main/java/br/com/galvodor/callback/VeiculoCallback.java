/*
 * Ties Veiculo operations to a VeiculoController: the enum maps seven service codes, 0 to 6, the
 * overrides give Gson tokens for one Veiculo or a list, and getCallbackSalvarVeiculos builds the
 * interceptor for the save call.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.VeiculoController;
import br.com.galvodor.models.Veiculo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VeiculoCallback extends BaseCallback<VeiculoController, Veiculo> {

    public enum TipoServico {

        LISTAR_VEICULOS_POR_PLACA(0),
        LISTAR_VEICULOS(1),
        CRIAR_VEICULO(2),
        REMOVER_VEICULO(3),
        EDITAR_VEICULO(4),
        LISTAR_MARCAS(5),
        SALVAR_VEICULOS(6);

        public int codigo;

        TipoServico(int cod) {
            codigo = cod;
        }

        /**
         * An unmatched code such as 7 returns null, so callers must handle that case.
         */
        public static TipoServico valueOf(int codigo) {

            for (TipoServico tipoServico : TipoServico.values()) {
                if (tipoServico.codigo == codigo)
                    return tipoServico;
            }

            return null;
        }
    }

    public VeiculoCallback(VeiculoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Veiculo>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Veiculo>(){}.getType();
    }

    /**
     * The Interceptor is raw, so onSuccess receives Object; the payload is ignored and the
     * controller is only told, via veiculosSalvos, that the save finished.
     */
    public Interceptor getCallbackSalvarVeiculos() {
        return new Interceptor(controller.activity(), TipoServico.SALVAR_VEICULOS.codigo) {
            @Override
            public void onSuccess(Object resultado) {
                controller.veiculosSalvos();
            }
        };
    }
}
