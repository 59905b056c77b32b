/*
 * Top-level occurrence-book entry that opens LivroDeOcorrenciaFragment. It is registered when the
 * user holds any one of three operations on F_OCORRENCIA: create, manage or administer.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.LivroDeOcorrenciaFragment;
import br.com.galvodor.util.Util;

public class LivroDeOcorrenciaMenu extends BaseMenu {
    @Override
    public int getIcone() {
        return R.drawable.ic_livro;
    }

    @Override
    public int getNome() {
        return R.string.title_section_painel_livro_ocorrencia;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return new LivroDeOcorrenciaFragment();
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        final boolean usuarioPossuiPermissaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_OCORRENCIA", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoGer = Util.usuarioPossuiPermissao("O_GER_OCORRENCIA", "F_OCORRENCIA", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoAdm = Util.usuarioPossuiPermissao("O_ADM_OCORRENCIA", "F_OCORRENCIA", menuFactory.getFuncionalidades());

        // These are OR-ed together, so for example a user with only O_CRIAR_OCORRENCIA still gets
        // the entry. If none of them applies, the menu is skipped.
        if (usuarioPossuiPermissaoCriar || usuarioPossuiPermissaoGer || usuarioPossuiPermissaoAdm) {
            menuFactory.adicionaMenu(this);
        }
    }
}
