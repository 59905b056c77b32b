package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.HistoricoReservaActivity;
import br.com.galvodor.activities.LoginActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ReservasFragmentTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** Signs in and opens the reservations entry of the menu. */
    static ContainerActivity minhasReservas(String usuario, String senha) {
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, usuario, senha);
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        clicar(Telas.noMenu(principal, "Minhas reservas"));
        return principal;
    }

    static void clicar(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Opens the context menu of the row showing that text and picks the item. */
    static void menuDaLinha(ContainerActivity tela, String texto, String opcao) {
        View linha = naTela(tela, texto);
        while (!(linha.getParent() instanceof ListView)) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.cancelar_layout).performClick();
        escolher(tela, opcao);
    }

    /** Picks the entry with that title in the popup menu on screen. */
    static void escolher(android.app.Activity tela, String titulo) {
        ListView opcoes = esperar(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null ? null : lista(popup.getContentView());
        });
        for (int i = 0; i < opcoes.getAdapter().getCount(); i++) {
            if (titulo.contentEquals(((MenuItem) opcoes.getAdapter().getItem(i)).getTitle())) {
                opcoes.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("sem a opção " + titulo);
    }

    private static ListView lista(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView achada = lista(((android.view.ViewGroup) view).getChildAt(i));
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog showing that message. */
    static void confirmar(String mensagem) {
        android.app.AlertDialog dialogo = esperar(() -> {
            android.app.AlertDialog ultimo = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return ultimo != null && ultimo.isShowing() && mensagem.contentEquals(shadowOf(ultimo).getMessage()) ? ultimo : null;
        });
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void moradorVeSuasReservasAprovadasEOHistorico() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        naTela(tela, "Salão de festas");
        naTela(tela, "09/03");
        menuDaLinha(tela, "Salão de festas", "Histórico");
        HistoricoReservaActivity historico = abrir(tela, HistoricoReservaActivity.class);
        naTela(historico, "Maria Moradora " + historico.getString(R.string.reservas_texto_criou_reserva));
    }

    @Test
    public void moradorCancelaUmaReserva() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        menuDaLinha(tela, "Salão de festas", "Cancelar reserva");
        confirmar(tela.getString(R.string.mensagem_cancelamento));
        esperar(() -> tela.getString(R.string.minhasReservas_cancelamento_sucesso).equals(ShadowToast.getTextOfLatestToast()));
        String canceladas = Telas.backend("GET", "https://appc.example/web/api/rest/reserva/1/listarReservas?idContrato=10&status=2", null);
        assertTrue(canceladas, canceladas.contains("\"idReserva\":1,"));
    }
}
