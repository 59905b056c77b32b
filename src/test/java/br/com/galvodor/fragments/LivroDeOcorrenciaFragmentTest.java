/*
 * Drives the occurrence book screens end to end under Robolectric, against a backend started from
 * a seed file before each test, logged in as a resident or as the manager. A screen started by a
 * tap is taken from the starting activity's shadow by iniciada and built by hand with
 * Robolectric.buildActivity. Once that screen finishes, responder hands its result back so the
 * caller can react, for example the list reloading. Cards are found by climbing from a shown text
 * to the card view, dialogs through Robolectric's latest showing dialog, and field errors through
 * getError. Several tests log in twice in one run, so the second user reads what the first one
 * saved.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivitySelecaoBloco;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarOcorrenciaActivity;
import br.com.galvodor.activities.DetalhesOcorrenciaActivity;
import br.com.galvodor.activities.LivroDeOcorrenciaPesquisarActivity;
import br.com.galvodor.activities.LivroDeOcorrenciaResultadoPesquisaActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.SelecaoTipoOcorrenciaActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

/** The occurrence book, from its menu entry: the list, a new occurrence, closing one, the search. */
@RunWith(RobolectricTestRunner.class)
public class LivroDeOcorrenciaFragmentTest {

    /**
     * The unit's occurrences endpoint, read straight through backend so a test can count the
     * stored records without going through the screens.
     */
    private static final String OCORRENCIAS_DA_UNIDADE = "https://api.service.example/web/api/rest/clientes/1/empresas/1/contratos/10/ocorrencias";

    @Before
    public void iniciar() {
        // Starts the backend from the seed file before each test; every screen below reads and
        // writes through it.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** The occurrence book, opened from the menu entry a user taps. */
    private static ContainerActivity livro(ContainerActivity principal) {
        // Telas.clicar taps the menu entry by its text; the same main screen is returned so
        // callers keep working on it.
        Telas.clicar(principal, "Livro de ocorrências");
        return principal;
    }

    /**
     * Logs in with the resident's credentials, then builds the main screen from the intent the
     * login screen started and opens the book on it.
     */
    private static ContainerActivity moradora() {
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, "morador@condominio.example", "morador123");
        // The login screen only starts the main screen; the test has to build it from that intent
        // and run setup itself.
        return livro(Robolectric.buildActivity(ContainerActivity.class, iniciada(login, ContainerActivity.class)).setup().get());
    }

    /**
     * Each call logs the manager in again and builds a fresh main screen, so one test can hold a
     * resident's screen and a manager's screen at once.
     */
    private static ContainerActivity sindico() {
        return livro(Telas.entrarComoSindico("Condomínio Residencial Jardim das Flores"));
    }

    /** The next screen of that class the activity started (the main screen's banner left behind). */
    private static Intent iniciada(Activity origem, Class<?> tela) {
        // Compares by the class's full name, the same form an explicit intent's component carries.
        return iniciada(origem, tela.getName());
    }

    /** The next screen started of that class or, for another app's screen, of that action. */
    private static Intent iniciada(Activity origem, String tela) {
        // getNextStartedActivity takes one intent off the shadow's queue per call, so an intent of
        // another screen is dropped and the next one examined. The lambda returns null until one
        // matches, and esperar's result is that intent.
        return esperar(() -> {
            Intent intent = shadowOf(origem).getNextStartedActivity();
            // Explicit intents are matched by component class name and implicit ones by action.
            // The document picker's intent has no component, so ACTION_OPEN_DOCUMENT is compared
            // with its action.
            return intent != null && tela.equals(intent.getComponent() != null
                    ? intent.getComponent().getClassName() : intent.getAction()) ? intent : null;
        });
    }

