/*
 * Exercises the votes feature of a signed-in resident, from the menu list through voting, partial
 * results and search. Each test starts the backend from the seed file, signs in with votacoes, and
 * drives the screens. Every screen the list or the search starts for a result is built by hand
 * from the intent that pedido finds. Its result is handed back with receiveResult, which is what
 * makes the list update. Many tests then read the backend's questionnaires or participants to
 * confirm what was stored, or what was not. The static helpers linha, pedido, votar and
 * responderESalvar are shared by the tests in the order list, open, answer, save.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.SelecionarStatusVotacaoActivity;
import br.com.galvodor.activities.VotacaoPesquisarActivity;
import br.com.galvodor.activities.VotacaoResultadoParcialActivity;
import br.com.galvodor.activities.VotacaoResultadoPesquisaActivity;
import br.com.galvodor.activities.VotacaoQuestoesActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

/** The votes, from the menu entry, through the backend stand-in and its default seed. */
@RunWith(RobolectricTestRunner.class)
public class VotacaoFragmentTest {

    /**
     * Base resource of the company's questionnaires; participant votes sit under each
     * questionnaire's guid.
     */
    static final String QUESTIONARIOS = "https://app.example/web/api/rest/clientes/1/empresas/1/questionarios";

    @Before
    public void iniciar() {
        // Started before every test from the seed file; the path is relative to the working
        // directory of the test run.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** Signs the resident in and opens the votes entry of the menu. */
    static ContainerActivity votacoes() {
        // Goes through the login screen, so each test works with a real resident session.
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, "morador@condominio.example", "morador123");
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        View entrada = Telas.noMenu(principal, "Votações");
        // The menu text found is inside its row; climbing to the first clickable ancestor taps the
        // row, as a user would.
        while (!entrada.isClickable()) {
            entrada = (View) entrada.getParent();
        }
        entrada.performClick();
        // Waits for a seeded questionnaire, so callers get a loaded list.
        naTela(principal, "Reforma do salão de festas");
        return principal;
    }

    /** The card of the questionnaire with that title, the list scrolled to it. */
    static View linha(Activity tela, String titulo) {
        View view = Telas.noMenu(tela, titulo);
        // Climbs from the matched title to its card, so the card's own buttons can be found by id.
        while (view.getId() != R.id.cardView) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The next screen started for a result that is of that class, earlier ones passed over. */
    static ShadowActivity.IntentForResult pedido(Activity tela, Class<? extends Activity> classe) {
        return esperar(() -> {
            ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
            // Drains the recorded requests, skipping those for other classes; a null result makes
            // esperar try again once more requests arrive.
            while (pedido != null && !pedido.intent.getComponent().getClassName().equals(classe.getName())) {
                pedido = shadowOf(tela).getNextStartedActivityForResult();
            }
            return pedido;
        });
    }

    static int linhas(Activity tela) {
        // Counts adapter items, not drawn rows, so rows that are off screen still count.
        return ((RecyclerView) tela.findViewById(R.id.votacao_recView)).getAdapter().getItemCount();
    }

    @Test
    public void listaAsVotacoesEFiltraPorStatus() {
        ContainerActivity principal = votacoes();
        // Brings the last seeded title into view before counting; the seed holds four
        // questionnaires.
        Telas.noMenu(principal, "Troca do portão");
        assertEquals(4, linhas(principal));

        // The filter opens a selection screen whose chosen status comes back through
        // receiveResult.
        principal.findViewById(R.id.votacao_filtro).performClick();
        ShadowActivity.IntentForResult pedido = pedido(principal, ActivitySelecaoItens.class);
        ActivitySelecaoItens status = Robolectric.buildActivity(ActivitySelecaoItens.class, pedido.intent).setup().get();
        Telas.clicar(status, "Finalizadas");
        shadowOf(principal).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());

        naTela(principal, "Horário da piscina");
        // After the filter only one finished vote remains, and the label names the status in use.
        esperar(() -> linhas(principal) == 1);
        naTela(principal, "Exibindo: Finalizadas");
    }

