package br.com.galvodor.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the tabs of the announcements screen with codes 0 to 5 and resolves a code back to its tab
 * through a prebuilt map.
 */
public enum CategoriasTabComunicados {

    COMUNICADOS     (0),
    REDE_SOCIAL     (1),
    FAVORITOS       (2),
    CLASSIFICADOS   (3),
    ACHADOS_PERDIDOS(4),
    CARONA_FACIL    (5);

    /**
     * Filled by the static block below; enum constants are created before this block runs, so
     * values() is complete at that point.
     */
    private static Map<Integer, CategoriasTabComunicados> map = new HashMap<>();

    static {
        for (CategoriasTabComunicados comunicados : CategoriasTabComunicados.values()) {
            map.put(comunicados.codigo, comunicados);
        }
    }

    private int codigo;

    CategoriasTabComunicados(int codigo) {
        this.codigo = codigo;
    }

    public  int getCodigo(){

        return codigo;

    }

    /**
     * The int is autoboxed for the lookup; an unknown code, such as 6, returns null.
     */
    public static CategoriasTabComunicados valueOf(int codigo){

        return map.get(codigo);

    }

}
