/*
 * Maps result codes 1 to 6 of an identifier validation to constants, through a HashMap filled in
 * the static initializer.
 */
package br.com.galvodor.enums;

import java.util.HashMap;
import java.util.Map;

public enum ValidacaoIdentificador {
    IDENTIFICADOR_ASSOCIADO (1),
    EMAIL_NAO_VALIDADO (2),
    IDENTIFICADOR_EM_USO (3),
    IDENTIFICADOR_ERRO (4),
    IDENTIFICADOR_INVALIDO (5),
    ASSOCIACAO_PROIBIDA(6);

    private static Map<Integer, ValidacaoIdentificador> map = new HashMap<>();

    static {
        // Each constant is keyed by its own code, and because the codes are distinct, no entry
        // overwrites another.
        for (ValidacaoIdentificador validacao : ValidacaoIdentificador.values()) {
            map.put(validacao.codigo, validacao);
        }

    }
    private int codigo;
    ValidacaoIdentificador(int codigo){
        this.codigo = codigo;
    }

    public int getCodigo(){
        return codigo;
    }

    /**
     * The int is boxed for the map lookup, and 0 or any code above 6 returns null.
     */
    public static ValidacaoIdentificador valueOf(int valor){
        return map.get(valor);
    }
}
