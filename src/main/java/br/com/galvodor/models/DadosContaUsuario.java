/*
 * Holds the user's personal and address data both as a row that ORMLite maps field by field and as
 * a Parcelable that can pass between Android components. The copy constructor duplicates every
 * field, and the Parcel constructor and writeToParcel move the same eighteen fields in the same
 * order. A new field must go into all three at the same position, or the copy drops it and the
 * parcel reads shift onto the wrong fields.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user's personal data ("m_dadoUsuario" of Minha Conta), kept in the
 * dadosContaUsuario table with idUsuario as the key.
 */
@DatabaseTable(tableName = "dadosContaUsuario")
public class DadosContaUsuario implements Parcelable {
    /**
     * id = true makes idUsuario the primary key, so two objects with the same idUsuario stand for
     * the same row.
     */
    @DatabaseField(id = true)
    private Integer idUsuario;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String numeroTelefone;
    /**
     * Because the flags are Integer rather than int, a missing value can stay null both in the
     * table and in the parcel.
     */
    @DatabaseField
    private Integer receberSms;
    @DatabaseField
    private Integer celularValidado;
    @DatabaseField
    private String paisTelefone;
    @DatabaseField
    private String sobrenome;
    @DatabaseField
    private String logradouro;
    @DatabaseField
    private String numero;
    @DatabaseField
    private String complemento;
    @DatabaseField
    private String bairro;
    @DatabaseField
    private String cidade;
    @DatabaseField
    private String estado;
    @DatabaseField
    private String cep;
    @DatabaseField
    private String celular;
    /**
     * The birth date is held twice, as a Long and as a String; nothing here keeps the two in step,
     * and each setter changes only its own field.
     */
    @DatabaseField
    private Long dataNascimento;
    @DatabaseField
    private String dataNascimentoString;
    @DatabaseField
    private Integer receberNotificacaoReserva;

    // construtor vazio para o ORMlite
    public DadosContaUsuario() {
    }

    /**
     * Copies every field of the source; a null source leaves every field null.
     */
    public DadosContaUsuario(DadosContaUsuario outro) {
        // Assigning the references is a full copy, because String, Integer and Long values cannot
        // change, so a later setter on either object does not affect the other.
        if (outro != null) {
            idUsuario = outro.idUsuario;
            nome = outro.nome;
            numeroTelefone = outro.numeroTelefone;
            receberSms = outro.receberSms;
            celularValidado = outro.celularValidado;
            paisTelefone = outro.paisTelefone;
            sobrenome = outro.sobrenome;
            logradouro = outro.logradouro;
            numero = outro.numero;
            complemento = outro.complemento;
            bairro = outro.bairro;
            cidade = outro.cidade;
            estado = outro.estado;
            cep = outro.cep;
            celular = outro.celular;
            dataNascimento = outro.dataNascimento;
            dataNascimentoString = outro.dataNascimentoString;
            receberNotificacaoReserva = outro.receberNotificacaoReserva;
        }
    }

    /**
     * Reads in the order writeToParcel writes; each value goes through writeValue, so nulls stay.
     */
    protected DadosContaUsuario(Parcel in) {
        // One class loader serves every readValue call; the values read back are only boxed
        // numbers and strings.
        ClassLoader cl = DadosContaUsuario.class.getClassLoader();
        // Each cast must match the type written at the same position: if the order drifts, a
        // String lands where an Integer is expected and the cast throws ClassCastException.
        idUsuario = (Integer) in.readValue(cl);
        nome = (String) in.readValue(cl);
        numeroTelefone = (String) in.readValue(cl);
        receberSms = (Integer) in.readValue(cl);
        celularValidado = (Integer) in.readValue(cl);
        paisTelefone = (String) in.readValue(cl);
        sobrenome = (String) in.readValue(cl);
        logradouro = (String) in.readValue(cl);
        numero = (String) in.readValue(cl);
        complemento = (String) in.readValue(cl);
        bairro = (String) in.readValue(cl);
        cidade = (String) in.readValue(cl);
        estado = (String) in.readValue(cl);
        cep = (String) in.readValue(cl);
        celular = (String) in.readValue(cl);
        // dataNascimento reads back as a Long because writeValue records a Long type tag for it.
        dataNascimento = (Long) in.readValue(cl);
        dataNascimentoString = (String) in.readValue(cl);
        receberNotificacaoReserva = (Integer) in.readValue(cl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and writes null as a tag of its own, so a null
        // field comes back null rather than 0 or an empty string.
        dest.writeValue(idUsuario);
        dest.writeValue(nome);
        dest.writeValue(numeroTelefone);
        dest.writeValue(receberSms);
        dest.writeValue(celularValidado);
        dest.writeValue(paisTelefone);
        dest.writeValue(sobrenome);
        dest.writeValue(logradouro);
        dest.writeValue(numero);
        dest.writeValue(complemento);
        dest.writeValue(bairro);
        dest.writeValue(cidade);
        dest.writeValue(estado);
        dest.writeValue(cep);
        dest.writeValue(celular);
        dest.writeValue(dataNascimento);
        dest.writeValue(dataNascimentoString);
        dest.writeValue(receberNotificacaoReserva);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the contents flag is 0.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances; createFromParcel goes through the
     * protected Parcel constructor.
     */
    public static final Creator<DadosContaUsuario> CREATOR = new Creator<DadosContaUsuario>() {
        @Override
        public DadosContaUsuario createFromParcel(Parcel in) {
            return new DadosContaUsuario(in);
        }

        @Override
        public DadosContaUsuario[] newArray(int size) {
            // Returns an array whose slots all start null.
            return new DadosContaUsuario[size];
        }
    };

    public Integer getIdUsuario() {
        return idUsuario;
    }

    /**
     * Changing idUsuario changes which row a later ORMLite save or update targets.
     */
    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumeroTelefone() {
        return numeroTelefone;
    }

    public void setNumeroTelefone(String numeroTelefone) {
        this.numeroTelefone = numeroTelefone;
    }

    /**
     * receberSms, like the other Integer flags, may be null, so a caller that unboxes it into an
     * int has to check it first.
     */
    public Integer getReceberSms() {
        return receberSms;
    }

    public void setReceberSms(Integer receberSms) {
        this.receberSms = receberSms;
    }

    public Integer getCelularValidado() {
        return celularValidado;
    }

    public void setCelularValidado(Integer celularValidado) {
        this.celularValidado = celularValidado;
    }

    public String getPaisTelefone() {
        return paisTelefone;
    }

    public void setPaisTelefone(String paisTelefone) {
        this.paisTelefone = paisTelefone;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public Long getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Long dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getDataNascimentoString() {
        return dataNascimentoString;
    }

    public void setDataNascimentoString(String dataNascimentoString) {
        this.dataNascimentoString = dataNascimentoString;
    }

    public Integer getReceberNotificacaoReserva() {
        return receberNotificacaoReserva;
    }

    /**
     * Like every setter here, it assigns without checks; a null is accepted and kept.
     */
    public void setReceberNotificacaoReserva(Integer receberNotificacaoReserva) {
        this.receberNotificacaoReserva = receberNotificacaoReserva;
    }
}
