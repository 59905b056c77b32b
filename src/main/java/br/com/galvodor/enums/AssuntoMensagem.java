/*
 * Lists the subjects of service-evaluation messages, each tied to the string resource that labels
 * it.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum AssuntoMensagem {

    MENSAGEM_SOLICITANTE                (R.string.atendimento_avaliacao_mensagem_solicitante),
    MENSAGEM_ATENDENTE                  (R.string.atendimento_avaliacao_mensagem_atendente),
    CANCELAMENTO                        (R.string.atendimento_avaliacao_mensagem_cancelemento),
    AVALIACAO                           (R.string.atendimento_avaliacao_mensagem_avaliacao),
    FECHAMENTO                          (R.string.atendimento_avaliacao_mensagem_fechamento);

    private int idString;

    AssuntoMensagem(int idString) {
        this.idString = idString;
    }

    public int getIdString() {
        return idString;
    }

    /**
     * The lookup key is the string resource id, not a sequential code, so only values taken from
     * these five R.string constants match. Any other int returns null.
     */
    public static AssuntoMensagem valueOf(int idString) {

        AssuntoMensagem[] values = AssuntoMensagem.values();

        for (AssuntoMensagem tipoDeMensagem : values) {

            if (tipoDeMensagem.getIdString() == idString) {

                return tipoDeMensagem;

            }

        }

        return null;

    }

}
