package br.com.galvodor.util;

/**
 * Constants shared by several screens.
 */
public class Constantes {

    /**
     * Result extra of the search result screens: true tells the filter screen to close too.
     */
    public static final String LIMPAR_FILTRO = "LIMPAR_FILTRO";

    /**
     * Vibration of the download notifications: wait, vibrate, wait, vibrate (milliseconds).
     */
    public static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};
}
