package br.com.galvodor.util;

/**
 * Converts the 44 digits read from a bank slip's bar code into its typable line, and formats a
 * typable line for display.
 */
public class LinhaDigitavelUtils {

    /**
     * Bank slips (47 digits): three fields built from the bank, currency and free field, each
     * with a modulo 10 digit, then the bar code's general check digit, then due factor and value.
     * Collection slips (first digit 8, 48 digits): four blocks of 11 digits, each with a modulo 10
     * digit, or modulo 11 when the third digit is 8 or 9. Text that is not 44 digits is returned
     * as it is.
     */
    public static String calculaLinha(String codigoBarras) {
        if (codigoBarras == null) {
            return null;
        }
        String codigo = codigoBarras.replaceAll("\\D", "");
        if (codigo.length() != 44) {
            return codigoBarras;
        }
        StringBuilder linha = new StringBuilder();
        if (codigo.charAt(0) == '8') {
            boolean modulo11 = codigo.charAt(2) == '8' || codigo.charAt(2) == '9';
            for (int i = 0; i < 44; i += 11) {
                String bloco = codigo.substring(i, i + 11);
                linha.append(bloco).append(modulo11 ? modulo11(bloco) : modulo10(bloco));
            }
            return linha.toString();
        }
        String campo1 = codigo.substring(0, 4) + codigo.substring(19, 24);
        String campo2 = codigo.substring(24, 34);
        String campo3 = codigo.substring(34, 44);
        linha.append(campo1).append(modulo10(campo1));
        linha.append(campo2).append(modulo10(campo2));
        linha.append(campo3).append(modulo10(campo3));
        linha.append(codigo.charAt(4));
        linha.append(codigo, 5, 19);
        return linha.toString();
    }

    /**
     * 47 digits as "AAAAA.AAAAA BBBBB.BBBBBB CCCCC.CCCCCC D EEEEEEEEEEEEEE", 48 digits as four
     * "XXXXXXXXXXX-X" blocks. Any other text is returned as it is.
     */
    public static String formatarLinha(String linhaDigitavel) {
        if (linhaDigitavel == null) {
            return null;
        }
        String digitos = linhaDigitavel.replaceAll("\\D", "");
        if (digitos.length() == 47) {
            return digitos.substring(0, 5) + "." + digitos.substring(5, 10) + " "
                    + digitos.substring(10, 15) + "." + digitos.substring(15, 21) + " "
                    + digitos.substring(21, 26) + "." + digitos.substring(26, 32) + " "
                    + digitos.charAt(32) + " " + digitos.substring(33);
        }
        if (digitos.length() == 48) {
            StringBuilder formatada = new StringBuilder();
            for (int i = 0; i < 48; i += 12) {
                formatada.append(i > 0 ? " " : "").append(digitos, i, i + 11).append('-').append(digitos.charAt(i + 11));
            }
            return formatada.toString();
        }
        return linhaDigitavel;
    }

    /**
     * Weights 2 and 1 from the right; a product over 9 counts by the sum of its digits.
     */
    private static int modulo10(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            int produto = (numero.charAt(i) - '0') * peso;
            soma += produto > 9 ? produto - 9 : produto;
            peso = peso == 2 ? 1 : 2;
        }
        return (10 - soma % 10) % 10;
    }

    /**
     * Weights 2 to 9 from the right; a rest of 0 or 1 gives 0.
     */
    private static int modulo11(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += (numero.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
