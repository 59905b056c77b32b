package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import br.com.galvodor.R;
import br.com.galvodor.enums.PerguntasFrequentesUrls;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PerguntasFrequentesActivityTest {

    /**
     * The sign-in's questions button opens the FAQ page; its association link opens the screen that
     * associates an identifier (the association itself: AcaoContaActivityTest).
     */
    @Test
    public void faqAbreEOLinkDeAssociacaoAbreAAssociacao() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        login.findViewById(R.id.login_button_duvidas_sugestao).performClick();
        PerguntasFrequentesActivity faq = abrir(login, PerguntasFrequentesActivity.class);
        assertEquals(faq.getString(R.string.faq_perguntas_frequentes), faq.getSupportActionBar().getTitle().toString());
        WebView pagina = faq.findViewById(R.id.webView);
        assertEquals(PerguntasFrequentesUrls.URL_PERGUNTAS_FREQUENTES.getUrl(), shadowOf(pagina).getLastLoadedUrl());

        assertTrue(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, "https://app.example/frontend/public/#/login-associa-identificador"));
        abrir(faq, AssociarNovoIdentificadorActivity.class);
    }
}
