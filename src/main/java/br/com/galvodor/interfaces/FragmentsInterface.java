package br.com.galvodor.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Interface responsável por permitir a navegação entre telas.
 */

public interface FragmentsInterface {

    /**
     * Shows the given fragment in place of the current screen, under fragTag.
     */
    void mudarFragment(Fragment fragment, String fragTag);

}
