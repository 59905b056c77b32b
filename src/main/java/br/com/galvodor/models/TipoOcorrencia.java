/*
 * Holds an occurrence type as a nullable Long id and a description, as a plain Serializable
 * holder.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class TipoOcorrencia implements Serializable {

    private Long idTipoOcorrencia;

    private String descricao;

    public Long getIDTipoOcorrencia() {
        return idTipoOcorrencia;
    }

    public void setIDTipoOcorrencia(Long value) {
        this.idTipoOcorrencia = value;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String value) {
        this.descricao = value;
    }
}
