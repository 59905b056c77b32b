/*
 * Pairs a feature code with its list of permitted operations, stored in an ORMLite table and
 * parcelled between components. Only the code is persisted, as the primary key, while the
 * operations travel only in memory and in the Parcel.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class Funcionalidade implements Parcelable {
    /**
     * id = true makes the code the primary key, so two objects with the same code map to the same
     * row.
     */
    @DatabaseField(id = true)
    private String codigoProdutoFuncionalidade;

    private List<String> operacoes;

    public String getCodigoProdutoFuncionalidade() {
        return codigoProdutoFuncionalidade;
    }

    public void setCodigoProdutoFuncionalidade(String codigoProdutoFuncionalidade) {
        this.codigoProdutoFuncionalidade = codigoProdutoFuncionalidade;
    }

    public List<String> getOperacoes() {
        return operacoes;
    }

    public void setOperacoes(List<String> operacoes) {
        this.operacoes = operacoes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigoProdutoFuncionalidade);
        dest.writeStringList(this.operacoes);
    }

    public Funcionalidade() {
    }

    /**
     * Reads in writeToParcel order. createStringArrayList returns null when a null list was
     * written.
     */
    public Funcionalidade(Parcel in) {
        this.codigoProdutoFuncionalidade = in.readString();
        this.operacoes = in.createStringArrayList();
    }

    public static final Creator<Funcionalidade> CREATOR = new Creator<Funcionalidade>() {
        @Override
        public Funcionalidade createFromParcel(Parcel source) {
            return new Funcionalidade(source);
        }

        @Override
        public Funcionalidade[] newArray(int size) {
            return new Funcionalidade[size];
        }
    };
}
