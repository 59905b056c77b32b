/*
 * Robolectric test of sending a comunicado restricted by block, unit and role. The manager opens
 * the creation screen and then its settings screen. For each of the three fields, the helper opens
 * the picker, ticks the row with the given text and hands the picker's result back by hand. The
 * settings result is passed back to the creation screen the same way, because Robolectric does not
 * deliver activity results by itself. After sending, the test reads the backend's comunicados and
 * looks for the ids of the chosen block, unit and role.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A comunicado sent to a chosen block, unit and role: the manager picks them in the sending
 * settings, and the stored comunicado names them.
 */
@RunWith(RobolectricTestRunner.class)
public class CriacaoPostagemConfigActivityTest {

    private static final String COMUNICADOS = "https://app.example/web/api/rest/social/clientes/1/empresas/1/comunicados";

    /** Opens the picker of the field, marks the row showing that text and continues. */
    private static void escolher(CriacaoPostagemConfigActivity config, int campo, Class<? extends Activity> seletor, String texto) {
        config.findViewById(campo).performClick();
        // The request is peeked before abrir, because receiveResult needs this same intent to find
        // the request it answers.
        Intent pedido = shadowOf(config).peekNextStartedActivity();
        Activity selecao = abrir(config, seletor);
        View linha = naTela(selecao, texto);
        // The matched text may sit in a nested view, so the loop climbs through parents to the row
        // that holds the check box.
        while (linha.findViewById(R.id.lista_empresas_comunicados_check) == null) {
            linha = (View) linha.getParent();
        }
        ((CheckBox) linha.findViewById(R.id.lista_empresas_comunicados_check)).setChecked(true);
        selecao.findViewById(R.id.button_continuar).performClick();
        // Delivers the picker's result intent to the settings screen, under the request that
        // opened the picker.
        shadowOf(config).receiveResult(pedido, Activity.RESULT_OK, shadowOf(selecao).getResultIntent());
    }

    @Test
    public void comunicadoParaBlocoUnidadeEPerfilEscolhidos() {
        ContainerActivity principal = NossoCondominio.entrarComoSindico();
        NossoCondominio.abrirEntrada(principal, "Comunicados", "Assembleia de dezembro");
        principal.findViewById(R.id.fab).performClick();
        CriacaoPostagemActivity criacao = abrir(principal, CriacaoPostagemActivity.class);

        criacao.findViewById(R.id.criacao_postagem_config).performClick();
        Intent pedido = shadowOf(criacao).peekNextStartedActivity();
        CriacaoPostagemConfigActivity config = abrir(criacao, CriacaoPostagemConfigActivity.class);
        // The pickers are used only after the settings texts become visible, which happens once
        // the screen has its data.
        esperar(() -> config.findViewById(R.id.config_texts).getVisibility() == View.VISIBLE);
        escolher(config, R.id.selecao_bloco_texto, SelecaoBlocosComunicadoActivity.class, "Bloco A");
        escolher(config, R.id.selecao_unidade_texto, SelecaoContratosComunicadoActivity.class, "Apto 101");
        escolher(config, R.id.selecao_perfil_texto, SelecaoPapeisComunicadoActivity.class, "Inquilino");
        config.findViewById(R.id.criacao_postagem_config_enviar).performClick();
        // The settings result is handed to the creation screen under the request peeked before it
        // opened.
        shadowOf(criacao).receiveResult(pedido, Activity.RESULT_OK, shadowOf(config).getResultIntent());

        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Vistoria do Apto 101");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Vistoria na quarta-feira.");
        ((CheckBox) criacao.findViewById(R.id.criacao_postagem_sem_data_validade)).setChecked(true);
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        esperar(criacao::isFinishing);

        String comunicados = backend("GET", COMUNICADOS, null);
        // Each choice must be stored as a one-element id list: segment 1 for the block, contract
        // 10 for the unit and role 5 for the profile.
        assertTrue(comunicados, comunicados.contains("\"segmentos\":[1]") && comunicados.contains("\"contratos\":[10]")
                && comunicados.contains("\"perfis\":[5]"));
    }
}
