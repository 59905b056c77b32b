/*
 * Maps a rating value from 1 to 5 to a label string, from atendimento_avaliacao_pessimo at 1 to
 * atendimento_avaliacao_excelente at 5. The value is what gets passed around: writeToParcel writes
 * it, identificador returns it, and CREATOR rebuilds the constant through valueOf(int), which
 * returns null for anything outside 1 to 5. The selection display text is that same label.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum StatusAvaliacao implements ActivitySelecaoItens.ItemSelecao<Integer> {

    /**
     * The label, not the constant name, carries the meaning: ABERTO is the rating 1, labelled
     * pessimo, and EMAIL is the rating 5, labelled excelente.
     */
    ABERTO(1, R.string.atendimento_avaliacao_pessimo),
    AGUARDANDO_SOLICITANTE(2, R.string.atendimento_avaliacao_ruim),
    CANCELADO(3, R.string.atendimento_avaliacao_normal),
    FECHADO(4, R.string.atendimento_avaliacao_otimo),
    EMAIL(5, R.string.atendimento_avaliacao_excelente);

    private int valor;
    private int idString;

    StatusAvaliacao(int valor, int idString) {
        this.valor = valor;
        this.idString = idString;
    }


    public int getValor() {
        return valor;
    }

    public int getIdString() {
        return idString;
    }

    public static StatusAvaliacao valueOf(int valor) {
        // For example, valueOf(4) returns FECHADO, labelled otimo, and valueOf(0) returns null.
        for (StatusAvaliacao statusAvaliacao : values()) {
            if (statusAvaliacao.getValor() == valor) {
                return statusAvaliacao;
            }
        }

        return null;
    }


    /**********************************
     * PARCELABLE
     **********************************/
    public static final Parcelable.Creator<StatusAvaliacao> CREATOR = new Parcelable.Creator<StatusAvaliacao>() {
        @Override
        public StatusAvaliacao createFromParcel(Parcel source) {
            return StatusAvaliacao.valueOf(source.readInt());
        }

        @Override
        public StatusAvaliacao[] newArray(int size) {
            return new StatusAvaliacao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valor);
    }

    StatusAvaliacao(Parcel in) {
        this.valor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /***********************************************
     * DELEGATE ACTVITY SELECAO ITENS
     ***********************************************/
    @Override
    public Integer identificador() {
        return this.valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(this.idString);
    }

}
