package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.galvodor.Financeiro;
import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DocumentosPesquisarActivity;
import br.com.galvodor.activities.DocumentosResultadoPesquisaActivity;
import br.com.galvodor.activities.DocumentosSelecionarTipoActivity;
import br.com.galvodor.services.DocumentDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentosFragmentTest {

    /** The resident, signed in, on the documents list opened from its menu entry. */
    static ContainerActivity abrirDocumentos() {
        ContainerActivity principal = Financeiro.entrarComoMorador();
        noMenu(principal, "Documentos");
        clicar(principal, "Documentos");
        return principal;
    }

    /** The document type shown on the row of that document name. */
    private static String tipo(View nome) {
        return ((TextView) ((View) nome.getParent()).findViewById(R.id.documentos_txtView_tipoDocumento)).getText().toString();
    }

    @Test
    public void listaMostraOsDocumentosComSeusTiposEBaixaOTocado() {
        ContainerActivity principal = abrirDocumentos();
        assertEquals("Ata", tipo(naTela(principal, "Ata da assembleia de novembro")));
        assertEquals("Regimento", tipo(naTela(principal, "Regimento interno")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clicar(principal, "Regimento interno");
        assertEquals(principal.getString(R.string.nadaconsta_dialog_download), ShadowToast.getTextOfLatestToast());
        JobInfo download = ((JobScheduler) principal.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(DocumentDownloadService.JOB_ID);
        assertEquals(DocumentDownloadService.class.getName(), download.getService().getClassName());
    }

    @Test
    public void pesquisaPorNomeETipoMostraOsEncontrados() {
        ContainerActivity principal = abrirDocumentos();
        naTela(principal, "Regimento interno");
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        DocumentosPesquisarActivity pesquisa = abrir(principal, DocumentosPesquisarActivity.class);

        // Apply stays off until a name or a type is given.
        assertEquals(false, pesquisa.findViewById(R.id.rl_aplicar_filtro).isEnabled());
        pesquisa.findViewById(R.id.rl_tipo_documento).performClick();
        Intent pedido = shadowOf(pesquisa).peekNextStartedActivityForResult().intent;
        DocumentosSelecionarTipoActivity tipos = abrir(pesquisa, DocumentosSelecionarTipoActivity.class);
        shadowOf((ListView) tipos.findViewById(R.id.lista_tipo_documentos)).performItemClick(0);
        shadowOf(pesquisa).receiveResult(pedido, shadowOf(tipos).getResultCode(), shadowOf(tipos).getResultIntent());
        naTela(pesquisa, "Ata");
        ((EditText) pesquisa.findViewById(R.id.et_nome_arquivo)).setText("novembro");
        pesquisa.findViewById(R.id.rl_aplicar_filtro).performClick();

        DocumentosResultadoPesquisaActivity resultado = abrir(pesquisa, DocumentosResultadoPesquisaActivity.class);
        naTela(resultado, "/Atas/Ata da assembleia de novembro.pdf");
        assertNull(comTexto(resultado.getWindow().getDecorView(), "Regimento interno"));
    }
}
