/*
 * Checks that LinhaDigitavelUtils turns a 44-digit bank-slip barcode into its 47-digit typed line
 * and groups lines into their printed fields. A 44-digit code starting with 8 yields a 48-digit
 * line, shown as four blocks, each followed by a hyphen and its modulo-10 check digit.
 */
package br.com.galvodor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinhaDigitavelUtilsTest {

    private static final String CODIGO_BARRAS = "00193373700000001000500940144816060680935031";
    private static final String LINHA = "00190500954014481606906809350314337370000000100";

    @Test
    public void codigoDeBarrasDoBoletoViraLinhaDigitavel() {
        assertEquals(LINHA, LinhaDigitavelUtils.calculaLinha(CODIGO_BARRAS));
    }

    @Test
    public void linhaDoBoletoEFormatadaEmCampos() {
        // The groups run 5.5, then 5.6, then 5.6, then a single digit, then the last 14 digits.
        assertEquals("00190.50095 40144.816069 06809.350314 3 37370000000100", LinhaDigitavelUtils.formatarLinha(LINHA));
    }

    @Test
    public void arrecadacaoTemQuatroBlocosComDigitoModulo10() {
        String linha = LinhaDigitavelUtils.calculaLinha("83640000001147204880003000000000000000000000");
        // Four blocks of 11 digits plus a check digit each make 48 digits.
        assertEquals(48, linha.length());
        assertEquals("83640000001-1 14720488000-8 30000000000-4 00000000000-0", LinhaDigitavelUtils.formatarLinha(linha));
    }
}
