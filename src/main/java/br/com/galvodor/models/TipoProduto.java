package br.com.galvodor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A product type the user may use (condominium, real estate, shopping...), as listed by the
 * server and kept in the tipoProduto table; selecionado marks the one in use.
 */
@DatabaseTable(tableName = "tipoProduto")
public class TipoProduto implements Serializable {

    @DatabaseField(id = true)
    private Integer idProdutoTipo;

    @DatabaseField
    private String nome;

    @DatabaseField
    private boolean selecionado;

    // construtor vazio para o ORMlite
    public TipoProduto() {
    }

    public Integer getIdProdutoTipo() {
        return idProdutoTipo;
    }

    public void setIdProdutoTipo(Integer idProdutoTipo) {
        this.idProdutoTipo = idProdutoTipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }
}
