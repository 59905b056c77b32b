/*
 * Holds one set of booking-rule settings as boxed Integer values, with a getter and a setter for
 * each and no logic of its own. Every field starts as null. Each setter stores its argument
 * unchanged and each getter hands it back, so nothing here checks ranges, ties one field to
 * another or turns a value into a decision. Names that look related, such as a verifica field, its
 * value and a Ciclo field, are independent slots; any code that combines them lives in the readers
 * of this object. The class implements Serializable and every field is an Integer, which is
 * serializable too, so an instance can be written as a whole.
 */
package br.com.galvodor.models;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit one leaves every field null until setters run. With
 * no serialVersionUID, Java serialization derives one from the class shape, so adding or removing
 * a field changes it.
 */
public class RegraReserva implements Serializable {

    /**
     * Boxed Integer rather than int, so null (never set) is distinct from 0. Unboxing a null, for
     * example int a = getAntecedenciaMinima(), throws NullPointerException.
     */
    private Integer antecedenciaMinima;

    /**
     * Kept apart from antecedenciaMinima. Storing 1 here while antecedenciaMinima stays null is
     * accepted, so readers must handle a set verifica value whose companion is unset, and the
     * reverse.
     */
    private Integer verificaAntecedenciaMinima;

    /**
     * A plain number with no unit or enum check. Any int, negatives included, is stored as given,
     * and its meaning is settled by the code that reads it together with antecedenciaMinima.
     */
    private Integer antecedenciaMinimaCiclo;

    private Integer verificaDisponibilidadeFutura;

    /**
     * No upper bound is applied. Integer.MAX_VALUE is stored as is, so a reader that adds it to
     * another int can overflow: MAX_VALUE plus 1 wraps to Integer.MIN_VALUE.
     */
    private Integer disponibilidadeFutura;

    /**
     * Stored as Integer, not Boolean, so any int value is possible. A reader that tests == 1 and
     * one that tests != 0 will disagree about a value of 2.
     */
    private Integer exibeMensagemConfirmacao;

    private Integer exibeTermoUso;

    private Integer verificaIntervaloMinimoReservas;

    /**
     * Shares its name stem with intervaloMinimoEntreReservasCiclo below, but the two are set
     * separately. Changing one leaves the other's earlier value in place.
     */
    private Integer intervaloMinimoEntreReservas;

    private Integer intervaloMinimoEntreReservasCiclo;

    /**
     * The minimum and maximum durations are separate fields with no cross-check.
     * minimaDuracaoReserva 60 and maximaDuracaoReserva 30 can both be stored, so readers must
     * enforce any ordering.
     */
    private Integer minimaDuracaoReserva;

    private Integer verificaMinimaDuracaoReserva;

    private Integer verificaMaximaDuracaoReserva;

    private Integer maximaDuracaoReserva;

    /**
     * A single Integer with no unit attached. A reader combining it with the duration or interval
     * fields has to take the unit from elsewhere.
     */
    private Integer menorUnidadeTempo;

    private Integer periodoReservaContrato;

    /**
     * periodoReservaContrato and periodoReservaRecurso are stored independently. Neither takes the
     * other's value when it is null.
     */
    private Integer periodoReservaRecurso;

    /**
     * An Integer here, while Reserva keeps a field of the same name as a byte. Copying across
     * needs an explicit cast, which throws on null during unboxing and wraps values above 127:
     * (byte) 200 becomes -56.
     */
    private Integer permitirCancelamento;

    private Integer permitirContratoInadimplente;

    private Integer verificaQuantidadeReservaContrato;

    /**
     * Held separately from quantidadeReservaContrato and verificaQuantidadeReservaContrato.
     * Setting it changes neither of them.
     */
    private Integer naoContarReservaContratoVencida;

    private Integer quantidadeReservaContrato;

    private Integer verificaQuantidadeReservaRecurso;

    private Integer quantidadeReservaRecurso;

    private Integer restringirAgendamentoFeriado;

    private Integer restringirDataBloqueada;

    private Integer solicitarAprovacao;

    private Integer disponibilizarPreenchimentoMotivoUtilizacao;

    private Integer temFilaEspera;

    private Integer temListaConvidados;

    private Integer permitirUsoCompartilhado;

    /**
     * Holds a single Integer, not a collection of entries.
     */
    private Integer listaHorarioFuncionamento;

    private Integer tempoMaximoInadimplencia;

    private Integer verificaAntecedenciaMinimaCancelamento;

    /**
     * Like listaHorarioFuncionamento, a single Integer rather than a collection.
     */
    private Integer listaMensagens;

