/*
 * Drives the event calendar through its screens under Robolectric. Five tests start the backend
 * from the seed file, post events straight to it, sign in, open the calendar from the menu and
 * follow the Intents each screen starts. Robolectric does not pass a finished screen's result to
 * its caller on its own, so the tests peek the starting Intent and later call receiveResult with
 * it. The field principal is set by abrirCalendario and read by abrirEvento, so abrirCalendario
 * must run first in a test. The last three tests build one screen with Robolectric.buildActivity
 * and check only that screen's own validation.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoEventoActivity;
import br.com.galvodor.activities.DetalhesEventoActivity;
import br.com.galvodor.activities.EncerrarEventoActivity;
import br.com.galvodor.activities.EventoVisibilidadeActivity;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

/**
 * The manager's calendar of events, opened from the menu: the day's events, one opened, one
 * created, one closed.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarioEventosFragmentTest {

    /**
     * The backend collection that eventoDeHoje posts raw JSON to, so events exist before the
     * calendar loads them.
     */
    private static final String EVENTOS = "https://portal.example/web/api/rest/clientes/1/empresas/1/eventos";

    /**
     * Set only in abrirCalendario. Tests reach abrirEvento and the creation result through it, so
     * it stays null until the calendar has been opened.
     */
    private ContainerActivity principal;

    /** An event of today, from an hour ago to an hour from now, stored as another client would. */
    private static void eventoDeHoje(String titulo, int tipo) {
        // The default body is a one-paragraph HTML string, which needs no JSON escaping.
        eventoDeHoje(titulo, tipo, "<p>Na portaria.</p>");
    }

    /**
     * The title and body are spliced into the JSON text as they are, so a caller must escape any
     * quote itself. linkDoEventoAbreComSuaConsulta does this with \\\" in its body.
     */
    private static void eventoDeHoje(String titulo, int tipo, String corpo) {
        // Start and end are one hour (3,600,000 ms) either side of now. For example, agora =
        // 10,000,000 gives dataInicio 6,400,000 and dataFim 13,600,000, so the event spans the
        // present moment and lands on today's list.
        long agora = System.currentTimeMillis();
        backend("POST", EVENTOS, "{\"titulo\": \"" + titulo + "\", \"diaInteiro\": false, \"dataInicio\": " + (agora - 3600000)
                + ", \"dataFim\": " + (agora + 3600000) + ", \"corpo\": \"" + corpo + "\", \"tipo\": " + tipo
                + ", \"idPapelCriacao\": 1, \"visibilidade\": [-1, 1], \"segmentos\": []}");
    }

    /** Signs the manager in, the stand-in already started, and opens the calendar from the menu. */
    private void abrirCalendario() {
        principal = Telas.entrarComoSindico("Condomínio Residencial Jardim das Flores");
        // For the manager, the group holds more than one entry, so after the group is tapped its
        // Calendário entry is tapped too. In moradorVeOCalendarioSemCriarNemHistorico the group
        // opens the calendar itself.
        Telas.noMenu(principal, "Agenda do condomínio");
        clicar(principal, "Agenda do condomínio");
        Telas.noMenu(principal, "Calendário");
        clicar(principal, "Calendário");
        // Polls until the loading view exists and has gone. The null check covers the time before
        // the fragment's layout is attached. Without this wait, the day's event titles might not
        // be listed when abrirEvento looks for them.
        esperar(() -> {
            View carregando = principal.findViewById(R.id.calendario_carregando);
            return carregando != null && carregando.getVisibility() == View.GONE;
        });
        // The main screen may have opened the news banner meanwhile; the user came back from it.
        shadowOf(principal).clearNextStartedActivities();
    }

    /**
     * Taps the row bearing the title and returns the details screen that the tap started. It needs
     * principal to be set already.
     */
    private DetalhesEventoActivity abrirEvento(String titulo) {
        // The day's list shows the rows that fit under the calendar: it is scrolled to the event.
        Telas.noMenu(principal, titulo);
        clicar(principal, titulo);
        return abrir(principal, DetalhesEventoActivity.class);
    }

    @Test
    public void oDiaMostraSeusEventosEUmAbreNosDetalhes() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        eventoDeHoje("Vistoria dos extintores", 0);
        abrirCalendario();
        DetalhesEventoActivity detalhes = abrirEvento("Vistoria dos extintores");
        naTela(detalhes, "Vistoria dos extintores");
        // The manager's details screen shows the edit control for this event.
        assertEquals(View.VISIBLE, detalhes.findViewById(R.id.calendario_txtView_editar).getVisibility());
    }

    @Test
    public void eventoCriadoComSuaVisibilidadeEHorariosApareceNoCalendario() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        abrirCalendario();
        principal.findViewById(R.id.calendario_btn_criar).performClick();
        // Peeking leaves the Intent queued for abrir but keeps it, so the creation screen's result
        // can later be delivered back to the calendar with it.
        Intent pedido = shadowOf(principal).peekNextStartedActivity();
        CriacaoEventoActivity criacao = abrir(principal, CriacaoEventoActivity.class);
        // from today at 20:00 to tomorrow at 22:00
        LocalDate amanha = LocalDate.now().plusDays(1);
        criacao.findViewById(R.id.calendario_edt_fim).performClick();
        DatePickerDialog fim = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so getMonthValue() is lowered by one. A month
        // value of 3 (March) becomes 2.
        fim.updateDate(amanha.getYear(), amanha.getMonthValue() - 1, amanha.getDayOfMonth());
        fim.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        escolherHora(criacao, R.id.calendario_edt_horaInicio, 20);
        escolherHora(criacao, R.id.calendario_edt_horaFim, 22);
        // Each picked hour appears in its field as HH:mm with zero minutes, because escolherHora
        // always sets minute 0.
        assertEquals("20:00", ((EditText) criacao.findViewById(R.id.calendario_edt_horaInicio)).getText().toString());
        assertEquals("22:00", ((EditText) criacao.findViewById(R.id.calendario_edt_horaFim)).getText().toString());
        ((EditText) criacao.findViewById(R.id.calendario_edt_titulo)).setText("Limpeza da caixa d'água");
        ((EditText) criacao.findViewById(R.id.calendario_edt_conteudo)).setText("Sem água das 8h às 12h.");
        // With dates, hours, title and content all filled in, the save button is enabled.
        assertTrue(criacao.findViewById(R.id.calendario_btn_salvar).isEnabled());

        // The first tap asks for the visibility and notifications; the next one sends the event.
        criacao.findViewById(R.id.calendario_btn_salvar).performClick();
        // The visibility screen's Intent is kept so its result can be handed back to the creation
        // screen by hand.
        Intent pedidoVisibilidade = shadowOf(criacao).peekNextStartedActivity();
        EventoVisibilidadeActivity visibilidade = abrir(criacao, EventoVisibilidadeActivity.class);
        // Concludes with the visibility screen's default choices.
        visibilidade.findViewById(R.id.botaoConcluirSelecaoPerfies).performClick();
        // Only after this result arrives does the second tap on save send the event instead of
        // asking for visibility again.
        shadowOf(criacao).receiveResult(pedidoVisibilidade, Activity.RESULT_OK, shadowOf(visibilidade).getResultIntent());
        criacao.findViewById(R.id.calendario_btn_salvar).performClick();
        // The creation screen finishing marks the end of the send. Its result intent is read only
        // after this point.
        esperar(criacao::isFinishing);

        // Passes the creation result to the calendar through the Intent peeked before the creation
        // screen opened.
        shadowOf(principal).receiveResult(pedido, Activity.RESULT_OK, shadowOf(criacao).getResultIntent());
        DetalhesEventoActivity detalhes = abrirEvento("Limpeza da caixa d'água");
        // The pattern ends in a space, so joined with an hour it gives text such as "dd/MM/yyyy
        // 20:00", as the details screen shows it.
        DateTimeFormatter dia = DateTimeFormatter.ofPattern("dd/MM/yyyy ");
        naTela(detalhes, LocalDate.now().format(dia) + "20:00");
        naTela(detalhes, amanha.format(dia) + "22:00");
    }

    /** The start-time picker, still open when the screen turns, hands the picked time to the new screen. */
    @Test
    public void horaEscolhidaDepoisDoGiroChegaATelaNova() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        abrirCalendario();
        principal.findViewById(R.id.calendario_btn_criar).performClick();
        // Built by hand through an ActivityController so recreate() is available. esperar polls
        // because getNextStartedActivity returns null until the calendar has started the creation
        // screen.
        ActivityController<CriacaoEventoActivity> criacao = Robolectric.buildActivity(CriacaoEventoActivity.class,
                esperar(() -> shadowOf(principal).getNextStartedActivity())).setup();
        criacao.get().findViewById(R.id.calendario_edt_horaInicio).performClick();
        // Idling the main looper lets the time picker show before the screen is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, criacao.get() returns the new instance. The assertion below reads the
        // field from that instance, not from the destroyed one.
        criacao.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is the picker that stayed open through the recreation. Its positive
        // button must write into the new screen's field.
        TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
        relogio.updateTime(20, 0);
        relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("20:00", ((EditText) criacao.get().findViewById(R.id.calendario_edt_horaInicio)).getText().toString());
    }

    /** Taps the time field and sets the hour on the picker it opens. */
    private static void escolherHora(Activity tela, int campo, int hora) {
        tela.findViewById(campo).performClick();
        // The picker is shown through the main looper, so it is idled first. Otherwise
        // getLatestDialog could return an earlier dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minutes are always 0, so hour 20 shows as "20:00".
        relogio.updateTime(hora, 0);
        relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void linkDoEventoAbreComSuaConsulta() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        // In the Java string, \\\" becomes \" in the JSON, which is stored as a plain quote in the
        // HTML. The &amp; stays an HTML entity that the app must turn into &.
        eventoDeHoje("Assembleia online", 0, "<p><a href=\\\"https://meet.example/sala?id=42&amp;senha=7\\\">Entrar</a></p>");
        abrirCalendario();
        DetalhesEventoActivity detalhes = abrirEvento("Assembleia online");
        // A browser that opens web links.
        ComponentName navegador = new ComponentName(detalhes, "Navegador");
        ShadowPackageManager aplicativos = shadowOf(detalhes.getPackageManager());
        aplicativos.addActivityIfNotPresent(navegador);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataScheme("https");
        aplicativos.addIntentFilterForActivity(navegador, filtro);

        View abrirLink = detalhes.findViewById(R.id.abrir_link_call);
        // The open-link button shows only after the details load, so the test polls before tapping
        // it.
        esperar(() -> abrirLink.getVisibility() == View.VISIBLE);
        abrirLink.performClick();
        // The started Intent carries the view Intent in EXTRA_INTENT. Its data string must have
        // &amp; decoded to &.
        Intent escolha = esperar(() -> shadowOf(detalhes).getNextStartedActivity());
        assertEquals("https://meet.example/sala?id=42&senha=7",
                ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void eventoDeEncerramentoManualEncerradoMostraOEncerramento() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        // Type 1 is the type this test closes through the "Encerrar" control on the details
        // screen.
        eventoDeHoje("Troca das bombas", 1);
        abrirCalendario();
        DetalhesEventoActivity detalhes = abrirEvento("Troca das bombas");
        clicar(detalhes, "Encerrar");
        // Kept so the closing screen's result code can be delivered back to the details screen.
        Intent pedido = shadowOf(detalhes).peekNextStartedActivity();
        EncerrarEventoActivity encerrar = abrir(detalhes, EncerrarEventoActivity.class);
        ((EditText) encerrar.findViewById(R.id.activity_encerrar_evento_descricao)).setText("Bombas trocadas.");
        encerrar.findViewById(R.id.activity_botao_encerrar_evento).performClick();
        esperar(encerrar::isFinishing);
        // Only the result code matters here; no data intent is passed.
        shadowOf(detalhes).receiveResult(pedido, shadowOf(encerrar).getResultCode(), null);
        // After a successful closing result, the details screen finishes itself.
        assertTrue(detalhes.isFinishing());

        // The calendar still lists the event, so the same title opens a fresh details screen, now
        // showing the closed state.
        DetalhesEventoActivity encerrado = abrirEvento("Troca das bombas");
        esperar(() -> encerrado.findViewById(R.id.activity_detalhers_evento_encerramento_container).getVisibility() == View.VISIBLE);
        // A closed event no longer offers the closing control.
        assertEquals(View.GONE, encerrado.findViewById(R.id.activity_detalhes_evento_encerrar).getVisibility());
    }

    @Test
    public void moradorVeOCalendarioSemCriarNemHistorico() {
        ContainerActivity morador = br.com.galvodor.Telas.entrarComoMorador();
        // With the calendar its only entry, the group opens it directly.
        Telas.noMenu(morador, "Agenda do condomínio");
        clicar(morador, "Agenda do condomínio");
        // Polls until the calendar's create button exists, which means the fragment has been
        // attached.
        View criar = esperar(() -> morador.findViewById(R.id.calendario_btn_criar));
        // Not VISIBLE accepts both GONE and INVISIBLE.
        esperar(() -> criar.getVisibility() != View.VISIBLE);
        // No view anywhere in the resident's window carries the history entry's text.
        assertNull(Telas.comTexto(morador.getWindow().getDecorView(), "Histórico de eventos"));
    }

    @Test
    public void semDescricaoOEncerramentoNaoEnvia() {
        // Built directly with only the event id extra, so the check covers just the screen's own
        // input rule.
        Intent intent = new Intent().putExtra(EncerrarEventoActivity.ID_EVENTO_KEY, 2);
        EncerrarEventoActivity encerrar = Robolectric.buildActivity(EncerrarEventoActivity.class, intent).setup().get();
        EditText descricao = encerrar.findViewById(R.id.activity_encerrar_evento_descricao);
        // Text made only of spaces counts as empty, so the button stays disabled.
        descricao.setText("   ");
        assertFalse(encerrar.findViewById(R.id.activity_botao_encerrar_evento).isEnabled());
        // Real text enables the button, so the check covers the rule in both directions.
        descricao.setText("Obra concluída.");
        assertTrue(encerrar.findViewById(R.id.activity_botao_encerrar_evento).isEnabled());
    }

    @Test
    public void notificarDiasAntesSemOsDiasNaoConclui() {
        // Built without an Intent, so the screen starts from its default choices.
        EventoVisibilidadeActivity visibilidade = Robolectric.buildActivity(EventoVisibilidadeActivity.class).setup().get();
        ((RadioButton) visibilidade.findViewById(R.id.notificacaoDiasAntes)).setChecked(true);
        visibilidade.findViewById(R.id.botaoConcluirSelecaoPerfies).performClick();
        // getError returns a CharSequence, so String.valueOf turns it into text. A null error
        // would become "null" and fail the comparison.
        assertEquals(visibilidade.getString(R.string.error_selecao_dias_antes_notificacao),
                String.valueOf(((EditText) visibilidade.findViewById(R.id.diasAntesDoEvento)).getError()));
        // With the error shown, the screen stays open and returns nothing.
        assertFalse(visibilidade.isFinishing());
    }
}
