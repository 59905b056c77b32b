/*
 * Lost-and-found child entry that a parent menu attaches when the user holds O_VER_POSTAGEM on
 * F_ACHADOS_PERDIDOS. Selecting it opens the social container fragment filtered to
 * ACHADOS_PERDIDOS posts.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.SocialContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class AchadosEPerdidosMenu extends BaseSubMenu {

    @Override
    public int getNome() {
        return R.string.filtro_achados_perdidos;
    }

    @Override
    public Fragment getFragment() {
        return SocialContainerFragment.newInstance(TipoPostagem.ACHADOS_PERDIDOS);
    }

    /**
     * The parent passed in must already hold a mutable subMenus() list, because this entry appends
     * itself to it.
     */
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        //Achados e Perdidos
        if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_ACHADOS_PERDIDOS", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }
}
