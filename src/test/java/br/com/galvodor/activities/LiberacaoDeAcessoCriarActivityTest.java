/*
 * Robolectric tests drive the access-release form opened from the gatehouse list. They cover a
 * full creation through brand, start date and weekly slots, a quick visitor search that fills the
 * form, and the messages for missing required fields and an incomplete vehicle. Each test opens
 * the "Liberação de acesso" entry and waits for a known row of the list before opening the form
 * through abrirCriacao. Each child screen (brand picker, slots, search results) finishes itself,
 * and the test hands it back to the form with devolver before reading the form again.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.devolver;
import static br.com.galvodor.PortariaTeste.abrirPortaria;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.PortariaTeste.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.PortariaTeste.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiberacaoDeAcessoCriarActivityTest {

    /**
     * Access releases: one created for a person, with a brand, a day and its hours, is stored and
     * the list shows it.
     */
    @Test
    public void liberacaoCriadaComMarcaDiaEHorarioApareceNaLista() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        // The create button is only used once the list has rows, so the form is opened from a
        // loaded gatehouse screen.
        esperar(() -> textos(container).contains("Ana Souza"));
        LiberacaoDeAcessoCriarActivity criar = abrirCriacao(container);
        // The pending-approval notice is waited for as the sign that the form has drawn its own
        // texts.
        esperar(() -> textos(criar).contains("A liberação aguarda a aprovação da portaria."));

        escrever(criar, R.id.edtLiberacaoAcessoCriarNome, "João");
        escrever(criar, R.id.edtLiberacaoAcessoCriarSobrenome, "Silva");
        escrever(criar, R.id.edtLiberacaoAcessoCriarDocumento, "998877");
        escrever(criar, R.id.edtLiberacaoAcessoCriarPlaca, "BRA2E19");
        escrever(criar, R.id.edtLiberacaoAcessoCriarModelo, "Gol");
        escrever(criar, R.id.edtLiberacaoAcessoCriarCor, "Branco");

        // The brand row opens the brand picker; a tap on a brand must finish the picker, checked
        // with isFinishing before it is handed back.
        criar.findViewById(R.id.llLiberacaoAcessoCriarMarca).performClick();
        SelecaoMarcasLiberacaoActivity marcas = abrir(criar, SelecaoMarcasLiberacaoActivity.class);
        esperar(() -> textos(marcas).contains("Volkswagen"));
        clicar(marcas.findViewById(R.id.marcasLista), "Volkswagen");
        assertTrue(marcas.isFinishing());
        devolver(criar, marcas);

        criar.findViewById(R.id.llLiberacaoAcessoCriarDataInicio).performClick();
        // getLatestDialog gives the dialog shown last; the date row must have opened a
        // DatePickerDialog, or the cast throws.
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 selects the twelfth month of the year.
        data.updateDate(2026, 11, 20);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The release is saved without any end date, with this checkbox ticked instead.
        criar.findViewById(R.id.cbLiberacaoAcessoCriarTempoIndeterminado).performClick();

        criar.findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios).performClick();
        LiberacaoDeAcessoCriarHorariosActivity horarios = abrir(criar, LiberacaoDeAcessoCriarHorariosActivity.class);
        // Monday is chosen first, then each time row opens a time picker through hora.
        horarios.findViewById(R.id.bntLiberacaoAcessoSegunda).performClick();
        hora(horarios, R.id.rlLiberacaoAcessoHoraInicial, 9, 0);
        hora(horarios, R.id.rlLiberacaoAcessoHoraFinal, 17, 30);
        // The add button puts the chosen day and hours in the slot list, and save closes the slot
        // screen with them.
        horarios.findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios).performClick();
        horarios.findViewById(R.id.btnLiberacaoAcessoAddHorariosSalvar).performClick();
        assertTrue(horarios.isFinishing());
        devolver(criar, horarios);
        // The form lists the slot with both times zero-padded to two digits, as "09:00" rather
        // than "9:0".
        esperar(() -> textos(criar).contains("Das 09:00 às 17:30"));

        criar.findViewById(R.id.btnLiberacaoAcessoCriarSalvar).performClick();
        // Checking isShowing together with the text keeps an earlier dialog, such as the closed
        // date picker, from matching.
        esperar(() -> ShadowDialog.getLatestDialog().isShowing()
                && textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Liberação salva"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(criar::isFinishing);
        // The form's finish is not delivered to the container on its own here, so receiveResult
        // passes RESULT_OK by hand, with the form's own intent as the request.
        shadowOf(container).receiveResult(criar.getIntent(), Activity.RESULT_OK, null);

        // The list row joins first name and surname with one space; the document number typed
        // above must appear as well.
        esperar(() -> textos(container).contains("João Silva"));
        assertTrue(textos(container).contains("998877"));
    }

    /** Quick search: a visitor found by a part of the name fills the form. */
    @Test
    public void buscaRapidaPreencheOFormularioComOVisitanteEscolhido() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Ana Souza"));
        LiberacaoDeAcessoCriarActivity criar = abrirCriacao(container);

        // The search text is a lowercase part of the surname, so the search has to match part of a
        // name regardless of case.
        escrever(criar, R.id.edtLiberacaoAcessoCriarPesquisar, "souz");
        criar.findViewById(R.id.btnLiberacaoAcessoCriarBuscaRapida).performClick();
        LiberacaoDeAcessoBuscaRapidaResultadoActivity busca = abrir(criar, LiberacaoDeAcessoBuscaRapidaResultadoActivity.class);
        esperar(() -> textos(busca).contains("Ana Souza"));
        // The other visitor in the list must be left out of the results.
        assertFalse(textos(busca).contains("Carlos Pereira"));
        clicar(busca.findViewById(R.id.rvLiberacaoDeAcesso), "Ana Souza");
        assertTrue(busca.isFinishing());
        devolver(criar, busca);

        // Name, surname and document of the chosen visitor are copied into their three fields.
        assertEquals("Ana", texto(criar, R.id.edtLiberacaoAcessoCriarNome));
        assertEquals("Souza", texto(criar, R.id.edtLiberacaoAcessoCriarSobrenome));
        assertEquals("87654321", texto(criar, R.id.edtLiberacaoAcessoCriarDocumento));
    }

    /** Saving with the required fields empty shows the form's own messages and sends nothing. */
    @Test
    public void camposObrigatoriosVaziosMostramAsMensagens() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Ana Souza"));
        LiberacaoDeAcessoCriarActivity criar = abrirCriacao(container);

        // Save is pressed on an untouched form.
        criar.findViewById(R.id.btnLiberacaoAcessoCriarSalvar).performClick();

        assertEquals("Informe o nome", String.valueOf(((EditText) criar.findViewById(R.id.edtLiberacaoAcessoCriarNome)).getError()));
        assertEquals("Informe o sobrenome", String.valueOf(((EditText) criar.findViewById(R.id.edtLiberacaoAcessoCriarSobrenome)).getError()));
        // The start date is shown in a TextView, not an EditText, so its error sits on that
        // TextView.
        assertEquals("Informe a data de início", String.valueOf(((TextView) criar.findViewById(R.id.txtLiberacaoAcessoCriarDataInicio)).getError()));
        // With errors the form stays open and returns nothing to the list.
        assertFalse(criar.isFinishing());
    }

    /** A plate requires its brand, model and colour. */
    @Test
    public void placaSemMarcaModeloECorNaoSalva() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Ana Souza"));
        LiberacaoDeAcessoCriarActivity criar = abrirCriacao(container);
        escrever(criar, R.id.edtLiberacaoAcessoCriarNome, "João");
        escrever(criar, R.id.edtLiberacaoAcessoCriarSobrenome, "Silva");
        escrever(criar, R.id.edtLiberacaoAcessoCriarPlaca, "BRA2E19");

        criar.findViewById(R.id.btnLiberacaoAcessoCriarSalvar).performClick();

        // All three vehicle fields use one shared required-field string, so it is read once from
        // the resources and compared with each error.
        String obrigatorio = criar.getString(R.string.este_campo_e_obrigatorio);
        assertEquals(obrigatorio, String.valueOf(((EditText) criar.findViewById(R.id.edtLiberacaoAcessoCriarModelo)).getError()));
        assertEquals(obrigatorio, String.valueOf(((TextView) criar.findViewById(R.id.txtLiberacaoAcessoCriarMarca)).getError()));
        assertEquals(obrigatorio, String.valueOf(((EditText) criar.findViewById(R.id.edtLiberacaoAcessoCriarCor)).getError()));
    }

    private static LiberacaoDeAcessoCriarActivity abrirCriacao(ContainerActivity container) {
        container.findViewById(R.id.btnLiberacaoDeAcessoCriar).performClick();
        LiberacaoDeAcessoCriarActivity criar = abrir(container, LiberacaoDeAcessoCriarActivity.class);
        // The "liberado por" spinner is filled after the screen opens; waiting for at least one
        // entry keeps the tests from pressing save before the form is ready.
        esperar(() -> ((Spinner) criar.findViewById(R.id.spnLiberacaoAcessoCriarLiberadoPor)).getCount() > 0);
        return criar;
    }

    /**
     * setText fills the field at once, without typing; text-change listeners still run as they
     * would for typed text.
     */
    private static void escrever(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a time in the time picker that the given row opens. */
    private static void hora(Activity activity, int linha, int hora, int minuto) {
        activity.findViewById(linha).performClick();
        // Idling the main looper lets the click's dialog be shown first, so getLatestDialog
        // returns the time picker and not an older dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateTime(hora, minuto);
        // The positive button applies the time set with updateTime to the row that opened the
        // dialog.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
