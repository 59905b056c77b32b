package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.galvodor.Telas;
import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The manager's comunicados, opened from the menu: the list, one opened, one created with an
 * attachment that its details show.
 */
@RunWith(RobolectricTestRunner.class)
public class DetalhesComunicadoActivityTest {

    private ContainerActivity principal;

    @Before
    public void abrirComunicados() {
        principal = NossoCondominio.entrarComoSindico();
        NossoCondominio.abrirEntrada(principal, "Comunicados", "Assembleia de dezembro");
    }

    @Test
    public void abreUmComunicadoDaLista() {
        Telas.clicar(principal, "Manutenção do elevador");
        DetalhesComunicadoActivity detalhes = abrir(principal, DetalhesComunicadoActivity.class);
        naTela(detalhes, "Manutenção do elevador");
        // its author's role, by the role id it was created with
        assertEquals("Síndico", ((TextView) detalhes.findViewById(R.id.txt_autor)).getText().toString());
    }

    @Test
    public void comunicadoCriadoComAnexoApareceNaListaEMostraOAnexo() throws Exception {
        principal.findViewById(R.id.fab).performClick();
        Intent pedido = shadowOf(principal).peekNextStartedActivity();
        CriacaoPostagemActivity criacao = abrir(principal, CriacaoPostagemActivity.class);
        naTela(criacao, "Condomínio Residencial Jardim das Flores");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Limpeza da caixa d'água");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sem água das 8h às 12h de sábado.");
        ((CheckBox) criacao.findViewById(R.id.criacao_postagem_sem_data_validade)).setChecked(true);

        File foto = new File(criacao.getExternalCacheDir(), "caixa.png");
        Files.write(foto.toPath(), new byte[] {1, 2, 3});
        criacao.findViewById(R.id.criacao_postagem_anexar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file picker, past the screens started for a result before it (this one among them).
        Intent seletor = esperar(() -> {
            Intent aberta = shadowOf(criacao).getNextStartedActivityForResult().intent;
            return Intent.ACTION_OPEN_DOCUMENT.equals(aberta.getAction()) ? aberta : null;
        });
        shadowOf(criacao).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        RecyclerView anexos = criacao.findViewById(R.id.recyclerViewListarAnexos);
        esperar(() -> anexos.getAdapter().getItemCount() == 1);

        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        esperar(criacao::isFinishing);
        shadowOf(principal).receiveResult(pedido, Activity.RESULT_OK, shadowOf(criacao).getResultIntent());
        Telas.clicar(principal, "Limpeza da caixa d'água");
        DetalhesComunicadoActivity detalhes = abrir(principal, DetalhesComunicadoActivity.class);
        ViewGroup anexosMostrados = esperar(() -> {
            ViewGroup container = detalhes.findViewById(R.id.container_anexos);
            return container.getChildCount() > 0 ? container : null;
        });
        String guid = (String) anexosMostrados.getChildAt(0).getTag();
        assertEquals(1, anexosMostrados.getChildCount());
        assertTrue(backend("GET", "https://cdn.example/anexos", null).contains("\"nomeAnexo\":\"" + guid + "\""));
    }

    @Test
    public void comunicadoSemDataDeValidadeMostraAMensagemDoApp() {
        principal.findViewById(R.id.fab).performClick();
        CriacaoPostagemActivity criacao = abrir(principal, CriacaoPostagemActivity.class);
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Reunião");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Na segunda-feira.");
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        assertEquals(criacao.getString(R.string.criacaoComunicado_data_vazia),
                ((TextInputLayout) criacao.findViewById(R.id.criacao_postagem_data_limite_container)).getError().toString());
        assertFalse(criacao.isFinishing());
    }
}
