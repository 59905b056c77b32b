/*
 * Robolectric tests cover two screens used before sign-in, each built alone with buildActivity
 * after the backend starts from the seed file. A forgotten-password request for an unknown e-mail
 * must end in a dialog with the "account does not exist" text. A trial sign-up must leave exactly
 * one account of the app's type in AccountManager, named after the new e-mail. dialogoCom polls
 * until the latest dialog holds a view with the given text.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.preencher;

import android.accounts.AccountManager;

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

/** The forgotten password of an unknown account and the trial sign-up, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NovaContaActivityTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    private static void dialogoCom(String texto) {
        // The null check comes first because no dialog may have been shown yet when polling
        // starts.
        esperar(() -> ShadowDialog.getLatestDialog() != null
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto) != null);
    }

    @Test
    public void esqueciSenhaDeContaQueNaoExisteAvisa() {
        EsqueciSenhaActivity esqueci = Robolectric.buildActivity(EsqueciSenhaActivity.class).setup().get();
        preencher(esqueci, R.id.esqueciSenha_input, "ninguem@condominio.example");
        esqueci.findViewById(R.id.esqueciSenha_botao).performClick();
        dialogoCom(esqueci.getString(R.string.login_contaNaoExiste));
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
        // The length is checked before index 0 is read, so polling before the account exists does
        // not fail.
        esperar(() -> contas.getAccountsByType("br.com.galvodor").length == 1
                && contas.getAccountsByType("br.com.galvodor")[0].name.equals("tito@condominio.example"));
    }
}