    /** Brings up the screen the intent names and hands its result back to the one that asked. */
    private static <A extends Activity> A responder(Activity origem, Intent intent, A tela) {
        // Waits until the screen is finishing before reading its result code and data, because
        // those are set by the time it finishes.
        esperar(tela::isFinishing);
        // receiveResult delivers the code and data to origem's onActivityResult for the same
        // intent origem had started.
        shadowOf(origem).receiveResult(intent, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
        return tela;
    }

    /** Picks "Uso da garagem" in the type list that the screen's type field opens. */
    private static void usoDaGaragem(Activity tela, int campo) {
        // The type field does not take typed text; tapping it starts the type list screen.
        tela.findViewById(campo).performClick();
        Intent tipos = iniciada(tela, SelecaoTipoOcorrenciaActivity.class);
        SelecaoTipoOcorrenciaActivity selecao = Robolectric.buildActivity(SelecaoTipoOcorrenciaActivity.class, tipos).setup().get();
        ListView lista = selecao.findViewById(R.id.lista_tipos_ocorrencia);
        // Waits until the list holds its three types before clicking, so position 2 exists.
        esperar(() -> lista.getCount() == 3);
        // Position 2 is the third of the three types; the create test reads it back as the field's
        // text.
        shadowOf(lista).performItemClick(2);
        // Hands the chosen type back to the form or search screen that opened the list.
        responder(tela, tipos, selecao);
    }

    /** The card of the occurrence showing that text, the list scrolled to it. */
    private static View cartao(Activity tela, String texto) {
        View view = Telas.noMenu(tela, texto);
        // Climbs from the view with the matched text up through its parents to the card container,
        // so the card's other fields can be looked up inside it.
        while (view.getId() != R.id.ocorrencia_adapter_card_view) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The app's dialog on screen. */
    private static Dialog dialogo() {
        return esperar(() -> {
            // Only a dialog that is still showing counts, so one dismissed earlier in the test is
            // not returned.
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() ? dialogo : null;
        });
    }

    private static String erro(Activity tela, int campo) {
        CharSequence erro = ((TextView) tela.findViewById(campo)).getError();
        // Returns null when the field has no error set, instead of failing on toString.
        return erro == null ? null : erro.toString();
    }

    @Test
    public void moradoraVeAsOcorrenciasDoCondominio() {
        ContainerActivity tela = moradora();
        naTela(tela, "Barulho");
        naTela(tela, "Maria Moradora");
        // Date and time are shown together in one text, day first, with the time after the word
        // às.
        naTela(tela, "10/12/2026 às 10:30");
        naTela(tela, "Aberta");
        // The condominium's occurrences are public (its setting): another unit's shows too.
        naTela(tela, "Vazamento");
    }

    @Test
    public void sindicoVeTodasAsOcorrencias() {
        // The manager also sees the closed occurrence, with its status and its closing time.
        ContainerActivity tela = sindico();
        naTela(tela, "Barulho");
        naTela(tela, "Vazamento");
        naTela(tela, "Encerrada");
        naTela(tela, "13/12/2026 às 17:00");
    }

    @Test
    public void moradoraRegistraUmaOcorrenciaDeUmTipoComAnexo() throws Exception {
        ContainerActivity tela = moradora();
        naTela(tela, "Barulho");
        // The create button starts the form screen; the form is caught from the main screen's
        // shadow and built by hand.
        tela.findViewById(R.id.livro_de_ocorrencia_btn_criar).performClick();
        Intent nova = iniciada(tela, CriarOcorrenciaActivity.class);
        CriarOcorrenciaActivity criar = Robolectric.buildActivity(CriarOcorrenciaActivity.class, nova).setup().get();

        // The type comes from the type list screen, and the field then shows the picked type's
        // name.
        usoDaGaragem(criar, R.id.criar_ocorrencia_edt_tipo);
        assertEquals("Uso da garagem", ((TextView) criar.findViewById(R.id.criar_ocorrencia_edt_tipo)).getText().toString());

        // The date field opens a date picker; escolherDia from the consumption tests sets the day
        // on it.
        FragmentConsumoTest.escolherDia(criar.findViewById(R.id.criar_ocorrencia_edt_data), 2026, Calendar.DECEMBER, 9);
        criar.findViewById(R.id.criar_ocorrencia_edt_hora).performClick();
        // Idles the main looper so the time dialog opened by the hour field is showing before
        // dialogo looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) criar.findViewById(R.id.criar_ocorrencia_edt_descricao)).setText("Carro na vaga de visitantes");

        // A small file in the form's external cache directory; its Uri is returned later as the
        // picked document.
        File foto = new File(criar.getExternalCacheDir(), "vaga.png");
        Files.write(foto.toPath(), new byte[] {1, 2, 3});
        // The attach option asks first in a dialog, and its positive button leads to the system
        // document picker.
        criar.findViewById(R.id.criar_ocorrencia_ll_com_camera).performClick();
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent seletor = iniciada(criar, Intent.ACTION_OPEN_DOCUMENT);
        // Returns the file's Uri as the picker's result, as a pick would, so the form lists one
        // attachment.
        shadowOf(criar).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        RecyclerView anexos = criar.findViewById(R.id.recyclerViewListarAnexos);
        esperar(() -> anexos.getAdapter().getItemCount() == 1);

        criar.findViewById(R.id.criar_ocorrencia_btn_salvar).performClick();
        // No infringing unit was chosen: the app asks before saving.
        dialogo().findViewById(R.id.dialogBottonOk).performClick();
        // After the confirmation the form finishes; its result goes to the main screen so the book
        // list reloads with the new occurrence.
        responder(tela, nova, criar);

        // The saved occurrence is found by the day picked in the form.
        View cartao = cartao(tela, "09/12/2026");
        assertEquals("Maria Moradora", ((TextView) cartao.findViewById(R.id.ocorrencia_adapter_txt_responsavel)).getText().toString());
        // The reporting unit is not a form field; it comes from the logged-in resident.
        assertEquals("Bloco A / Apto 101", ((TextView) cartao.findViewById(R.id.ocorrencia_adapter_txt_unidade_notificante)).getText().toString());

        // Editing opens the form with what was saved.
        cartao.findViewById(R.id.ocorrencia_adapter_ll_menu).performClick();
        ReservasFragmentTest.escolher(tela, "Editar");
        // Choosing Editar starts the same form screen, filled this time from the saved occurrence.
        CriarOcorrenciaActivity editar = Robolectric.buildActivity(CriarOcorrenciaActivity.class,
                iniciada(tela, CriarOcorrenciaActivity.class)).setup().get();
        TextView descricao = editar.findViewById(R.id.criar_ocorrencia_edt_descricao);
        // Waits for the saved description to appear in the field, then checks that the single
        // attachment came back with it.
        esperar(() -> "Carro na vaga de visitantes".contentEquals(descricao.getText()));
        assertEquals(1, ((RecyclerView) editar.findViewById(R.id.recyclerViewListarAnexos)).getAdapter().getItemCount());

        // The manager's book lists it too.
        View doSindico = cartao(sindico(), "09/12/2026");
        // A manager logged in afterwards reads the same backend records, so the resident's
        // occurrence shows with its author.
        assertEquals("Maria Moradora", ((TextView) doSindico.findViewById(R.id.ocorrencia_adapter_txt_responsavel)).getText().toString());
    }

    @Test
    public void formularioSemOsCamposObrigatoriosNaoESalvo() {
        ContainerActivity tela = moradora();
        naTela(tela, "Barulho");
        tela.findViewById(R.id.livro_de_ocorrencia_btn_criar).performClick();
        CriarOcorrenciaActivity criar = Robolectric.buildActivity(CriarOcorrenciaActivity.class,
                iniciada(tela, CriarOcorrenciaActivity.class)).setup().get();

        // Saving an empty form marks each of the four required fields with its own message and
        // leaves the form open.
        criar.findViewById(R.id.criar_ocorrencia_btn_salvar).performClick();

        assertEquals("Informe a data da ocorrência", erro(criar, R.id.criar_ocorrencia_edt_data));
        assertEquals("Informe a hora da ocorrência", erro(criar, R.id.criar_ocorrencia_edt_hora));
        assertEquals("Selecione o tipo da ocorrência", erro(criar, R.id.criar_ocorrencia_edt_tipo));
        assertEquals("Informe a descrição da ocorrência", erro(criar, R.id.criar_ocorrencia_edt_descricao));
        assertFalse(criar.isFinishing());
        // Counts the record key in the unit's occurrences to show nothing was posted. Five records
        // put the key five times in the body, split gives six pieces, and six minus one is five.
        assertEquals(5, backend("GET", OCORRENCIAS_DA_UNIDADE, null).split("idOcorrencia").length - 1);
    }

    @Test
    public void sindicoRespondeEEncerraUmaOcorrencia() {
        ContainerActivity tela = sindico();
        // The card's menu button opens its options; escolher from the reservation tests picks one
        // by its title.
        cartao(tela, "Barulho").findViewById(R.id.ocorrencia_adapter_ll_menu).performClick();
        ReservasFragmentTest.escolher(tela, "Encerrar ocorrência");
        // Closing from the menu starts the details screen, which holds the answer field.
        Intent aberta = iniciada(tela, DetalhesOcorrenciaActivity.class);
        DetalhesOcorrenciaActivity detalhes = Robolectric.buildActivity(DetalhesOcorrenciaActivity.class, aberta).setup().get();
        naTela(detalhes, "Barulho");
        naTela(detalhes, "Bloco B / Apto 201");

        // Closing asks for the answer first.
        detalhes.findViewById(R.id.fechar_ocorrencia_btn).performClick();
        // The expected error text is the app's required-field string resource, read from the
        // screen itself.
        assertEquals(detalhes.getString(R.string.este_campo_e_obrigatorio), erro(detalhes, R.id.ocorrenciaFecharEditText));
        assertFalse(detalhes.isFinishing());

        ((EditText) detalhes.findViewById(R.id.ocorrenciaFecharEditText)).setText("Vizinho advertido");
        // With an answer typed, pressing close again is accepted.
        detalhes.findViewById(R.id.fechar_ocorrencia_btn).performClick();
        // The details screen finishes; handing its result back makes the manager's list reload.
        responder(tela, aberta, detalhes);

        // The card is looked up again inside the lambda on every check rather than reused from an
        // earlier lookup.
        esperar(() -> "Encerrada".contentEquals(((TextView) cartao(tela, "Barulho").findViewById(R.id.ocorrencia_adapter_txt_status)).getText()));

        // The resident sees it closed, with the manager's answer.
        ContainerActivity daMoradora = moradora();
        // A second login in the same test; the closed status it shows comes from the backend.
        esperar(() -> "Encerrada".contentEquals(((TextView) cartao(daMoradora, "Barulho").findViewById(R.id.ocorrencia_adapter_txt_status)).getText()));
        // Tapping the card body, not its menu, opens the details screen, which shows the manager's
        // answer.
        cartao(daMoradora, "Barulho").findViewById(R.id.ocorrencia_view_container).performClick();
        DetalhesOcorrenciaActivity encerrada = Robolectric.buildActivity(DetalhesOcorrenciaActivity.class,
                iniciada(daMoradora, DetalhesOcorrenciaActivity.class)).setup().get();
        naTela(encerrada, "Vizinho advertido");
    }

    @Test
    public void detalhesRecriadosAoGirarATelaMostramAOcorrenciaEOEncerramento() {
        ContainerActivity tela = sindico();
        cartao(tela, "Barulho").findViewById(R.id.ocorrencia_adapter_ll_menu).performClick();
        ReservasFragmentTest.escolher(tela, "Encerrar ocorrência");
        ActivityController<DetalhesOcorrenciaActivity> detalhes = Robolectric.buildActivity(DetalhesOcorrenciaActivity.class,
                iniciada(tela, DetalhesOcorrenciaActivity.class)).setup();
        naTela(detalhes.get(), "Barulho");

        // recreate destroys and rebuilds the activity, as a configuration change does, and passes
        // its saved state on; the checks run on the new instance.
        DetalhesOcorrenciaActivity recriada = detalhes.recreate().get();
        naTela(recriada, "Barulho");
        // After the rebuild the loading view has to go away while the answer area stays visible.
        esperar(() -> recriada.findViewById(R.id.detalhes_ocorrencia_vw_preload).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, recriada.findViewById(R.id.layoutContainerResponderOcorrencia).getVisibility());
    }

    @Test
    public void moradoraNaoEncerraNemExcluiOcorrencias() {
        ContainerActivity tela = moradora();
        cartao(tela, "Barulho").findViewById(R.id.ocorrencia_adapter_ll_menu).performClick();
        // escolher fails with an AssertionError that names the missing option; catching it shows
        // that the resident's menu has no way to close an occurrence.
        AssertionError semOpcao = assertThrows(AssertionError.class, () -> ReservasFragmentTest.escolher(tela, "Encerrar ocorrência"));
        assertEquals("sem a opção Encerrar ocorrência", semOpcao.getMessage());

        // Excluir is offered, but choosing it shows the permission message in the app's error
        // dialog instead of deleting.
        ReservasFragmentTest.escolher(tela, "Excluir");
        TextView mensagem = dialogo().findViewById(R.id.gc_dialog_informar_erro_message_text_view);
        assertEquals(tela.getString(R.string.ocorrencia_permissao_excluir), mensagem.getText().toString());
    }

    @Test
    public void sindicoPesquisaPorTipoBlocoInfratorEPeriodo() {
        ContainerActivity tela = sindico();
        naTela(tela, "Barulho");
        // The search opens from the icon in the main screen's options menu.
        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        LivroDeOcorrenciaPesquisarActivity pesquisa = abrir(tela, LivroDeOcorrenciaPesquisarActivity.class);

        usoDaGaragem(pesquisa, R.id.ocorrencia_pesquisar_edt_tipo);

        // The infringing block is picked on its own selection screen, which the field starts.
        View bloco = pesquisa.findViewById(R.id.ocorrencia_pesquisar_edt_bloco_infrator);
        // Waits until the block field is shown before tapping it.
        esperar(() -> bloco.isShown());
        bloco.performClick();
        Intent blocos = iniciada(pesquisa, ActivitySelecaoBloco.class);
        ActivitySelecaoBloco selecaoBloco = Robolectric.buildActivity(ActivitySelecaoBloco.class, blocos).setup().get();
        Telas.clicar(selecaoBloco, "Bloco A");
        responder(pesquisa, blocos, selecaoBloco);

        // The period is given as a first day and a last day, each set through its own date picker.
        FragmentConsumoTest.escolherDia(pesquisa.findViewById(R.id.ocorrencia_pesquisar_edt_data_inicial), 2026, Calendar.DECEMBER, 10);
        FragmentConsumoTest.escolherDia(pesquisa.findViewById(R.id.ocorrencia_pesquisar_edt_data_final), 2026, Calendar.DECEMBER, 12);
        pesquisa.findViewById(R.id.ocorrencia_pesquisar_btn_aplicar_filtro).performClick();

        // Of the garage occurrences, the one of 11/12 whose infringing unit is in Bloco A: the
        // other types, the one of Bloco B (12/12) and the one after the period (14/12) stay out.
        LivroDeOcorrenciaResultadoPesquisaActivity resultado = abrir(pesquisa, LivroDeOcorrenciaResultadoPesquisaActivity.class);
        // The result screen shows the one matching occurrence, found by its date.
        naTela(resultado, "11/12/2026");
        // Each excluded text is checked as absent from the whole result window, and serves as the
        // assertion message so a failure names it.
        for (String fora : new String[] {"Barulho", "Vazamento", "12/12/2026", "14/12/2026"}) {
            assertNull(fora, comTexto(resultado.getWindow().getDecorView(), fora));
        }
    }
}
