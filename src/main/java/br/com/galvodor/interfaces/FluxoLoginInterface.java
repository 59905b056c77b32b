package br.com.galvodor.interfaces;

/**
 * Implemented by login-flow steps that can fail. Alert texts are passed as ints, and the alert's
 * choices lead to tentarNovamenteRequest or cancelarAlerta.
 */
public interface FluxoLoginInterface {

    /**
     * Método que possibilita a classe mostrar um alerta para o usuário tentar novamente o request
     *
     * @param titulo                    Título do alerta
     * @param mensagem                  Mensagem de alerta
     * @param textoBotaoAlertaPositivo  Botão positivo do alerta
     * @param textoBotaoAlertaNegativo  Botão negativo do alerta
     */

    void mostrarAlertaTentarNovamente(int titulo, int mensagem, int textoBotaoAlertaPositivo, int textoBotaoAlertaNegativo);

    /**
     * Método que deve ser implementado para tentar novamente o request após um erro
     */

    void tentarNovamenteRequest();

    /**
     * Método que deve ser implementado para cancelar o request após um erro
     */

    void cancelarAlerta();

}
