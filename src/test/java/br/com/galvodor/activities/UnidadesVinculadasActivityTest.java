/*
 * Checks that the linked-units screen lists each contract's unit and block. It uses two contracts
 * parsed from JSON and a bare Activity as the caller from which ContratosVinculadosUtil launches
 * the screen.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.naTela;

import android.app.Activity;

import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.util.ContratosVinculadosUtil;
import br.com.galvodor.util.JsonUtil;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnidadesVinculadasActivityTest {

    @Test
    public void mostraAsUnidadesVinculadasAoUsuario() {
        // The TypeToken keeps the ArrayList element type, which a plain class literal would lose
        // to erasure. The second contract has no "nomeSegmento".
        ArrayList<ContratoAssembleia> contratos = JsonUtil.gsonBuild().fromJson(
                "[{\"objeto\":\"Apto 101\",\"nomeSegmento\":\"Bloco A\",\"status\":2},"
                        + "{\"objeto\":\"Apto 201\",\"status\":0}]",
                new TypeToken<ArrayList<ContratoAssembleia>>() { }.getType());
        Activity origem = Robolectric.buildActivity(Activity.class).setup().get();
        ContratosVinculadosUtil.visualizarContratosVinculados(origem, contratos);
        // abrir builds the screen from the intent the util started on origem.
        UnidadesVinculadasActivity unidades = abrir(origem, UnidadesVinculadasActivity.class);
        naTela(unidades, "Apto 101");
        naTela(unidades, "Bloco A");
        naTela(unidades, "Apto 201");
        // The missing block of "Apto 201" is shown as "-".
        naTela(unidades, "-");
    }
}
