package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

/** Creating an account, the forgotten password and the trial sign-up, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NovaContaActivityTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    private static void preencher(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    private static void dialogoCom(String texto) {
        esperar(() -> ShadowDialog.getLatestDialog() != null
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto) != null);
    }

    @Test
    public void contaCriadaAbreATelaDeSucesso() {
        NovaContaActivity nova = Robolectric.buildActivity(NovaContaActivity.class, new Intent()).setup().get();
        preencher(nova, R.id.novaConta_input_nome, "Nina");
        preencher(nova, R.id.novaConta_input_sobrenome, "Nova");
        preencher(nova, R.id.novaConta_input_email, "nina@condominio.example");
        preencher(nova, R.id.novaConta_input_documento, "52998224725");
        preencher(nova, R.id.novaConta_input_telefone, "11988887777");
        preencher(nova, R.id.novaConta_input_senha, "nina123");
        preencher(nova, R.id.novaConta_input_senha_confirmacao, "nina123");
        ((CheckBox) nova.findViewById(R.id.novaConta_termo_check)).setChecked(true);
        nova.findViewById(R.id.novaConta_button).performClick();

        NovaContaSucessoActivity sucesso = abrir(nova, NovaContaSucessoActivity.class);
        assertEquals("nina@condominio.example", sucesso.getIntent().getStringExtra("EMAIL_PARA_ASSOCIACAO"));
        // The new account waits for activation: signing in with it says so.
        LoginActivity login = telaDeLogin();
        entrar(login, "nina@condominio.example", "nina123");
        dialogoCom("Já ativei minha conta");
    }

    @Test
    public void esqueciSenhaEnviaOPedidoOuDizQueAContaNaoExiste() {
        EsqueciSenhaActivity esqueci = Robolectric.buildActivity(EsqueciSenhaActivity.class).setup().get();
        preencher(esqueci, R.id.esqueciSenha_input, "ninguem@condominio.example");
        esqueci.findViewById(R.id.esqueciSenha_botao).performClick();
        dialogoCom(esqueci.getString(R.string.login_contaNaoExiste));

        preencher(esqueci, R.id.esqueciSenha_input, "morador@condominio.example");
        esqueci.findViewById(R.id.esqueciSenha_botao).performClick();
        dialogoCom(esqueci.getString(R.string.esqueciSenha_senha_enviada));
    }

    @Test
    public void cadastroTrialEntraComAContaNova() {
        CadastroTrialActivity trial = Robolectric.buildActivity(CadastroTrialActivity.class).setup().get();
        preencher(trial, R.id.edtCcadastroTrialPrimeiroNome, "Tito");
        preencher(trial, R.id.edtCadastroTrialSobrenome, "Teste");
        preencher(trial, R.id.edtCadastroTrialEmail, "tito@condominio.example");
        preencher(trial, R.id.edtCadastroTrialTelefone, "1133334444");
        preencher(trial, R.id.edtCadastroTrialSenha, "tito123");
        preencher(trial, R.id.edtCadastroTrialSenhaConfirm, "tito123");
        trial.findViewById(R.id.bntCriarContaTrial).performClick();

        AccountManager contas = AccountManager.get(RuntimeEnvironment.getApplication());
        esperar(() -> contas.getAccountsByType("br.com.galvodor").length == 1
                && contas.getAccountsByType("br.com.galvodor")[0].name.equals("tito@condominio.example"));
    }
}
