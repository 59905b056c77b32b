/*
 * Robolectric tests of the unit's residents: the list, the detail screen, the new-resident form
 * and the invite dialog that follows a save. Each test signs in and reaches the list through
 * abrirMinhaUnidade. It then checks what is shown, the form's field errors, the activity result
 * handed back to the container, and the residents the backend stores.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarMoradorActivity;
import br.com.galvodor.activities.DetalhesMoradorActivity;
import br.com.galvodor.adapters.MoradorAdapter;
import br.com.galvodor.controllers.MoradorController;
import br.com.galvodor.models.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A tall screen, so that every card of the short lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MoradorFragmentTest {

    /** Signs the resident in and opens, from the menu's "Minha unidade" entry, the given sub-entry. */
    static ContainerActivity abrirMinhaUnidade(String subMenu) {
        ContainerActivity container = Telas.entrarComoMorador();
        // Menu items are found by their text: first the group, then its sub-entry. PetFragmentTest
        // uses this helper with Pets.
        clicar(noMenu(container, "Minha unidade"));
        clicar(noMenu(container, subMenu));
        return container;
    }

    /** Opens the new-resident screen from the residents list, with Ana Lima's name and e-mail typed. */
    private static CriarMoradorActivity novaMoradoraAna(ContainerActivity container) {
        // The list's floating button starts the form; abrir returns that form.
        container.findViewById(R.id.morador_fab).performClick();
        CriarMoradorActivity criar = abrir(container, CriarMoradorActivity.class);
        ((EditText) criar.findViewById(R.id.morador_name_field)).setText("Ana");
        ((EditText) criar.findViewById(R.id.morador_surname_field)).setText("Lima");
        ((EditText) criar.findViewById(R.id.morador_email_field)).setText("ana@condominio.example");
        return criar;
    }

    /** Waits for the invite dialog that follows a saved new resident. */
    private static AlertDialog conviteAberto() {
        // The invite is told apart from other alert dialogs by its e-mail field; until such a
        // dialog is the latest one, esperar keeps polling.
        return esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextEmail) != null
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
    }

    @Test
    public void listaMostraOsMoradoresSemeados() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        naTela(container, "João Morador");
        naTela(container, "Maria");
        naTela(container, "morador@condominio.example");
    }

    @Test
    public void novoMoradorEntraNaListaEOConviteEEnviado() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        // The seeded resident is awaited so the list has loaded before the form opens, which lets
        // the later checks see both entries.
        naTela(container, "João Morador");
        CriarMoradorActivity criar = novaMoradoraAna(container);
        ((EditText) criar.findViewById(R.id.morador_document_field)).setText("11144477735");
        criar.findViewById(R.id.button_save).performClick();

        AlertDialog convite = conviteAberto();
        // The invite comes with the new resident's e-mail already filled in.
        assertEquals("ana@condominio.example", ((EditText) convite.findViewById(R.id.editTextEmail)).getText().toString());
        convite.findViewById(R.id.buttonSalvar).performClick();
        // Sending the invite finishes the form; the contract's residents on the backend must then
        // include the new e-mail.
        esperar(criar::isFinishing);
        assertTrue(backend("GET", "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10/moradores/usuariosPessoa", null)
                .contains("ana@condominio.example"));

        // The form must have set RESULT_OK. The result is then handed to the container by
        // receiveResult, since under Robolectric a finished activity does not return to its caller
        // on its own. The list must show the new name next to the seeded one.
        assertEquals(Activity.RESULT_OK, shadowOf(criar).getResultCode());
        shadowOf(container).receiveResult(criar.getIntent(), Activity.RESULT_OK, shadowOf(criar).getResultIntent());
        naTela(container, "Ana Lima");
        naTela(container, "João Morador");
    }

    @Test
    public void moradorAbreSeusDetalhes() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        // Tapping the resident's card opens the detail screen with his e-mail and document.
        clicar(naTela(container, "João Morador"));
        DetalhesMoradorActivity detalhes = abrir(container, DetalhesMoradorActivity.class);
        naTela(detalhes, "joao@condominio.example");
        naTela(detalhes, "52998224725");
    }

    @Test
    public void camposObrigatoriosEDocumentoInvalidoMostramAsMensagensDoApp() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        naTela(container, "João Morador");
        container.findViewById(R.id.morador_fab).performClick();
        CriarMoradorActivity criar = abrir(container, CriarMoradorActivity.class);
        EditText nome = criar.findViewById(R.id.morador_name_field);
        EditText documento = criar.findViewById(R.id.morador_document_field);
        // Only a document is typed and the name is left empty. Saving must flag the required name
        // and reject this document, and the form must stay open with the default RESULT_CANCELED.
        documento.setText("12345678900");
        criar.findViewById(R.id.button_save).performClick();
        assertEquals(criar.getString(R.string.este_campo_e_obrigatorio), String.valueOf(nome.getError()));
        assertEquals(criar.getString(R.string.validacao_documento), String.valueOf(documento.getError()));
        assertTrue(!criar.isFinishing() && shadowOf(criar).getResultCode() == Activity.RESULT_CANCELED);
    }

    @Test
    public void nascimentoFuturoNaoESalvo() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        naTela(container, "João Morador");
        CriarMoradorActivity criar = novaMoradoraAna(container);
        criar.findViewById(R.id.morador_birthday_field).performClick();
        // The birthday field opens a date picker, which is the latest dialog; a date one year past
        // today is set and confirmed.
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar anoQueVem = Calendar.getInstance();
        calendario.updateDate(anoQueVem.get(Calendar.YEAR) + 1, anoQueVem.get(Calendar.MONTH), anoQueVem.get(Calendar.DAY_OF_MONTH));
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the confirm click left queued, so the date is applied
        // before Save.
        shadowOf(Looper.getMainLooper()).idle();
        criar.findViewById(R.id.button_save).performClick();

        // The save still goes through and the invite appears: a future date does not block the
        // form.
        AlertDialog convite = conviteAberto();
        convite.findViewById(R.id.buttonSalvar).performClick();
        esperar(criar::isFinishing);
        // The new resident is stored with no birth date key at all, so the future date was
        // dropped.
        String moradores = backend("GET", "https://servidor.example/web/api/rest/clientes/1/moradoresDisponiveis", null);
        assertTrue(moradores.contains("ana@condominio.example"));
        assertFalse(moradores.contains("dataNascimento"));
    }

    @Test
    public void remocaoQueOServidorRecusaAvisaETrazOMoradorDeVolta() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        naTela(container, "João Morador");
        // The fragment and adapter are taken directly, so the removal can be driven without the
        // confirmation step.
        MoradorFragment fragment = (MoradorFragment) container.getSupportFragmentManager().findFragmentByTag("frag_inicio");
        MoradorAdapter adapter = (MoradorAdapter) ((RecyclerView) container.findViewById(R.id.moradores_recyclerview)).getAdapter();
        // The confirmed removal takes him off the list; the stand-in never refuses the save, so its
        // failure is reported as the controller reports a refused one.
        adapter.removerItem(adapter.getItems().get(0));
        // The card has to disappear before the failure is reported.
        esperar(() -> comTexto(container.getWindow().getDecorView(), "João Morador") == null);
        // The service code tells the fragment which request failed. For the removal, it must show
        // the unexpected-error toast and put the resident back in the list.
        fragment.falha(new ErrorResponse(), MoradorController.TipoServico.REMOVER_MORADOR.codigoServio);

        assertEquals(container.getString(R.string.mensagem_erro_inesperado), ShadowToast.getTextOfLatestToast());
        naTela(container, "João Morador");
    }
}
