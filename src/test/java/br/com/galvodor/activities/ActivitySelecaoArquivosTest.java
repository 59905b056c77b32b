package br.com.galvodor.activities;

import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.galvodor.R;
import br.com.galvodor.Telas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelecaoArquivosTest {

    /** The pet form, a screen built on ActivitySelecaoArquivos, opened from Minha unidade > Pets. */
    private static CriarPetActivity abrirCadastroDePet() {
        ContainerActivity principal = Telas.entrarComoMorador();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        noMenu(principal, "Minha unidade");
        clicar(principal, "Minha unidade");
        noMenu(principal, "Pets");
        clicar(principal, "Pets");
        esperar(() -> principal.<View>findViewById(R.id.pet_fab)).performClick();
        // The appointments banner that the main screen starts is left behind.
        Intent cadastro = esperar(() -> {
            Intent aberta = shadowOf(principal).getNextStartedActivity();
            return aberta != null && aberta.getComponent().getClassName().equals(CriarPetActivity.class.getName()) ? aberta : null;
        });
        return Robolectric.buildActivity(CriarPetActivity.class, cadastro).setup().get();
    }

    @Test
    public void arquivoEscolhidoSobeAoArmazenamentoComAChaveAutorizada() throws Exception {
        CriarPetActivity cadastro = abrirCadastroDePet();
        File foto = new File(cadastro.getExternalCacheDir(), "rex.png");
        Files.write(foto.toPath(), new byte[] {1, 2, 3, 4, 5});

        cadastro.findViewById(R.id.button_choose_image).performClick();
        Intent seletor = shadowOf(cadastro).getNextStartedActivityForResult().intent;
        shadowOf(cadastro).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));

        esperar(() -> cadastro.findViewById(R.id.excluirPetImage).getVisibility() == View.VISIBLE);
        String armazenados = backend("GET", "https://cdn.example/anexos", null);
        assertTrue(armazenados, armazenados.contains("\"tamanho\":5"));
        assertEquals(1, armazenados.split("nomeAnexo").length - 1);
    }
}
