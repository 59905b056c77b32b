package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AcaoContaActivityTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** The screen as the e-mail's link opens it. */
    private static AcaoContaActivity abrirLink(String link) {
        return Robolectric.buildActivity(AcaoContaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static Dialog dialogoCom(String texto) {
        return esperar(() -> {
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() && comTexto(dialogo.getWindow().getDecorView(), texto) != null ? dialogo : null;
        });
    }

    @Test
    public void linkDeAtivacaoMostraAContaAtivadaQueLevaAoLogin() {
        AcaoContaActivity acao = abrirLink("https://app.example/web/api/acaoConta/ativacao-0001");
        naTela(acao, "Sua conta foi ativada.");
        naTela(acao, "Entrar").performClick();
        abrir(acao, LoginActivity.class);
    }

    @Test
    public void linkDeSenhaCriaANovaSenhaComOToken() {
        AcaoContaActivity acao = abrirLink("https://app.example/web/api/acaoConta/senha-0001");
        naTela(acao, "Crie sua nova senha");
        EditText senha = acao.findViewById(R.id.criarSenha);
        EditText confirmacao = acao.findViewById(R.id.criarSenhaConfirmar);
        TextView validacao = acao.findViewById(R.id.validacaoLabel);

        senha.setText("abc12");
        assertEquals(acao.getString(R.string.senha_minimo_valor), validacao.getText().toString());
        senha.setText("abc123");
        confirmacao.setText("abc124");
        assertEquals(acao.getString(R.string.senha_nao_e_igual), validacao.getText().toString());
        assertFalse(acao.findViewById(R.id.botaoConfirmarCriacaoSenha).isEnabled());
        confirmacao.setText("abc123");
        assertTrue(acao.findViewById(R.id.botaoConfirmarCriacaoSenha).isEnabled());

        acao.findViewById(R.id.botaoConfirmarCriacaoSenha).performClick();
        Dialog sucesso = dialogoCom(acao.getString(R.string.dados_atualizados_sucesso));
        assertTrue(backend("GET", "https://api.example/web/api/login/senhasEsquecidas/tok-0001", null).contains("\"novaSenha\":\"abc123\""));
        ((android.app.AlertDialog) sucesso).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        abrir(acao, LoginActivity.class);
    }

    @Test
    public void linkDesconhecidoAvisaEFecha() {
        AcaoContaActivity acao = abrirLink("https://app.example/web/api/acaoConta/vencido");
        AlertDialog falha = (AlertDialog) dialogoCom(acao.getString(R.string.alerta_tentar_novamente_erro_corpo));
        falha.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(acao.isFinishing());
    }
}
