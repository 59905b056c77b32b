/*
 * Called by the reservation controller to update the screen. It covers loading and retry states,
 * results of approval and cancellation, guest listing and selection, confirmation alerts, and the
 * final approve or cancel actions. The approval message id and the cancellation message may be
 * null.
 */
package br.com.galvodor.interfaces;

import androidx.annotation.Nullable;

import br.com.galvodor.models.GerenciamentoReserva;

/**
 * Responsável por comunicar o controlador de reservas com o adaptador de reservas, através de updates na interface
 */

public interface ReservasAdapterInterface {
    void esconderCarregando();
    void mostrarCarregando(String titulo);
    void mostrarTentarNovamente();

    void receberAprovacaoReserva(@Nullable String idMensagem);
    void receberCancelamentoReserva();

    void listarConvidados(GerenciamentoReserva reserva);
    void selecionarReserva(Object reserva);

    void acaoAprovarAlerta(Object reserva);
    void acaoCancelarAlerta(Object reserva, String tipoCusto, String custo, boolean temIntegracao);
    void acaoCancelarActivity(Object reserva, boolean temIntegracao);

    void aprovarReserva(Object reserva);
    void cancelarReserva(Object reserva, @Nullable String message, boolean showCancelCharge);
}
