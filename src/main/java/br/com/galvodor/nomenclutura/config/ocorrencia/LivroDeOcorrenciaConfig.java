/*
 * Each product supplies its four occurrence log message resource ids through this contract.
 */
package br.com.galvodor.nomenclutura.config.ocorrencia;

public interface LivroDeOcorrenciaConfig {
    int mensagemOcorrenciaPrivada();

    int mensagemOcorrenciaPublica();

    int mensagemOcorrenciaUnidadeCondominio();

    int mensagemOcorrenciaSemInfrator();

}