    private Integer exibirUnidadeReserva;

    private Integer antecedenciaMinimaCancelamentoCiclo;

    private Integer antecedenciaMinimaCancelamento;

    /**
     * Follows the same value-plus-Ciclo naming as antecedenciaMinima and antecedenciaMinimaCiclo.
     * Because each field has its own setter, updating both takes two calls, and a reader may see
     * one updated and the other not in between.
     */
    private Integer tempoMaximoConfirmacaoEsperaReservaCiclo;

    private Integer tempoMaximoConfirmacaoEsperaReserva;

    /**
     * The year, month and day limits are three unrelated slots. A day limit of 5 next to a month
     * limit of 2 is accepted, so any consistency between them is up to callers.
     */
    private Integer limiteReservasContratoAno;

    private Integer limiteReservasContratoMes;

    private Integer limiteReservasContratoDia;

    /**
     * Getters return the stored Integer as is, null included, with no fallback default. A caller
     * that wants 0 for an unset value must substitute it itself.
     */
    public Integer getAntecedenciaMinima() {
        return antecedenciaMinima;
    }

    /**
     * Setters accept null and overwrite any earlier value without validation. Passing null returns
     * that setting to the state of a freshly built object.
     */
    public void setAntecedenciaMinima(Integer antecedenciaMinima) {
        this.antecedenciaMinima = antecedenciaMinima;
    }

    public Integer getVerificaAntecedenciaMinima() {
        return verificaAntecedenciaMinima;
    }

    public void setVerificaAntecedenciaMinima(Integer verificaAntecedenciaMinima) {
        this.verificaAntecedenciaMinima = verificaAntecedenciaMinima;
    }

    public Integer getAntecedenciaMinimaCiclo() {
        return antecedenciaMinimaCiclo;
    }

    public void setAntecedenciaMinimaCiclo(Integer antecedenciaMinimaCiclo) {
        this.antecedenciaMinimaCiclo = antecedenciaMinimaCiclo;
    }

    public Integer getVerificaDisponibilidadeFutura() {
        return verificaDisponibilidadeFutura;
    }

    public void setVerificaDisponibilidadeFutura(Integer verificaDisponibilidadeFutura) {
        this.verificaDisponibilidadeFutura = verificaDisponibilidadeFutura;
    }

    public Integer getDisponibilidadeFutura() {
        return disponibilidadeFutura;
    }

    public void setDisponibilidadeFutura(Integer disponibilidadeFutura) {
        this.disponibilidadeFutura = disponibilidadeFutura;
    }

    public Integer getExibeMensagemConfirmacao() {
        return exibeMensagemConfirmacao;
    }

    public void setExibeMensagemConfirmacao(Integer exibeMensagemConfirmacao) {
        this.exibeMensagemConfirmacao = exibeMensagemConfirmacao;
    }

    public Integer getExibeTermoUso() {
        return exibeTermoUso;
    }

    public void setExibeTermoUso(Integer exibeTermoUso) {
        this.exibeTermoUso = exibeTermoUso;
    }

    public Integer getVerificaIntervaloMinimoReservas() {
        return verificaIntervaloMinimoReservas;
    }

    public void setVerificaIntervaloMinimoReservas(Integer verificaIntervaloMinimoReservas) {
        this.verificaIntervaloMinimoReservas = verificaIntervaloMinimoReservas;
    }

    public Integer getIntervaloMinimoEntreReservas() {
        return intervaloMinimoEntreReservas;
    }

    public void setIntervaloMinimoEntreReservas(Integer intervaloMinimoEntreReservas) {
        this.intervaloMinimoEntreReservas = intervaloMinimoEntreReservas;
    }

    public Integer getIntervaloMinimoEntreReservasCiclo() {
        return intervaloMinimoEntreReservasCiclo;
    }

    public void setIntervaloMinimoEntreReservasCiclo(Integer intervaloMinimoEntreReservasCiclo) {
        this.intervaloMinimoEntreReservasCiclo = intervaloMinimoEntreReservasCiclo;
    }

    public Integer getMinimaDuracaoReserva() {
        return minimaDuracaoReserva;
    }

    public void setMinimaDuracaoReserva(Integer minimaDuracaoReserva) {
        this.minimaDuracaoReserva = minimaDuracaoReserva;
    }

    public Integer getVerificaMinimaDuracaoReserva() {
        return verificaMinimaDuracaoReserva;
    }

    public void setVerificaMinimaDuracaoReserva(Integer verificaMinimaDuracaoReserva) {
        this.verificaMinimaDuracaoReserva = verificaMinimaDuracaoReserva;
    }

