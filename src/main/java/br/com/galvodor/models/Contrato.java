/*
 * Models a contract a person holds in a company: its ids, object text, owning Empresa, the
 * person's role and id, pending notification count, segment data, address and the people linked to
 * it. ORMLite maps it to a table keyed by idContrato, with the Empresa as a foreign row and
 * DadosPessoa rows loaded eagerly as a collection. It is also Parcelable for passing between
 * Android components and Comparable so lists can be sorted by objeto. The Parcel format carries
 * only nine of the fields, so idSegmentoEmpresa, logradouro, listaPessoas and idTipoUnidade are
 * lost when a contract is passed through a Parcel.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class Contrato implements Serializable, Parcelable, Comparable<Contrato> {

    /**
     * Fixed at 1 so Java serialization keeps accepting stored objects while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Used by Android to rebuild contracts from a Parcel; subclasses declare their own so that
     * unparceling yields their type.
     */
    public static final Parcelable.Creator<Contrato> CREATOR = new Parcelable.Creator<Contrato>() {
        public Contrato createFromParcel(Parcel in) {
            return new Contrato(in);
        }

        public Contrato[] newArray(int size) {
            return new Contrato[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the two must change together.
     */
    protected Contrato(Parcel in) {
        this.idContrato = in.readInt();
        this.guidContrato = in.readString();
        this.objeto = in.readString();
        // Relies on Empresa being Parcelable; its class loader is passed so the nested object can
        // be found when unparceling.
        this.empresa = in.readParcelable(Empresa.class.getClassLoader());
        this.identificadorPapelPessoa = in.readInt();
        this.idPessoa = in.readInt();
        this.notificacoesPendentes = in.readInt();
        this.nomeSegmento = in.readString();
        // selecionado travels as a single byte; any non-zero value reads back as true.
        this.selecionado = in.readByte() != 0;
    }

    @DatabaseField
    private String guidContrato;

    /**
     * The primary key column; ORMLite uses it for lookups, updates and as the target of foreign
     * references to contracts.
     */
    @DatabaseField(id = true)
    private int idContrato;

    @DatabaseField
    private String objeto;

    /**
     * Stored as the idEmpresa column pointing at Empresa's idEmpresa; saving a contract also
     * inserts a missing Empresa, and loading one refreshes the Empresa's other fields from its
     * table.
     */
    @DatabaseField(foreign = true, foreignColumnName = "idEmpresa", columnName = "idEmpresa", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Empresa empresa;

    // Papel de pessoa que possui em um contrato
    @DatabaseField
    private int identificadorPapelPessoa;

    @DatabaseField
    private int idPessoa;

    @DatabaseField
    private int notificacoesPendentes;

    @DatabaseField
    private String nomeSegmento;

    @DatabaseField
    private boolean selecionado;

    /**
     * Boxed, so a contract without a segment keeps null in this column rather than 0.
     */
    @DatabaseField
    private Long idSegmentoEmpresa;

    @DatabaseField
    private String logradouro;

    /**
     * Loaded together with the contract rather than lazily; maxEagerLevel 5 caps how deep eager
     * loading goes through nested foreign collections.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 5)
    private Collection<DadosPessoa> listaPessoas;

    /**
     * Not annotated, so ORMLite neither stores nor loads it, and it is not written to the Parcel
     * either.
     */
    private Integer idTipoUnidade;

    public Contrato() {
    }

    /**
     * Leaves the role, person id, pending count, selection flag and the optional fields at their
     * defaults.
     */
    public Contrato(int idContrato, String guidContrato, String objeto, Empresa empresa, String nomeSegmento) {
        this.idContrato = idContrato;
        this.guidContrato = guidContrato;
        this.objeto = objeto;
        this.empresa = empresa;
        this.nomeSegmento = nomeSegmento;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idContrato);
        dest.writeString(this.guidContrato);
        dest.writeString(this.objeto);
        dest.writeParcelable(this.empresa, flags);
        dest.writeInt(this.identificadorPapelPessoa);
        dest.writeInt(this.idPessoa);
        dest.writeInt(this.notificacoesPendentes);
        dest.writeString(this.nomeSegmento);
        // The boolean is written as byte 1 or 0 because it is read back with readByte.
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public String getGuidContrato() {
        return guidContrato;
    }

    public void setGuidContrato(String guidContrato) {
        this.guidContrato = guidContrato;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public int getIdentificadorPapelPessoa() {
        return identificadorPapelPessoa;
    }

    public void setIdentificadorPapelPessoa(int identificadorPapelPessoa) {
        this.identificadorPapelPessoa = identificadorPapelPessoa;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(int idPessoa) {
        this.idPessoa = idPessoa;
    }

    public int getNotificacoesPendentes() {
        return notificacoesPendentes;
    }

    public void setNotificacoesPendentes(int notificacoesPendentes) {
        this.notificacoesPendentes = notificacoesPendentes;
    }

    public Long getIDSegmentoEmpresa() {
        return idSegmentoEmpresa;
    }

    public void setIDSegmentoEmpresa(Long value) {
        this.idSegmentoEmpresa = value;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public Collection<DadosPessoa> getListaPessoas() {
        return listaPessoas;
    }

    /**
     * Takes a List and stores it in the Collection field as is, so the caller's list is shared,
     * not copied.
     */
    public void setListaPessoas(List<DadosPessoa> listaPessoas) {
        this.listaPessoas = listaPessoas;
    }

    public String getLogradouro() {
        return this.logradouro;
    }

    public void setLogradouro(String value) {
        this.logradouro = value;
    }

    public Integer getIdTipoUnidade() {
        return idTipoUnidade;
    }

    public void setIdTipoUnidade(Integer idTipoUnidade) {
        this.idTipoUnidade = idTipoUnidade;
    }

    /**
     * Orders by objeto. Contracts with a null objeto sort before all others and tie with each
     * other.
     */
    @Override
    public int compareTo(Contrato o) {
        // Non-null objetos use String.compareTo, which is case-sensitive and character by
        // character, so "Apto 10" sorts before "Apto 2" and "B" before "a".
        return this.getObjeto() == null ? (o.getObjeto() == null ? 0 : -1) : o.getObjeto() == null ? 1 : this.getObjeto().compareTo(o.getObjeto());
    }
}
