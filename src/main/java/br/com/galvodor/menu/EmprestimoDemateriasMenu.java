/*
 * Top-level loan-materials entry without children that opens MateriaisEmprestimoFragment. Unlike
 * most entries, it reads its feature and operation codes from MaterialEmprestimoFuncionalidade
 * constants instead of string literals.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.fragments.MateriaisEmprestimoFragment;
import br.com.galvodor.util.Util;

public class EmprestimoDemateriasMenu extends BaseMenu {
    @Override
    public void addMenu(MenuFactory menuFactory) {
        // The three constants describe three separate grants, and holding any one of them makes
        // the entry visible.
        MaterialEmprestimoFuncionalidade visualizar = MaterialEmprestimoFuncionalidade.VER_MATERIAL_EMPRESTIMO;
        MaterialEmprestimoFuncionalidade visualizarGerenciar = MaterialEmprestimoFuncionalidade.VER_MATERIAL_EMPRESTIMO_GER;
        MaterialEmprestimoFuncionalidade gerenciar = MaterialEmprestimoFuncionalidade.GER_MATERIAL_EMPRESTIMO;
        // Util.possuiPermissao receives the feature first and the operation second, which is the
        // reverse of the argument order passed to usuarioPossuiPermissao in the other menus.
        boolean possuiVisualizarEmprestimos = Util.possuiPermissao(visualizar.getFuncionalidade(), visualizar.getOperacao(), menuFactory.getFuncionalidades());
        boolean possuiVisualizarGerenciar = Util.possuiPermissao(visualizarGerenciar.getFuncionalidade(), visualizarGerenciar.getOperacao(), menuFactory.getFuncionalidades());
        boolean possuiGerenciarMaterialEmprestimo = Util.possuiPermissao(gerenciar.getFuncionalidade(), gerenciar.getOperacao(), menuFactory.getFuncionalidades());
        if (possuiVisualizarEmprestimos || possuiVisualizarGerenciar || possuiGerenciarMaterialEmprestimo)
            menuFactory.adicionaMenu(this);
    }

    @Override
    public int getNome() {
        return R.string.materiais_de_emprestimo;
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_exchange_alt_solid;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return new MateriaisEmprestimoFragment();
    }
}
