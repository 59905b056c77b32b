/*
 * Keeps a user's account data (id, e-mail, document number, password, two URLs and an application
 * id) as an ORMLite row keyed by idUsuario, linked to a DadosContaUsuario row, and passes it
 * between Android components as a Parcelable. The private Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, and each nullable Integer travels behind
 * a presence byte. Copies come from two places: the copy constructor, which builds a new
 * DadosContaUsuario, and clone, which shares it.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DadosMinhaConta implements Cloneable, Parcelable {

    @DatabaseField(id = true)
    private Integer idUsuario;

    @DatabaseField
    private String email;

    @DatabaseField
    private String numeroDocumento;

    @DatabaseField
    private String senha;

    @DatabaseField
    private String urlAtivacaoSucesso;

    @DatabaseField
    private String urlEsqueciSenhaSucesso;

    /**
     * Gson reads this field from the JSON key m_dadoUsuario. ORMLite stores it in column
     * idDadosContaUsuario, matches it against the idUsuario column of the other table,
     * auto-creates it with this row and auto-refreshes it when this row is queried.
     */
    @SerializedName("m_dadoUsuario")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "idUsuario", columnName = "idDadosContaUsuario")
    private DadosContaUsuario dadosContaUsuario;

    @DatabaseField
    private Integer identificadorAplicacao;

    public DadosMinhaConta() {
    }

    /**
     * Passing null yields an object with every field null. Otherwise dadosContaUsuario goes
     * through the DadosContaUsuario constructor instead of reusing the source's reference.
     */
    public DadosMinhaConta(DadosMinhaConta dadosMinhaConta) {
        if (dadosMinhaConta != null) {
            idUsuario = dadosMinhaConta.getIdUsuario();
            email = dadosMinhaConta.getEmail();
            numeroDocumento = dadosMinhaConta.getNumeroDocumento();
            senha = dadosMinhaConta.getSenha();
            urlAtivacaoSucesso = dadosMinhaConta.getUrlAtivacaoSucesso();
            urlEsqueciSenhaSucesso = dadosMinhaConta.getUrlEsqueciSenhaSucesso();
            dadosContaUsuario = new DadosContaUsuario(dadosMinhaConta.getDadosContaUsuario());
            identificadorAplicacao = dadosMinhaConta.getIdentificadorAplicacao();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A leading byte of 0 means the Integer was
     * null, and any other value means an int follows.
     */
    private DadosMinhaConta(Parcel in) {
        if (in.readByte() == 0) {
            idUsuario = null;
        } else {
            idUsuario = in.readInt();
        }
        email = in.readString();
        numeroDocumento = in.readString();
        senha = in.readString();
        urlAtivacaoSucesso = in.readString();
        urlEsqueciSenhaSucesso = in.readString();
        dadosContaUsuario = in.readParcelable(DadosContaUsuario.class.getClassLoader());
        if (in.readByte() == 0) {
            identificadorAplicacao = null;
        } else {
            identificadorAplicacao = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte goes before each nullable Integer because writeInt cannot carry null.
        // For example, idUsuario 7 becomes byte 1 then int 7, while null becomes the single byte
        // 0.
        if (idUsuario == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(idUsuario);
        }
        dest.writeString(email);
        dest.writeString(numeroDocumento);
        dest.writeString(senha);
        dest.writeString(urlAtivacaoSucesso);
        dest.writeString(urlEsqueciSenhaSucesso);
        // Nested parcelable, read back at the matching position with DadosContaUsuario's class
        // loader.
        dest.writeParcelable(dadosContaUsuario, flags);
        if (identificadorAplicacao == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identificadorAplicacao);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DadosMinhaConta> CREATOR = new Creator<DadosMinhaConta>() {
        @Override
        public DadosMinhaConta createFromParcel(Parcel in) {
            return new DadosMinhaConta(in);
        }

        @Override
        public DadosMinhaConta[] newArray(int size) {
            return new DadosMinhaConta[size];
        }
    };

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getUrlAtivacaoSucesso() {
        return urlAtivacaoSucesso;
    }

    public void setUrlAtivacaoSucesso(String urlAtivacaoSucesso) {
        this.urlAtivacaoSucesso = urlAtivacaoSucesso;
    }

    public String getUrlEsqueciSenhaSucesso() {
        return urlEsqueciSenhaSucesso;
    }

    public void setUrlEsqueciSenhaSucesso(String urlEsqueciSenhaSucesso) {
        this.urlEsqueciSenhaSucesso = urlEsqueciSenhaSucesso;
    }

    public DadosContaUsuario getDadosContaUsuario() {
        return dadosContaUsuario;
    }

    public void setDadosContaUsuario(DadosContaUsuario dadosContaUsuario) {
        this.dadosContaUsuario = dadosContaUsuario;
    }

    public Integer getIdentificadorAplicacao() {
        return identificadorAplicacao;
    }

    public void setIdentificadorAplicacao(Integer identificadorAplicacao) {
        this.identificadorAplicacao = identificadorAplicacao;
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the same DadosContaUsuario instance,
     * unlike the copy constructor.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
