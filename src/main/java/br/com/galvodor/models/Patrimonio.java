/*
 * Models one record made of text fields, two enum states, a quantity, a Double value and two Long
 * values, for Gson JSON mapping and Android parceling. The two JsonAdapter annotations send the
 * enum fields through their own Gson adapters. writeToParcel and the Parcel constructor must
 * handle all sixteen fields in the same order. equals compares every field with the null-tolerant
 * ehIgual helper, and hashCode mixes the same sixteen fields, so the two stay consistent.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.EstadoDeConservacao;
import br.com.galvodor.enums.PatrimonioSituacao;

import com.google.gson.annotations.JsonAdapter;

import java.util.Arrays;

public class Patrimonio implements Parcelable {

    private Long idPatrimonio;

    private String numeroPatrimonio;

    private String nomeFoto;

    private String marca;

    private String modelo;

    private String numeroSerie;

    private String descricao;

    /**
     * When Gson reads or writes this field it uses the named adapter instead of its default enum
     * handling, so the JSON form follows that adapter's rules.
     */
    @JsonAdapter(PatrimonioSituacao.PatrimonioSituacaoJsoAdapter.class)
    private PatrimonioSituacao situacao;

    /**
     * As with situacao, Gson converts this field through the given adapter class rather than
     * through its default enum handling.
     */
    @JsonAdapter(EstadoDeConservacao.EstadoDeConservacaoJsonParse.class)
    private EstadoDeConservacao estadoConservacao;

    private String localizacao;

    private Integer quantidade;

    private String observacao;

    private String numeroNotaFiscal;

    private Double valorNota;

    private Long dataCompra;

    private Long dataFimGarantia;

    public Long getIDPatrimonio() {
        return this.idPatrimonio;
    }

    public void setIDPatrimonio(Long value) {
        this.idPatrimonio = value;
    }

    public String getNumeroPatrimonio() {
        return this.numeroPatrimonio;
    }

    public void setNumeroPatrimonio(String value) {
        this.numeroPatrimonio = value;
    }

    public String getNomeFoto() {
        return this.nomeFoto;
    }

    public void setNomeFoto(String value) {
        this.nomeFoto = value;
    }

    public String getMarca() {
        return this.marca;
    }

    public void setMarca(String value) {
        this.marca = value;
    }

    public String getModelo() {
        return this.modelo;
    }

    public void setModelo(String value) {
        this.modelo = value;
    }

    public String getNumeroSerie() {
        return this.numeroSerie;
    }

    public void setNumeroSerie(String value) {
        this.numeroSerie = value;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String value) {
        this.descricao = value;
    }

    public PatrimonioSituacao getSituacao() {
        return this.situacao;
    }

    public void setSituacao(PatrimonioSituacao value) {
        this.situacao = value;
    }

    public EstadoDeConservacao getEstadoConservacao() {
        return this.estadoConservacao;
    }

    public void setEstadoConservacao(EstadoDeConservacao value) {
        this.estadoConservacao = value;
    }

    public String getLocalizacao() {
        return this.localizacao;
    }

    public void setLocalizacao(String value) {
        this.localizacao = value;
    }

    public Integer getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade(Integer value) {
        this.quantidade = value;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public void setObservacao(String value) {
        this.observacao = value;
    }

    public String getNumeroNotaFiscal() {
        return this.numeroNotaFiscal;
    }

    public void setNumeroNotaFiscal(String value) {
        this.numeroNotaFiscal = value;
    }

    public Double getValorNota() {
        return this.valorNota;
    }

    public void setValorNota(Double value) {
        this.valorNota = value;
    }

    public Long getDataCompra() {
        return this.dataCompra;
    }

    public void setDataCompra(Long value) {
        this.dataCompra = value;
    }

    public Long getDataFimGarantia() {
        return this.dataFimGarantia;
    }

    public void setDataFimGarantia(Long value) {
        this.dataFimGarantia = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long, Integer and Double fields go through writeValue, which stores a type tag
        // and so keeps null. The strings use writeString, which also carries null.
        dest.writeValue(idPatrimonio);
        dest.writeString(this.numeroPatrimonio);
        dest.writeString(this.nomeFoto);
        dest.writeString(this.marca);
        dest.writeString(this.modelo);
        dest.writeString(this.numeroSerie);
        dest.writeString(this.descricao);
        // Enums are written as their ordinal, with -1 standing for null; a situacao at position 2
        // of its enum writes 2. The reader maps the number back with values()[n], so writer and
        // reader depend on the same enum declaration order.
        dest.writeInt(this.situacao == null ? -1 : this.situacao.ordinal());
        dest.writeInt(this.estadoConservacao == null ? -1 : this.estadoConservacao.ordinal());
        dest.writeString(this.localizacao);
        dest.writeValue(this.quantidade);
        dest.writeString(this.observacao);
        dest.writeString(this.numeroNotaFiscal);
        dest.writeValue(this.valorNota);
        dest.writeValue(this.dataCompra);
        dest.writeValue(this.dataFimGarantia);
    }

    public Patrimonio() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel reads are positional, so
     * a field added or moved on one side but not the other makes every later read take the wrong
     * slot.
     */
    protected Patrimonio(Parcel in) {
        this.idPatrimonio = (Long) in.readValue(Long.class.getClassLoader());
        this.numeroPatrimonio = in.readString();
        this.nomeFoto = in.readString();
        this.marca = in.readString();
        this.modelo = in.readString();
        this.numeroSerie = in.readString();
        this.descricao = in.readString();
        int tmpSituacao = in.readInt();
        // A value of -1 restores null. Any other number indexes values(), so an ordinal outside
        // the enum's range would throw ArrayIndexOutOfBoundsException.
        this.situacao = tmpSituacao == -1 ? null : PatrimonioSituacao.values()[tmpSituacao];
        int tmpEstadoConservacao = in.readInt();
        this.estadoConservacao = tmpEstadoConservacao == -1 ? null : EstadoDeConservacao.values()[tmpEstadoConservacao];
        this.localizacao = in.readString();
        this.quantidade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.observacao = in.readString();
        this.numeroNotaFiscal = in.readString();
        this.valorNota = (Double) in.readValue(Double.class.getClassLoader());
        this.dataCompra = (Long) in.readValue(Long.class.getClassLoader());
        this.dataFimGarantia = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The platform looks up this static CREATOR by name to rebuild Patrimonio objects and arrays
     * from a Parcel.
     */
    public static final Creator<Patrimonio> CREATOR = new Creator<Patrimonio>() {
        @Override
        public Patrimonio createFromParcel(Parcel source) {
            return new Patrimonio(source);
        }

        @Override
        public Patrimonio[] newArray(int size) {
            return new Patrimonio[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance is never
        // equal to a plain Patrimonio, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Patrimonio patrimonio = (Patrimonio) o;

        // Each field is compared with ehIgual, and && stops at the first mismatch. valorNota is a
        // Double, so Double.equals applies: 0.0 and -0.0 differ, while two NaN values match.
        return ehIgual(this.idPatrimonio, patrimonio.idPatrimonio) &&
                ehIgual(this.getNumeroPatrimonio(), patrimonio.getNumeroPatrimonio()) &&
                ehIgual(this.getNomeFoto(), patrimonio.getNomeFoto()) &&
                ehIgual(this.getMarca(), patrimonio.getMarca()) &&
                ehIgual(this.getModelo(), patrimonio.getModelo()) &&
                ehIgual(this.getNumeroSerie(), patrimonio.getNumeroSerie()) &&
                ehIgual(this.getDescricao(), patrimonio.getDescricao()) &&
                ehIgual(this.getSituacao(), patrimonio.getSituacao()) &&
                ehIgual(this.getEstadoConservacao(), patrimonio.getEstadoConservacao()) &&
                ehIgual(this.getLocalizacao(), patrimonio.getLocalizacao()) &&
                ehIgual(this.getQuantidade(), patrimonio.getQuantidade()) &&
                ehIgual(this.getObservacao(), patrimonio.getObservacao()) &&
                ehIgual(this.getNumeroNotaFiscal(), patrimonio.getNumeroNotaFiscal()) &&
                ehIgual(this.getValorNota(), patrimonio.getValorNota()) &&
                ehIgual(this.getDataCompra(), patrimonio.getDataCompra()) &&
                ehIgual(this.getDataFimGarantia(), patrimonio.getDataFimGarantia());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts from 1 and folds in each element as 31*result + hash, counting a
        // null element as 0. Objects equal under equals therefore always share a hash, as long as
        // this array lists the same fields that equals compares.
        return Arrays.hashCode(new Object[]{idPatrimonio, numeroPatrimonio, nomeFoto, marca, modelo,
                numeroSerie, descricao, situacao, estadoConservacao, localizacao, quantidade,
                observacao, numeroNotaFiscal, valorNota, dataCompra, dataFimGarantia});
    }

    /**
     * Null-tolerant equality: ehIgual(null, null) is true, ehIgual(null, "A1") is false, and
     * ehIgual("A1", null) is false because String.equals(null) returns false.
     */
    private boolean ehIgual(Object objetoUm, Object objetoDois){
        return objetoUm != null ? objetoUm.equals(objetoDois) : objetoDois == null;
    }
}
