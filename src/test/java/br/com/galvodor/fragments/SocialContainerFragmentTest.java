package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.activities.LoginActivity;

import com.google.android.material.textfield.TextInputLayout;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

/**
 * The feeds of "Nosso condomínio", opened from the menu as the resident, against the backend
 * stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialContainerFragmentTest {

    private ContainerActivity principal;

    @Before
    public void entrar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, "morador@condominio.example", "morador123");
        principal = abrir(login, ContainerActivity.class);
    }

    /** Clicks the view that handles clicks for the text shown. */
    static void clicar(Activity tela, String texto) {
        View view = naTela(tela, texto);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private void abrirFeed(String entrada, String postagemSemeada) {
        Telas.noMenu(principal, "Nosso condomínio");
        clicar(principal, "Nosso condomínio");
        Telas.noMenu(principal, entrada);
        clicar(principal, entrada);
        naTela(principal, postagemSemeada);
    }

    private CriacaoPostagemActivity abrirCriacao() {
        principal.findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(CriacaoPostagemActivity.class, shadowOf(principal).peekNextStartedActivity()).setup().get();
    }

    @Test
    public void feedDeClassificadosMostraSoOsClassificados() {
        abrirFeed("Classificados", "Bicicleta à venda");
        assertNull(comTexto(principal.getWindow().getDecorView(), "Chave encontrada"));
    }

    @Test
    public void classificadoCriadoApareceNoFeed() {
        abrirFeed("Classificados", "Bicicleta à venda");
        CriacaoPostagemActivity criacao = abrirCriacao();
        Intent pedido = shadowOf(principal).getNextStartedActivity();
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Sofá de dois lugares");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sofá retrátil, retirar no Bloco A.");
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        esperar(criacao::isFinishing);
        shadowOf(principal).receiveResult(pedido, Activity.RESULT_OK, shadowOf(criacao).getResultIntent());
        naTela(principal, "Sofá de dois lugares");
        naTela(principal, "Bicicleta à venda");
    }

    @Test
    public void classificadoSemTituloMostraAMensagemDoApp() {
        abrirFeed("Classificados", "Bicicleta à venda");
        CriacaoPostagemActivity criacao = abrirCriacao();
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sem título");
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        assertEquals(criacao.getString(R.string.criacaoPostagem_validacao_titulo),
                ((TextInputLayout) criacao.findViewById(R.id.criacao_postagem_titulo_container)).getError().toString());
        assertNull(((TextInputLayout) criacao.findViewById(R.id.criacao_postagem_descricao_container)).getError());
        assertFalse(criacao.isFinishing());
    }
}
