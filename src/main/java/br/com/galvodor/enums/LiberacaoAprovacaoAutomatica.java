package br.com.galvodor.enums;

/**
 * Gatehouse setting liberacaoAcessoAprovacaoAutomatica (PortariaModel), compared by name: with
 * APROVACAO_NAO_AUTOMATICA a new access release waits for the gatehouse's approval.
 */
public enum LiberacaoAprovacaoAutomatica {
    APROVACAO_NAO_AUTOMATICA
}
