/*
 * Exercises the signed-in resident's service requests against the seeded backend. It covers the
 * list, creating a request, the details and their messages, rating a closed request, replying,
 * choosing an attendant and searching. Robolectric only records started intents, so most tests
 * build each next activity from the intent the previous one started and hand results back through
 * receiveResult. The fields tela and lista hold the current list screen; abrirLista sets them and
 * must run before any helper that uses them.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.SessaoDeTeste.abrir;
import static br.com.galvodor.SessaoDeTeste.aguardar;
import static br.com.galvodor.SessaoDeTeste.mostra;
import static br.com.galvodor.SessaoDeTeste.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.SessaoDeTeste;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.AtendimentoAvaliacaoActivity;
import br.com.galvodor.activities.AtendimentoPesquisarActivity;
import br.com.galvodor.activities.AtendimentoResultadoPesquisaActivity;
import br.com.galvodor.activities.AtendimentoVerAvaliacaoActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarSolicitacaoActivity;
import br.com.galvodor.activities.DetalhesSolicitacaoActivity;
import br.com.galvodor.activities.NovaMensagemActivity;
import br.com.galvodor.activities.SelecionarAtendenteActivity;
import br.com.galvodor.menu.AtendimentoMenu;
import br.com.galvodor.models.AssuntoAtendente;
import br.com.galvodor.models.Colaborador;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Service requests, from the menu entry, through the backend stand-in and its default seed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AtendimentoFragmentTest {

    /**
     * Holds the activity hosting the requests fragment, replaced each time abrirLista runs.
     */
    private AppCompatActivity tela;
    private View lista;

    /**
     * Every test starts signed in as the resident.
     */
    @Before
    public void entrar() {
        SessaoDeTeste.entrarComoMorador();
    }

    private void abrirLista() {
        // AtendimentoMenu supplies the fragment, and abrir hosts it in an activity.
        tela = abrir(new AtendimentoMenu().getFragment());
        lista = tela.findViewById(R.id.lista_atendimento);
        // Requests load asynchronously, so the list counts as ready once "#1" and "#2" both show.
        aguardar(() -> mostra(lista, "#1") && mostra(lista, "#2"));
    }

    /** Scrolls the list to its last request, as the user does to reach it. */
    private void rolarAteOFim() {
        RecyclerView recyclerView = (RecyclerView) lista;
        // Scrolls to the item count minus one; with an empty adapter that position is -1.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    private DetalhesSolicitacaoActivity abrirSolicitacao(String codigo) {
        // The tap starts the details for a result, and the recorded intent is used to build the
        // details screen.
        tocar(lista, codigo);
        return Robolectric.buildActivity(DetalhesSolicitacaoActivity.class,
                shadowOf(tela).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void listaAsSolicitacoesDaUnidade() {
        abrirLista();
        assertEquals(true, mostra(lista, "Assunto: Limpeza"));
        assertEquals(true, mostra(lista, "Maria"));
    }

    @Test
    public void novaSolicitacaoFicaNaLista() {
        abrirLista();
        tela.findViewById(R.id.btn_atendimento_criar).performClick();
        // The recorded request is kept so the created result can be delivered back to tela with
        // the same intent.
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        CriarSolicitacaoActivity criar = Robolectric.buildActivity(CriarSolicitacaoActivity.class, pedido.intent).setup().get();
        // The subject list loads from the backend, and "Manutenção" showing means it is ready.
        aguardar(() -> mostra(criar.findViewById(R.id.criar_solicitacao_assunto), "Manutenção"));

        ((EditText) criar.findViewById(R.id.criar_solicitacao_conteudo)).setText("O portão eletrônico não fecha.");
        criar.findViewById(R.id.criar_solicitacao_nova).performClick();
        aguardar(criar::isFinishing);
        // The new request gets code 4, which the list must later show as "#4".
        assertEquals(4, shadowOf(criar).getResultIntent().getIntExtra("codigoAtendimento", -1));
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(criar).getResultIntent());

        // The list is opened again so it reloads from the backend.
        abrirLista();
        // The scroll runs inside the poll, since the last row exists only after the reload has
        // filled the adapter.
        aguardar(() -> {
            rolarAteOFim();
            return mostra(lista, "#4");
        });
        DetalhesSolicitacaoActivity detalhes = abrirSolicitacao("#4");
        // A new request holds just its own message.
        aguardar(() -> detalhes.<RecyclerView>findViewById(R.id.mensagens_rv_lista).getAdapter().getItemCount() == 1);
    }

    @Test
    public void solicitacaoSemDescricaoNaoECriada() {
        abrirLista();
        tela.findViewById(R.id.btn_atendimento_criar).performClick();
        CriarSolicitacaoActivity criar = Robolectric.buildActivity(CriarSolicitacaoActivity.class,
                shadowOf(tela).getNextStartedActivityForResult().intent).setup().get();
        aguardar(() -> mostra(criar.findViewById(R.id.criar_solicitacao_assunto), "Manutenção"));
        // Sends with the description left empty.
        criar.findViewById(R.id.criar_solicitacao_nova).performClick();

        // The empty description is reported twice, as a toast and as an error on the field, and
        // the screen stays open.
        assertEquals(criar.getString(R.string.favor_incluir_a_descricao_da_nova_solicitacao_no_campo_de_texto_acima),
                ShadowToast.getTextOfLatestToast());
        assertEquals(criar.getString(R.string.este_campo_e_obrigatorio),
                ((EditText) criar.findViewById(R.id.criar_solicitacao_conteudo)).getError().toString());
        assertFalse(criar.isFinishing());
    }

    @Test
    public void solicitacaoAbertaMostraDetalhesEMensagens() {
        abrirLista();
        DetalhesSolicitacaoActivity detalhes = abrirSolicitacao("#2");
        View raiz = detalhes.findViewById(android.R.id.content);
        aguardar(() -> mostra(raiz, "Assunto: Limpeza") && mostra(raiz, "Maria"));
        // the rating message stays out of the list: the request and the attendant's answer remain
        aguardar(() -> detalhes.<RecyclerView>findViewById(R.id.mensagens_rv_lista).getAdapter().getItemCount() == 2);
    }

    @Test
    public void solicitacaoFechadaEAvaliadaEASuaAvaliacaoAparece() {
        abrirLista();
        // "#3" is the last request and is reached by scrolling.
        rolarAteOFim();
        aguardar(() -> mostra(lista, "#3"));
        DetalhesSolicitacaoActivity detalhes = abrirSolicitacao("#3");
        View avaliar = detalhes.findViewById(R.id.detalhes_solicitacao_avaliar);
        // The rate button is visible for this closed request.
        assertEquals(View.VISIBLE, avaliar.getVisibility());
        avaliar.performClick();

        ShadowActivity.IntentForResult pedido = shadowOf(detalhes).getNextStartedActivityForResult();
        AtendimentoAvaliacaoActivity avaliacao = Robolectric.buildActivity(AtendimentoAvaliacaoActivity.class, pedido.intent).setup().get();
        ((RatingBar) avaliacao.findViewById(R.id.atendimento_avaliacao_rating_bar)).setRating(5);
        ((EditText) avaliacao.findViewById(R.id.atendimento_avaliacao_comment)).setText("Resolvido no mesmo dia.");
        avaliacao.findViewById(R.id.atendimento_avaliacao_enviar).performClick();
        aguardar(avaliacao::isFinishing);
        // The rating screen's code and intent are handed back to the details screen by hand.
        shadowOf(detalhes).receiveResult(pedido.intent, shadowOf(avaliacao).getResultCode(), shadowOf(avaliacao).getResultIntent());

        // After rating, the same button shows the "see rating" text.
        aguardar(() -> mostra(detalhes.findViewById(android.R.id.content), detalhes.getString(R.string.atendimento_aba_detalhes_ver_avaliacao)));
        avaliar.performClick();
        // The button now starts the viewing screen without asking for a result.
        AtendimentoVerAvaliacaoActivity ver = Robolectric.buildActivity(AtendimentoVerAvaliacaoActivity.class,
                shadowOf(detalhes).getNextStartedActivity()).setup().get();
        // The five stars given above come back, labelled with the "excellent" text and shown with
        // the comment.
        assertEquals(5f, ((RatingBar) ver.findViewById(R.id.atendimento_ver_avaliacao_rating_bar)).getRating(), 0f);
        assertEquals(true, mostra(ver.findViewById(android.R.id.content), ver.getString(R.string.atendimento_avaliacao_excelente)));
        assertEquals(true, mostra(ver.findViewById(android.R.id.content), "Resolvido no mesmo dia."));
    }

    @Test
    public void respostaDaMoradoraEntraNaConversaEmSeuNome() {
        // Reaches the same list through the app's menu entries instead of hosting the fragment
        // directly.
        ContainerActivity principal = Telas.entrarComoMorador();
        Telas.clicar(Telas.noMenu(principal, "Fale com"));
        Telas.clicar(Telas.noMenu(principal, "Fale com a administradora"));
        Telas.clicar(Telas.naTela(principal, "#1"));
        DetalhesSolicitacaoActivity detalhes = Telas.abrir(principal, DetalhesSolicitacaoActivity.class);
        RecyclerView mensagens = detalhes.findViewById(R.id.mensagens_rv_lista);
        // "#1" starts with a single message.
        aguardar(() -> mensagens.getAdapter().getItemCount() == 1);
        detalhes.findViewById(R.id.mensagens_rl_responder).performClick();

        NovaMensagemActivity resposta = Telas.abrir(detalhes, NovaMensagemActivity.class);
        ((EditText) resposta.findViewById(R.id.criar_solicitacao_conteudo)).setText("Continua sem funcionar.");
        resposta.findViewById(R.id.criar_solicitacao_nova).performClick();
        // devolver passes the reply screen's result back to the details screen, which must then
        // list two messages.
        Telas.devolver(detalhes, resposta);
        // the reply, last and open, is the requester's
        aguardar(() -> mensagens.getAdapter().getItemCount() == 2
                && mostra(mensagens, detalhes.getString(R.string.atendimento_aba_detalhes_solicitante)));
    }

    @Test
    public void atendenteEscolhidoVoltaParaQuemPediu() {
        ArrayList<Colaborador> atendentes = new ArrayList<>();
        // AssuntoAtendente objects are placed in a Colaborador list.
        atendentes.add(new AssuntoAtendente(1, 300, "Sérgio Síndico", "sindico@condominio.example"));
        atendentes.add(new AssuntoAtendente(2, 302, "Zeca Zelador", "zelador@condominio.example"));
        // The attendants reach the screen under the extra key that the search screen defines.
        Intent intent = new Intent().putExtra(AtendimentoPesquisarActivity.CONST_LISTA_ATENDENTES, atendentes);
        SelecionarAtendenteActivity selecao = Robolectric.buildActivity(SelecionarAtendenteActivity.class, intent).setup().get();
        View listaAtendentes = selecao.findViewById(R.id.selecionar_atendente_lista);
        aguardar(() -> mostra(listaAtendentes, "Zeca Zelador"));

        // The tap sets the result at once, and the chosen attendant comes back under
        // "avaliacoes_selecionadas".
        tocar(listaAtendentes, "Zeca Zelador");

        Colaborador escolhido = shadowOf(selecao).getResultIntent().getParcelableExtra("avaliacoes_selecionadas");
        assertEquals("Zeca Zelador", escolhido.getNome());
    }

    @Test
    public void pesquisaPeloCodigoMostraSoASolicitacaoComEle() {
        abrirLista();
        // Opens the search form through the options-menu search item.
        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        // The form is not drawn: Robolectric's frames never settle on it.
        AtendimentoPesquisarActivity pesquisa = Robolectric.buildActivity(AtendimentoPesquisarActivity.class,
                shadowOf(tela).getNextStartedActivity()).create().start().resume().get();
        ((EditText) pesquisa.findViewById(R.id.codigoAtendimento)).setText("2");
        // Searches by code 2, the request whose subject is cleaning.
        pesquisa.findViewById(R.id.atendimento_pesquisar_aplicar_filtro).performClick();

        AtendimentoResultadoPesquisaActivity resultado = Robolectric.buildActivity(AtendimentoResultadoPesquisaActivity.class,
                shadowOf(pesquisa).getNextStartedActivity()).setup().get();
        View encontradas = resultado.findViewById(R.id.pesquisa_fragment_container);
        aguardar(() -> mostra(encontradas, "Assunto: Limpeza"));
        // A request with another subject must not appear.
        assertFalse(mostra(encontradas, "Assunto: Manutenção"));
    }

    /** Clearing the filter keeps the resident's search on the requests of their own unit. */
    @Test
    public void pesquisaDepoisDeLimparOFiltroFicaNaUnidadeDoMorador() {
        abrirLista();
        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        AtendimentoPesquisarActivity pesquisa = Robolectric.buildActivity(AtendimentoPesquisarActivity.class,
                shadowOf(tela).getNextStartedActivity()).create().start().resume().get();
        // Clears the filter, then applies it right away.
        pesquisa.findViewById(R.id.atendimento_pesquisar_limpar_filtro).performClick();
        pesquisa.findViewById(R.id.atendimento_pesquisar_aplicar_filtro).performClick();
        // The started search still carries contract id 10, and the -1 default makes a dropped
        // extra fail.
        assertEquals(10, shadowOf(pesquisa).getNextStartedActivity().getIntExtra("idContrato", -1));
    }
}
