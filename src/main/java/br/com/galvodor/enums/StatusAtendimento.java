/*
 * Lists service request statuses, each carrying an integer value and resource ids for its name,
 * color, filter label and description. The integer value is the exchange format: writeToParcel and
 * identificador expose it, and CREATOR resolves it back through valueOf(int), which returns null
 * for an unknown value. As an ItemSelecao, the display text comes from the filter label, not from
 * idString.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum StatusAtendimento implements ActivitySelecaoItens.ItemSelecao<Integer> {

    /**
     * LISTAR_TODOS_CONDOMINIOS uses -10, outside the 0 to 5 range of the other constants, and
     * reuses filtro_todos for its name, filter label and description.
     */
    LISTAR_TODOS_CONDOMINIOS(-10, R.string.filtro_todos, R.color.atendimento_rec_status_solicitacao_aberta, R.string.filtro_todos, R.string.filtro_todos),
    ABERTO(0, R.string.atendimento_title_abertas, R.color.atendimento_rec_status_solicitacao_aberta, R.string.atendimento_title_filtro_abertas, R.string.atendimento_atualizar_status_sem_desc),
    AGUARDANDO_SOLICITANTE(1, R.string.atendimento_title_aguardando, R.color.atendimento_rec_status_solicitacao_aberta, R.string.atendimento_title_filtro_aguardando, R.string.atendimento_atualizar_status_desc_aguardando),
    CANCELADO(2, R.string.atendimento_title_cancelada, R.color.atendimento_rec_status_solicitacao_cancelada, R.string.atendimento_title_filtro_cancelada, R.string.atendimento_atualizar_status_sem_desc),
    FECHADO(3, R.string.atendimento_title_fechada, R.color.atendimento_rec_status_solicitacao_fechada, R.string.atendimento_title_filtro_fechada, R.string.atendimento_atualizar_status_desc_fechada),
    /**
     * EMAIL shares its color with CANCELADO, and ABERTO, AGUARDANDO_SOLICITANTE and
     * LISTAR_TODOS_CONDOMINIOS share the open color.
     */
    EMAIL(4, R.string.atendimento_title_email, R.color.atendimento_rec_status_solicitacao_cancelada, R.string.atendimento_title_email, R.string.atendimento_atualizar_status_sem_desc),
    EM_ANDAMENTO(5, R.string.atendimento_title_em_andamento, R.color.atendimento_rec_status_solicitacao_em_andamento, R.string.atendimento_title_em_andamento, R.string.atendimento_atualizar_status_desc_em_andamento);

    /**
     * Values are unique across constants, so valueOf maps each value back to exactly one status.
     */
    private int valor;
    private int idString;
    private int idCor;
    private int idStringFiltro;
    /**
     * ABERTO, CANCELADO and EMAIL share the no-description string, and the other constants have
     * their own description strings.
     */
    private int idDescricao;

    StatusAtendimento(int valor, int idString, int idCor, int idStringFiltro, int idDescricao) {
        this.valor = valor;
        this.idString = idString;
        this.idCor = idCor;
        this.idStringFiltro = idStringFiltro;
        this.idDescricao = idDescricao;
    }


    public int getValor() {
        return valor;
    }

    public int getIdString() {
        return idString;
    }

    public int getIdCor() {
        return idCor;
    }

    public int getIdDescricao() {
        return idDescricao;
    }

    public static StatusAtendimento valueOf(int valor) {
        // Linear scan: valueOf(3) returns FECHADO, valueOf(-10) returns LISTAR_TODOS_CONDOMINIOS,
        // and valueOf(6) returns null.
        for (StatusAtendimento statusAtendimento : values()) {
            if (statusAtendimento.getValor() == valor) {
                return statusAtendimento;
            }
        }

        return null;
    }

    public int getIdStringFiltro() {
        return idStringFiltro;
    }


    /**********************************
     * PARCELABLE
     **********************************/
    public static final Parcelable.Creator<StatusAtendimento> CREATOR = new Parcelable.Creator<StatusAtendimento>() {
        @Override
        public StatusAtendimento createFromParcel(Parcel source) {
            // A parcelled value with no matching constant comes back as null.
            return StatusAtendimento.valueOf(source.readInt());
        }

        @Override
        public StatusAtendimento[] newArray(int size) {
            return new StatusAtendimento[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valor);
    }

    StatusAtendimento () {

    }

    StatusAtendimento (Parcel in) {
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
        // Uses idStringFiltro, so EMAIL and EM_ANDAMENTO show the same text as their names, while
        // ABERTO shows its filter variant.
        return context.getString(this.idStringFiltro);
    }

}
