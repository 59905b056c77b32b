/*
 * Implements every MinhaContaController.MinhaContaListener callback with an empty body. An
 * instance can therefore serve wherever that listener type is required, and each result delivered
 * to it, whether account data, update outcomes or identifier association changes, is received and
 * dropped.
 */
package br.com.galvodor.util;

import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.enums.AssociacaoIdentificador;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;

/**
 * A subclass can override one callback to act on that result while the others stay ignored.
 */
public class MinhaContaUtil implements MinhaContaController.MinhaContaListener {
    @Override
    public void receberDadosMinhaConta(DadosMinhaConta resultado) {

    }

    @Override
    public void receberResultadoAtualizacaoDadosCadastrais(DadosMinhaConta resultado) {

    }

    @Override
    public void receberResultadoAtualizacaoEmail(boolean autenticado, String resultado) {

    }

    @Override
    public void receberResultadoAtualizacaoSenha(boolean sucesso, String resultado) {

    }

    @Override
    public void receberResultadoAtualizacaoDadosFinanceiros(boolean sucesso) {

    }

    @Override
    public void receberDadosIdentificadores(DadosPessoa[] identificadores) {

    }

    @Override
    public void receberResultadoAssociacaoIdentificador(AssociacaoIdentificador associacaoIdentificador, String identificador) {

    }

    @Override
    public void receberDadosRemocaoAssociacaoIdentificador(DadosPessoa dados) {

    }
}
