/*
 * Maps the result codes of an approval check to constants through a static HashMap that is built
 * once when the enum initializes.
 */
package br.com.galvodor.enums;

import java.util.HashMap;
import java.util.Map;

public enum  ValidacaoAprovacao {

    SUCESSO(0),
    RESERVA_NAO_PASSIVEL_APROVACAO(1),
    RESERVA_VENCIDA(2),
    RESERVA_NAO_ENCONTRADA(3),
    FALHA_PERMISSAO(4);

    /**
     * The constants are created before this field and the static block run, so values() is
     * complete when the map is filled.
     */
    private static Map<Integer, ValidacaoAprovacao> map = new HashMap<>();

    static {
        for (ValidacaoAprovacao validacao : ValidacaoAprovacao.values()) {
            map.put(validacao.codigo, validacao);
        }

    }
    private int codigo;
    ValidacaoAprovacao(int codigo){
        this.codigo = codigo;
    }

    public int getCodigo(){
        return codigo;
    }

    /**
     * The lookup takes constant time, and an unmatched code returns null.
     */
    public static ValidacaoAprovacao valueOf(int valor){
        return map.get(valor);
    }
}
