/*
 * Extends BaseAdapter.Delegate for MaterialEmprestimo items with five actions, each receiving its
 * material: emprestar, receber, notificarSolicitante, editar and excluir.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.models.MaterialEmprestimo;

public interface MaterialEmprestimoDelegate extends BaseAdapter.Delegate<MaterialEmprestimo> {

    void emprestarMaterial(MaterialEmprestimo material);
    void receberMaterial(MaterialEmprestimo material);
    void notificarSolicitante(MaterialEmprestimo material);
    void editarMaterial(MaterialEmprestimo material);
    void excluirMaterial(MaterialEmprestimo material);
}
