/*
 * Checks DoubleParse.parseToBigDecimal under the pt-BR locale. The typed digits are read as an
 * amount with two decimals, whatever separators or currency symbol surround them. Empty text
 * yields 0.00, and a letter among the digits throws NumberFormatException.
 */
package br.com.galvodor.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.Test;

public class DoubleParseTest {

    private static final Locale BRASIL = new Locale("pt", "BR");

    @Test
    public void typedDigitsAreCents() {
        // Digits 123456 become 1234.56: the last two are the cents, and the dot and comma only
        // group.
        assertEquals(new BigDecimal("1234.56"), DoubleParse.parseToBigDecimal("R$ 1.234,56", BRASIL));
        // A lone 5 is five cents, 0.05.
        assertEquals(new BigDecimal("0.05"), DoubleParse.parseToBigDecimal("5", BRASIL));
        // What the money fields show is read back: its currency format puts a no-break space after R$.
        assertEquals(new BigDecimal("1234.56"), DoubleParse.parseToBigDecimal(NumberFormat.getCurrencyInstance(BRASIL).format(1234.56), BRASIL));
    }

    @Test
    public void emptyInputIsZero() {
        assertEquals(new BigDecimal("0.00"), DoubleParse.parseToBigDecimal("", BRASIL));
    }

    @Test(expected = NumberFormatException.class)
    public void lettersAreRejected() {
        DoubleParse.parseToBigDecimal("12a", BRASIL);
    }
}
