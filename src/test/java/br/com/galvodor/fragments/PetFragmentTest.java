package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.fragments.MoradorFragmentTest.abrirMinhaUnidade;
import static br.com.galvodor.Telas.clicar;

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

@RunWith(RobolectricTestRunner.class)
public class PetFragmentTest {

    @Test
    public void listaMostraOPetSemeadoQueAbreSeusDetalhes() {
        ContainerActivity container = abrirMinhaUnidade("Pets");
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
        cadastro.findViewById(campo).performClick();
        ActivitySelecaoItens selecao = abrir(cadastro, ActivitySelecaoItens.class);
        Telas.clicar(selecao, selecao.getString(opcao));
        CobrancasFragmentTest.devolver(selecao, cadastro);
    }

    @Test
    public void novoPetEntraNaLista() {
        ContainerActivity container = abrirMinhaUnidade("Pets");
        naTela(container, "Rex");
        container.findViewById(R.id.pet_fab).performClick();
        CriarPetActivity cadastro = abrir(container, CriarPetActivity.class);
        ((EditText) cadastro.findViewById(R.id.petNome)).setText("Mimi");
        escolher(cadastro, R.id.petSexo, R.string.spinner_femea);
        escolher(cadastro, R.id.petPorte, R.string.spinner_pequeno);
        escolher(cadastro, R.id.petEspecie, R.string.spinner_gato);

        cadastro.findViewById(R.id.salvarPet).performClick();
        CobrancasFragmentTest.devolver(cadastro, container);
        naTela(container, "Mimi");
    }
}
