/*
 * Tests the bills screens under Robolectric. The resident's list, the details with copying of the
 * digit line, the request for a second copy and the delinquency alert are covered, as well as the
 * manager's search by unit and status or by reference month. listaDeCobrancas opens the list and
 * asserts the two seeded bills in order, so tests built on it start from that state. Screens that
 * finish with a result hand it back through devolver, which consumes the caller's pending request.
 * Some data is changed straight on the backend, through Telas.backend or postar, before the app
 * reads it.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Financeiro.responder;
import static br.com.galvodor.Financeiro.texto;
import static br.com.galvodor.Financeiro.visivel;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.CobrancasGesFiltroActivity;
import br.com.galvodor.activities.CobrancasResultadoPesquisaActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DetalhesCobrancaActivity;
import br.com.galvodor.activities.DetalhesSegundaViaActivity;
import br.com.galvodor.activities.SegundaViaActivity;
import br.com.galvodor.activities.SegundaViaEditarActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.menu.BoletosDisponiveisMenu;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.util.LinhaDigitavelUtils;
import br.com.galvodor.util.Util;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CobrancasFragmentTest {

    /**
     * The unformatted digit line of the first bill. Tests compare the screen's text with this line
     * formatted by LinhaDigitavelUtils.formatarLinha.
     */
    private static final String LINHA_COBRANCA_1 = "23790001089000000000101012345607116860000045000";

    /**
     * Formats the amount with the app's own Util.numeroParaString in the pt-BR locale, so
     * assertions need no hand-written separators.
     */
    private static String reais(String valor) {
        return Util.numeroParaString(new BigDecimal(valor), new Locale("pt", "BR"));
    }

    private static ContainerActivity listaDeCobrancas() {
        return listaDeCobrancas(entrarComoMorador());
    }

    /**
     * Returns null until exactly two rows are laid out, so esperar keeps polling. The 450.0 bill
     * must come first and the 480.0 bill second.
     */
    private static ContainerActivity listaDeCobrancas(ContainerActivity principal) {
        abrirMenu(principal, new BoletosDisponiveisMenu());
        RecyclerView lista = esperar(() -> {
            RecyclerView recycler = principal.findViewById(R.id.lista_cobrancas);
            return recycler != null && recycler.getChildCount() == 2 ? recycler : null;
        });
        assertEquals(reais("450.0"), ((android.widget.TextView) lista.getChildAt(0).findViewById(R.id.valor)).getText().toString());
        assertEquals(reais("480.0"), ((android.widget.TextView) lista.getChildAt(1).findViewById(R.id.valor)).getText().toString());
        return principal;
    }

    /**
     * Taps the first row, which is the 450.0 bill, and returns the details screen it started.
     */
    private static DetalhesCobrancaActivity abrirPrimeiraCobranca(ContainerActivity principal) {
        RecyclerView lista = principal.findViewById(R.id.lista_cobrancas);
        lista.getChildAt(0).performClick();
        return abrir(principal, DetalhesCobrancaActivity.class);
    }

    @Test
    public void listaAsCobrancasAVencerEAbreUmaCopiandoALinhaDigitavel() {
        DetalhesCobrancaActivity detalhes = abrirPrimeiraCobranca(listaDeCobrancas());
        assertEquals(LinhaDigitavelUtils.formatarLinha(LINHA_COBRANCA_1), texto(detalhes, R.id.detalhes_linha));
        assertEquals(reais("450.0"), texto(detalhes, R.id.detalhes_valor));

        // After the tap, the first item of the clipboard's primary clip holds the same text the
        // details screen shows.
        detalhes.findViewById(R.id.ll_copiar).performClick();
        ClipboardManager clipboard = (ClipboardManager) detalhes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(texto(detalhes, R.id.detalhes_linha), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pedeASegundaViaComNovaDataEOutroEmailEVeOsSeusDetalhes() {
        ContainerActivity principal = entrarComoMorador();
        // the bill falls due five days from now (at 0:00 UTC, as the seed's bills); the condominium allows 30 days more
        LocalDate vencimento = LocalDate.now(ZoneOffset.UTC).plusDays(5);
        backend("PUT", "https://financeiro.example/financeiro-web/api_cobranca/rest/cobrancas/1",
                "{\"dataVencimento\": " + vencimento.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + "}");
        DetalhesCobrancaActivity detalhes = abrirPrimeiraCobranca(listaDeCobrancas(principal));
        detalhes.findViewById(R.id.rl_solicitar_boleto).performClick();
        SegundaViaActivity segundaVia = abrir(detalhes, SegundaViaActivity.class);
        // Waits until the phone switch has turned disabled, which keeps the taps below from
        // running before the screen reaches that state.
        esperar(() -> !segundaVia.findViewById(R.id.swt_celular).isEnabled());
        LocalDate novaData = vencimento.plusDays(15);
        segundaVia.findViewById(R.id.ll_selecao_nova_data).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so a month value of 12 becomes 11.
        calendario.updateDate(novaData.getYear(), novaData.getMonthValue() - 1, novaData.getDayOfMonth());
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        segundaVia.findViewById(R.id.ll_email).performClick();
        SegundaViaEditarActivity editar = abrir(segundaVia, SegundaViaEditarActivity.class);
        ((EditText) editar.findViewById(R.id.segunda_via_editar_dado)).setText("maria@condominio.example");
        editar.findViewById(R.id.buttonSalvar).performClick();
        // The edit screen's result reaches the second copy screen only through this hand-off,
        // after which the new e-mail shows there.
        devolver(editar, segundaVia);
        assertEquals("maria@condominio.example", texto(segundaVia, R.id.txt_email));

        segundaVia.findViewById(R.id.rl_solicitar_boleto).performClick();
        // Two dialogs follow the request: the first is accepted with its positive button and the
        // second is declined with its negative one.
        responder(DialogInterface.BUTTON_POSITIVE);
        responder(DialogInterface.BUTTON_NEGATIVE);
        devolver(segundaVia, detalhes);

        visivel(detalhes, R.id.ll_visualizar_boleto).performClick();
        DetalhesSegundaViaActivity segundaViaDetalhes = abrir(detalhes, DetalhesSegundaViaActivity.class);
        assertEquals(reais("450.0"), texto(segundaViaDetalhes, R.id.detalhes_valor));
        // The second copy's details show the date picked above in dd/MM/yyyy form.
        assertEquals(novaData.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), texto(segundaViaDetalhes, R.id.detalhes_vencimento));
        TableLayout composicao = segundaViaDetalhes.findViewById(R.id.tabela_composicao);
        // The composition table fills asynchronously, so the test polls until both of its rows
        // exist.
        esperar(() -> composicao.getChildCount() == 2);
        assertEquals("Taxa condominial", ((android.widget.TextView) composicao.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void alertaDeInadimplenciaSoComDebitoVencido() throws Exception {
        ContainerActivity principal = listaDeCobrancas();
        // With only bills not yet past due, the alert stays GONE.
        assertEquals(android.view.View.GONE, principal.findViewById(R.id.txtAlertaInadimplencia).getVisibility());

        // A debt already past its due date makes the alert appear.
        postar("http://condominio.example/web/api/rest/clientes/1/empresas/1/contratos/10/inadimplencias",
                "{\"dataVencimento\": 1790812800000, \"valor\": 450.0}");
        // Reopening the bills menu loads the data again, now with the posted delinquency.
        abrirMenu(principal, new BoletosDisponiveisMenu());
        visivel(principal, R.id.txtAlertaInadimplencia);
    }

    /** The manager's bills search, opened from the bills list. */
    private static CobrancasGesFiltroActivity filtroDoGestor() {
        // Starts the backend from the seed and signs in as manager. The search icon is clicked
        // only once the bills list exists, so the menu is in place.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity principal = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        abrirMenu(principal, new BoletosDisponiveisMenu());
        esperar(() -> principal.findViewById(R.id.lista_cobrancas) != null);
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        return abrir(principal, CobrancasGesFiltroActivity.class);
    }

    /** Applies the search: the result screen's list, once it shows bills. */
    private static RecyclerView resultado(CobrancasGesFiltroActivity filtro) {
        // Returns null until the result list has at least one row, so esperar keeps polling.
        filtro.findViewById(R.id.cobrancas_pesquisar_aplicar_filtro).performClick();
        CobrancasResultadoPesquisaActivity resultado = abrir(filtro, CobrancasResultadoPesquisaActivity.class);
        return esperar(() -> {
            RecyclerView recycler = resultado.findViewById(R.id.lista_cobrancas);
            return recycler != null && recycler.getChildCount() > 0 ? recycler : null;
        });
    }

    /** The manager filters one unit's paid bills and gets them listed on the result screen. */
    @Test
    public void gestorFiltraAsCobrancasPagasDeUmaUnidade() {
        CobrancasGesFiltroActivity filtro = filtroDoGestor();
        filtro.findViewById(R.id.cobrancaUnidade).performClick();
        SelecaoUnidadeReservaActivity unidades = abrir(filtro, SelecaoUnidadeReservaActivity.class);
        clicar(unidades, "Apto 101");
        // The unit chosen on the selection screen comes back to the filter only through devolver.
        devolver(unidades, filtro);
        filtro.findViewById(R.id.cobrancaStatus).performClick();
        ActivitySelecaoItens situacoes = abrir(filtro, ActivitySelecaoItens.class);
        // The status is picked by the display text that the SituacaoCobranca entry's string
        // resource yields.
        clicar(situacoes, filtro.getString(SituacaoCobranca.COBRANCAS_PAGAS.getNomeSituacao()));
        devolver(situacoes, filtro);

        RecyclerView lista = resultado(filtro);
        // The adapter's count is used, not the number of child views, so rows outside the laid-out
        // area would still be counted.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(reais("450.0"), ((android.widget.TextView) lista.getChildAt(0).findViewById(R.id.valor)).getText().toString());
    }

    /** The manager's search by reference month: December 2026's bills, of both units, none of another month. */
    @Test
    public void gestorFiltraAsCobrancasDeUmMesDeReferencia() {
        CobrancasGesFiltroActivity filtro = filtroDoGestor();
        filtro.findViewById(R.id.cobrancaMesReferencia).performClick();
        // The reference month is picked in a dialog. The year view is opened, the NumberPicker is
        // set to 2026 and confirmed, then button_mes12 picks December.
        View mes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        mes.findViewById(R.id.layout_year).performClick();
        ((NumberPicker) mes.findViewById(R.id.np)).setValue(2026);
        mes.findViewById(R.id.button_year_ok).performClick();
        mes.findViewById(R.id.button_mes12).performClick();
        mes.findViewById(R.id.button_ok).performClick();
        // Both units' December bills match, and no bill of another month does.
        assertEquals(2, resultado(filtro).getAdapter().getItemCount());
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void devolver(Activity aberta, Activity origem) {
        // The result code and data are read only after the opened screen is finishing.
        // getNextStartedActivityForResult removes one pending request from the origin's queue, so
        // calls must follow the order in which screens were started.
        esperar(aberta::isFinishing);
        shadowOf(origem).receiveResult(shadowOf(origem).getNextStartedActivityForResult().intent,
                shadowOf(aberta).getResultCode(), shadowOf(aberta).getResultIntent());
    }

    /**
     * Sends the JSON straight to the backend over HTTP, not through the app, and asserts the 201
     * Created status. The output stream is closed by try-with-resources before the response code
     * is read.
     */
    static void postar(String url, String json) throws Exception {
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        conexao.setRequestMethod("POST");
        conexao.setDoOutput(true);
        try (OutputStream saida = conexao.getOutputStream()) {
            saida.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, conexao.getResponseCode());
    }
}
