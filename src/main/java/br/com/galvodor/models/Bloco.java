package br.com.galvodor.models;

import java.io.Serializable;

/**
 * A block (segment) of the condominium, ordered by name.
 */
public class Bloco implements Serializable, Comparable<Bloco> {

    private int id;
    private String guid;
    private String name;

    public int getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Bloco outro) {
        String nome = name == null ? "" : name;
        return nome.compareToIgnoreCase(outro.name == null ? "" : outro.name);
    }
}
