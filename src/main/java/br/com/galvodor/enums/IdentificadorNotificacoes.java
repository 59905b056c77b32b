/*
 * Identifies notification kinds by integer code and resolves a code to its constant through a map
 * that is filled once, when the enum loads.
 */
package br.com.galvodor.enums;

import java.util.HashMap;
import java.util.Map;

public enum IdentificadorNotificacoes {
    CRIACAO_RESERVA(1),
    APROVACAO_RESERVA(2),
    CANCELAMENTO_RESERVA(3),
    LISTA_ESPERA(4),
    RESERVA_INSERIDA_LISTA_ESPERA(5),
    CONFIRMACAO_RESERVA(6),
    RESERVA_EXPIRADA(7),
    RESERVA_REMOVIDA_LISTA_ESPERA(8);

    private static Map<Integer, IdentificadorNotificacoes> map = new HashMap<>();

    private int codigo;

    static{
        // The map is filled here rather than in the constructor, because the constants are built
        // before the static map is initialized. An unknown code such as 9 makes valueOf return
        // null.
        for(IdentificadorNotificacoes notificacao : IdentificadorNotificacoes.values()){
            map.put(notificacao.getCodigo(), notificacao);
        }
    }

    IdentificadorNotificacoes(int codigo){
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public static IdentificadorNotificacoes valueOf(int valor){
        return map.get(valor);
    }

}
