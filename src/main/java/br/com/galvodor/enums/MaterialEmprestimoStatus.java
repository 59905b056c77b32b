/*
 * Defines whether a loan material is available or lent out. Each status carries a code, a name
 * resource and a colour resource. The code serves as the selection-list identifier, the only value
 * in a parcel, and the JSON number. All of these decode through valueOf(int), which gives null for
 * unknown codes.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum MaterialEmprestimoStatus implements ActivitySelecaoItens.ItemSelecao<Integer>{

    /**
     * DISPONIVEL is code 1 and EMPRESTADO is code 0, so the codes run opposite to the declaration
     * order.
     */
    DISPONIVEL(1, R.string.disponivel, R.color.verdePadrao),
    EMPRESTADO(0, R.string.emprestado, R.color.actionBar);

    private int valor;
    private int nomeId;
    private int corId;

    MaterialEmprestimoStatus(int valor, int nomeId, int corId) {
        this.valor = valor;
        this.nomeId = nomeId;
        this.corId = corId;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }

    public int getCorId() {
        return corId;
    }

    /**
     * Matches on the code, not the ordinal or the name. Any unmatched code returns null.
     */
    public static MaterialEmprestimoStatus valueOf(int valor){
        for (MaterialEmprestimoStatus c : values()){
            if(c.getValor() == valor){
                return c;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just the code. CREATOR resolves it back to the constant, so the name and colour
        // follow from that.
        dest.writeInt(this.valor);
    }

    MaterialEmprestimoStatus(Parcel in) {
        this.valor = in.readInt();
    }

    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context c) {
        return c.getString(nomeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MaterialEmprestimoStatus> CREATOR = new Parcelable.Creator<MaterialEmprestimoStatus>() {
        @Override
        public MaterialEmprestimoStatus createFromParcel(Parcel source) {
            // Decodes the one int that writeToParcel wrote.
            return MaterialEmprestimoStatus.valueOf(source.readInt());
        }

        @Override
        public MaterialEmprestimoStatus[] newArray(int size) {
            return new MaterialEmprestimoStatus[size];
        }
    };

    /**
     * Writes the status as its code, for example EMPRESTADO as 0, and writes null as a JSON null.
     */
    public class StatusJsonParse extends TypeAdapter<MaterialEmprestimoStatus> {

        @Override
        public void write(JsonWriter out, MaterialEmprestimoStatus value) throws IOException {
            if(value == null){
                out.nullValue();
            }
            else{
                out.value(value.getValor());
            }

        }

        @Override
        public MaterialEmprestimoStatus read(JsonReader in) throws IOException {
            // A null token is consumed with nextNull and returned as null. Any other token is read
            // as an int.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return MaterialEmprestimoStatus.valueOf(in.nextInt());
        }

    }

}