    public Integer getVerificaMaximaDuracaoReserva() {
        return verificaMaximaDuracaoReserva;
    }

    public void setVerificaMaximaDuracaoReserva(Integer verificaMaximaDuracaoReserva) {
        this.verificaMaximaDuracaoReserva = verificaMaximaDuracaoReserva;
    }

    public Integer getMaximaDuracaoReserva() {
        return maximaDuracaoReserva;
    }

    public void setMaximaDuracaoReserva(Integer maximaDuracaoReserva) {
        this.maximaDuracaoReserva = maximaDuracaoReserva;
    }

    public Integer getMenorUnidadeTempo() {
        return menorUnidadeTempo;
    }

    public void setMenorUnidadeTempo(Integer menorUnidadeTempo) {
        this.menorUnidadeTempo = menorUnidadeTempo;
    }

    public Integer getPeriodoReservaContrato() {
        return periodoReservaContrato;
    }

    public void setPeriodoReservaContrato(Integer periodoReservaContrato) {
        this.periodoReservaContrato = periodoReservaContrato;
    }

    public Integer getPeriodoReservaRecurso() {
        return periodoReservaRecurso;
    }

    public void setPeriodoReservaRecurso(Integer periodoReservaRecurso) {
        this.periodoReservaRecurso = periodoReservaRecurso;
    }

    public Integer getPermitirCancelamento() {
        return permitirCancelamento;
    }

    public void setPermitirCancelamento(Integer permitirCancelamento) {
        this.permitirCancelamento = permitirCancelamento;
    }

    public Integer getPermitirContratoInadimplente() {
        return permitirContratoInadimplente;
    }

    public void setPermitirContratoInadimplente(Integer permitirContratoInadimplente) {
        this.permitirContratoInadimplente = permitirContratoInadimplente;
    }

    public Integer getVerificaQuantidadeReservaContrato() {
        return verificaQuantidadeReservaContrato;
    }

    public void setVerificaQuantidadeReservaContrato(Integer verificaQuantidadeReservaContrato) {
        this.verificaQuantidadeReservaContrato = verificaQuantidadeReservaContrato;
    }

    public Integer getNaoContarReservaContratoVencida() {
        return naoContarReservaContratoVencida;
    }

    public void setNaoContarReservaContratoVencida(Integer naoContarReservaContratoVencida) {
        this.naoContarReservaContratoVencida = naoContarReservaContratoVencida;
    }

    public Integer getQuantidadeReservaContrato() {
        return quantidadeReservaContrato;
    }

    public void setQuantidadeReservaContrato(Integer quantidadeReservaContrato) {
        this.quantidadeReservaContrato = quantidadeReservaContrato;
    }

    public Integer getVerificaQuantidadeReservaRecurso() {
        return verificaQuantidadeReservaRecurso;
    }

    public void setVerificaQuantidadeReservaRecurso(Integer verificaQuantidadeReservaRecurso) {
        this.verificaQuantidadeReservaRecurso = verificaQuantidadeReservaRecurso;
    }

    public Integer getQuantidadeReservaRecurso() {
        return quantidadeReservaRecurso;
    }

    public void setQuantidadeReservaRecurso(Integer quantidadeReservaRecurso) {
        this.quantidadeReservaRecurso = quantidadeReservaRecurso;
    }

    public Integer getRestringirAgendamentoFeriado() {
        return restringirAgendamentoFeriado;
    }

    public void setRestringirAgendamentoFeriado(Integer restringirAgendamentoFeriado) {
        this.restringirAgendamentoFeriado = restringirAgendamentoFeriado;
    }

    public Integer getRestringirDataBloqueada() {
        return restringirDataBloqueada;
    }

    public void setRestringirDataBloqueada(Integer restringirDataBloqueada) {
        this.restringirDataBloqueada = restringirDataBloqueada;
    }

    public Integer getSolicitarAprovacao() {
        return solicitarAprovacao;
    }

    public void setSolicitarAprovacao(Integer solicitarAprovacao) {
        this.solicitarAprovacao = solicitarAprovacao;
    }

    public Integer getDisponibilizarPreenchimentoMotivoUtilizacao() {
        return disponibilizarPreenchimentoMotivoUtilizacao;
    }

    public void setDisponibilizarPreenchimentoMotivoUtilizacao(Integer disponibilizarPreenchimentoMotivoUtilizacao) {
        this.disponibilizarPreenchimentoMotivoUtilizacao = disponibilizarPreenchimentoMotivoUtilizacao;
    }

    public Integer getTempoMaximoInadimplencia() {
        return tempoMaximoInadimplencia;
    }

