/*
 * Walks the assemblies screen as a resident and as a building manager against the seeded backend.
 * It covers listing, searching by title and period, the attendance list, closing an assembly and
 * the proxy flow. The static helpers sign in, navigate, and pick from popup menus and pickers.
 * Each activity is opened from what the previous one started, and results are handed back with
 * devolver, innermost screen first. Some tests rewrite the open assembly's start time through a
 * backend PUT, so a proxy is either allowed or refused when the form is sent.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.devolver;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.Financeiro;
import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.AssembleiaCadastroProcuracaoActivity;
import br.com.galvodor.activities.AssembleiaCadastroProcuradorActivity;
import br.com.galvodor.activities.AssembleiaContratosActivity;
import br.com.galvodor.activities.AssembleiaFiltroActivity;
import br.com.galvodor.activities.AssembleiaListarProcuradorActivity;
import br.com.galvodor.activities.AssembleiaProcuracoesActivity;
import br.com.galvodor.activities.AssembleiaResultadoPesquisaActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.enums.EstadoCivil;
import br.com.galvodor.enums.ItemSelecaoSimples;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AssembleiaListFragmentTest {

    /**
     * A proxy made here is downloaded through DocumentDownloadService: JobIntentService keeps the
     * first test's job scheduler in a static map, which later tests (another application each)
     * would then miss. The map is left empty.
     */
    @After
    public void esquecerAgendadorDeDownloads() throws ReflectiveOperationException {
        // The field is private and static, so setAccessible is required before get(null) can read
        // it.
        Field enfileiradores = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enfileiradores.setAccessible(true);
        ((Map<?, ?>) enfileiradores.get(null)).clear();
    }

    /**
     * Opens the Assemblies entry and waits for the open assembly's title, so callers get a list
     * that has already loaded.
     */
    static ContainerActivity assembleias(ContainerActivity principal) {
        Telas.clicar(principal, "Assembleias");
        naTela(principal, "Assembleia ordinária de prestação de contas");
        return principal;
    }

    /** Signs the resident in, the open assembly moved to a month from now: a proxy is made before it starts. */
    static ContainerActivity assembleiaAbertaDaquiAUmMes() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // 30L * 24 * 3600000 is 2,592,000,000 ms, thirty days. The long literal keeps the product
        // from overflowing int, whose maximum is 2,147,483,647.
        Telas.backend("PUT", "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10/assembleias/1",
                "{\"dataInicio\": " + (System.currentTimeMillis() + 30L * 24 * 3600000) + "}");
        return principal;
    }

    /** Picks the option of the popup menu of the open assembly's row. */
    static void menuDaAssembleia(ContainerActivity principal, String opcao) {
        // Climbs from the title text to the row's root, the child placed directly in the
        // RecyclerView, so viewMenu is looked up in that row only. The text must sit inside a
        // RecyclerView row.
        View linha = naTela(principal, "Assembleia ordinária de prestação de contas");
        while (!(linha.getParent() instanceof RecyclerView)) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.viewMenu).performClick();
        ReservasFragmentTest.escolher(principal, opcao);
    }


    /** Picks the grantor or the proxy holder among the people the unit registered. */
    static void escolherPessoa(AssembleiaCadastroProcuracaoActivity cadastro, int campo, String pessoa) {
        // The field click starts the people picker. The chosen person must finish that picker
        // before its result is passed back to the form.
        cadastro.findViewById(campo).performClick();
        AssembleiaListarProcuradorActivity pessoas = abrir(cadastro, AssembleiaListarProcuradorActivity.class);
        Telas.clicar(pessoas, pessoa);
        assertTrue(pessoas.isFinishing());
        devolver(cadastro, pessoas);
    }

    @Test
    public void moradorVeAsAssembleiasEPesquisaPorTituloEPeriodo() {
        ContainerActivity principal = assembleias(Telas.entrarComoMorador());
        naTela(principal, "Assembleia extraordinária da reforma da fachada");
        naTela(principal, "Data: 12/03/2030");

        // Opens the filter screen through the options-menu search item.
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        AssembleiaFiltroActivity filtro = abrir(principal, AssembleiaFiltroActivity.class);
        ((EditText) filtro.findViewById(R.id.assembleia_filtro_titulo)).setText("assembleia");
        // The start and end dates are picked in the calendar dialog, on days 1 and 30 of the month
        // that the data helper sets.
        data(filtro, R.id.assembleia_filtro_data_inicio, 1);
        data(filtro, R.id.assembleia_filtro_data_final, 30);
        // The end field must show the picked day before the filter is applied.
        naTela(filtro, "30/11/2026");
        filtro.findViewById(R.id.assembleia_filtro_aplicar).performClick();

        AssembleiaResultadoPesquisaActivity resultado = abrir(filtro, AssembleiaResultadoPesquisaActivity.class);
        naTela(resultado, "Assembleia extraordinária da reforma da fachada");
        // comTexto returns null when no view shows the text, so these checks confirm the other
        // assemblies were filtered out.
        assertNull(comTexto(resultado.getWindow().getDecorView(), "prestação de contas"));
        assertNull(comTexto(resultado.getWindow().getDecorView(), "piscina"));
    }

    @Test
    public void pesquisaSemResultadoOfereceLimparOFiltro() {
        ContainerActivity principal = assembleias(Telas.entrarComoMorador());
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        AssembleiaFiltroActivity filtro = abrir(principal, AssembleiaFiltroActivity.class);
        ((EditText) filtro.findViewById(R.id.assembleia_filtro_titulo)).setText("piscina");
        ((Spinner) filtro.findViewById(R.id.assembleia_filtro_status)).setSelection(3);
        // With "piscina" as the title and status index 3 selected, the search matches nothing.
        filtro.findViewById(R.id.assembleia_filtro_aplicar).performClick();

        AssembleiaResultadoPesquisaActivity resultado = abrir(filtro, AssembleiaResultadoPesquisaActivity.class);
        naTela(resultado, "Nenhum resultado foi encontrado.");
        // "Limpar filtro" closes the result screen, and that close is polled for.
        Telas.clicar(resultado, "Limpar filtro");
        esperar(resultado::isFinishing);
    }

    @Test
    public void sindicoAbreAListaDePresencaPorUnidade() {
        ContainerActivity principal = assembleias(NossoCondominio.entrarComoSindico());
        menuDaAssembleia(principal, "Lista de presença");

        AssembleiaContratosActivity presenca = abrir(principal, AssembleiaContratosActivity.class);
        // Only the row of unit 102 is expected, and unit 101 must not appear inside the view
        // pager.
        naTela(presenca, "Bloco A/Apto 102");
        assertNull(comTexto(presenca.findViewById(R.id.viewpager), "Apto 101"));
    }

    @Test
    public void sindicoEncerraAAssembleiaEALinhaMostraFinalizada() {
        ContainerActivity principal = assembleias(NossoCondominio.entrarComoSindico());
        menuDaAssembleia(principal, "Encerrar assembleia");
        // Confirms the closing dialog with its positive button.
        Financeiro.responder(DialogInterface.BUTTON_POSITIVE);
        // The row is looked up again on every poll because the list changes after the call. The
        // null checks cover polls where the title is not on screen.
        esperar(() -> {
            View linha = comTexto(principal.getWindow().getDecorView(), "Assembleia ordinária de prestação de contas");
            while (linha != null && !(linha.getParent() instanceof RecyclerView)) {
                linha = (View) linha.getParent();
            }
            return linha != null && "Finalizada".equals(((TextView) linha.findViewById(R.id.tvStatus)).getText().toString());
        });
    }

    @Test
    public void moradorCadastraUmProcuradorEGeraAProcuracao() {
        // With the start a month ahead, proxies can still be made.
        ContainerActivity principal = assembleias(assembleiaAbertaDaquiAUmMes());
        menuDaAssembleia(principal, "Procurações");
        // The seed already holds a proxy for João Procurador.
        naTela(abrir(principal, AssembleiaProcuracoesActivity.class), "João Procurador");

        menuDaAssembleia(principal, "Gerar procuração");
        AssembleiaCadastroProcuracaoActivity cadastro = abrir(principal, AssembleiaCadastroProcuracaoActivity.class);
        escolherPessoa(cadastro, R.id.procuradoContainer, "Maria Moradora");
        naTela(cadastro, "Maria Moradora - RG 98.765.432-1");

        // Instead of picking an existing person, a new proxy holder is created from the picker.
        cadastro.findViewById(R.id.procuradorContainer).performClick();
        AssembleiaListarProcuradorActivity pessoas = abrir(cadastro, AssembleiaListarProcuradorActivity.class);
        naTela(pessoas, "João Procurador");
        pessoas.findViewById(R.id.criar).performClick();
        AssembleiaCadastroProcuradorActivity novo = abrir(pessoas, AssembleiaCadastroProcuradorActivity.class);
        preencher(novo, R.id.nome, "Ana Souza");
        preencher(novo, R.id.documento, "RG 11.222.333-4");
        preencher(novo, R.id.nacionalidade, "brasileira");
        preencher(novo, R.id.endereco, "Rua das Acácias, 5");
        preencher(novo, R.id.cidade, "Campinas");
        // Civil status and state come from picker screens that are never built; escolherItem feeds
        // their results back.
        escolherItem(novo, R.id.estadoCivil, EstadoCivil.casado);
        escolherItem(novo, R.id.uf, new ItemSelecaoSimples("SP"));
        novo.findViewById(R.id.criar).performClick();
        // Results travel back one level at a time: the new holder goes to the people list, which
        // finishes, and that list goes to the form.
        assertTrue(novo.isFinishing());
        devolver(pessoas, novo);
        assertTrue(pessoas.isFinishing());
        devolver(cadastro, pessoas);
        naTela(cadastro, "Ana Souza - RG 11.222.333-4");

        // Creating the proxy downloads its document, so storage permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cadastro.findViewById(R.id.criar).performClick();
        // The form finishes only after the backend call, so the finish is polled for.
        esperar(cadastro::isFinishing);

        // The new holder must now appear both among the proxies and in the picker for a later
        // proxy.
        menuDaAssembleia(principal, "Procurações");
        naTela(abrir(principal, AssembleiaProcuracoesActivity.class), "Ana Souza");
        menuDaAssembleia(principal, "Gerar procuração");
        cadastro = abrir(principal, AssembleiaCadastroProcuracaoActivity.class);
        cadastro.findViewById(R.id.procuradorContainer).performClick();
        naTela(abrir(cadastro, AssembleiaListarProcuradorActivity.class), "Ana Souza");
    }

    @Test
    public void procuracaoERecusadaQuandoAAssembleiaJaComecou() {
        ContainerActivity principal = assembleias(assembleiaAbertaDaquiAUmMes());
        menuDaAssembleia(principal, "Gerar procuração");
        AssembleiaCadastroProcuracaoActivity cadastro = abrir(principal, AssembleiaCadastroProcuracaoActivity.class);
        // The create button stays disabled until both the grantor and the holder are chosen.
        assertFalse(cadastro.findViewById(R.id.criar).isEnabled());
        escolherPessoa(cadastro, R.id.procuradoContainer, "Maria Moradora");
        escolherPessoa(cadastro, R.id.procuradorContainer, "João Procurador");
        assertTrue(cadastro.findViewById(R.id.criar).isEnabled());

        // Moves the start to one second in the past after the form is filled, so the refusal comes
        // from the check made when sending.
        Telas.backend("PUT", "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10/assembleias/1",
                "{\"dataInicio\": " + (System.currentTimeMillis() - 1000) + "}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cadastro.findViewById(R.id.criar).performClick();
        // The refusal is shown as a message with that text, and the form stays open.
        ReservasFragmentTest.confirmar("A assembleia já começou");
        assertFalse(cadastro.isFinishing());
    }

    @Test
    public void cadastroDeProcuradorExigeOsDadosECpfValido() {
        ContainerActivity principal = assembleias(assembleiaAbertaDaquiAUmMes());
        menuDaAssembleia(principal, "Gerar procuração");
        AssembleiaCadastroProcuracaoActivity cadastro = abrir(principal, AssembleiaCadastroProcuracaoActivity.class);
        cadastro.findViewById(R.id.procuradorContainer).performClick();
        AssembleiaListarProcuradorActivity pessoas = abrir(cadastro, AssembleiaListarProcuradorActivity.class);
        pessoas.findViewById(R.id.criar).performClick();
        AssembleiaCadastroProcuradorActivity novo = abrir(pessoas, AssembleiaCadastroProcuradorActivity.class);
        // Eleven equal digits are rejected as a CPF, and every other required field is left empty.
        preencher(novo, R.id.cpf, "11111111111");
        novo.findViewById(R.id.criar).performClick();

        // A single click sets an error on each invalid field at once, not only on the first.
        assertEquals("Informe o nome que será apresentado na procuração", erro(novo, R.id.nome));
        assertEquals("Informe um CPF válido", erro(novo, R.id.cpf));
        assertEquals("Informe o estado civil", erro(novo, R.id.estadoCivil));
        assertEquals("Informe o estado", erro(novo, R.id.uf));
        assertFalse(novo.isFinishing());
    }

    /** Picks that day of November 2026 in the date field's calendar. */
    private static void data(Activity tela, int campo, int dia) {
        tela.findViewById(campo).performClick();
        // The click opens a DatePickerDialog, which is taken as the latest dialog shown.
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(2026, Calendar.NOVEMBER, dia);
        // Pressing the positive button hands the chosen date to the field's listener.
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void preencher(Activity tela, int campo, String texto) {
        ((EditText) tela.findViewById(campo)).setText(texto);
    }

    private static String erro(Activity tela, int campo) {
        CharSequence erro = ((EditText) tela.findViewById(campo)).getError();
        // getError is null when the field has no error, and that null is passed on so assertEquals
        // can compare it.
        return erro == null ? null : erro.toString();
    }

    /** Opens the field's picker and hands back the item chosen there. */
    private static void escolherItem(Activity tela, int campo, Parcelable item) {
        tela.findViewById(campo).performClick();
        // The picker is never built: its starting intent is taken and answered at once with
        // RESULT_OK and the item under "ITEM_SELECIONADO_EXTRA_KEY".
        Intent seletor = shadowOf(tela).getNextStartedActivity();
        shadowOf(tela).receiveResult(seletor, Activity.RESULT_OK, new Intent().putExtra("ITEM_SELECIONADO_EXTRA_KEY", item));
    }
}
