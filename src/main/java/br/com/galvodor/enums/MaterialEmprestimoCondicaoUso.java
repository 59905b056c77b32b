/*
 * Defines the two usage conditions of a loan material. Each condition pairs a numeric code with a
 * display-name string resource, and that code stands in for the constant in three places: the
 * selection-list contract (identificador and nomeAhSerMostrado), Android parcels (writeToParcel
 * and CREATOR), and Gson JSON through the nested adapter. Every one of them writes the code and
 * turns it back into a constant through valueOf(int), so the codes must stay unique.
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

public enum MaterialEmprestimoCondicaoUso implements ActivitySelecaoItens.ItemSelecao<Integer>{

    NOVO(0, R.string.novo),
    REGULAR(1, R.string.regular);

    private int valor;
    private int nomeId;

    MaterialEmprestimoCondicaoUso(int valor, int nomeId){
        this.valor = valor;
        this.nomeId = nomeId;
    }

    /**
     * Scans the constants in order and returns null for any code not listed. For example,
     * valueOf(5) is null, so the parcel and JSON readers can also hand back null.
     */
    public static MaterialEmprestimoCondicaoUso valueOf(int valor){
        for(MaterialEmprestimoCondicaoUso c : values()){
            if(c.getValor() == valor){
                return c;
            }
        }
        return null;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }


    /**
     * Writes valor and then nomeId. The CREATOR reads back both ints and resolves the
     * constant from the first through valueOf(int).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valor);
        dest.writeInt(this.nomeId);
    }

    MaterialEmprestimoCondicaoUso(Parcel in) {
        this.valor = in.readInt();
        this.nomeId = in.readInt();
    }


    @Override
    public Integer identificador() {
        return getValor();
    }

    @Override
    public String nomeAhSerMostrado(Context c) {
        return c.getString(nomeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MaterialEmprestimoCondicaoUso> CREATOR = new Parcelable.Creator<MaterialEmprestimoCondicaoUso>() {
        @Override
        public MaterialEmprestimoCondicaoUso createFromParcel(Parcel source) {
            int valor = source.readInt();
            // Reads past the second int (nomeId) so the read position matches what writeToParcel
            // wrote. The name comes from the resolved constant, not from the parcel.
            source.readInt();
            return MaterialEmprestimoCondicaoUso.valueOf(valor);
        }

        @Override
        public MaterialEmprestimoCondicaoUso[] newArray(int size) {
            return new MaterialEmprestimoCondicaoUso[size];
        }
    };

    /**
     * Stores the constant as its bare numeric code, so NOVO becomes 0 in JSON, and maps a JSON
     * null to a Java null in both directions.
     */
    public class CondicaoUsoJsonParse extends TypeAdapter<MaterialEmprestimoCondicaoUso> {

        @Override
        public void write(JsonWriter out, MaterialEmprestimoCondicaoUso value) throws IOException {
            if(value == null){
                out.nullValue();
            }
            else{
                out.value(value.getValor());
            }
        }

        @Override
        public MaterialEmprestimoCondicaoUso read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull before returning. Otherwise the reader
            // stays on that token.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return MaterialEmprestimoCondicaoUso.valueOf(in.nextInt());
        }
    };


}
