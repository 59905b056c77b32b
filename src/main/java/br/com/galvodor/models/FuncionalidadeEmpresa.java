/*
 * Stores one ORMLite row linking a company id to a feature name. Neither field is declared as an
 * id, so no key among these fields keeps the same pair from being stored twice.
 */
package br.com.galvodor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FuncionalidadeEmpresa {

    @DatabaseField
    private int idEmpresa;

    @DatabaseField
    private String funcionalidade;

    /**
     * ORMLite needs a no-argument constructor to create objects when it reads rows.
     */
    public FuncionalidadeEmpresa() {
    }

    public FuncionalidadeEmpresa(int idEmpresa, String funcionalidade) {
        this.idEmpresa = idEmpresa;
        this.funcionalidade = funcionalidade;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getFuncionalidade() {
        return funcionalidade;
    }

    public void setFuncionalidade(String funcionalidade) {
        this.funcionalidade = funcionalidade;
    }

}
