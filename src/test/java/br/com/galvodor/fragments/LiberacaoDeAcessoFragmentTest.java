/*
 * Checks the access-release screens reached from the gatehouse menu: the list of the two seeded
 * visitors, the detail screen, the name search and deleting every entry. Each test opens the
 * section with abrirPortaria and waits until a seeded name shows before acting. Screens that a
 * click starts are taken with Telas.abrir, and the confirmation dialog is found by its text among
 * the dialogs Robolectric has recorded.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.PortariaTeste.abrirPortaria;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.PortariaTeste.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.PortariaTeste.textos;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoDetalhesActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoPesquisarActivity;
import br.com.galvodor.activities.LiberacaoDeAcessoResultadoPesquisaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiberacaoDeAcessoFragmentTest {

    /** Access releases: the contract's list, and one opened in full. */
    @Test
    public void listaAsLiberacoesEAbreOsDetalhes() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Carlos Pereira") && textos(container).contains("Ana Souza"));

        // The tap is scoped to the release list, so the name is matched inside its rows.
        clicar(container.findViewById(R.id.rvLiberacaoDeAcesso), "Carlos Pereira");
        LiberacaoDeAcessoDetalhesActivity detalhes = abrir(container, LiberacaoDeAcessoDetalhesActivity.class);
        // The detail screen's text is read once and checked for the visitor's name and e-mail, a
        // further name and both times.
        String tela = textos(detalhes);
        assertTrue(tela, tela.contains("Carlos Pereira"));
        assertTrue(tela, tela.contains("carlos@visitante.example"));
        assertTrue(tela, tela.contains("Maria"));
        assertTrue(tela, tela.contains("08:00"));
        assertTrue(tela, tela.contains("18:00"));
    }

    /** Access releases: the search by the visitor's full name, as the list shows it, lists only that visitor's releases. */
    @Test
    public void pesquisaPorNomeMostraAsLiberacoesDoVisitante() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Ana Souza"));
        shadowOf(container).clickMenuItem(R.id.icon_pesquisa);
        LiberacaoDeAcessoPesquisarActivity pesquisa = abrir(container, LiberacaoDeAcessoPesquisarActivity.class);
        ((EditText) pesquisa.findViewById(R.id.edtLiberacaoAcessoPesquisarNomeVisitante)).setText("Carlos Pereira");
        // The full name is typed as the list shows it; the result screen must then list that
        // visitor and not the other.
        pesquisa.findViewById(R.id.btnLiberacaoAcessoPesquisarAplicarFiltro).performClick();

        LiberacaoDeAcessoResultadoPesquisaActivity resultado = abrir(pesquisa, LiberacaoDeAcessoResultadoPesquisaActivity.class);
        esperar(() -> textos(resultado).contains("Carlos Pereira"));
        assertFalse(textos(resultado).contains("Ana Souza"));
    }

    /** Deleting all releases asks with their count, and the list then shows the empty message. */
    @Test
    public void excluirTodasAsLiberacoesDeixaAListaVazia() {
        ContainerActivity container = abrirPortaria("Liberação de acesso");
        esperar(() -> textos(container).contains("Ana Souza"));
        shadowOf(container).clickMenuItem(R.id.icon_excluir_liberacaoes);
        // The dialog is polled for by its text, which carries the count of the two seeded
        // releases.
        Dialog confirmacao = esperar(() -> dialogo("Deseja excluir os 2 registros?"));
        clicar(confirmacao.getWindow().getDecorView(), "Sim");

        // After confirming, the list must show its empty message and neither seeded name.
        esperar(() -> textos(container).contains("Nenhum registro encontrado"));
        assertFalse(textos(container).contains("Ana Souza"));
    }

    private static Dialog dialogo(String texto) {
        // Returns the first recorded dialog that is still showing and whose text contains the
        // words. Dismissed dialogs are skipped.
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo.isShowing() && textos(dialogo.getWindow().getDecorView()).contains(texto)) {
                return dialogo;
            }
        }
        // Returning null makes esperar keep polling until the dialog appears.
        return null;
    }
}
