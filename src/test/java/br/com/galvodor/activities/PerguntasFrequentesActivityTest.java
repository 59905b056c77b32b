package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.enums.PerguntasFrequentesUrls;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PerguntasFrequentesActivityTest {

    /**
     * The sign-in's questions button opens the FAQ page; its association link opens the screen that
     * associates an identifier, which checks it and associates it with the account given.
     */
    @Test
    public void faqAbreEOLinkDeAssociacaoAssociaOIdentificador() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        login.findViewById(R.id.login_button_duvidas_sugestao).performClick();
        PerguntasFrequentesActivity faq = abrir(login, PerguntasFrequentesActivity.class);
        assertEquals(faq.getString(R.string.faq_perguntas_frequentes), faq.getSupportActionBar().getTitle().toString());
        WebView pagina = faq.findViewById(R.id.webView);
        assertEquals(PerguntasFrequentesUrls.URL_PERGUNTAS_FREQUENTES.getUrl(), shadowOf(pagina).getLastLoadedUrl());

        assertTrue(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, "https://app.example/frontend/public/#/login-associa-identificador"));
        AssociarNovoIdentificadorActivity associar = abrir(faq, AssociarNovoIdentificadorActivity.class);
        abrir(associar, TermoUsoNovoActivity.class);
        ((EditText) associar.findViewById(R.id.editTextIdentificador)).setText("NOVO-0002");
        ((EditText) associar.findViewById(R.id.editTextDocumento)).setText("morador@condominio.example");
        ((EditText) associar.findViewById(R.id.editTextSenha)).setText("morador123");
        associar.findViewById(R.id.associarIdentificador_botao).performClick();

        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                associar.getString(R.string.msgContaAssociadaComSucesso)) != null);
        String associacoes = backend("GET", "https://servidor.example/web/api/servicos/associar", null);
        assertTrue(associacoes, associacoes.contains("\"identificador\":\"NOVO-0002\",\"email\":\"morador@condominio.example\""));
    }
}
