/*
 * Tests of the unit's pets, reached through MoradorFragmentTest.abrirMinhaUnidade with Pets. The
 * seeded pet is shown in the list, and its detail screen opens from there. A new pet is registered
 * with options picked on a selection screen and a photo taken from a file. It must then appear in
 * the list, and its details must show that photo.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.fragments.MoradorFragmentTest.abrirMinhaUnidade;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarPetActivity;
import br.com.galvodor.activities.DetalhesPetActivity;
import br.com.galvodor.enums.EspecieTipo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PetFragmentTest {

    @Test
    public void listaMostraOPetSemeadoQueAbreSeusDetalhes() {
        ContainerActivity container = abrirMinhaUnidade("Pets");
        // The species is matched by its localized label from EspecieTipo, not by a literal.
        String cachorro = container.getString(EspecieTipo.CACHORRO.getTextId());
        naTela(container, cachorro);
        clicar(naTela(container, "Rex"));
        DetalhesPetActivity detalhes = abrir(container, DetalhesPetActivity.class);
        naTela(detalhes, "Rex");
        naTela(detalhes, "Caramelo");
        naTela(detalhes, "Vira-lata");
        naTela(detalhes, cachorro);
    }
    /** Picks the option of one of the form's lists, on the selection screen that the field opens. */
    private static void escolher(CriarPetActivity cadastro, int campo, int opcao) {
        // The field starts the selection activity, the option is tapped by its label, and the
        // selection's result is carried back to the form.
        cadastro.findViewById(campo).performClick();
        ActivitySelecaoItens selecao = abrir(cadastro, ActivitySelecaoItens.class);
        Telas.clicar(selecao, selecao.getString(opcao));
        CobrancasFragmentTest.devolver(selecao, cadastro);
    }

    @Test
    public void novoPetEntraNaListaEMostraSuaFotoNosDetalhes() throws Exception {
        ContainerActivity container = abrirMinhaUnidade("Pets");
        naTela(container, "Rex");
        container.findViewById(R.id.pet_fab).performClick();
        CriarPetActivity cadastro = abrir(container, CriarPetActivity.class);
        ((EditText) cadastro.findViewById(R.id.petNome)).setText("Mimi");
        // Sex, size and species each go through the selection screen in turn.
        escolher(cadastro, R.id.petSexo, R.string.spinner_femea);
        escolher(cadastro, R.id.petPorte, R.string.spinner_pequeno);
        escolher(cadastro, R.id.petEspecie, R.string.spinner_gato);
        // The photo, picked from the device's files, goes up to the storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture is copied into the app's external cache, so that a file Uri can point at it.
        File foto = new File(cadastro.getExternalCacheDir(), "mimi.jpg");
        Files.copy(Path.of("stubs/backend/arquivos/chave-frente.jpg"), foto.toPath());
        cadastro.findViewById(R.id.button_choose_image).performClick();
        // The chooser started for result is captured and answered with that Uri, as a file picker
        // would answer.
        Intent seletor = shadowOf(cadastro).getNextStartedActivityForResult().intent;
        shadowOf(cadastro).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        // The delete-image button becoming visible shows that the photo was taken into the form.
        esperar(() -> cadastro.findViewById(R.id.excluirPetImage).getVisibility() == View.VISIBLE);

        cadastro.findViewById(R.id.salvarPet).performClick();
        // Telas.devolver carries the form's result back to the list, which must then show the new
        // pet.
        Telas.devolver(container, cadastro);
        clicar(naTela(container, "Mimi"));
        DetalhesPetActivity detalhes = abrir(container, DetalhesPetActivity.class);
        // The detail image must come from the picked file, matched by its name.
        Telas.mostra(detalhes.findViewById(R.id.petImageView), "chave-frente.jpg");
    }
}
