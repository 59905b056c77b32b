/*
 * Three refresh hooks: received, sent and after deletion.
 */
package br.com.galvodor.interfaces;

public interface MensagensInterface {
    void atualizarRecebidas();

    void atualizarEnviadas();

    void atualizarExclusao();
}