    /** A status with no votes shows the empty notice, no row of the status shown before left. */
    @Test
    public void statusSemVotacoesMostraSoOAvisoDeListaVazia() {
        ContainerActivity principal = votacoes();
        // Changes one questionnaire's status on the backend so that none match the chosen filter.
        Telas.backend("PUT", QUESTIONARIOS, "{\"guidQuestionario\": \"quest-0004\", \"statusVotacao\": 3}");
        principal.findViewById(R.id.votacao_filtro).performClick();
        ShadowActivity.IntentForResult pedido = pedido(principal, ActivitySelecaoItens.class);
        ActivitySelecaoItens status = Robolectric.buildActivity(ActivitySelecaoItens.class, pedido.intent).setup().get();
        Telas.clicar(status, "Canceladas");
        shadowOf(principal).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());

        naTela(principal, principal.getString(R.string.votacao_vazio));
        // Idling runs any pending adapter update before checking that the earlier status's row is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(comTexto(principal.findViewById(R.id.votacao_recView), "Reforma do salão de festas"));
    }

    /** The votes screen recreated (e.g. on rotation) holds its list once. */
    @Test
    public void telaRecriadaTemUmaSoLista() {
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, "morador@condominio.example", "morador123");
        // The container is built from the login's recorded intent through a controller, so it can
        // be recreated below.
        Intent intent = esperar(() -> shadowOf(login).getNextStartedActivity());
        ActivityController<ContainerActivity> tela = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        View entrada = Telas.noMenu(tela.get(), "Votações");
        while (!entrada.isClickable()) {
            entrada = (View) entrada.getParent();
        }
        entrada.performClick();
        naTela(tela.get(), "Reforma do salão de festas");

        // Recreation rebuilds the activity and restores its fragments.
        tela.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment votacao = tela.get().getSupportFragmentManager().findFragmentByTag("frag_inicio");
        // The votes fragment must hold exactly one child; a second would mean the list was added
        // again on restore.
        assertEquals(1, votacao.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void votoComEscolhaUnicaMultiplaEAbertaFicaGuardadoEAVotacaoRespondida() {
        ContainerActivity principal = votacoes();
        linha(principal, "Reforma do salão de festas").findViewById(R.id.buttonVotar).performClick();
        ShadowActivity.IntentForResult pedido = pedido(principal, VotacaoQuestoesActivity.class);
        // The questions screen is built from the request the card's vote button recorded.
        VotacaoQuestoesActivity questoes = Robolectric.buildActivity(VotacaoQuestoesActivity.class, pedido.intent).setup().get();

        naTela(questoes, "Pergunta 1 de 3");
        // Answers in order: one choice on question 1, two choices on question 2, then free text on
        // question 3.
        Telas.clicar(questoes, "Sim");
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        Telas.clicar(questoes, "Iluminação");
        Telas.clicar(questoes, "Mobília");
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        ((EditText) questoes.findViewById(R.id.adapter_votacao_edtText_aberta)).setText("Trocar o piso");
        questoes.findViewById(R.id.votacao_txtView_button_salvar).performClick();
        // Saving needs the dialog's own confirm view, not a standard button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_salvar_repostas).performClick();

        esperar(questoes::isFinishing);
        assertEquals("Resposta salva com sucesso", ShadowToast.getTextOfLatestToast());
        // The questions screen's code and data are forwarded unchanged, so the list gets what the
        // screen actually returned.
        shadowOf(principal).receiveResult(pedido.intent, shadowOf(questoes).getResultCode(), shadowOf(questoes).getResultIntent());
        // Polls until the card's status text becomes "Respondida".
        esperar(() -> "Respondida".contentEquals(((TextView) linha(principal, "Reforma do salão de festas")
                .findViewById(R.id.votacao_txtView_status)).getText()));
        // An answered card hides its vote button.
        assertEquals(View.GONE, linha(principal, "Reforma do salão de festas").findViewById(R.id.buttonVotar).getVisibility());
        String votos = Telas.backend("GET", QUESTIONARIOS + "/quest-0001/participantes", null);
        // The stored vote must name contract 10 and hold each question's chosen alternative ids
        // and the open answer.
        assertTrue(votos, votos.contains("\"idContrato\":10") && votos.contains("\"status\":1")
                && votos.contains("[\"a-0001-1\"]") && votos.contains("[\"a-0002-1\",\"a-0002-3\"]")
                && votos.contains("\"conteudo\":\"Trocar o piso\""));
    }

    @Test
    public void resultadoParcialMostraOGraficoDosVotosGuardados() {
        ContainerActivity principal = votacoes();
        // The card's result button opens the partial result screen for that questionnaire.
        linha(principal, "Pintura da fachada").findViewById(R.id.buttonVerResultado).performClick();
        VotacaoResultadoParcialActivity resultado = abrir(principal, VotacaoResultadoParcialActivity.class);

        assertEquals("Resultado parcial", ((Toolbar) resultado.findViewById(R.id.toolbar)).getTitle().toString());
        naTela(resultado, "Qual cor?");
        // Only the whole part of the percentage is matched: 2 of 3 votes is 66.6…% and 1 of 3 is
        // 33.3…%.
        naTela(resultado, "Branco: 2 voto(s) (66");
        naTela(resultado, "Cinza: 1 voto(s) (33");
    }

    @Test
    public void pesquisaPorTituloEStatusMostraOsResultados() {
        ContainerActivity principal = votacoes();
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        VotacaoPesquisarActivity pesquisa = abrir(principal, VotacaoPesquisarActivity.class);
        ((EditText) pesquisa.findViewById(R.id.votacao_edt_titulo)).setText("da");
        pesquisa.findViewById(R.id.votacao_rl_status).performClick();
        ShadowActivity.IntentForResult pedidoStatus = pedido(pesquisa, SelecionarStatusVotacaoActivity.class);
        SelecionarStatusVotacaoActivity status = Robolectric.buildActivity(SelecionarStatusVotacaoActivity.class, pedidoStatus.intent).setup().get();
        ListView opcoes = status.findViewById(R.id.votacao_lv_lista_status);
        // The fifth status in the list is chosen by position; the label checked below confirms it.
        shadowOf(opcoes).performItemClick(4);
        shadowOf(pesquisa).receiveResult(pedidoStatus.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        naTela(pesquisa, "Respondidas");

        pesquisa.findViewById(R.id.votacao_button_aplicar_filtro).performClick();
        ShadowActivity.IntentForResult pedido = pedido(pesquisa, VotacaoResultadoPesquisaActivity.class);
        VotacaoResultadoPesquisaActivity resultados = Robolectric.buildActivity(VotacaoResultadoPesquisaActivity.class, pedido.intent).setup().get();
        naTela(resultados, "Pintura da fachada");
        // Only one questionnaire both matches the title and has that status.
        assertEquals(1, linhas(resultados));
    }

    @Test
    public void pesquisaComPeriodoInvertidoNaoEFeita() {
        // Built on its own, without a login, because the date check runs before any request is
        // sent.
        VotacaoPesquisarActivity pesquisa = Robolectric.buildActivity(VotacaoPesquisarActivity.class).setup().get();
        ((TextView) pesquisa.findViewById(R.id.votacao_txtView_datainicial_inicio)).setText("10/05/2026");
        ((TextView) pesquisa.findViewById(R.id.votacao_txtView_datafinal_inicio)).setText("01/05/2026");
        pesquisa.findViewById(R.id.votacao_button_aplicar_filtro).performClick();

        assertEquals(pesquisa.getString(R.string.votacao_pesquisar_dataInicio_maior_dataFim), ShadowToast.getTextOfLatestToast());
        // The rejected search starts no results screen.
        assertNull(shadowOf(pesquisa).getNextStartedActivityForResult());
    }

    /** A poll that started late on the day the start range ends in is found. */
    @Test
    public void pesquisaAteODiaDoInicioAchaAVotacaoDaqueleDia() {
        // Called only to sign in and let the list load; the container it returns is not used.
        votacoes();
        VotacaoPesquisarActivity pesquisa = Robolectric.buildActivity(VotacaoPesquisarActivity.class).setup().get();
        ((EditText) pesquisa.findViewById(R.id.votacao_edt_titulo)).setText("Pintura");
        ((TextView) pesquisa.findViewById(R.id.votacao_txtView_datafinal_inicio)).setText("31/12/2025");
        pesquisa.findViewById(R.id.votacao_button_aplicar_filtro).performClick();

        ShadowActivity.IntentForResult pedido = pedido(pesquisa, VotacaoResultadoPesquisaActivity.class);
        VotacaoResultadoPesquisaActivity resultados = Robolectric.buildActivity(VotacaoResultadoPesquisaActivity.class, pedido.intent).setup().get();
        // The poll must still be found, so the range end covers the whole of its last day.
        naTela(resultados, "Pintura da fachada");
    }

    /** Opens the vote on the renovation from the list. */
    static VotacaoQuestoesActivity votar(ContainerActivity principal) {
        // The card's vote button starts the questions screen; pedido picks out that request.
        linha(principal, "Reforma do salão de festas").findViewById(R.id.buttonVotar).performClick();
        ShadowActivity.IntentForResult pedido = pedido(principal, VotacaoQuestoesActivity.class);
        return Robolectric.buildActivity(VotacaoQuestoesActivity.class, pedido.intent).setup().get();
    }

    /** Answers the renovation's three questions (Sim, Pintura, Nada) and confirms the save. */
    static void responderESalvar(VotacaoQuestoesActivity questoes) {
        // The choices differ from the full-vote test, so a stored draft is overwritten with new
        // answers.
        Telas.clicar(questoes, "Sim");
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        Telas.clicar(questoes, "Pintura");
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        ((EditText) questoes.findViewById(R.id.adapter_votacao_edtText_aberta)).setText("Nada");
        questoes.findViewById(R.id.votacao_txtView_button_salvar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_salvar_repostas).performClick();
    }

    @Test
    public void votoIncompletoVoltaAPerguntaComAMensagemENadaEEnviado() {
        VotacaoQuestoesActivity questoes = votar(votacoes());
        // Skips questions 1 and 2 without answering, then saves.
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        questoes.findViewById(R.id.votacao_txtView_button_salvar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_salvar_repostas).performClick();
        // Saving with question 1 unanswered returns to it with the required message.
        assertEquals("Esta pergunta é obrigatória", ShadowToast.getTextOfLatestToast());
        naTela(questoes, "Pergunta 1 de 3");

        Telas.clicar(questoes, "Sim");
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        // Question 2 is left with no choice, so saving now stops there with the selection range
        // message.
        questoes.findViewById(R.id.votacao_txtView_button_proxima).performClick();
        ((EditText) questoes.findViewById(R.id.adapter_votacao_edtText_aberta)).setText("Trocar o piso");
        questoes.findViewById(R.id.votacao_txtView_button_salvar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_salvar_repostas).performClick();
        assertEquals("Selecione de 1 a 2 alternativa(s)", ShadowToast.getTextOfLatestToast());
        naTela(questoes, "Pergunta 2 de 3");

        // Neither failed save closes the screen.
        assertFalse(questoes.isFinishing());
        // The backend answers with a 404 code for this questionnaire's participants, so nothing
        // was sent.
        assertTrue(Telas.backend("GET", QUESTIONARIOS + "/quest-0001/participantes", null).contains("\"codigo\":404"));
    }

    @Test
    public void rascunhoSemAlternativasNaMultiplaEMarcadoEPublicado() {
        // Stores a draft beforehand for contract 10 whose multiple-choice answer has no
        // alternatives.
        Telas.backend("POST", QUESTIONARIOS + "/quest-0001/participantes/10", "{\"guidParticipante\": \"contrato-0010\","
                + " \"status\": 2, \"respostas\": [{\"guidQuestao\": \"q-0001-2\"}]}");
        VotacaoQuestoesActivity questoes = votar(votacoes());
        responderESalvar(questoes);

        esperar(questoes::isFinishing);
        String votos = Telas.backend("GET", QUESTIONARIOS + "/quest-0001/participantes", null);
        // After saving, the vote is stored as status 1 with the newly chosen alternative in place
        // of the empty one.
        assertTrue(votos, votos.contains("\"status\":1") && votos.contains("[\"a-0002-2\"]"));
    }

    @Test
    public void votoEmVotacaoCanceladaNoMeioTempoERecusado() {
        VotacaoQuestoesActivity questoes = votar(votacoes());
        // Cancels the questionnaire on the backend after the questions screen has opened, so the
        // app only learns of it when saving.
        Telas.backend("PUT", QUESTIONARIOS, "{\"guidQuestionario\": \"quest-0001\", \"statusVotacao\": 4}");
        responderESalvar(questoes);

        // Waits for a dialog that shows the cancellation message.
        esperar(() -> ShadowDialog.getLatestDialog() != null
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Esta votação foi cancelada") != null);
        // A refused vote keeps the questions screen open.
        assertFalse(questoes.isFinishing());
    }
}
