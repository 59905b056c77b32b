package br.com.galvodor.enums;

import java.io.Serializable;

/**
 * Enum usado para saber se um usuario é o procurado ou o procurador.
 */
public enum TipoProcurador implements Serializable {
    /**
     * There are no explicit codes. Enum serialization goes by constant name, so renaming one
     * breaks stored values.
     */
    PROCURADOR,
    PROCURADO;
}
