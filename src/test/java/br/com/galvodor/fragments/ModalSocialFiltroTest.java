/*
 * Drives the social feed's filter modal from start to finish. The test opens the feed, finds the
 * ModalSocialFiltro among the container's fragments, picks an option in its list and confirms. It
 * then checks the label and the reloaded feed.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The social network feed's filter: "Achados e perdidos" picked in the modal leaves only the lost
 * and found posts of the seed in the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalSocialFiltroTest {

    @Test
    public void filtroDeAchadosEPerdidosDeixaSoOsAchadosEPerdidos() {
        ContainerActivity principal = Telas.entrarComoMorador();
        NossoCondominio.abrirEntrada(principal, "Rede social", "Festa junina");
        naTela(principal, "Carona para o centro");

        principal.findViewById(R.id.news_filtro).performClick();
        // The modal is found by polling the fragment manager, because the fragment and its dialog
        // may not exist right after the click.
        AlertDialog filtro = esperar(() -> {
            for (Fragment aberto : principal.getSupportFragmentManager().getFragments()) {
                if (aberto instanceof ModalSocialFiltro) {
                    return (AlertDialog) ((ModalSocialFiltro) aberto).getDialog();
                }
            }
            return null;
        });
        // The option list lives in the dialog's view and is awaited too.
        RecyclerView opcoes = esperar(() -> filtro.findViewById(R.id.filtro_news_lista));
        // The wanted option may lie below the laid-out rows, so each poll scrolls to the last item
        // before looking for the text.
        View opcao = esperar(() -> {
            opcoes.scrollToPosition(opcoes.getAdapter().getItemCount() - 1);
            return comTexto(opcoes, "Achados e perdidos");
        });
        // The view holding the text may not carry the click listener itself, so the loop climbs
        // parents until it reaches the view that does.
        while (!opcao.hasOnClickListeners()) {
            opcao = (View) opcao.getParent();
        }
        opcao.performClick();
        filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The label changes at once; the list when the stand-in answers.
        naTela(principal, "Exibindo: Achados e perdidos");
        // A post outside the filter disappearing shows that the reload is done, before the lost
        // and found post is checked.
        esperar(() -> comTexto(principal.getWindow().getDecorView(), "Festa junina") == null);
        naTela(principal, "Chave encontrada");
        assertNull(comTexto(principal.getWindow().getDecorView(), "Carona para o centro"));
    }
}
