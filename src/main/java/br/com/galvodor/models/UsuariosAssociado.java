/*
 * Holds an associated user's account data: id, email, document number, password, two success URLs
 * and an application identifier, along with the linked MDadoUsuario and DadosPessoa. ORMLite
 * stores it in a database table, Gson maps it from JSON, and it travels between components as
 * Parcelable or Serializable. The Parcel layout is the id, five strings, the application
 * identifier, MDadoUsuario through Java serialization and then DadosPessoa as a Parcelable. The
 * protected Parcel constructor reads the fields back in exactly that order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class UsuariosAssociado implements Serializable, Parcelable {

    /**
     * id = true makes idUsuario the table's identifier column, which ORMLite uses for lookups,
     * updates and deletes by id.
     */
    @DatabaseField(id = true)
    private long idUsuario;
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
    @DatabaseField
    private long identificadorAplicacao;

    /**
     * Gson reads this field from the JSON key "m_dadoUsuario". For ORMLite, foreign = true stores
     * only the related object's key, in column idMDadoUsuario; foreignColumnName names idUsuario
     * as the column it refers to in the MDadoUsuario table. foreignAutoCreate inserts the related
     * object when its id is unset, and foreignAutoRefresh loads the full object whenever this row
     * is read.
     */
    @SerializedName("m_dadoUsuario")
    @DatabaseField(columnName = "idMDadoUsuario", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "idUsuario")
    private MDadoUsuario mDadoUsuario;

    /**
     * Links DadosPessoa the same way, through column idPessoa referring to idPessoa, with
     * automatic create and refresh. It has no SerializedName, so Gson uses the key "dadosPessoa".
     */
    @DatabaseField(columnName = "idPessoa", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "idPessoa")
    private DadosPessoa dadosPessoa;

    public long getIDUsuario() {
        return idUsuario;
    }

    public void setIDUsuario(long value) {
        this.idUsuario = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String value) {
        this.numeroDocumento = value;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String value) {
        this.senha = value;
    }

    public String getURLAtivacaoSucesso() {
        return urlAtivacaoSucesso;
    }

    public void setURLAtivacaoSucesso(String value) {
        this.urlAtivacaoSucesso = value;
    }

    public String getURLEsqueciSenhaSucesso() {
        return urlEsqueciSenhaSucesso;
    }

    public void setURLEsqueciSenhaSucesso(String value) {
        this.urlEsqueciSenhaSucesso = value;
    }

    public long getIdentificadorAplicacao() {
        return identificadorAplicacao;
    }

    public void setIdentificadorAplicacao(long value) {
        this.identificadorAplicacao = value;
    }

    public MDadoUsuario getMDadoUsuario() {
        return mDadoUsuario;
    }

    public void setMDadoUsuario(MDadoUsuario value) {
        this.mDadoUsuario = value;
    }

    public DadosPessoa getDadosPessoa() {
        return dadosPessoa;
    }

    public void setDadosPessoa(DadosPessoa dadosPessoa) {
        this.dadosPessoa = dadosPessoa;
    }

    public UsuariosAssociado() {
    }

    protected UsuariosAssociado(Parcel in) {
        idUsuario = in.readLong();
        email = in.readString();
        numeroDocumento = in.readString();
        senha = in.readString();
        urlAtivacaoSucesso = in.readString();
        urlEsqueciSenhaSucesso = in.readString();
        identificadorAplicacao = in.readLong();
        // readSerializable returns a Serializable, so the result is cast. The object comes back as
        // a new deserialized copy, not the instance that was written.
        mDadoUsuario = (MDadoUsuario) in.readSerializable();
        // DadosPessoa's class loader lets readParcelable find its CREATOR.
        dadosPessoa = in.readParcelable(DadosPessoa.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idUsuario);
        dest.writeString(email);
        dest.writeString(numeroDocumento);
        dest.writeString(senha);
        dest.writeString(urlAtivacaoSucesso);
        dest.writeString(urlEsqueciSenhaSucesso);
        dest.writeLong(identificadorAplicacao);
        // writeSerializable only accepts a Serializable, so MDadoUsuario must implement it. The
        // object is written in Java serialization form, which readSerializable expects in this
        // position.
        dest.writeSerializable(mDadoUsuario);
        dest.writeParcelable(dadosPessoa, flags);
    }

    public static final Parcelable.Creator<UsuariosAssociado> CREATOR = new Parcelable.Creator<UsuariosAssociado>() {
        @Override
        public UsuariosAssociado createFromParcel(Parcel source) {
            return new UsuariosAssociado(source);
        }

        @Override
        public UsuariosAssociado[] newArray(int size) {
            return new UsuariosAssociado[size];
        }
    };
}
