/*
 * Lists whether an occurrence should notify: NAO_NOTIFICAR is code 0 and NOTIFICAR is code 1, both
 * held as Long. valueOf(Long) returns null when no constant matches.
 */
package br.com.galvodor.enums;

public enum NotificacaoOcorrencia {

    NAO_NOTIFICAR(0l), NOTIFICAR(1l);

    private Long valor;

    NotificacaoOcorrencia(Long valor) {
        this.valor = valor;

    }

    public Long getValor() {
        return valor;
    }

    public static NotificacaoOcorrencia valueOf(Long valor) {
        for (NotificacaoOcorrencia notificacao : values())
            if (notificacao.getValor() == valor) return notificacao;
        return null;
    }

}
