/*
 * A Robolectric test follows the sign-in screen's questions button to the FAQ screen, then follows
 * the FAQ page's association link to the identifier association screen. The page is not rendered:
 * the test reads the URL the WebView was given, fetches the same URL from the local backend, finds
 * the link in the HTML and passes it to the WebView's client. A wrong password must give the
 * invalid-password dialog; the right one gives the success dialog, whose OK closes the screen.
 * dialogoCom comes from AcaoContaActivityTest and returns the dialog it found.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.preencher;
import static br.com.galvodor.Telas.telaDeLogin;
import static br.com.galvodor.activities.AcaoContaActivityTest.dialogoCom;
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

import java.net.URI;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PerguntasFrequentesActivityTest {

    /**
     * The sign-in's questions button opens the FAQ page, which the stand-in serves; its association
     * link opens the screen that associates an identifier with an account, once the account's
     * password is right.
     */
    @Test
    public void faqAbreEOLinkDeAssociacaoAssociaOIdentificador() {
        // The backend is started inside the test, since this class has no @Before.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        login.findViewById(R.id.login_button_duvidas_sugestao).performClick();
        PerguntasFrequentesActivity faq = abrir(login, PerguntasFrequentesActivity.class);
        assertEquals(faq.getString(R.string.faq_perguntas_frequentes), faq.getSupportActionBar().getTitle().toString());
        WebView pagina = faq.findViewById(R.id.webView);
        // The WebView shadow records the last URL handed to loadUrl, which must equal the FAQ URL
        // of the enum.
        String url = shadowOf(pagina).getLastLoadedUrl();
        assertEquals(PerguntasFrequentesUrls.URL_PERGUNTAS_FREQUENTES.getUrl(), url);

        // The regex captures the whole href value that ends in "login-associa-identificador", as
        // group 1.
        Matcher link = Pattern.compile("href=\"([^\"]*login-associa-identificador)\"").matcher(backend("GET", url, null));
        assertTrue(link.find());
        // URI.resolve turns a relative href into a full URL against the page's address; true from
        // shouldOverrideUrlLoading means the app handles the link itself, by opening the
        // association screen.
        assertTrue(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, URI.create(url).resolve(link.group(1)).toString()));
        AssociarNovoIdentificadorActivity associar = abrir(faq, AssociarNovoIdentificadorActivity.class);
        // The terms screen must also be started from the association screen before the form is
        // filled.
        abrir(associar, TermoUsoNovoActivity.class);
        preencher(associar, R.id.editTextIdentificador, "NOVO-0002");
        preencher(associar, R.id.editTextDocumento, "morador@condominio.example");
        // A password one character off the account's comes first, to get the invalid-password
        // dialog.
        preencher(associar, R.id.editTextSenha, "morador124");
        associar.findViewById(R.id.associarIdentificador_botao).performClick();
        dialogoCom(associar.getString(R.string.msgSenhaInvalida)).dismiss();
        preencher(associar, R.id.editTextSenha, "morador123");
        associar.findViewById(R.id.associarIdentificador_botao).performClick();
        // The OK button is found by its text inside the success dialog's window.
        comTexto(dialogoCom(associar.getString(R.string.msgContaAssociadaComSucesso)).getWindow().getDecorView(), "OK").performClick();
        assertTrue(associar.isFinishing());
    }
}
