/*
 * Turns a formatted money string into a BigDecimal by reading its digits as cents.
 */
package br.com.galvodor.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class DoubleParse {

    public static BigDecimal parseToBigDecimal(String valor, Locale language) {
        Currency currency = NumberFormat.getCurrencyInstance(language)
                .getCurrency();
        if (currency != null) {
            // Strips the locale's currency symbol, commas, dots and spaces: "1.234,56" gives
            // 123456, then 123456.00 divided by 100 at scale 2 gives 1234.56; nothing left yields
            // 0.00.
            String value = valor.replaceAll(
                    String.format("[%s,.\\s\\u00A0]", currency.getSymbol()), ""
            );

            if(!value.isEmpty()) {
                return new BigDecimal(value).setScale(2, BigDecimal.ROUND_UP).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
            }
        }

        return new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
    }

}
