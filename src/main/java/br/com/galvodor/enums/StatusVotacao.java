/*
 * Defines the vote statuses, each pairing the numeric id the server uses with resource ids for its
 * singular and plural labels, its color and its background. Each constant can be an item of
 * ActivitySelecaoItens' selection list, with the id as its identifier and the plural label as its
 * shown name. Parcelling carries only the id, so the reading side has to look the constant up by
 * id.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

/**
 * Status of a vote (questionnaire). The id is what the server sends and filters by (idStatus);
 * TODOS is the filter that lists every status. Each status has a singular label (one row), a
 * plural label (the filter), a color and a background.
 */
public enum StatusVotacao implements ActivitySelecaoItens.ItemSelecao<Integer> {

    TODOS(0, R.string.votacao_status_todos, R.string.votacao_status_todos, R.color.MATERIAL_GREY, R.drawable.background_orange),
    RASCUNHO(1, R.string.votacao_status_rascunho, R.string.votacao_status_rascunhos, R.color.MATERIAL_ORANGE, R.drawable.background_orange),
    PUBLICADO(2, R.string.votacao_status_publicado, R.string.votacao_status_publicados, R.color.MATERIAL_GREEN, R.drawable.background_green),
    FINALIZADO(3, R.string.votacao_status_finalizado, R.string.votacao_status_finalizados, R.color.MATERIAL_RED, R.drawable.background_red),
    CANCELADO(4, R.string.votacao_status_cancelado, R.string.votacao_status_cancelados, R.color.MATERIAL_RED, R.drawable.background_red),
    ABERTO(5, R.string.votacao_status_aberto, R.string.votacao_status_abertos, R.color.MATERIAL_GREEN, R.drawable.background_green),
    RESPONDIDO(6, R.string.votacao_status_respondido, R.string.votacao_status_respondidos, R.color.MATERIAL_GREEN, R.drawable.background_green);

    /**
     * Android finds this field by the name CREATOR when it rebuilds a StatusVotacao from a parcel.
     */
    public static final Parcelable.Creator<StatusVotacao> CREATOR = new StatusVotacaoCreator();

    private final int idStatusVotacao;
    private final int idStringSingular;
    private final int idStringPlural;
    private final int idColor;
    private final int idBackgroundStatus;

    StatusVotacao(int idStatusVotacao, int idStringSingular, int idStringPlural, int idColor, int idBackgroundStatus) {
        this.idStatusVotacao = idStatusVotacao;
        this.idStringSingular = idStringSingular;
        this.idStringPlural = idStringPlural;
        this.idColor = idColor;
        this.idBackgroundStatus = idBackgroundStatus;
    }

    public int getIdStatusVotacao() {
        return idStatusVotacao;
    }

    public int getIdStringSingular() {
        return idStringSingular;
    }

    public int getIdStringPlural() {
        return idStringPlural;
    }

    public int getIdColor() {
        return idColor;
    }

    public int getIdBackgroundStatus() {
        return idBackgroundStatus;
    }

    /**
     * Returns null for an id that matches no status.
     */
    public static StatusVotacao valueOf(int idStatusVotacao) {
        // Linear scan over the seven constants: valueOf(3) stops at FINALIZADO, while valueOf(7)
        // passes every constant and falls through to the end.
        for (StatusVotacao status : values()) {
            if (status.idStatusVotacao == idStatusVotacao) {
                return status;
            }
        }
        return null;
    }

    @Override
    public Integer identificador() {
        return idStatusVotacao;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        // The selection list shows the plural label, the one the class comment gives to the
        // filter.
        return context.getString(idStringPlural);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id goes into the parcel; the labels, color and background are fixed per
        // constant, so the id is enough to find them again.
        dest.writeInt(idStatusVotacao);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
