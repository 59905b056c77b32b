/*
 * Handles selection of parcel notifications, which open only for users whose stored role passes
 * ehPerfilCondomino. Such a user also needs a stored contract and either the resident or the
 * management parcel view permission on F_ENCOMENDA. Then the parcel detail screen opens with the
 * notification's object id, and every other case shows the same no-permission dialog.
 */
package br.com.galvodor.listener;

import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DescricaoEncomendaActivity;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

public class NotificacaoEncomendaListener extends BaseNotificacaoListener {

    public NotificacaoEncomendaListener() {
    }

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {

        // Role, contract and features all come from local storage, so the check reflects what was
        // last saved.
        Papel papel = Armazenamento.obterPapel(activity);
        if (Util.ehPerfilCondomino(papel)) {
            Contrato contrato = Armazenamento.obterContrato(activity);

            FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(activity);
            List<Funcionalidade> funcionalidades = funcionalidadeRepo.obterFuncionalidadesFull();

            // Either permission is enough here, but a user holding O_VER_ENCOMENDAS_GER without a
            // stored contract is still refused by the check below.
            boolean possuiPermissao = Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS", "F_ENCOMENDA", funcionalidades) ||
                    Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS_GER", "F_ENCOMENDA", funcionalidades);

            if (possuiPermissao && contrato != null) {
                Intent intent = new Intent(activity, DescricaoEncomendaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ID_ENCOMENDA_KEY", notificacao.getIdObjetoNotificacao());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
            }
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }
}
