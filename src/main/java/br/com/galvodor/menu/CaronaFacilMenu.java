/*
 * Child entry for CARONA_FACIL posts, added when the user holds O_VER_POSTAGEM on F_CARONA_FACIL.
 * Selecting it opens the social container fragment restricted to that post type, the same fragment
 * the other post-type entries open with a different TipoPostagem.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.fragments.SocialContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class CaronaFacilMenu extends BaseSubMenu {

    @Override
    public int getNome() {
        return R.string.filtro_caronas_faceis;
    }

    @Override
    public Fragment getFragment() {
        return SocialContainerFragment.newInstance(TipoPostagem.CARONA_FACIL);
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        //Caronas Fáceis
        if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CARONA_FACIL", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }
}
