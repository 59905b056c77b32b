/*
 * Top-level entry for the consultations module that opens HistoricosAgendamentoFragment. It
 * registers itself only when the company's feature list includes F_GROUP_CONSULTAS.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.util.Util;

import com.solvatix.consultas.modules.historicoAgendamento.HistoricosAgendamentoFragment;

public class GroupConsultasMenu extends BaseMenu {
    /**
     * Passed to the fragment's factory and false unless the one-argument constructor set it.
     * MenuFactory builds this menu with the no-argument constructor, so it is false there.
     */
    private boolean abrirSelecaoEspecialidade;

    public GroupConsultasMenu() {
    }

    public GroupConsultasMenu(boolean abrirSelecaoEspecialidade) {
        this.abrirSelecaoEspecialidade = abrirSelecaoEspecialidade;
    }

    @Override
    public Fragment getFragment() {
        return HistoricosAgendamentoFragment.getInstance(abrirSelecaoEspecialidade);
    }

    @Override
    public boolean ehNovo() {
        return true;
    }

    @Override
    public int getIcone() {
        return R.drawable.gc_ic_user_tie_solid;
    }

    @Override
    public int getNome() {
        return R.string.group_consultas;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // Unlike most menus, this one checks the company-level feature list
        // (getFuncionalidadesEmpresa) instead of the user's permissions. MenuFactory.exibirBunner
        // performs the same check.
        if (Util.usuarioPossuiFuncionalidadeEmpresa("F_GROUP_CONSULTAS", menuFactory.getFuncionalidadesEmpresa())) {
            menuFactory.adicionaMenu(this);
        }
    }
}
