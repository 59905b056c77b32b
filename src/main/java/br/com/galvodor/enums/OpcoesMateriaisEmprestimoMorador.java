/*
 * Defines the two list views offered to a resident in the loan-material screens: the resident's
 * own loans, and the materials available to borrow. Each view has a code, a title resource and an
 * empty-list message resource. The code is the selection-list identifier and the only value
 * parcelled. Decoding falls back to MEUS_EMPRESTIMOS instead of null.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum OpcoesMateriaisEmprestimoMorador implements ActivitySelecaoItens.ItemSelecao<Integer>{

    /**
     * MEUS_EMPRESTIMOS is code 0 and MATERIAIS_DISPONIVEIS is code 1.
     */
    MEUS_EMPRESTIMOS(0, R.string.meus_emprestimo, R.string.mensagem_nenhum_emprestimo),
    MATERIAIS_DISPONIVEIS(1, R.string.materiais_disponiveis, R.string.nenhum_material_cadastrado);


    private int valor;
    private int nomeId;
    private int mensagemListaVasiaId;

    OpcoesMateriaisEmprestimoMorador(int valor, int nomeId, int mensagemListaVasiaId) {
        this.valor = valor;
        this.nomeId = nomeId;
        this.mensagemListaVasiaId = mensagemListaVasiaId;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }

    public int getMensagemListaVasiaId() {
        return mensagemListaVasiaId;
    }

    /**
     * Returns MEUS_EMPRESTIMOS for any unmatched code. For example, valueOf(9) gives the
     * resident's own loans view.
     */
    public static OpcoesMateriaisEmprestimoMorador valueOf(int valor){
        for(OpcoesMateriaisEmprestimoMorador s : values()){
            if(s.valor == valor) return s;
        }
        return MEUS_EMPRESTIMOS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written. CREATOR rebuilds the constant, and with it the title and
        // message resources.
        dest.writeInt(this.valor);
    }

    OpcoesMateriaisEmprestimoMorador(Parcel in) {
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

    public static final Parcelable.Creator<OpcoesMateriaisEmprestimoMorador> CREATOR = new Parcelable.Creator<OpcoesMateriaisEmprestimoMorador>() {
        @Override
        public OpcoesMateriaisEmprestimoMorador createFromParcel(Parcel source) {
            // Resolves the parcelled code through valueOf, so an unknown value still lands on
            // MEUS_EMPRESTIMOS.
            return OpcoesMateriaisEmprestimoMorador.valueOf(source.readInt());
        }

        @Override
        public OpcoesMateriaisEmprestimoMorador[] newArray(int size) {
            return new OpcoesMateriaisEmprestimoMorador[size];
        }
    };

}
