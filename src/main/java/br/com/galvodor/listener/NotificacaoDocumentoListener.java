/*
 * Handles selection of document notifications by switching the container to the documents list,
 * not to a specific document. This happens only when the locally stored features include
 * F_DOCUMENTO; otherwise it shows the no-permission dialog.
 */
package br.com.galvodor.listener;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.fragments.DocumentosFragment;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

public class NotificacaoDocumentoListener extends BaseNotificacaoListener {

    public NotificacaoDocumentoListener() {
    }

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(activity);
        List<Funcionalidade> funcionalidadeList = funcionalidadeRepo.obterFuncionalidadesFull();

        // A null or empty feature list is rejected before the feature lookup, so a user with no
        // stored features gets the dialog.
        if (funcionalidadeList != null && !funcionalidadeList.isEmpty() && Util.usuarioPossuiFuncionalidade("F_DOCUMENTO", funcionalidadeList)) {
            activity.mudarFragment(new DocumentosFragment(), "frag_inicio");
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }
}
