package br.com.galvodor.interfaces;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.models.Notificacao;

/**
 * Classe que serve como delegate para que Activities que lidam com notificações
 * possam se comunicar com as outras classes.
 */

public interface NotificacaoListener {
    /**
     * Takes the ContainerActivity as a parameter, so implementations do not need to hold their own
     * reference to it.
     */
    void notificaoSelecionada (ContainerActivity activity, Notificacao notificacao);
}
