/*
 * Child entry for gatehouse visit lookups that opens a new RelatorioContainerFragment and keeps
 * the default sub-menu icon.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.RelatorioContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class ConsultaVisitaMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.title_section_portaria_consulta_visitas;
    }

    @Override
    public Fragment getFragment() {
        return new RelatorioContainerFragment();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        boolean usuarioAcessaRelatorioPortaria = Util.usuarioPossuiPermissao("O_VER_RELATORIO_ACESSO_PORTARIA_CONTRATO", "F_ACESSO_PORTARIA", menuFactory.getFuncionalidades());
        boolean usuarioAcessaSolicitacoesDePortaria = Util.usuarioPossuiPermissao("O_VER_ACESSOS_PORTARIA_CONTRATO", "F_ACESSO_PORTARIA", menuFactory.getFuncionalidades());
        // Both checks are made against F_ACESSO_PORTARIA, and either operation is enough. The
        // report operation or the request-listing operation alone adds the entry; a user with
        // neither does not see it.
        if (usuarioAcessaRelatorioPortaria || usuarioAcessaSolicitacoesDePortaria) {
            menu.subMenus().add(this);
        }

    }

}
