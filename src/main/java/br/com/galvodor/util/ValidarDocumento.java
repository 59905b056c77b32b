package br.com.galvodor.util;

/**
 * Validates a Brazilian person (CPF, 11 digits) or company (CNPJ, 14 digits) document by its two
 * check digits. Punctuation is ignored; a document with all digits equal is refused.
 */
public class ValidarDocumento {

    private static final int[] PESOS_CPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    /**
     * True when the text is a valid CPF or a valid CNPJ.
     */
    public static boolean check(String documento) {
        if (documento == null) {
            return false;
        }
        String digitos = documento.replaceAll("[.\\-/\\s]", "");
        if (!digitos.matches("\\d+") || digitos.matches("(\\d)\\1*")) {
            return false;
        }
        if (digitos.length() == 11) {
            return verificarDigitos(digitos, PESOS_CPF);
        }
        if (digitos.length() == 14) {
            return verificarDigitos(digitos, PESOS_CNPJ);
        }
        return false;
    }

    /**
     * The first check digit is weighed with the weights from the second on, the second with all
     * of them (the first check digit included).
     */
    private static boolean verificarDigitos(String digitos, int[] pesos) {
        int tamanho = digitos.length();
        int primeiro = digitoVerificador(digitos.substring(0, tamanho - 2), pesos, 1);
        int segundo = digitoVerificador(digitos.substring(0, tamanho - 1), pesos, 0);
        return primeiro == digitos.charAt(tamanho - 2) - '0' && segundo == digitos.charAt(tamanho - 1) - '0';
    }

    private static int digitoVerificador(String base, int[] pesos, int inicioPesos) {
        int soma = 0;
        for (int i = 0; i < base.length(); i++) {
            soma += (base.charAt(i) - '0') * pesos[inicioPesos + i];
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
