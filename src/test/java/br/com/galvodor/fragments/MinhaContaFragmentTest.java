/*
 * Robolectric tests of the resident's account area. Each test starts signed in as the seeded
 * resident, with the account menu's fragment in the container. It then taps an entry by its text
 * and drives the screen or dialog that opens. Telas supplies the steps: naTela finds a view by its
 * text, clicar taps it, abrir returns the opened activity of the given class, and esperar waits
 * until a check yields true or a non-null value. That wait is how each test follows toasts and
 * dialogs that come after a server reply. Results are checked on screen, in field errors and
 * toasts, by reading the backend directly, or by signing in again with changed credentials.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DadosDeAcessoActivity;
import br.com.galvodor.activities.IdentificadorPessoaActivity;
import br.com.galvodor.activities.InformacoesDaContaActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.NotificacoesConfigActivity;
import br.com.galvodor.menu.MenuFactory;
import br.com.galvodor.menu.MinhaContaMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinhaContaFragmentTest {

    /**
     * The resident's container activity, built anew before each test; every test begins from the
     * account fragment shown in it.
     */
    private ContainerActivity principal;

    @Before
    public void entrarComoMorador() {
        // JUnit runs this ahead of each test, so no test depends on another's sign-in, edits or
        // open screens.
        principal = Telas.entrarComoMorador();
        // what tapping the menu entry does (MenuFragment)
        principal.mudarFragment(new MinhaContaMenu().getFragment(), "frag_inicio");
    }

    /**
     * Activity and Dialog both have findViewById but share no type that declares it, hence the
     * instanceof branch. Any object that is not an Activity is cast to Dialog. An id missing from
     * the layout gives null, and setText then throws.
     */
    private static void digitar(Object tela, int id, String texto) {
        View campo = tela instanceof Activity ? ((Activity) tela).findViewById(id) : ((Dialog) tela).findViewById(id);
        ((EditText) campo).setText(texto);
    }

    @Test
    public void informacoesDaContaMostramOUsuarioEGuardamAEdicao() {
        // The entry opens the account information screen; the seeded first name, surname and city
        // must be shown before anything is edited.
        clicar(naTela(principal, "Informações da conta"));
        InformacoesDaContaActivity conta = abrir(principal, InformacoesDaContaActivity.class);
        naTela(conta, "Maria");
        naTela(conta, "Moradora");
        naTela(conta, "São Paulo");

        // Update is pressed before the fields are typed and Save after them; the success toast is
        // the only sign that the save finished.
        conta.findViewById(R.id.buttonAtualizar).performClick();
        digitar(conta, R.id.textSobrenome, "Moradora Souza");
        digitar(conta, R.id.textBairro, "Jardim");
        digitar(conta, R.id.textDocumento, "52998224725");
        conta.findViewById(R.id.buttonSalvar).performClick();

        // Only a latest toast equal to the success text ends the wait; no toast, or a different
        // one, keeps esperar polling.
        esperar(() -> conta.getString(R.string.minhaConta_dados_atualizados_com_sucesso).equals(ShadowToast.getTextOfLatestToast()));

        // A second instance, built directly by Robolectric and not through the container, shows
        // that the edits were stored and read back, not just left in the first screen's views.
        InformacoesDaContaActivity reaberta = Robolectric.buildActivity(InformacoesDaContaActivity.class).setup().get();
        naTela(reaberta, "Moradora Souza");
        naTela(reaberta, "Jardim");
        // Non-digits are stripped before comparing, so the check holds whether or not the field
        // shows the document with separators.
        assertEquals("52998224725", ((EditText) reaberta.findViewById(R.id.textDocumento)).getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void senhaTrocadaNasInformacoesDeAcesso() {
        // The access information screen shows the seeded e-mail; the password change dialog opens
        // from its button.
        clicar(naTela(principal, "Informações de acesso"));
        DadosDeAcessoActivity acesso = abrir(principal, DadosDeAcessoActivity.class);
        naTela(acesso, "morador@condominio.example");
        acesso.findViewById(R.id.buttonAlterarSenha).performClick();
        // The same dialog instance is used for every attempt below, so each step retypes only the
        // fields it changes and keeps the rest.
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // With every field empty, the current-password error and the invalid-fields toast are
        // asserted at once, without esperar, so this check has to complete during the click.
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        assertEquals(acesso.getString(R.string.minhaConta_senha_invalida), ((EditText) dialogo.findViewById(R.id.textSenhaAtual)).getError().toString());
        assertEquals(acesso.getString(R.string.minhaConta_campos_invalidos), ShadowToast.getTextOfLatestToast());

        // A new password and a confirmation that differ: only the confirmation field's error is
        // checked.
        digitar(dialogo, R.id.textSenhaAtual, "morador123");
        digitar(dialogo, R.id.textNovaSenha, "novaSenha1");
        digitar(dialogo, R.id.textConfirmarNovaSenha, "novaSenha2");
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        assertEquals(acesso.getString(R.string.minhaConta_nova_senha_e_confirmacao_devem_ser_iguais),
                ((EditText) dialogo.findViewById(R.id.textConfirmarNovaSenha)).getError().toString());

        // The passwords now match but the current one is wrong. The local checks pass and the
        // refusal comes back as a toast, so it is awaited.
        digitar(dialogo, R.id.textSenhaAtual, "errada123");
        digitar(dialogo, R.id.textConfirmarNovaSenha, "novaSenha1");
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        esperar(() -> acesso.getString(R.string.minhaConta_senha_nao_confere).equals(ShadowToast.getTextOfLatestToast()));

        // Only the current password is corrected; the matching new password and confirmation typed
        // above are still in the dialog.
        digitar(dialogo, R.id.textSenhaAtual, "morador123");
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        esperar(() -> acesso.getString(R.string.minhaConta_dados_atualizados_com_sucesso).equals(ShadowToast.getTextOfLatestToast()));
        // The old pair must now be refused, and the new password must sign in.
        entraSoCom("morador@condominio.example", "novaSenha1", "morador@condominio.example", "morador123");
    }

    @Test
    public void emailTrocadoNasInformacoesDeAcesso() {
        clicar(naTela(principal, "Informações de acesso"));
        DadosDeAcessoActivity acesso = abrir(principal, DadosDeAcessoActivity.class);
        naTela(acesso, "morador@condominio.example");
        // The e-mail dialog gets the new address twice and a wrong password first, which brings
        // the password-mismatch toast.
        acesso.findViewById(R.id.buttonAlterarEmail).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        digitar(dialogo, R.id.textNovoEmail, "maria@condominio.example");
        digitar(dialogo, R.id.textConfirmarNovoEmail, "maria@condominio.example");
        digitar(dialogo, R.id.textConfirmarSenha, "errada123");
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        esperar(() -> acesso.getString(R.string.minhaConta_senha_nao_confere).equals(ShadowToast.getTextOfLatestToast()));

        digitar(dialogo, R.id.textConfirmarSenha, "morador123");
        // With the right password, a dialog naming the new address appears. Its positive button
        // closes it, and the access screen must then show that address.
        dialogo.findViewById(R.id.buttonSalvar).performClick();
        ((AlertDialog) noDialogo(acesso.getString(R.string.minhaConta_mensagem_email_alterado, "maria@condominio.example")))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        naTela(acesso, "maria@condominio.example");
        // The new e-mail must sign in with the unchanged password, and the old e-mail must be
        // refused.
        entraSoCom("maria@condominio.example", "morador123", "morador@condominio.example", "morador123");
    }

    /** From the sign-in screen: the old credentials are refused, the new ones reach the main screen. */
    private void entraSoCom(String email, String senha, String emailAntigo, String senhaAntiga) {
        // The banner that the first main screen opens is left behind.
        abrir(principal, BannerActivity.class);
        // A fresh sign-in screen is used for both attempts; the old pair goes first.
        LoginActivity login = Telas.telaDeLogin();
        Telas.entrar(login, emailAntigo, senhaAntiga);
        // The refusal toast is awaited before the new pair is typed into the same screen, so the
        // first attempt is over before the second begins.
        esperar(() -> login.getString(R.string.validacao_login_invalido).equals(ShadowToast.getTextOfLatestToast()));
        Telas.entrar(login, email, senha);
        // Success is taken to be the sign-in screen opening the container activity.
        abrir(login, ContainerActivity.class);
    }

    @Test
    public void identificadoresListadosENovoAssociadoJaEmUso() {
        // The identifiers screen must list the seeded identifier with its unit label.
        clicar(naTela(principal, "Identificadores"));
        IdentificadorPessoaActivity identificadores = abrir(principal, IdentificadorPessoaActivity.class);
        naTela(identificadores, "MOR-0001");
        naTela(identificadores, "Bloco A / Apto 101");

        // Associating a new code: success gives a toast, clears the input, and adds the code with
        // its own unit label to the list.
        digitar(identificadores, R.id.editTextIdentificador, "NOVO-0002");
        identificadores.findViewById(R.id.associarIdentificador_botao).performClick();
        esperar(() -> identificadores.getString(R.string.msgContaAssociadaComSucesso).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) identificadores.findViewById(R.id.editTextIdentificador)).getText().toString());
        naTela(identificadores, "NOVO-0002");
        naTela(identificadores, "Bloco A / Apto 102");

        // now it is in use, by this account
        digitar(identificadores, R.id.editTextIdentificador, "NOVO-0002");
        // The same code sent again now brings a dialog with the in-use text instead of a toast.
        identificadores.findViewById(R.id.associarIdentificador_botao).performClick();
        noDialogo(identificadores.getString(R.string.identificador_em_uso));
    }

    @Test
    public void identificadorDesconhecidoNaoEAssociado() {
        clicar(naTela(principal, "Identificadores"));
        IdentificadorPessoaActivity identificadores = abrir(principal, IdentificadorPessoaActivity.class);

        // An unknown code brings the invalid-identifier dialog. It is dismissed afterwards so that
        // no dialog is left showing.
        digitar(identificadores, R.id.editTextIdentificador, "XYZ-9999");
        identificadores.findViewById(R.id.associarIdentificador_botao).performClick();
        noDialogo(identificadores.getString(R.string.msgIdentificadorInvalido)).dismiss();
    }

    /** The dialog on screen that shows the text, once it comes. */
    static Dialog noDialogo(String texto) {
        // Only the latest dialog Robolectric recorded is looked at. It counts only while showing
        // and only if its decor view holds the text, so a closed dialog, or one with other
        // content, keeps esperar polling. Being static and package-visible, it is open to the
        // other tests of this package.
        return esperar(() -> {
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() && comTexto(dialogo.getWindow().getDecorView(), texto) != null ? dialogo : null;
        });
    }

    @Test
    public void configuracaoDasNotificacoesPorEmailGuardada() {
        // The e-mail notification settings start with the select-all box unchecked.
        clicar(naTela(principal, "Notificações por e-mail"));
        NotificacoesConfigActivity config = abrir(principal, NotificacoesConfigActivity.class);
        naTela(config, "Encomendas");
        CheckBox todas = config.findViewById(R.id.notifications_check_all);
        assertFalse(todas.isChecked());

        // After Reservas is tapped by its text and the checkbox of the list's second laid-out row
        // is clicked, the select-all box must read checked.
        clicar(naTela(config, "Reservas"));
        RecyclerView lista = config.findViewById(R.id.notifications_list);
        ((CheckBox) lista.getChildAt(1).findViewById(R.id.notification_config_check)).performClick();
        assertTrue(todas.isChecked());

        // Saving shows a toast, and the stored configuration is then fetched straight from the
        // backend instead of trusting the screen.
        config.findViewById(R.id.notifications_save).performClick();
        esperar(() -> config.getString(R.string.mudancas_salvas).equals(ShadowToast.getTextOfLatestToast()));
        String guardado = backend("GET", "https://api.service.example/web/api/rest/usuarios/minhaConta/pessoas/201/configuracao/notificacoes", null);
        // Reservas must be stored with e-mail both allowed and chosen; the whole body is the
        // assertion message, for reading on failure.
        assertTrue(guardado, guardado.contains("\"nome\":\"Reservas\",\"permiteEmail\":true,\"mandarEmail\":true"));
        // split gives one more piece than the key occurs, so subtracting one counts the stored
        // categories. For example, "aXbXc" split on X gives 3 pieces, hence 2 occurrences; here 2
        // are expected.
        assertEquals(2, guardado.split("idCategoriaNotificacao").length - 1);
    }
    @Test
    public void pedidoDeExclusaoDaContaRegistrado() {
        // what the main screen's settings icon does (MenuFragment.onClickMenuConfiguracao)
        principal.showSubMenus(MenuFactory.getInstance().getControleOptionsMenu());
        // The delete-account entry shows a confirmation dialog found by its text. Its confirm
        // button is pressed, and the registered-request toast is awaited.
        clicar(naTela(principal, principal.getString(R.string.title_section_excluir_conta)));
        noDialogo(principal.getString(R.string.confirmar_excluir_dados)).findViewById(R.id.dialogBottonConfirmarExcluirConta).performClick();
        esperar(() -> principal.getString(R.string.solicitacao_excluir_dados_registrada).equals(ShadowToast.getTextOfLatestToast()));
    }
}
