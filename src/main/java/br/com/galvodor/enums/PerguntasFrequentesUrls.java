/*
 * Maps numbered help pages to their URLs. Each URL is built once, when the class loads, by putting
 * a page-specific segment into a shared template. Only the numeric id is parcelled, and the
 * receiving side looks the constant up again to get its URL. Unknown ids resolve to the general
 * questions page.
 */
package br.com.galvodor.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum PerguntasFrequentesUrls implements Parcelable {
    /**
     * The placeholder is replaced as each constant is built, so getUrl returns a finished string
     * with no placeholder left.
     */
    URL_PERGUNTAS_FREQUENTES(0,	"https://app.example/frontend/public/#/{tipoFac}".replace("{tipoFac}", "frequently-asked-questions")),
    URL_PERGUNTAS_CADASTRAR_IDENTIFICADOR(1, "https://app.example/frontend/public/#/{tipoFac}".replace("{tipoFac}", "how-to-register")),
    URL_PERGUNTAS_O_QUE_E_IDENTIFICADOR(2, "https://app.example/frontend/public/#/{tipoFac}".replace("{tipoFac}", "what-is-identifier")),
    URL_PERGUNTAS_COMO_ASSOCIAR_IDENTIFICADOR(3, "https://app.example/frontend/public/#/{tipoFac}".replace("{tipoFac}", "how-to-associate-identifier"));


    private int id;
    private String url;

    PerguntasFrequentesUrls(int id, String url){
        this.id = id;
        this.url = url;
    }

    /**
     * Returns URL_PERGUNTAS_FREQUENTES for any id not listed. For example, valueOf(10) gives the
     * general page.
     */
    public static PerguntasFrequentesUrls valueOf(int id){
        for(PerguntasFrequentesUrls pagina: values()){
            if(pagina.id == id) return pagina;
        }
        return URL_PERGUNTAS_FREQUENTES;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id crosses the parcel. CREATOR resolves it through valueOf, so the URL comes
        // from the constant.
        dest.writeInt(this.id);
    }

    PerguntasFrequentesUrls(Parcel in){
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<PerguntasFrequentesUrls> CREATOR = new Parcelable.Creator<PerguntasFrequentesUrls>() {
        @Override
        public PerguntasFrequentesUrls createFromParcel(Parcel source) {
            return PerguntasFrequentesUrls.valueOf(source.readInt());
        }

        @Override
        public PerguntasFrequentesUrls[] newArray(int size) {
            return new PerguntasFrequentesUrls[size];
        }
    };
}
