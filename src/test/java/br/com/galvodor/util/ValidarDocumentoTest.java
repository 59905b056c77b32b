/*
 * Checks that ValidarDocumento.check accepts CPF and CNPJ numbers only when their check digits
 * match, with or without punctuation, and that it answers false rather than throwing for a wrong
 * length, letters or null.
 */
package br.com.galvodor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidarDocumentoTest {

    @Test
    public void cpfComDigitosCorretosComOuSemPontuacao() {
        assertTrue(ValidarDocumento.check("111.444.777-35"));
        assertTrue(ValidarDocumento.check("11144477735"));
        assertFalse(ValidarDocumento.check("111.444.777-36"));
        // A CPF made of one repeated digit must be refused, although it is written in the CPF
        // shape.
        assertFalse(ValidarDocumento.check("111.111.111-11"));
    }

    @Test
    public void cnpjComDigitosCorretos() {
        assertTrue(ValidarDocumento.check("11.222.333/0001-81"));
        assertFalse(ValidarDocumento.check("11.222.333/0001-80"));
    }

    @Test
    public void outrosTamanhosELetrasSaoRecusados() {
        // Ten digits is one short of a CPF, so length alone must make it fail.
        assertFalse(ValidarDocumento.check("1114447773"));
        assertFalse(ValidarDocumento.check("morador@condominio.example"));
        assertFalse(ValidarDocumento.check(null));
    }
}
