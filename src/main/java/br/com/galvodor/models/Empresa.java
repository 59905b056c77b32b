/*
 * Models a company record that serves three storage paths at once: ORMLite persists the annotated
 * fields with idEmpresa as the key, Gson maps it to and from JSON with a custom adapter for the
 * nomenclature enum, and Android moves it between components as a Parcel. Equality and hashing use
 * the id, while natural ordering uses the name, so sorting and lookup follow different rules. A
 * few getters substitute defaults for missing values, and getNomeFormatado picks between two names
 * according to the stored Papel.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.nomenclutura.NomenclaturaCondominio;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;

public class Empresa implements Serializable, Parcelable, Comparable<Empresa> {

    /**
     * Primary key of the ORMLite table; rows with the same value are the same company, in line
     * with equals.
     */
    @DatabaseField(id = true)
    private int idEmpresa;
    @DatabaseField
    private int idClienteGroup;
    @DatabaseField
    private int idPessoa;
    @DatabaseField
    private String guidEmpresa;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String razaoSocial;
    @DatabaseField
    private int prazoValidadeCobranca;
    @DatabaseField
    private Boolean exibePublicidade;
    @DatabaseField
    private String timeZone;
    @DatabaseField
    private int notificacoesPendentes;
    @DatabaseField
    private int prazoSolicitacaoCobranca;
    /**
     * Stored in the database as an integer through ORMLite's ENUM_INTEGER type, while JSON goes
     * through NomenclaturaCondominioJsonAdapter.
     */
    @JsonAdapter(NomenclaturaCondominioJsonAdapter.class)
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    private NomenclaturaCondominio tipoNomeclaturaEmpresa;
    @DatabaseField
    private String codigoPais;
    @DatabaseField
    private boolean selecionada;
    /**
     * Boxed so an unset value can be told apart from zero in storage; the getter turns null into
     * 0.
     */
    @DatabaseField
    private Integer checkSegmento;

    public Empresa() {
    }

    /**
     * Three partial constructors set different subsets of fields; everything not passed stays at
     * its default of 0, null or false.
     */
    public Empresa(int idClienteGroup, int idEmpresa, String guidEmpresa, String nome) {
        this.idClienteGroup = idClienteGroup;
        this.idEmpresa = idEmpresa;
        this.guidEmpresa = guidEmpresa;
        this.nome = nome;
    }

    public Empresa(int idClienteGroup, int idEmpresa, String guidEmpresa, String nome, int idPessoa) {
        this.idClienteGroup = idClienteGroup;
        this.idEmpresa = idEmpresa;
        this.guidEmpresa = guidEmpresa;
        this.nome = nome;
        this.idPessoa = idPessoa;
    }

    public Empresa(int idClienteGroup, int idEmpresa, int prazoValidadeCobranca, String timeZone) {
        this.idClienteGroup = idClienteGroup;
        this.idEmpresa = idEmpresa;
        this.prazoValidadeCobranca = prazoValidadeCobranca;
        this.timeZone = timeZone;
    }

    public NomenclaturaCondominio getTipoNomeclaturaEmpresa() {
        return tipoNomeclaturaEmpresa;
    }

    public void setTipoNomeclaturaEmpresa(NomenclaturaCondominio tipoNomeclaturaEmpresa) {
        this.tipoNomeclaturaEmpresa = tipoNomeclaturaEmpresa;
    }

    public int getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(int idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(int idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getGuidEmpresa() {
        return guidEmpresa;
    }

    public void setGuidEmpresa(String guidEmpresa) {
        this.guidEmpresa = guidEmpresa;
    }

    /**
     * Reads the Papel stored for the context: when one exists and Util.ehPerfilAdministrador
     * rejects it, the legal name razaoSocial is shown; with no stored Papel or an administrator
     * one, nome is shown.
     */
    public String getNomeFormatado(Context context) {
        final Papel papel = Armazenamento.obterPapel(context);
        return papel != null && !Util.ehPerfilAdministrador(papel) ? razaoSocial : nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public int getPrazoValidadeCobranca() {
        return prazoValidadeCobranca;
    }

    public void setPrazoValidadeCobranca(int prazoValidadeCobranca) {
        this.prazoValidadeCobranca = prazoValidadeCobranca;
    }

    public Boolean getExibePublicidade() {
        return exibePublicidade;
    }

    public void setExibePublicidade(Boolean exibePublicidade) {
        this.exibePublicidade = exibePublicidade;
    }

    /**
     * Null is reported as 0, so callers cannot tell an unset value from an explicit 0.
     */
    public int getCheckSegmento() {
        return checkSegmento != null ? checkSegmento : 0;
    }

    public void setCheckSegmento(int checkSegmento) {
        this.checkSegmento = checkSegmento;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getNotificacoesPendentes() {
        return notificacoesPendentes;
    }

    public void setNotificacoesPendentes(int notificacoesPendentes) {
        this.notificacoesPendentes = notificacoesPendentes;
    }

    public int getPrazoSolicitacaoCobranca() {
        return prazoSolicitacaoCobranca;
    }

    public void setPrazoSolicitacaoCobranca(int prazoSolicitacaoCobranca) {
        this.prazoSolicitacaoCobranca = prazoSolicitacaoCobranca;
    }

    /**
     * Falls back to "BR" when no country code was stored; the field itself stays null.
     */
    public String getCodigoPais() {
        return codigoPais == null ? "BR" : codigoPais;
    }

    public void setCodigoPais(String codigoPais) {
        this.codigoPais = codigoPais;
    }

    /**
     * Equality and hashCode look only at idEmpresa.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Empresa)) {
            return false;
        }

        return ((Empresa) obj).idEmpresa == idEmpresa;
    }

    @Override
    public int hashCode() {
        return idEmpresa;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public boolean isSelecionada() {
        return selecionada;
    }

    public void setSelecionada(boolean selecionada) {
        this.selecionada = selecionada;
    }

    /**
     * Overload that accepts null; a plain int argument such as setCheckSegmento(3) selects the int
     * version, while setCheckSegmento(null) resolves here and clears the value.
     */
    public void setCheckSegmento(Integer checkSegmento) {
        this.checkSegmento = checkSegmento;
    }

    /**
     * Writes the enum as getValor() and reads a number back as an index into values(), so JSON
     * value 1 maps to the second constant; a number outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private class NomenclaturaCondominioJsonAdapter extends TypeAdapter<NomenclaturaCondominio> {

        @Override
        public void write(JsonWriter out, NomenclaturaCondominio value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getValor());
            }
        }

        @Override
        public NomenclaturaCondominio read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull before returning, so the reader moves
            // past it to the next token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                return NomenclaturaCondominio.values()[in.nextInt()];
            }

        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them, which differs from declaration
     * order; -1 stands for a null enum, and any other value is its ordinal.
     */
    protected Empresa(Parcel in) {
        this.idClienteGroup = in.readInt();
        this.idEmpresa = in.readInt();
        this.guidEmpresa = in.readString();
        this.nome = in.readString();
        this.razaoSocial = in.readString();
        this.idPessoa = in.readInt();
        this.prazoValidadeCobranca = in.readInt();
        this.exibePublicidade = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.timeZone = in.readString();
        this.notificacoesPendentes = in.readInt();
        this.prazoSolicitacaoCobranca = in.readInt();
        int tmpTipoNomeclaturaEmpresa = in.readInt();
        this.tipoNomeclaturaEmpresa = tmpTipoNomeclaturaEmpresa == -1 ? null : NomenclaturaCondominio.values()[tmpTipoNomeclaturaEmpresa];
        this.codigoPais = in.readString();
        this.selecionada = in.readByte() != 0;
        this.checkSegmento = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Sorted sets and maps built on this ordering treat two companies with the same nome as one
     * entry, even when their ids differ.
     */
    @Override
    public int compareTo(Empresa o) {
        // Case-sensitive ordering by nome, so "Zeta" sorts before "alfa". A null name sorts before
        // any non-null name, and two null names compare as equal.
        if (this.getNome() != null && o.getNome() != null) {
            return this.getNome().compareTo(o.getNome());
        } else {
            return this.getNome() == null ? (o.getNome() == null ? 0 : -1) : 1;
        }
    }

    public static final Creator<Empresa> CREATOR = new Creator<Empresa>() {
        @Override
        public Empresa createFromParcel(Parcel source) {
            return new Empresa(source);
        }

        @Override
        public Empresa[] newArray(int size) {
            return new Empresa[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * exibePublicidade and checkSegmento go through writeValue so null survives; the enum is
     * written as its ordinal or -1, matching the decoding in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idClienteGroup);
        dest.writeInt(this.idEmpresa);
        dest.writeString(this.guidEmpresa);
        dest.writeString(this.nome);
        dest.writeString(this.razaoSocial);
        dest.writeInt(this.idPessoa);
        dest.writeInt(this.prazoValidadeCobranca);
        dest.writeValue(this.exibePublicidade);
        dest.writeString(this.timeZone);
        dest.writeInt(this.notificacoesPendentes);
        dest.writeInt(this.prazoSolicitacaoCobranca);
        dest.writeInt(this.tipoNomeclaturaEmpresa == null ? -1 : this.tipoNomeclaturaEmpresa.ordinal());
        dest.writeString(this.codigoPais);
        dest.writeByte(this.selecionada ? (byte) 1 : (byte) 0);
        dest.writeValue(this.checkSegmento);
    }
}
