/*
 * Checks the resident's documents screen under Robolectric: the list with each document's type,
 * downloading with and without the storage permission, the empty state, paging with "load more",
 * and the search by type with its results. The tests open the list either through abrirDocumentos
 * or by repeating its steps after changing what the backend returns with Telas.backend, so that
 * the list is built from the altered data. The tipo helper reads the type label that sits next to
 * a document name on the same row. Toasts, requested permissions and activity results are read
 * from Robolectric shadows.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.Financeiro;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DocumentosPesquisarActivity;
import br.com.galvodor.activities.DocumentosResultadoPesquisaActivity;
import br.com.galvodor.activities.DocumentosSelecionarTipoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentosFragmentTest {

    /** The resident, signed in, on the documents list opened from its menu entry. */
    static ContainerActivity abrirDocumentos() {
        ContainerActivity principal = Telas.entrarComoMorador();
        noMenu(principal, "Documentos");
        clicar(principal, "Documentos");
        return principal;
    }

    /** The document type shown on the row of that document name. */
    private static String tipo(View nome) {
        // Goes one level up from the name view and looks for the type label there, so the name and
        // the type must share a direct parent in the row layout.
        return ((TextView) ((View) nome.getParent()).findViewById(R.id.documentos_txtView_tipoDocumento)).getText().toString();
    }

    @Test
    public void listaMostraOsDocumentosComSeusTiposEBaixaOTocado() {
        ContainerActivity principal = abrirDocumentos();
        // naTela returns the view that holds the text, which tipo then walks from.
        assertEquals("Ata", tipo(naTela(principal, "Ata da assembleia de novembro")));
        assertEquals("Regimento", tipo(naTela(principal, "Regimento interno")));

        // With write permission already granted, a tap on a document goes straight to the download
        // toast, with no dialog first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clicar(principal, "Regimento interno");
        // The download is queued as work of DocumentDownloadService (the device's JobScheduler).
        assertEquals(principal.getString(R.string.nadaconsta_dialog_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semPermissaoDeGravarPedeAntesDeBaixar() {
        ContainerActivity principal = abrirDocumentos();
        clicar(principal, "Regimento interno");
        // Without the permission the tap first shows a dialog; answering it positively makes the
        // activity request the permission, and no download toast appears yet.
        Financeiro.responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with the fragment's DOWNLOAD_CODE; the
        // download toast that follows shows the pending download goes ahead on this result.
        principal.onRequestPermissionsResult(DocumentosListFragment.DOWNLOAD_CODE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(principal.getString(R.string.nadaconsta_dialog_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semDocumentosMostraOAvisoEEscondeAPesquisa() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // The backend is given new data for the documents route before the menu entry is opened,
        // so the list is loaded from it.
        backend("DELETE", "https://app.example/web/api/rest/clientes/1/empresas/1/documentos", "[]");
        noMenu(principal, "Documentos");
        clicar(principal, "Documentos");
        naTela(principal, principal.getString(R.string.documentos_vazio));
        // On an empty list the main fragment's options menu, which holds the search icon, is
        // hidden too.
        assertFalse(principal.getSupportFragmentManager().findFragmentByTag("frag_inicio").isMenuVisible());
    }

    /** Eleven documents: the list's "load more" brings the eleventh, each document listed once. */
    @Test
    public void carregarMaisTrazOsDaPaginaSeguinte() {
        ContainerActivity principal = Telas.entrarComoMorador();
        StringBuilder circulares = new StringBuilder();
        // Builds a JSON array of eight entries, with '[' before the first and ',' before each of
        // the others; the closing bracket is appended when it is posted.
        for (int i = 1; i <= 8; i++) {
            circulares.append(i == 1 ? "[" : ",").append("{\"guidConteudo\": \"circular-").append(i)
                    .append("\", \"nome\": \"Circular ").append(i).append("\", \"extensao\": \"pdf\", \"dataCriacao\": 1764547200000}");
        }
        // Eight more documents join the existing ones; eleven in all means the first page ends one
        // short, and only "load more" brings the last.
        backend("POST", "https://app.example/web/api/rest/clientes/1/empresas/1/documentos", circulares + "]");
        noMenu(principal, "Documentos");
        clicar(principal, "Documentos");
        naTela(principal, "Regimento interno");
        // The "load more" item sits at the end of the list, so noMenu is used to reach it before
        // it is clicked.
        clicar(noMenu(principal, principal.getString(R.string.documentos_carregar_mais)));
        noMenu(principal, "Circular 8");
        // Exactly 11 items proves that appending the next page added no document twice.
        assertEquals(11, principal.<RecyclerView>findViewById(R.id.lista_documentos).getAdapter().getItemCount());
    }

    @Test
    public void pesquisaPorTipoEAnoMostraOsEncontrados() {
        ContainerActivity principal = abrirDocumentos();
        naTela(principal, "Regimento interno");
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        DocumentosPesquisarActivity pesquisa = abrir(principal, DocumentosPesquisarActivity.class);

        // Apply stays off until a name or a type is given.
        assertEquals(false, pesquisa.findViewById(R.id.rl_aplicar_filtro).isEnabled());
        pesquisa.findViewById(R.id.rl_tipo_documento).performClick();
        // The started intent is peeked, not taken, before abrir, so the picker's result can be
        // returned against that same request.
        Intent pedido = shadowOf(pesquisa).peekNextStartedActivityForResult().intent;
        DocumentosSelecionarTipoActivity tipos = abrir(pesquisa, DocumentosSelecionarTipoActivity.class);
        // Taps the first row of the type picker, which the next step expects to be the Ata type.
        shadowOf((ListView) tipos.findViewById(R.id.lista_tipo_documentos)).performItemClick(0);
        // The picker's result code and data go back to the search screen, which then shows the
        // chosen type.
        shadowOf(pesquisa).receiveResult(pedido, shadowOf(tipos).getResultCode(), shadowOf(tipos).getResultIntent());
        naTela(pesquisa, "Ata");
        // The type's tag "Ano": of the two Atas, the one of 2025.
        esperar(() -> pesquisa.<EditText>findViewById(R.id.txtView_descricao_input)).setText("2025");
        pesquisa.findViewById(R.id.rl_aplicar_filtro).performClick();

        DocumentosResultadoPesquisaActivity resultado = abrir(pesquisa, DocumentosResultadoPesquisaActivity.class);
        // Results show the document's folder path and file name with its extension, not only its
        // name.
        naTela(resultado, "/Atas/Ata da assembleia de novembro.pdf");
        // Neither the other Ata nor a document of another type may be listed, so both the year and
        // the type were applied.
        assertNull(comTexto(resultado.getWindow().getDecorView(), "Ata da assembleia de março"));
        assertNull(comTexto(resultado.getWindow().getDecorView(), "Regimento interno"));
    }
}
