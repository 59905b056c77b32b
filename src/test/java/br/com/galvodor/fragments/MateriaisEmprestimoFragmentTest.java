/*
 * Exercises the loan materials screens under Robolectric, against a backend started from a seed
 * file before each test. Each test signs in as the manager or a resident and opens the menu entry.
 * The principal field holds the main screen, and the tests go from it to the details, lending,
 * receiving, creating and searching screens through Telas.abrir. devolver hands each closed
 * screen's result back and also requires RESULT_OK. Lending picks a block and then a unit, each on
 * its own selection screen, before confirming; the checks read toasts, popup menu items and views
 * found by their text.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivityAcoesMaterial;
import br.com.galvodor.activities.ActivityDetalhesMaterialEmprestimo;
import br.com.galvodor.activities.ActivityMaterialResultadoPesquisa;
import br.com.galvodor.activities.ActivityPesquisarMaterial;
import br.com.galvodor.activities.ActivitySelecaoBloco;
import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarMaterialEmprestimoActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MateriaisEmprestimoFragmentTest {

    /**
     * Set by abrirMateriais and read by every test and helper that works on the list.
     */
    private ContainerActivity principal;

    @Before
    public void iniciar() {
        // Starts the backend from the seed file before each test.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** Opens the loan materials entry of the menu of the signed-in user. */
    private void abrirMateriais(ContainerActivity tela) {
        principal = tela;
        // The entry is located with noMenu before it is clicked.
        noMenu(principal, "Materiais de empréstimo");
        clicar(principal, "Materiais de empréstimo");
    }

    private void abrirComoSindico() {
        ContainerActivity tela = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        // The banner that the first main screen opens is left behind.
        abrir(tela, BannerActivity.class);
        abrirMateriais(tela);
    }

    @Test
    public void listaOsMateriaisSemeadosEAbreUm() {
        abrirComoSindico();
        naTela(principal, "Escada de alumínio");
        noMenu(principal, "Carrinho de compras");
        noMenu(principal, "Bloco A/Apto 101");
        // Tapping a material's line opens its details screen.
        clicar(principal, "Escada de alumínio");
        ActivityDetalhesMaterialEmprestimo detalhes = abrir(principal, ActivityDetalhesMaterialEmprestimo.class);
        naTela(detalhes, "MAT-001");
        naTela(detalhes, "Disponível");
        naTela(detalhes, "Zeladoria");
        naTela(detalhes, "Sete degraus");
    }

    @Test
    public void materialEmprestadoSemDescricaoNemEmprestimoAparece() {
        // Before any screen opens, material 1 is updated directly with an empty description and
        // status 0; the list still has to show it by its code.
        Telas.backend("PUT", "https://app.example/web/api/rest/clientes/1/empresas/1/materiais/1", "{\"descricao\": \"\", \"status\": 0}");
        abrirComoSindico();
        naTela(principal, "MAT-001");
    }

    @Test
    public void novoMaterialEntraNaLista() {
        abrirComoSindico();
        naTela(principal, "Escada de alumínio");
        // The add button, visible to the manager, opens the creation form.
        principal.findViewById(R.id.fabAdicionarNovoMaterial).performClick();
        CriarMaterialEmprestimoActivity criar = abrir(principal, CriarMaterialEmprestimoActivity.class);
        escrever(criar, R.id.materialCodigoForm, "MAT-003");
        escrever(criar, R.id.materialDescricaoForm, "Furadeira");
        escrever(criar, R.id.materialLocalRetiradaForm, "Zeladoria");
        criar.findViewById(R.id.aplicarFormButton).performClick();
        // The form closes with RESULT_OK, and the list then shows the new material with its code.
        devolver(principal, criar);
        assertEquals("Material salvo com sucesso", ShadowToast.getTextOfLatestToast());
        noMenu(principal, "Furadeira");
        noMenu(principal, "MAT-003");
    }

    @Test
    public void materialAbertoEhEmprestadoEDepoisRecebido() {
        abrirComoSindico();
        clicar(principal, "Escada de alumínio");
        ActivityDetalhesMaterialEmprestimo detalhes = abrir(principal, ActivityDetalhesMaterialEmprestimo.class);
        naTela(detalhes, "Disponível");

        // Lending: the block, then the unit, whose first resident comes preselected.
        shadowOf(detalhes).clickMenuItem(R.id.menu_emprestar_material);
        ActivityAcoesMaterial emprestar = abrir(detalhes, ActivityAcoesMaterial.class);
        // Returns the block field only once its layout is visible; until then the lambda yields
        // null.
        View bloco = esperar(() -> emprestar.findViewById(R.id.blocoLayout).getVisibility() == View.VISIBLE
                ? emprestar.findViewById(R.id.bloco) : null);
        bloco.performClick();
        ActivitySelecaoBloco blocos = abrir(emprestar, ActivitySelecaoBloco.class);
        clicar(blocos, "Bloco A");
        devolver(emprestar, blocos);
        emprestar.findViewById(R.id.unidade).performClick();
        SelecaoUnidadeReservaActivity unidades = abrir(emprestar, SelecaoUnidadeReservaActivity.class);
        clicar(unidades, "Apto 102");
        devolver(emprestar, unidades);
        // The name field fills in only after the unit is picked, so the test waits for the
        // expected resident's name.
        esperar(() -> texto(emprestar, R.id.nomeSolicitante).equals("Paulo"));
        emprestar.findViewById(R.id.confirmarAcao).performClick();
        // The lending screen closes with RESULT_OK, and the details then show the lent status.
        devolver(detalhes, emprestar);
        assertEquals("Empréstimo realizado com sucesso", ShadowToast.getTextOfLatestToast());
        naTela(detalhes, "Emprestado");

        // Back on the list, the lent material shows its unit; its card gives it back.
        detalhes.onBackPressed();
        devolver(principal, detalhes);
        // Climbs from the name to the card container and returns it only when that same card shows
        // both the lent status and the unit.
        View card = esperar(() -> {
            View linha = comTexto(principal.getWindow().getDecorView(), "Escada de alumínio");
            while (linha != null && linha.getId() != R.id.adapterMaterialContainer) {
                linha = (View) linha.getParent();
            }
            return linha != null && comTexto(linha, "Emprestado") != null && comTexto(linha, "Bloco A/Apto 102") != null ? linha : null;
        });
        card.findViewById(R.id.cardMaterialMenu).performClick();
        PopupMenu opcoes = ShadowPopupMenu.getLatestPopupMenu();
        // A lent material's menu has no lend option; receiving is triggered through the menu's
        // listener, as a tap on that item would be.
        assertNull(opcoes.getMenu().findItem(R.id.menu_emprestar_material));
        shadowOf(opcoes).getOnMenuItemClickListener().onMenuItemClick(opcoes.getMenu().findItem(R.id.menu_receber_material));
        ActivityAcoesMaterial receber = abrir(principal, ActivityAcoesMaterial.class);
        naTela(receber, "Paulo");
        // The requester's name comes prefilled and is replaced with the name of whoever received
        // the material back.
        escrever(receber, R.id.nomeSolicitante, "Zelador");
        receber.findViewById(R.id.confirmarAcao).performClick();
        devolver(principal, receber);
        assertEquals("Devolução realizada com sucesso", ShadowToast.getTextOfLatestToast());
        // The card view kept from before shows the material as available again.
        esperar(() -> comTexto(card, "Disponível") != null);
    }

    @Test
    public void pesquisaPorDescricaoMostraSoOAchado() {
        abrirComoSindico();
        naTela(principal, "Escada de alumínio");
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        ActivityPesquisarMaterial pesquisa = abrir(principal, ActivityPesquisarMaterial.class);
        escrever(pesquisa, R.id.descricaoEditText, "escada");
        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();
        ActivityMaterialResultadoPesquisa resultado = abrir(pesquisa, ActivityMaterialResultadoPesquisa.class);
        naTela(resultado, "Escada de alumínio");
        // The search by description leaves the other seeded material out of the results.
        assertNull(comTexto(resultado.getWindow().getDecorView(), "Carrinho de compras"));
    }

    private static void escrever(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    private static String texto(Activity tela, int id) {
        // Reads the field's current text as a String.
        return ((EditText) tela.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to close and hands its result to the screen that started it. */
    private static void devolver(Activity origem, Activity tela) {
        Telas.devolver(origem, tela);
        // Only an OK result counts as a completed action here.
        assertTrue(shadowOf(tela).getResultCode() == Activity.RESULT_OK);
    }
    @Test
    public void moradorVeSoOsMateriaisEmprestadosSemCadastrar() {
        // A resident sees only their own loans and has neither the add button nor the card menu.
        abrirMateriais(Telas.entrarComoMorador());
        naTela(principal, "Meus empréstimos");
        naTela(principal, "Carrinho de compras");
        assertNull(comTexto(principal.getWindow().getDecorView(), "Escada de alumínio"));
        assertEquals(View.GONE, principal.findViewById(R.id.fabAdicionarNovoMaterial).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.cardMaterialMenu).getVisibility());
    }

    @Test
    public void materialEmprestadoNaoSeEditaNemSeEmprestaDeNovo() {
        abrirComoSindico();
        // naTela returns the view that shows the text; climbing from it reaches the card.
        View linha = naTela(principal, "Carrinho de compras");
        while (linha.getId() != R.id.adapterMaterialContainer) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.cardMaterialMenu).performClick();
        PopupMenu opcoes = ShadowPopupMenu.getLatestPopupMenu();
        // A lent material offers neither lending again nor deleting; editing is offered but only
        // answers with a toast.
        assertNull(opcoes.getMenu().findItem(R.id.menu_emprestar_material));
        assertNull(opcoes.getMenu().findItem(R.id.menu_excluir_material));
        shadowOf(opcoes).getOnMenuItemClickListener().onMenuItemClick(opcoes.getMenu().findItem(R.id.menu_editar_material));
        assertEquals("Um material emprestado não pode ser editado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semOsDadosObrigatoriosNadaEhEnviado() {
        abrirComoSindico();
        naTela(principal, "Escada de alumínio");
        principal.findViewById(R.id.fabAdicionarNovoMaterial).performClick();
        CriarMaterialEmprestimoActivity criar = abrir(principal, CriarMaterialEmprestimoActivity.class);
        criar.findViewById(R.id.aplicarFormButton).performClick();
        // String.valueOf turns a missing error into the text null, so the comparison fails plainly
        // instead of throwing.
        assertEquals("Este campo é obrigatório", String.valueOf(((EditText) criar.findViewById(R.id.materialDescricaoForm)).getError()));
        assertFalse(criar.isFinishing());

        // Lending asks for the block first, as the condominium has blocks.
        clicar(principal, "Escada de alumínio");
        ActivityDetalhesMaterialEmprestimo detalhes = abrir(principal, ActivityDetalhesMaterialEmprestimo.class);
        shadowOf(detalhes).clickMenuItem(R.id.menu_emprestar_material);
        ActivityAcoesMaterial emprestar = abrir(detalhes, ActivityAcoesMaterial.class);
        esperar(() -> emprestar.findViewById(R.id.blocoLayout).getVisibility() == View.VISIBLE);
        // Confirming without a block shows a toast and leaves the lending screen open.
        emprestar.findViewById(R.id.confirmarAcao).performClick();
        assertEquals("Selecione um bloco", ShadowToast.getTextOfLatestToast());
        assertFalse(emprestar.isFinishing());

        // Giving back a lent one needs the name of who received it.
        clicar(principal, "Carrinho de compras");
        ActivityDetalhesMaterialEmprestimo emprestado = abrir(principal, ActivityDetalhesMaterialEmprestimo.class);
        shadowOf(emprestado).clickMenuItem(R.id.menu_receber_material);
        ActivityAcoesMaterial receber = abrir(emprestado, ActivityAcoesMaterial.class);
        // Confirming with an empty receiver name sets the field's error and the screen stays open.
        receber.findViewById(R.id.confirmarAcao).performClick();
        assertEquals("Este campo é obrigatório", String.valueOf(((EditText) receber.findViewById(R.id.nomeSolicitante)).getError()));
        assertFalse(receber.isFinishing());
    }

    @Test
    public void acoesSemOMaterialFechamSemQuebrar() {
        ContainerActivity tela = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        // Built from a bare intent that names no material, the screen is already finishing right
        // after setup.
        ActivityAcoesMaterial acoes = Robolectric.buildActivity(ActivityAcoesMaterial.class,
                new Intent(tela, ActivityAcoesMaterial.class)).setup().get();
        assertTrue(acoes.isFinishing());
    }
}
