/*
 * Pairs each constant with a numeric code from 0 to 3 and a string resource id for its label;
 * there is no lookup from a code back to its constant.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum PodeVotarAssembleia {
    SOMENTE_PROPRIETARIO(0, R.string.somente_proprietario),
    MORADOR_RESPONSAVEL(1, R.string.morador_responsavel),
    PROPRIETARIO_OU_MORADOR_RESPONSAVEL(2, R.string.proprietario_ou_morador_responsavel),
    QUALQUER_MORADOR_DA_UNIDADE(3, R.string.qualquer_morador_da_unidade);

    public final int value;
    public final int stringResourceId;

    PodeVotarAssembleia(int value, int stringResourceId) {
        this.value = value;
        this.stringResourceId = stringResourceId;
    }
}
