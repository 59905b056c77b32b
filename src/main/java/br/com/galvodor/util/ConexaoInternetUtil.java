/*
 * Reports true only when ConnectivityManager has an active network that is connected.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConexaoInternetUtil {

    public static boolean internetConectada(Context context) {
        ConnectivityManager gerenciador = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both lead to false.
        NetworkInfo rede = gerenciador == null ? null : gerenciador.getActiveNetworkInfo();
        return rede != null && rede.isConnected();
    }
}
