/*
 * Adapts a loan item's options menu to that item's state and passes the chosen option to a
 * MaterialEmprestimoDelegate. configurarMenu runs while the menu is built and removes options that
 * do not apply. opcaoMenuSelecao handles a selection, and for edit it may first show a toast or a
 * confirmation dialog instead of calling the delegate. The class keeps no state of its own.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.interfaces.MaterialEmprestimoDelegate;
import br.com.galvodor.models.MaterialEmprestimo;

public class MaterialMenuUtil {

    /**
     * Status decides which pair goes: an item that is not DISPONIVEL loses delete and lend, and an
     * available one loses notify and receive. Situation then applies on top, so an available item
     * whose situation is not ATIVO keeps only edit and delete of the five options handled below.
     */
    public void configurarMenu(Menu menu, MaterialEmprestimo emprestimo){
        if(!emprestimo.getStatus().equals(MaterialEmprestimoStatus.DISPONIVEL)){
            menu.removeItem(R.id.menu_excluir_material);
            menu.removeItem(R.id.menu_emprestar_material);
        } else {
            menu.removeItem(R.id.menu_notificar_solicitante);
            menu.removeItem(R.id.menu_receber_material);
        }

        if(!emprestimo.getSituacao().equals(MaterialEmprestimoSituacao.ATIVO)){
            menu.removeItem(R.id.menu_emprestar_material);
        }
    }

    public boolean opcaoMenuSelecao(final MaterialEmprestimoDelegate delegate, Context context, MenuItem item, final MaterialEmprestimo emprestimo){
        switch (item.getItemId()) {
            // Edit is refused with a toast while the item is EMPRESTADO. An observation containing
            // HTML first goes through a confirmation dialog, and anything else edits at once. The
            // item counts as handled in all three cases.
            case R.id.menu_editar_material:
                if(emprestimo.getStatus().equals(MaterialEmprestimoStatus.EMPRESTADO)){
                    Toast.makeText(context, R.string.material_nao_pode_ser_editado, Toast.LENGTH_LONG).show();
                } else if (emprestimo.getObservacao() != null
                        && Util.hasHTML(emprestimo.getObservacao(), false)) {
                    mostrarAlertaPerdaDeFormatacao(delegate, context, emprestimo);
                } else {
                    delegate.editarMaterial(emprestimo);
                }
                return true;
            case R.id.menu_excluir_material:
                delegate.excluirMaterial(emprestimo);
                return true;
            case R.id.menu_emprestar_material:
                delegate.emprestarMaterial(emprestimo);
                return true;
            case R.id.menu_receber_material:
                delegate.receberMaterial(emprestimo);
                return true;
            case R.id.menu_notificar_solicitante:
                delegate.notificarSolicitante(emprestimo);
                return true;
            default:
                // False leaves any other menu id to the caller's normal menu handling.
                return false;
        }
    }

    private void mostrarAlertaPerdaDeFormatacao(final MaterialEmprestimoDelegate delegate, Context context, final MaterialEmprestimo materialEmprestimo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.mensagem_de_aviso_perda_de_formatacao));
        builder.setTitle(R.string.aviso);

        // Only the positive button edits; the negative button has a null listener, so choosing it
        // just closes the dialog without calling the delegate.
        builder.setPositiveButton(R.string.documentos_opcao_sim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delegate.editarMaterial(materialEmprestimo);
            }
        }).setNegativeButton(R.string.nao, null);

        builder.show();
    }

}
