/*
 * Handles selection of loan-material notifications by passing every
 * MaterialEmprestimoFuncionalidade value to a single permission check. If the check passes, the
 * material detail screen opens with the notification's object id; if it fails, the no-permission
 * dialog is shown.
 */
package br.com.galvodor.listener;

import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityDetalhesMaterialEmprestimo;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificacaoMaterialEmprestimoListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        // The list is built from all enum values, so adding a value to
        // MaterialEmprestimoFuncionalidade changes what is checked here.
        ArrayList<MaterialEmprestimoFuncionalidade> listaFuncionalidadeVerificar = new ArrayList<>(Arrays.asList(MaterialEmprestimoFuncionalidade.values()));

        // The whole list goes to Util.possuiPermissoes in one call, and a false result stops with
        // the no-permission dialog.
        boolean possuiPermissaoAba = Util.possuiPermissoes(activity, listaFuncionalidadeVerificar);
        if (!possuiPermissaoAba) {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        } else {
            Intent intent = new Intent(activity, ActivityDetalhesMaterialEmprestimo.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ID_MATERIAL_EXTRA_KEY", notificacao.getIdObjetoNotificacao());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
