/*
 * Records one consumption entry for a contract: the contract id, its object and segment, the
 * people involved, a start and end value, the consumed amount, a difference, a reading with its
 * date, an individual flag and the identifier of a meter image. It is a Serializable data holder
 * with no logic beyond getters, setters and toString.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;

public class Consumo implements Serializable {
    private long idContrato;
    private String objeto;
    private String segmento;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * on either side show up in both.
     */
    private List<DadosPessoa> pessoas;
    /**
     * dataInicio, dataFim and data are plain longs; this class does not convert or check them, and
     * none is required to be non-zero.
     */
    private long dataInicio;
    private long dataFim;
    /**
     * Stored as a double, so amounts keep fractional parts, while diferenca below is an int.
     */
    private double consumo;
    private int diferenca;
    private long data;
    private double leitura;
    private boolean individual;
    private String guidImagemMedidor;

    public Consumo() {

    }

    public long getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(long idContrato) {
        this.idContrato = idContrato;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public String getSegmento() {
        return segmento;
    }

    public void setSegmento(String segmento) {
        this.segmento = segmento;
    }

    public List<DadosPessoa> getPessoas() {
        return pessoas;
    }

    public void setPessoas(List<DadosPessoa> pessoas) {
        this.pessoas = pessoas;
    }

    public long getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(long dataInicio) {
        this.dataInicio = dataInicio;
    }

    public long getDataFim() {
        return dataFim;
    }

    public void setDataFim(long dataFim) {
        this.dataFim = dataFim;
    }

    public double getConsumo() {
        return consumo;
    }

    public void setConsumo(double consumo) {
        this.consumo = consumo;
    }

    public int getDiferenca() {
        return diferenca;
    }

    public void setDiferenca(int diferenca) {
        this.diferenca = diferenca;
    }

    public long getData() {
        return data;
    }

    public void setData(long value) {
        this.data = value;
    }

    public double getLeitura() {
        return leitura;
    }

    public void setLeitura(double value) {
        this.leitura = value;
    }

    public boolean isIndividual() {
        return individual;
    }

    public void setIndividual(boolean value) {
        this.individual = value;
    }

    public String getGuidImagemMedidor() {
        return guidImagemMedidor;
    }

    public void setGuidImagemMedidor(String guidImagemMedidor) {
        this.guidImagemMedidor = guidImagemMedidor;
    }

    @Override
    public String toString() {
        // Prints every scalar field except individual, and leaves out the pessoas list, so two
        // entries that differ only in those print the same.
        return "Consumo{" +
                "idContrato=" + idContrato +
                ", objeto='" + objeto + '\'' +
                ", segmento='" + segmento + '\'' +
                ", dataInicio=" + dataInicio +
                ", dataFim=" + dataFim +
                ", consumo=" + consumo +
                ", diferenca=" + diferenca +
                ", data=" + data +
                ", leitura=" + leitura +
                ", guidImagemMedidor='" + guidImagemMedidor + '\'' +
                '}';
    }
}
