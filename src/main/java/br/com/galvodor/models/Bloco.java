package br.com.galvodor.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A block (segment) of the condominium, ordered by name; read from the condominium's segment
 * records.
 */
public class Bloco implements Serializable, Comparable<Bloco> {

    @SerializedName("idSegmentoEmpresa")
    private int id;
    @SerializedName("guidSegmentoEmpresa")
    private String guid;
    @SerializedName("nome")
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
