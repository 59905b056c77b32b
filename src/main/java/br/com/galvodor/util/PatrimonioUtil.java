package br.com.galvodor.util;

import android.app.Activity;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.PatrimonioDelegate;
import br.com.galvodor.models.Patrimonio;

/**
 * Asks the user to confirm an asset's deletion; only the positive button hands the asset back to
 * the delegate, which sends the request.
 */
public class PatrimonioUtil {

    public void deletarPatrimonio(Activity activity, final PatrimonioDelegate delegate, final Patrimonio patrimonio) {
        AlertDialogUtil.simplesDialog(activity, R.string.aviso, R.string.excluir_patrimonio_mensagem,
                R.string.popup_confirmacao, R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        delegate.confirmarExlusao(patrimonio);
                    }

                    @Override
                    public void onCancelarClick() {
                    }
                });
    }
}
