package br.com.galvodor.models;

import java.io.Serializable;

/**
 * A parking space: its code and tag, whether it is reserved for disabled drivers (PNE) and the
 * vehicle linked to it, if any.
 */
public class VagaEstacionamento implements Serializable {

    private Integer idVagaEstacionamento;
    private String codigo;
    private String tag;
    private boolean pne;
    private Veiculo veiculo;

    public String getCodigo() {
        return codigo;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPne() {
        return pne;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }
}
