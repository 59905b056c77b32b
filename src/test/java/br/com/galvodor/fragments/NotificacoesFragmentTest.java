/*
 * Checks the notifications list shown for the menu entry. Unread items are highlighted. A tap is
 * shown as a toast and marks the item read on the backend, and the list reloaded afterwards
 * reflects that.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.menu.NotificacoesMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class NotificacoesFragmentTest {

    /**
     * The menu's notifications entry (its fragment, as the menu shows it) lists the contract's notifications, the unread one
     * highlighted, and a tap is handed to the listener of its kind and marks it read.
     */
    @Test
    public void listaMostraAsNotificacoesEOToqueChegaAoListenerDoTipoEAMarcaLida() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // The same fragment the menu entry would show is put into the container under frag_inicio.
        principal.mudarFragment(new NotificacoesMenu().getFragment(), "frag_inicio");

        View titulo = naTela(principal, "Manutenção do elevador");
        naTela(principal, "Assembleia geral");
        // getChildAt reads laid-out rows in display order; the first row's background must use the
        // unread color, and the second's must be transparent.
        ListView lista = principal.findViewById(R.id.notificacoes_lista);
        assertEquals(ContextCompat.getColor(principal, R.color.notificacao_nao_lida),
                ((ColorDrawable) lista.getChildAt(0).findViewById(R.id.notificacao_container).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(principal, R.color.transparent),
                ((ColorDrawable) lista.getChildAt(1).findViewById(R.id.notificacao_container).getBackground()).getColor());

        // performItemClick at position 0 calls the list's item listener as a tap would; the
        // notification's body must appear as a toast.
        lista.performItemClick(lista.getChildAt(0), 0, 1);
        esperar(() -> "O elevador do Bloco A ficará parado na sexta-feira.".equals(ShadowToast.getTextOfLatestToast()));

        // the tap marked it read: listed again, it is no longer highlighted, and no entry was added
        esperar(() -> backend("GET", "https://api.example/web/api/rest/notificacoes/1", null).contains("\"situacao\":2"));
        // Showing the fragment again creates a new list view. The poll waits for one that is not
        // the old instance and already has a laid-out row.
        principal.mudarFragment(new NotificacoesMenu().getFragment(), "frag_inicio");
        ListView relida = esperar(() -> {
            ListView nova = principal.findViewById(R.id.notificacoes_lista);
            return nova != lista && nova.getChildCount() > 0 && nova.getChildAt(0).findViewById(R.id.notificacao_container) != null ? nova : null;
        });
        assertEquals(ContextCompat.getColor(principal, R.color.transparent),
                ((ColorDrawable) relida.getChildAt(0).findViewById(R.id.notificacao_container).getBackground()).getColor());
        // The adapter count covers every notification, not only the rows laid out; it must still
        // be three.
        assertEquals(3, relida.getAdapter().getCount());
    }
}
