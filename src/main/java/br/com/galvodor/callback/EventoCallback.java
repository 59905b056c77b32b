/*
 * Callback for ItemListaEvento responses and the numbered event services, with a lookup from a
 * numeric code back to its service.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.EventoController;
import br.com.galvodor.models.ItemListaEvento;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EventoCallback extends BaseCallback<EventoController, ItemListaEvento> {

    public EventoCallback(EventoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<ItemListaEvento>>() {}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<ItemListaEvento>() {}.getType();
    }

    public enum TipoServico {
        /**
         * Returned by valueOf(int) when no constant has the requested code.
         */
        NAO_ENCONTRADO(-1),
        LISTAR_EVENTOS(0),
        EDITAR_EVENTO(1),
        DETALHES_EVENTO(2),
        ENCERRAR_EVENTO(3),
        CANCELAR_EVENTO(4),
        DETALHE_CANCELAR_EVENTO(5),
        ENCERRAR_EVENTO_CODIGO(6);


        public int codigo;

        TipoServico(int codigo){
            this.codigo = codigo;
        }

        /**
         * Overloads the built-in valueOf(String) with a linear scan over values(). For example,
         * valueOf(3) gives ENCERRAR_EVENTO, valueOf(7) gives NAO_ENCONTRADO, and valueOf(-1) also
         * gives NAO_ENCONTRADO.
         */
        public static TipoServico valueOf(int value){
            for(TipoServico servico: TipoServico.values())
                if(servico.codigo == value)
                    return servico;

            return NAO_ENCONTRADO;
        }
    }

}
