/*
 * Collects two parallel lists, priorities and votes, for one alternative identified by guid and
 * text. The constructor seeds each list with one entry, and addPrioridade and addVoto append
 * further entries.
 */
package br.com.galvodor.models;

import java.util.ArrayList;
import java.util.List;

public class AlternativaClassificatoria {
    private String guidAlternativa;
    private String texto;
    private List<Integer> prioridades;
    private List<Integer> votos;

    public AlternativaClassificatoria(String guidAlternativa, String texto, int prioridade, int voto) {
        this.guidAlternativa = guidAlternativa;
        this.texto = texto;
        this.prioridades = new ArrayList<>();
        this.votos = new ArrayList<>();
        this.prioridades.add(prioridade);
        this.votos.add(voto);
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * Both getters return the live lists. Nothing ties the two lengths together, so code pairing a
     * priority with a vote by index must add to both lists.
     */
    public List<Integer> getPrioridades() {
        return prioridades;
    }

    public List<Integer> getVotos() {
        return votos;
    }

    public String getGuidAlternativa() {
        return guidAlternativa;
    }

    public void addPrioridade(int prioridade) {
        this.prioridades.add(prioridade);
    }

    public void addVoto(int voto) {
        this.votos.add(voto);
    }
}
