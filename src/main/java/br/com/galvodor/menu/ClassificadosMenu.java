/*
 * Child entry for CLASSIFICADOS posts, added when the user holds O_VER_POSTAGEM on
 * F_CLASSIFICADOS. Selecting it opens the social container fragment restricted to that post type.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.SocialContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class ClassificadosMenu extends BaseSubMenu {

    @Override
    public int getNome() {
        return R.string.filtro_classificados;
    }

    @Override
    public Fragment getFragment() {
        return SocialContainerFragment.newInstance(TipoPostagem.CLASSIFICADOS);
    }

    /**
     * The parent's subMenus() must return a mutable list for the add below.
     */
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        //Classificados
        if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CLASSIFICADOS", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }
}
