package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.models.DadosPessoa;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ActivityContatosDeEmergenciaTest {

    private ActivityContatosDeEmergencia lista;

    /** Signed in as the resident, the list opened for the resident as the residents' screen opens it. */
    @Before
    public void abrirLista() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        ContainerActivity principal = abrir(login, ContainerActivity.class);

        DadosPessoa morador = new DadosPessoa();
        morador.setIdPessoa(201);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_MORADOR", morador);
        lista = Robolectric.buildActivity(ActivityContatosDeEmergencia.class,
                new Intent(principal, ActivityContatosDeEmergencia.class).putExtras(bundle)).setup().get();
    }

    private static EditText campo(Activity tela, int id) {
        return tela.findViewById(id);
    }

    @Test
    public void listaMostraOsContatosECriaUmNovo() {
        naTela(lista, "João Moreira");
        naTela(lista, "joao@condominio.example");

        lista.findViewById(R.id.buttonAdicionar).performClick();
        ActivityCriarContatosDeEmergencia criar = abrir(lista, ActivityCriarContatosDeEmergencia.class);
        campo(criar, R.id.textNome).setText("Ana");
        campo(criar, R.id.textSobrenome).setText("Lima");
        campo(criar, R.id.textCelular).setText("11977776666");
        criar.findViewById(R.id.buttonSalvar).performClick();

        esperar(() -> criar.isFinishing());
        assertEquals(criar.getString(R.string.contato_de_emergencia_inserido_com_sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(criar).getResultCode());
        shadowOf(lista).receiveResult(new Intent(lista, ActivityCriarContatosDeEmergencia.class), Activity.RESULT_OK, null);
        naTela(lista, "Ana Lima");
        naTela(lista, "João Moreira");
    }

    @Test
    public void novoContatoSemNomeNemTelefoneNaoESalvo() {
        lista.findViewById(R.id.buttonAdicionar).performClick();
        ActivityCriarContatosDeEmergencia criar = abrir(lista, ActivityCriarContatosDeEmergencia.class);
        campo(criar, R.id.textEmail).setText("sem-arroba");
        criar.findViewById(R.id.buttonSalvar).performClick();

        assertEquals(criar.getString(R.string.informe_um_nome_valido), campo(criar, R.id.textNome).getError().toString());
        assertEquals(criar.getString(R.string.informe_um_sobrenome_valido), campo(criar, R.id.textSobrenome).getError().toString());
        assertEquals(criar.getString(R.string.celular_invalido), campo(criar, R.id.textCelular).getError().toString());
        assertEquals(criar.getString(R.string.email_invalido), campo(criar, R.id.textEmail).getError().toString());
        assertEquals(false, criar.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
