package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.InformacoesDaContaActivity;
import br.com.galvodor.activities.LoginActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MinhaContaFragmentTest {

    private ContainerActivity principal;

    @Before
    public void entrarComoMorador() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        principal = abrir(login, ContainerActivity.class);
        tocar(naTela(principal, "Minha conta"));
    }

    /** Taps the view where the user would: its nearest ancestor that listens for taps. */
    static void tocar(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void digitar(android.app.Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    @Test
    public void informacoesDaContaMostramOUsuarioEGuardamAEdicao() {
        tocar(naTela(principal, "Informações da conta"));
        InformacoesDaContaActivity conta = abrir(principal, InformacoesDaContaActivity.class);
        naTela(conta, "Maria");
        naTela(conta, "Moradora");
        naTela(conta, "São Paulo");

        conta.findViewById(R.id.buttonAtualizar).performClick();
        digitar(conta, R.id.textSobrenome, "Moradora Souza");
        digitar(conta, R.id.textBairro, "Jardim");
        conta.findViewById(R.id.buttonSalvar).performClick();

        esperar(() -> conta.getString(R.string.minhaConta_dados_atualizados_com_sucesso).equals(ShadowToast.getTextOfLatestToast()));

        InformacoesDaContaActivity reaberta = Robolectric.buildActivity(InformacoesDaContaActivity.class).setup().get();
        naTela(reaberta, "Moradora Souza");
        naTela(reaberta, "Jardim");
    }
}