    public void setTempoMaximoInadimplencia(Integer tempoMaximoInadimplencia) {
        this.tempoMaximoInadimplencia = tempoMaximoInadimplencia;
    }

    public Integer getVerificaAntecedenciaMinimaCancelamento() {
        return verificaAntecedenciaMinimaCancelamento;
    }

    public void setVerificaAntecedenciaMinimaCancelamento(Integer verificaAntecedenciaMinimaCancelamento) {
        this.verificaAntecedenciaMinimaCancelamento = verificaAntecedenciaMinimaCancelamento;
    }

    public Integer getExibirUnidadeReserva() {
        return exibirUnidadeReserva;
    }

    public void setExibirUnidadeReserva(Integer exibirUnidadeReserva) {
        this.exibirUnidadeReserva = exibirUnidadeReserva;
    }

    /**
     * The accessors here do not follow the field declaration order, but every field still has
     * exactly one getter and one setter. Search by name when adding or renaming a field.
     */
    public Integer getTemFilaEspera() {
        return temFilaEspera;
    }

    public void setTemFilaEspera(Integer temFilaEspera) {
        this.temFilaEspera = temFilaEspera;
    }

    public Integer getTemListaConvidados() {
        return temListaConvidados;
    }

    public void setTemListaConvidados(Integer temListaConvidados) {
        this.temListaConvidados = temListaConvidados;
    }

    public Integer getListaHorarioFuncionamento() {
        return listaHorarioFuncionamento;
    }

    public void setListaHorarioFuncionamento(Integer listaHorarioFuncionamento) {
        this.listaHorarioFuncionamento = listaHorarioFuncionamento;
    }

    public Integer getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(Integer listaMensagens) {
        this.listaMensagens = listaMensagens;
    }

    public Integer getAntecedenciaMinimaCancelamentoCiclo() {
        return antecedenciaMinimaCancelamentoCiclo;
    }

    public void setAntecedenciaMinimaCancelamentoCiclo(Integer antecedenciaMinimaCancelamentoCiclo) {
        this.antecedenciaMinimaCancelamentoCiclo = antecedenciaMinimaCancelamentoCiclo;
    }

    public Integer getAntecedenciaMinimaCancelamento() {
        return antecedenciaMinimaCancelamento;
    }

    public void setAntecedenciaMinimaCancelamento(Integer antecedenciaMinimaCancelamento) {
        this.antecedenciaMinimaCancelamento = antecedenciaMinimaCancelamento;
    }

    public Integer getTempoMaximoConfirmacaoEsperaReservaCiclo() {
        return tempoMaximoConfirmacaoEsperaReservaCiclo;
    }

    public void setTempoMaximoConfirmacaoEsperaReservaCiclo(Integer tempoMaximoConfirmacaoEsperaReservaCiclo) {
        this.tempoMaximoConfirmacaoEsperaReservaCiclo = tempoMaximoConfirmacaoEsperaReservaCiclo;
    }

    public Integer getTempoMaximoConfirmacaoEsperaReserva() {
        return tempoMaximoConfirmacaoEsperaReserva;
    }

    public void setTempoMaximoConfirmacaoEsperaReserva(Integer tempoMaximoConfirmacaoEsperaReserva) {
        this.tempoMaximoConfirmacaoEsperaReserva = tempoMaximoConfirmacaoEsperaReserva;
    }

    public Integer getLimiteReservasContratoAno() {
        return limiteReservasContratoAno;
    }

    public void setLimiteReservasContratoAno(Integer limiteReservasContratoAno) {
        this.limiteReservasContratoAno = limiteReservasContratoAno;
    }

    public Integer getLimiteReservasContratoMes() {
        return limiteReservasContratoMes;
    }

    public void setLimiteReservasContratoMes(Integer limiteReservasContratoMes) {
        this.limiteReservasContratoMes = limiteReservasContratoMes;
    }

    public Integer getLimiteReservasContratoDia() {
        return limiteReservasContratoDia;
    }

    public void setLimiteReservasContratoDia(Integer limiteReservasContratoDia) {
        this.limiteReservasContratoDia = limiteReservasContratoDia;
    }

    /**
     * These accessors come last even though the field is declared among the tem fields. Their
     * position has no effect on behavior or on Java serialization, which matches fields by name.
     */
    public Integer getPermitirUsoCompartilhado() {
        return permitirUsoCompartilhado;
    }

    public void setPermitirUsoCompartilhado(Integer permitirUsoCompartilhado) {
        this.permitirUsoCompartilhado = permitirUsoCompartilhado;
    }
}
