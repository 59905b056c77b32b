package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.fragments.MoradorFragmentTest.abrirMinhaUnidade;
import static br.com.galvodor.fragments.MoradorFragmentTest.clicar;

import br.com.galvodor.activities.ContainerActivity;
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
}
