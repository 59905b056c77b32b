/*
 * Lists role contexts with codes 0 to 6 and resolves a numeric code back to its role.
 */
package br.com.galvodor.enums;

public enum ContextoPapel {

    RESPONSAVEL_CLIENTE_GROUP  (0),
    RELACIONADO_CLIENTE_GROUP  (1),
    RESPONSAVEL_EMPRESA        (2),
    RELACIONADO_EMPRESA        (3),
    RESPONSAVEL_CONTRATO       (4),
    RELACIONADO_CONTRATO       (5),
    CLIENTE                    (6);

    int codigo;

    ContextoPapel(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Linear scan; a code outside 0 to 6 returns null.
     */
    public static ContextoPapel valueOf(int codigo){

        ContextoPapel[] values = ContextoPapel.values();

        for (ContextoPapel contextoPapel : values) {

            if (contextoPapel.getCodigo() == codigo) {
                return contextoPapel;
            }

        }

        return null;

    }

}
