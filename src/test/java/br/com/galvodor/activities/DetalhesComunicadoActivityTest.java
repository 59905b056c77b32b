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
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.galvodor.Telas;
import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        PostagemImagemActivityTest.anexar(criacao, "chave-frente.jpg", 1);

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
