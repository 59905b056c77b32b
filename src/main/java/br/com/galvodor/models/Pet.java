/*
 * Carries one pet's data between Android components as a Parcelable, writing and reading its eight
 * fields in one fixed order. Null objects survive the trip: the id through writeValue, the strings
 * through writeString, and the species and size through writeParcelable.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.EspecieTipo;
import br.com.galvodor.enums.PorteTipo;

/**
 * A pet of the unit. nomeFoto is the name of its uploaded photo; a pet without id is a new one.
 */
public class Pet implements Parcelable {

    private Integer idAnimalDeEstimacao;
    private String nome;
    private EspecieTipo especie;
    private PorteTipo porte;
    private boolean sexo;
    private String raca;
    private String cor;
    private String nomeFoto;

    public Pet() {
    }

    protected Pet(Parcel in) {
        // readValue gives back null for a pet that had no id yet, so a new pet is still new after
        // the trip.
        idAnimalDeEstimacao = (Integer) in.readValue(Integer.class.getClassLoader());
        nome = in.readString();
        // readParcelable needs the class loader of the enum types to rebuild them; a null species
        // or size comes back null.
        especie = in.readParcelable(EspecieTipo.class.getClassLoader());
        porte = in.readParcelable(PorteTipo.class.getClassLoader());
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        sexo = in.readByte() != 0;
        raca = in.readString();
        cor = in.readString();
        nomeFoto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idAnimalDeEstimacao);
        dest.writeString(nome);
        dest.writeParcelable(especie, flags);
        dest.writeParcelable(porte, flags);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (sexo ? 1 : 0));
        dest.writeString(raca);
        dest.writeString(cor);
        dest.writeString(nomeFoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name; createFromParcel calls the protected Parcel constructor,
     * which has to read the fields in the order writeToParcel writes them.
     */
    public static final Creator<Pet> CREATOR = new Creator<Pet>() {
        @Override
        public Pet createFromParcel(Parcel in) {
            return new Pet(in);
        }

        @Override
        public Pet[] newArray(int size) {
            return new Pet[size];
        }
    };

    public Integer getIdAnimalDeEstimacao() {
        return idAnimalDeEstimacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public EspecieTipo getEspecie() {
        return especie;
    }

    public void setEspecie(EspecieTipo especie) {
        this.especie = especie;
    }

    public PorteTipo getPorte() {
        return porte;
    }

    public void setPorte(PorteTipo porte) {
        this.porte = porte;
    }

    public boolean getSexo() {
        return sexo;
    }

    public void setSexo(boolean sexo) {
        this.sexo = sexo;
    }

    public String getRaca() {
        return raca;
    }

    public void setRaca(String raca) {
        this.raca = raca;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getNomeFoto() {
        return nomeFoto;
    }

    public void setNomeFoto(String nomeFoto) {
        this.nomeFoto = nomeFoto;
    }
}
