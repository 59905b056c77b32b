/*
 * Selection callback for a Visitante; it extends Serializable so implementations can be passed
 * where a Serializable is required.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.Visitante;

import java.io.Serializable;

public interface LiberacaoDeAcessoVisitanteInterface extends Serializable {
    void onAcessoLiberadoVisitanteSelecionado(Visitante liberacao);
}
