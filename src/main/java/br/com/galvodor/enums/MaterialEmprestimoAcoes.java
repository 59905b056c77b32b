/*
 * Lists the actions available on a loaned material, each with an integer code and three string
 * resources: its name, a message, and a message for after the action. It works as a
 * selection-screen item that shows its name resource. It crosses Parcels as its code alone, which
 * CREATOR maps back through valueOf(int).
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum MaterialEmprestimoAcoes implements ActivitySelecaoItens.ItemSelecao<Integer>{
    RECEBER_MATERIAL(0, R.string.receber_material, R.string.mensagem_receber_material, R.string.devolucao_realizada_com_sucesso),
    NOTIFICAR_SOLICITANTE(1, R.string.notificar_solicitante, R.string.mensagem_notificar_solicitante, R.string.notificacao_realizada_com_sucesso),
    EMPRESTAR_MATERIAL(2, R.string.emprestar_material, R.string.mensagem_emprestar_material, R.string.emprestimo_realizado_com_sucesso);

    private int valor;

    private int nomeId;

    private int mensagemId;

    private int mensagemPosAcaoId;

    MaterialEmprestimoAcoes(int valor, int nomeId, int mensagemId, int mensagemPosAcaoId) {
        this.valor = valor;
        this.nomeId = nomeId;
        this.mensagemId = mensagemId;
        this.mensagemPosAcaoId = mensagemPosAcaoId;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    public int getMensagemPosAcaoId() {
        return mensagemPosAcaoId;
    }

    public static final Parcelable.Creator<MaterialEmprestimoAcoes> CREATOR = new Parcelable.Creator<MaterialEmprestimoAcoes>() {
        public MaterialEmprestimoAcoes createFromParcel(Parcel source) {
            return MaterialEmprestimoAcoes.valueOf(source.readInt());
        }

        public MaterialEmprestimoAcoes[] newArray(int size) {
            return new MaterialEmprestimoAcoes[size];
        }
    };

    /**
     * Unknown codes fall back to EMPRESTAR_MATERIAL rather than null, so 0 gives RECEBER_MATERIAL
     * and 8 gives EMPRESTAR_MATERIAL.
     */
    public static MaterialEmprestimoAcoes valueOf(int valor){

        for (MaterialEmprestimoAcoes enumerator: MaterialEmprestimoAcoes.values()) {
            if(enumerator.getValor() == valor)
                return enumerator;
        }

        return EMPRESTAR_MATERIAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only valor is written. The resource ids come from whichever constant valueOf(int) resolves
     * on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(valor);
    }

    MaterialEmprestimoAcoes(Parcel in) {
        this.valor = in.readInt();
    }

    /**
     * The identifier given to the selection screen is the same code that is written to Parcels.
     */
    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(this.nomeId);
    }
}
