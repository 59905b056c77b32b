package br.com.galvodor.activities.util.banner;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.interfaces.Menu;

/**
 * Implemented by the screen that hosts the banner. It supplies the activity and handles banner
 * clicks.
 */
public interface BannerTrigger {
    /**
     * Retorna a activity chamadora
     * @return uma insância de AppcompatActivity
     */
    AppCompatActivity getActivity();

    /**
     * Método chamado ao clicar no banner
     */
    void onBannerClicked(Menu menu);
}
