/*
 * Each outcome code of a reservation attempt is paired with the string resource that describes it
 * and with a deveUsarStringFormat flag. That flag is true only for codes 26 to 29. valueOf turns a
 * numeric code into its constant and never returns null: an unmatched code lands on
 * COIDOG_NAO_ENCONTRADO, whose message is the generic unexpected-error string. Callers read
 * getMensagemId and deveUsarStringFormat from the constant they get back.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

/**
 * Cada mensagem é um item de um resultado que pode acontecer ao tentar fazer uma reserva
 */
public enum ValidacaoRegraReserva {

    /**
     * This negative sentinel code is the fallback that valueOf returns.
     */
    COIDOG_NAO_ENCONTRADO(-100, R.string.mensagem_erro_inesperado, false),
    /**
     * Shares its message resource with VALIDACAO_SUCESSO_APROVACAO (code 14), so the text alone
     * cannot tell the two outcomes apart.
     */
    VALIDACAO_SUCESSO(0, R.string.reservas_nova_lista_espera_mensagem, false),
    LISTA_RESERVA_VAZIA(1, R.string.preparaReserva_validacao_reservaVazia, false),
    VIOLACAO_TEMPO_MINIMO(2, R.string.preparaReserva_validacao_tempoMinimo, false),
    VIOLACAO_TEMPO_MAXIMO(3, R.string.preparaReserva_validacao_tempoMaximo, false),
    VIOLACAO_HORARIO_FUNCIONAMENTO(4, R.string.preparaReserva_validacao_horarioFuncionamento, false),
    VIOLACAO_BLOQUEIO_DATA(5, R.string.preparaReserva_validacao_bloqueioData, false),
    VIOLACAO_INADIMPLENCIA(6, R.string.preparaReserva_validacao_inadimplencia, false),
    VIOLACAO_DISPONIBILIDADE_FUTURA(7, R.string.preparaReserva_validacao_disponibilidadeFutura, false),
    VIOLACAO_INTERVALO_MINIMO_ENTRE_RESERVAS(8, R.string.preparaReserva_validacao_reutilizacaoServico, false),
    VIOLACAO_ANTECEDENCIA_MINIMA(9, R.string.preparaReserva_validacao_antecedenciaMinima, false),
    VIOLACAO_LIMITE_RESERVA_PERIODO(10, R.string.preparaReserva_validacao_limiteReservaPeriodo, false),
    VIOLACAO_RECURSO_ATIVO(11, R.string.preparaReserva_validacao_recursoAtivo, false),
    VIOLACAO_RESERVA_CONCORRENTE(12, R.string.preparaReserva_validacao_reservaConcorrente, false),
    LOCK_TIME_OUT(13, R.string.preparaReserva_validacao_lockTime, false),
    VALIDACAO_SUCESSO_APROVACAO(14, R.string.reservas_nova_lista_espera_mensagem, false),
    VIOLACAO_RESERVA_NO_PASSADO(15, R.string.preparaReserva_validacao_reservaNoPassado, false),
    VIOLACAO_SIMULTANEIDADE_DIA_HORA(16, R.string.preparaReserva_validacao_simultaneidade_dia_hora, false),
    VIOLACAO_SIMULTANEIDADE_DIA(17, R.string.preparaReserva_validacao_simultaneidade_dia, false),
    /**
     * Uses the same message resource as VIOLACAO_REGRA_ESPACO_DIA (code 20).
     */
    VIOLACAO_RESERVA_RESTRICAO(18, R.string.preparaReserva_validacao_restricao_regra_espaco_dia, false),
    VIOLACAO_REGRA_ESPACO_DIA_HORARIO(19, R.string.preparaReserva_validacao_restricao_regra_espaco_dia_horario, false),
    VIOLACAO_REGRA_ESPACO_DIA(20, R.string.preparaReserva_validacao_restricao_regra_espaco_dia, false),
    VIOLACAO_QUANTIDADE_RESERVAS_UNIDADE(21, R.string.preparaReserva_validacao_limiteReservaPeriodo_unidade, false),
    /**
     * Codes 22 to 25 have no constant, so valueOf(23) returns COIDOG_NAO_ENCONTRADO, and from this
     * constant to the last, deveUsarStringFormat is true.
     */
    VIOLACAO_LIMITE_RESERVAS_CONTRATO_ANO(26, R.string.preparaReserva_limite_exedido_ano, true),
    VIOLACAO_LIMITE_RESERVAS_CONTRATO_MES(27, R.string.preparaReserva_limite_exedido_mes, true),
    VIOLACAO_LIMITE_RESERVAS_CONTRATO_DIA(28, R.string.preparaReserva_limite_exedido_dia, true),
    VIOLACAO_LIMITE_RESERVAS_ESPACO_COMPARTILHADO(29, R.string.preparaReserva_espaco_limite_ecedido, true);

    private int codigo;
    private int mensagemId;
    private boolean deveUsarStringFormat;

    ValidacaoRegraReserva(int codigo, int mensagemId, boolean deveUsarStringFormat) {
        this.codigo = codigo;
        this.mensagemId = mensagemId;
        this.deveUsarStringFormat = deveUsarStringFormat;
    }

    /**
     * This is a linear scan over the 27 constants, and the first match is returned, though the
     * codes are all distinct.
     */
    public static ValidacaoRegraReserva valueOf(int value) {
        for (ValidacaoRegraReserva validacao : ValidacaoRegraReserva.values())
            if (validacao.codigo == value)
                return validacao;
        return COIDOG_NAO_ENCONTRADO;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    /**
     * Returns true only for codes 26 to 29, so a caller that branches on it treats just those four
     * outcomes differently.
     */
    public boolean deveUsarStringFormat() {
        return deveUsarStringFormat;
    }
}
