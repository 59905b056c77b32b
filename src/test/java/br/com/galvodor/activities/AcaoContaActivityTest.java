/*
 * Exercises the account e-mail links from end to end: an action on a screen makes the local
 * backend print an e-mail, linkDoEmail captures standard output and pulls the link out, and
 * abrirLink resolves that link through the package manager before opening the action screen with
 * it. The tests cover activating a new account, resetting a forgotten password with its live
 * validation, and an unknown link. iniciar restarts the backend from the seed before each test.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.preencher;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account e-mails' links, as the stand-in sends them and the system opens them. */
@RunWith(RobolectricTestRunner.class)
public class AcaoContaActivityTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** The link of the e-mail that the action makes the stand-in print. */
    private static String linkDoEmail(Runnable acao) {
        // The real stream is kept so the finally block can restore it even when the action or the
        // wait fails; otherwise all later output of the run would go into the buffer.
        PrintStream saida = System.out;
        ByteArrayOutputStream caixa = new ByteArrayOutputStream();
        // System.out is global, so output printed from any thread, the backend's included, lands
        // in caixa until it is restored.
        System.setOut(new PrintStream(caixa, true));
        try {
            acao.run();
            // The backend answers on other threads, so the buffer is polled until a link appears
            // or the wait times out.
            return esperar(() -> {
                // \S+ takes the token after acaoConta/ up to the first whitespace; find returns
                // the earliest match, so if several e-mails were printed the first link wins.
                Matcher link = Pattern.compile("https://app\\.example/web/api/acaoConta/\\S+").matcher(caixa.toString());
                return link.find() ? link.group() : null;
            });
        } finally {
            System.setOut(saida);
        }
    }

    /** The screen the system opens for the link, through the app's intent filters. */
    private static AcaoContaActivity abrirLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with the browsable category and MATCH_DEFAULT_ONLY checks the manifest's
        // intent filter the way a tapped link would be routed, instead of naming the class
        // directly.
        ResolveInfo tela = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(AcaoContaActivity.class.getName(), tela.activityInfo.name);
        return Robolectric.buildActivity(AcaoContaActivity.class, intent).setup().get();
    }

    /** The resident's forgotten password, asked from the sign-in screen: the link's new-password screen. */
    private static AcaoContaActivity novaSenhaPeloLink() {
        LoginActivity login = telaDeLogin();
        login.findViewById(R.id.login_button_esqueci_senha).performClick();
        EsqueciSenhaActivity esqueci = abrir(login, EsqueciSenhaActivity.class);
        preencher(esqueci, R.id.esqueciSenha_input, "morador@condominio.example");
        // The click runs inside linkDoEmail so that its e-mail is printed while output is being
        // captured.
        AcaoContaActivity acao = abrirLink(linkDoEmail(() -> esqueci.findViewById(R.id.esqueciSenha_botao).performClick()));
        // Waiting for the heading shows the link was accepted before any password is typed.
        naTela(acao, "Crie sua nova senha");
        return acao;
    }

    /**
     * Only the latest dialog is checked: it must be showing and hold the text somewhere in its
     * view tree.
     */
    static Dialog dialogoCom(String texto) {
        return esperar(() -> {
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() && comTexto(dialogo.getWindow().getDecorView(), texto) != null ? dialogo : null;
        });
    }

    @Test
    public void contaCriadaEAtivadaPeloLinkEntra() {
        LoginActivity login = telaDeLogin();
        login.findViewById(R.id.login_button_cadastrar).performClick();
        CadastrarIdentificadorActivity cadastrar = abrir(login, CadastrarIdentificadorActivity.class);
        preencher(cadastrar, R.id.editTextIdentificador, "NOVO-0002");
        cadastrar.findViewById(R.id.associarIdentificador_botao).performClick();
        NovaContaActivity nova = abrir(cadastrar, NovaContaActivity.class);
        preencher(nova, R.id.novaConta_input_nome, "Nina");
        preencher(nova, R.id.novaConta_input_sobrenome, "Nova");
        preencher(nova, R.id.novaConta_input_email, "nina@condominio.example");
        preencher(nova, R.id.novaConta_input_documento, "52998224725");
        preencher(nova, R.id.novaConta_input_telefone, "11988887777");
        preencher(nova, R.id.novaConta_input_senha, "nina123");
        preencher(nova, R.id.novaConta_input_senha_confirmacao, "nina123");
        ((CheckBox) nova.findViewById(R.id.novaConta_termo_check)).setChecked(true);
        // The link is captured at sign-up but opened only after the not-yet-activated check below.
        String link = linkDoEmail(() -> nova.findViewById(R.id.novaConta_button).performClick());
        NovaContaSucessoActivity sucesso = abrir(nova, NovaContaSucessoActivity.class);
        // Before the link, the new account waits for activation.
        sucesso.findViewById(R.id.button_confirmarEmail).performClick();
        // Dismissing this dialog lets the next dialogoCom call find the newer one.
        dialogoCom(sucesso.getString(R.string.msgContaAindaNaoAtivado)).dismiss();

        // Opening the link activates the account, so the second press of the same button gets the
        // ready-to-use message.
        naTela(abrirLink(link), "Sua conta foi ativada.");
        sucesso.findViewById(R.id.button_confirmarEmail).performClick();
        // OK is found by its text inside the dialog's tree rather than by a button id.
        comTexto(dialogoCom(sucesso.getString(R.string.msgJaPodeUsarSistema)).getWindow().getDecorView(), "OK").performClick();
        LoginActivity depois = abrir(sucesso, LoginActivity.class);
        entrar(depois, "nina@condominio.example", "nina123");
        // The account holds the identifier it was made with: the main screen, with its unit.
        naTela(abrir(depois, ContainerActivity.class), "Bloco A / Apto 102");
    }

    @Test
    public void senhaEsquecidaTrocadaPeloLinkEntraEAAntigaNao() {
        AcaoContaActivity acao = novaSenhaPeloLink();
        TextView validacao = acao.findViewById(R.id.validacaoLabel);
        // A five-character password is rejected with the minimum-length message.
        preencher(acao, R.id.criarSenha, "abc12");
        assertEquals(acao.getString(R.string.senha_minimo_valor), validacao.getText().toString());
        preencher(acao, R.id.criarSenha, "nova123");
        // Validation runs as the text changes: a confirmation differing by one character replaces
        // the length message and keeps the button off.
        preencher(acao, R.id.criarSenhaConfirmar, "nova124");
        assertEquals(acao.getString(R.string.senha_nao_e_igual), validacao.getText().toString());
        assertFalse(acao.findViewById(R.id.botaoConfirmarCriacaoSenha).isEnabled());
        preencher(acao, R.id.criarSenhaConfirmar, "nova123");
        assertTrue(acao.findViewById(R.id.botaoConfirmarCriacaoSenha).isEnabled());

        acao.findViewById(R.id.botaoConfirmarCriacaoSenha).performClick();
        Dialog sucesso = dialogoCom(acao.getString(R.string.dados_atualizados_sucesso));
        ((android.app.AlertDialog) sucesso).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity depois = abrir(acao, LoginActivity.class);
        entrar(depois, "morador@condominio.example", "morador123");
        // The old password is refused with a toast and the sign-in screen stays open for the next
        // attempt.
        esperar(() -> depois.getString(R.string.validacao_login_invalido).equals(ShadowToast.getTextOfLatestToast()));
        entrar(depois, "morador@condominio.example", "nova123");
        abrir(depois, ContainerActivity.class);
    }

    @Test
    public void senhaMudadaDepoisDeConfirmadaDesligaOBotao() {
        AcaoContaActivity acao = novaSenhaPeloLink();
        preencher(acao, R.id.criarSenha, "nova123");
        preencher(acao, R.id.criarSenhaConfirmar, "nova123");
        // Editing the first field after both matched re-runs validation against the unchanged
        // confirmation.
        preencher(acao, R.id.criarSenha, "nova1234");
        assertFalse(acao.findViewById(R.id.botaoConfirmarCriacaoSenha).isEnabled());
    }

    @Test
    public void linkDesconhecidoAvisaEFecha() {
        // A token the seeded backend does not know makes the action screen show the retry-error
        // dialog.
        AcaoContaActivity acao = abrirLink("https://app.example/web/api/acaoConta/vencido");
        AlertDialog falha = (AlertDialog) dialogoCom(acao.getString(R.string.alerta_tentar_novamente_erro_corpo));
        // The looper is idled so any work the click posts runs before isFinishing is checked.
        falha.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(acao.isFinishing());
    }
}
