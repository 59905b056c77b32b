/*
 * Child entry for announcements that opens the social container fragment with the COMUNICADOS post
 * type.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.SocialContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class ComunicadoMenu extends BaseSubMenu {

    @Override
    public int getNome() {
        return R.string.title_section_comunicados;
    }

    @Override
    public Fragment getFragment() {
        return SocialContainerFragment.newInstance(TipoPostagem.COMUNICADOS);
    }

    /**
     * This entry is guarded by the dedicated O_VER_COMUNICADO and F_COMUNICADO pair, not by the
     * O_VER_POSTAGEM operation that the other social entries check.
     */
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        //Comunicados
        if (Util.usuarioPossuiPermissao("O_VER_COMUNICADO", "F_COMUNICADO", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }

}
