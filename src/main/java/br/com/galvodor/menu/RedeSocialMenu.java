/*
 * Social network child, which joins the parent only when the user may view posts. It opens the
 * social container set to the post type.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.SocialContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class RedeSocialMenu extends BaseSubMenu {
    @Override
    public Fragment getFragment() {
        return SocialContainerFragment.newInstance(TipoPostagem.POSTAGEM);
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // When this is false, the parent's list is untouched, which can leave a parent such as the
        // community group empty and therefore hidden.
        if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_REDE_SOCIAL",
                menuFactory.getFuncionalidades())) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public int getNome() {
        return R.string.title_section_rede_social;
    }
}
