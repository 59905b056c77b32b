package br.com.galvodor.util.persistencia;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One name and value pair of the parametros table (flags such as CARREGOU_PAPEIS, the
 * identifier, the e-mail settings). The name is the key.
 */
@DatabaseTable(tableName = "parametros")
public class ArmazenamentoParam {

    @DatabaseField(id = true)
    private String nome;

    @DatabaseField
    private String valor;

    // construtor vazio para o ORMlite
    public ArmazenamentoParam() {
    }

    public ArmazenamentoParam(String nome, String valor) {
        this.nome = nome;
        this.valor = valor;
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }
}
