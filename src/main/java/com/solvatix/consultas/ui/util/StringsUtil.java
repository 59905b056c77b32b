/*
 * Cuts text to limite characters and adds "..."; ("abcdef",3) gives "abc...".
 */
package com.solvatix.consultas.ui.util;

public class StringsUtil {

    public static String limitarCaracter(String texto, int limite) {
        return texto == null || texto.length() <= limite ? texto : texto.substring(0, Math.max(limite, 0)).concat("...");
    }
}
