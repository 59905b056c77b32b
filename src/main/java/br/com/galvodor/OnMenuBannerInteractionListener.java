package br.com.galvodor;

import java.io.Serializable;

/**
 * Interface para receber o click no banner do menu de funcionalidades.
 */
public interface OnMenuBannerInteractionListener extends Serializable {
    /**
     * Invoked on a banner click; the call carries no data about the banner.
     */
    void onClickBanner();
}
