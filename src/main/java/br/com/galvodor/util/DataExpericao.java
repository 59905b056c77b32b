package br.com.galvodor.util;

import java.util.concurrent.TimeUnit;

/**
 * Expiry dates counted in days from now, as used by the app rating prompts.
 */
public class DataExpericao {

    /**
     * The moment, in epoch milliseconds, that lies the given number of days from now.
     */
    public static long expiracaoEmMillisecond(int dias) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dias);
    }

    /**
     * True once the given moment (epoch milliseconds) has been reached.
     */
    public static boolean periodExpirado(long dataExpiracao) {
        return System.currentTimeMillis() >= dataExpiracao;
    }
}
