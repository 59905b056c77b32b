/*
 * Carries a single long tipoAtendimento, which is 0 until the setter runs.
 */
package br.com.galvodor.models;

public class ConfiguracaoTipoAtendimento {

    private long tipoAtendimento;

    public long getTipoAtendimento() {
        return tipoAtendimento;
    }

    public void setTipoAtendimento(long value) {
        this.tipoAtendimento = value;
    }
}
