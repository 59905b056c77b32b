/*
 * Covers Util's helpers for permissions, roles, masks, dates, money and validation. setUp clears
 * the user lists stored through Armazenamento before each test, so permission checks start with
 * nothing stored. armazenarFuncionalidadesPerfil and armazenarPapeis then store features and
 * roles, which Util and FuncionalidadeRepo read back through the context. Several tests rely on
 * their step order, asserting before and after storing or resetting.
 */
package br.com.galvodor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import br.com.galvodor.R;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this reset, features or roles stored through the context by one test would still
        // be there in the next.
        Armazenamento.resetaListasUsuario(context);
    }

    /**
     * Builds a feature from its code and its list of allowed operation codes; permission checks
     * match against these operations.
     */
    private static Funcionalidade funcionalidade(String codigo, String... operacoes) {
        Funcionalidade funcionalidade = new Funcionalidade();
        funcionalidade.setCodigoProdutoFuncionalidade(codigo);
        funcionalidade.setOperacoes(Arrays.asList(operacoes));
        return funcionalidade;
    }

    /**
     * Builds a role from its id and contexto; the tests below decide the profile by contexto,
     * while the name only echoes the id.
     */
    private static Papel papel(int id, int contexto) {
        Papel papel = new Papel();
        papel.setIdPapel(id);
        papel.setNome("Papel " + id);
        papel.setContexto(contexto);
        return papel;
    }

    @Test
    public void permissaoVemDasOperacoesGuardadasDoPapel() {
        Armazenamento.armazenarFuncionalidadesPerfil(new Funcionalidade[]{
                funcionalidade("F_OCORRENCIA", "O_CRIAR_OCORRENCIA"),
                funcionalidade("F_MALOTE", "O_VER_MALOTE_EMPRESA")}, context);

        assertTrue(Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_OCORRENCIA", context));
        assertFalse(Util.usuarioPossuiPermissao("O_ADM_OCORRENCIA", "F_OCORRENCIA", context));
        // an operation counts only under its own feature
        assertFalse(Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_MALOTE", context));

        // The same checks run against a list read back from FuncionalidadeRepo. possuiPermissao
        // takes the feature first and the operation second, the reverse order of
        // usuarioPossuiPermissao.
        List<Funcionalidade> lista = new FuncionalidadeRepo(context).obterFuncionalidadesFull();
        assertTrue(Util.possuiPermissao("F_MALOTE", "O_VER_MALOTE_EMPRESA", lista));
        assertFalse(Util.usuarioPossuiPermissao("O_VER_MALOTE_CLIENTE", "F_MALOTE", lista));
        assertTrue(Util.usuarioPossuiFuncionalidade("F_OCORRENCIA", lista));
        assertFalse(Util.usuarioPossuiFuncionalidade("F_DOCUMENTO", lista));

        // After the features are reset, an operation granted before is denied.
        Armazenamento.resetarFuncionalidades(context);
        assertFalse(Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_OCORRENCIA", context));
    }

    @Test
    public void possuiPermissoesBastaUmDosPares() {
        List<MaterialEmprestimoFuncionalidade> pares = Arrays.asList(MaterialEmprestimoFuncionalidade.values());
        // With nothing stored, every pair fails, and an empty list of pairs also gives false.
        assertFalse(Util.possuiPermissoes(context, pares));
        assertFalse(Util.possuiPermissoes(context, Collections.<MaterialEmprestimoFuncionalidade>emptyList()));

        Armazenamento.armazenarFuncionalidadesPerfil(new Funcionalidade[]{
                funcionalidade("F_MATERIAIS_EMPRESTIMO", "O_VER_MATERIAL")}, context);
        // Holding O_VER_MATERIAL under F_MATERIAIS_EMPRESTIMO passes the full list, because one
        // matching pair is enough; it does not pass the GER_MATERIAL_EMPRESTIMO pair on its own.
        assertTrue(Util.possuiPermissoes(context, pares));
        assertFalse(Util.possuiPermissoes(context, Collections.singletonList(MaterialEmprestimoFuncionalidade.GER_MATERIAL_EMPRESTIMO)));
    }

    @Test
    public void perfilPeloContextoDoPapel() {
        // ehPerfilCondomino holds for contexto 4 but not for 2 or a null role;
        // ehPerfilAdministrador holds for contexto 0, and ehPerfilAdministradorMaster holds for id
        // -2 with contexto 0.
        assertTrue(Util.ehPerfilCondomino(papel(5, 4)));
        assertFalse(Util.ehPerfilAdministrador(papel(5, 4)));
        assertTrue(Util.ehPerfilAdministrador(papel(0, 0)));
        assertFalse(Util.ehPerfilCondomino(papel(2, 2)));
        assertFalse(Util.ehPerfilCondomino(null));
        assertTrue(Util.ehPerfilAdministradorMaster(papel(-2, 0)));
    }

    @Test
    public void editarSoOProprioPapelOuAdministracao() {
        // With no roles stored, editing role 2 is refused. Storing role 2 allows role 2 but not
        // role 0, and a stored role with contexto 0 may edit role 2.
        assertFalse(Util.temPermissaoEditar(context, 2));

        Armazenamento.armazenarPapeis(new Papel[]{papel(2, 2)}, context);
        assertTrue(Util.temPermissaoEditar(context, 2));
        assertFalse(Util.temPermissaoEditar(context, 0));

        Armazenamento.resetaListasUsuario(context);
        Armazenamento.armazenarPapeis(new Papel[]{papel(0, 0)}, context);
        assertTrue(Util.temPermissaoEditar(context, 2));
    }

    @Test
    public void mascarasDeTelefoneEDocumento() {
        // setMask fills each # with the next digit and keeps the other characters. It stops when
        // the digits run out, so 119999 in (##) #####-#### gives (11) 9999 with no trailing
        // hyphen.
        assertEquals("(11) 99999-0001", Util.setMask("11999990001", context.getString(R.string.formato_fone_br_cel)));
        assertEquals("111.444.777-35", Util.setMask("11144477735", context.getString(R.string.formato_cpf)));
        assertEquals("(11) 9999", Util.setMask("119999", "(##) #####-####"));
        // without a company, Brazil: 11 digits are a mobile, 10 a landline
        assertEquals("(11) 99999-0001", Util.mascaraCelular(context, "11999990001"));
        // Formatting in the input is ignored: (11)3333-4444 has 10 digits, so the landline mask
        // applies; null gives an empty string.
        assertEquals("(11) 3333-4444", Util.mascaraCelular(context, "(11)3333-4444"));
        assertEquals("", Util.mascaraCelular(context, null));
    }

    @Test
    public void datasNoFormatoENaZonaPedidos() {
        // 01:30 UTC on 16 December is 22:30 on the 15th in São Paulo, three hours behind; a null
        // date gives an empty string.
        DateTime momento = new DateTime(2026, 12, 16, 1, 30, DateTimeZone.UTC);
        assertEquals("16/12/2026 01:30", Util.dataParaString(context, momento.toDate(), DateTimeZone.UTC, "dd/MM/yyyy HH:mm"));
        assertEquals("15/12/2026 22:30", Util.dataParaString(context, momento.toDate(), DateTimeZone.forID("America/Sao_Paulo"), "dd/MM/yyyy HH:mm"));
        assertEquals("", Util.dataParaString(context, null, DateTimeZone.UTC, "dd/MM/yyyy"));
        // converteTempoIntEmLong(5, 7) builds a duration from hours and minutes, which
        // milisParaHoraMinutos reads back as 05:07; 90 minutes becomes 1 hour and 30 minutes in
        // words.
        assertEquals("05:07", Util.milisParaHoraMinutos(Util.converteTempoIntEmLong(5, 7), context));
        assertEquals("1 hora e 30 minutos", Util.obterTextoHorarioMinutos(context, 90));
    }

    @Test
    public void valoresEUnidades() {
        // The currency format puts a no-break space after R$, which is replaced so the expected
        // text can use a plain space.
        assertEquals("R$ 1.234,50", Util.numeroParaString(new BigDecimal("1234.5"), new Locale("pt", "BR")).replace('\u00A0', ' '));
        // Arguments go unit first, then block, but the result shows the block first; with a null
        // block, the one-argument pattern gives just the unit.
        assertEquals("Bloco A / Apto 101", Util.retornaBlocoUnidade("%1$s / %2$s", "%1$s", "Apto 101", "Bloco A"));
        assertEquals("Apto 101", Util.retornaBlocoUnidade("%1$s / %2$s", "%1$s", "Apto 101", null));
        // With nothing stored, there is no contract and the id is -1.
        assertEquals(-1, Util.getIdContrato(context));
        // without a company, Brazil's states
        assertEquals(27, Util.obterEstadosPaisEmpresa(context).size());
    }

    @Test
    public void htmlPorTagsEntidadesSoQuandoPedidas() {
        // Tags count as HTML, while bare < and > around plain text do not. An entity counts only
        // when the second argument is true, and null gives false.
        assertTrue(Util.hasHTML("<p>Reunião <b>amanhã</b></p>", false));
        assertTrue(Util.hasHTML("linha<br/>outra", false));
        assertFalse(Util.hasHTML("a < b > c", true));
        assertFalse(Util.hasHTML("Tom &amp; Jerry", false));
        assertTrue(Util.hasHTML("Tom &amp; Jerry", true));
        assertFalse(Util.hasHTML(null, true));
    }

    @Test
    public void validacaoDeEmailCpfETelefone() {
        // An address without a dotted domain, or with a space where the @ belongs, is rejected.
        assertTrue(Util.ehEmailValido("morador@condominio.example"));
        assertFalse(Util.ehEmailValido("morador@condominio"));
        assertFalse(Util.ehEmailValido("morador condominio.example"));
        // Punctuated CPF text is accepted when its check digits match.
        assertTrue(Util.checkCPF("111.444.777-35"));
        // a valid CNPJ is not a CPF
        assertFalse(Util.checkCPF("11.222.333/0001-81"));
        // A phone is accepted with or without formatting when it has area code and number; 9
        // digits alone fail, and so does a number of repeated ones.
        assertTrue(Util.telefoneValido("(11) 99999-0001"));
        assertTrue(Util.telefoneValido("1133334444"));
        assertFalse(Util.telefoneValido("999990001"));
        assertFalse(Util.telefoneValido("(11) 11111-1111"));
    }
}
