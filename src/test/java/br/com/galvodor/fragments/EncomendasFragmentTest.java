package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LoginActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class EncomendasFragmentTest {

    static final int A_RETIRAR = 0;
    static final int RETIRADAS = 1;
    static final int CANCELADAS = 2;

    /** The manager of the seeded condominium on the menu's Encomendas entry. */
    static ContainerActivity encomendasDoSindico() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity container = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        return abrirEncomendas(container);
    }

    static ContainerActivity abrirEncomendas(ContainerActivity container) {
        clicar(noMenu(container, "Encomendas"));
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** The tab's page brought up, once it shows the text. */
    static View aba(ContainerActivity container, int aba, String texto) {
        Fragment pagina = pagina(container, aba);
        esperar(() -> pagina.getView() == null ? null : comTexto(pagina.getView(), texto));
        return pagina.getView();
    }

    static Fragment pagina(ContainerActivity container, int aba) {
        ViewPager abas = container.findViewById(R.id.encomendasViewPager);
        abas.setCurrentItem(aba);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) abas.getAdapter()).getItem(aba);
    }

    static void clicar(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void sindicoVeAsEncomendasDeTodasAsUnidadesEmCadaAba() {
        ContainerActivity container = encomendasDoSindico();
        View aRetirar = aba(container, A_RETIRAR, "Loja Virtual");
        assertFalse(comTexto(aRetirar, "Farmácia Popular") == null);
        assertFalse(comTexto(aRetirar, "Bloco A/Apto 102") == null);
        assertNull(comTexto(aRetirar, "Correios"));
        View retiradas = aba(container, RETIRADAS, "Correios");
        assertNull(comTexto(retiradas, "Loja Virtual"));
        View canceladas = aba(container, CANCELADAS, "Livraria Central");
        assertNull(comTexto(canceladas, "Correios"));
        assertEquals(View.VISIBLE, container.findViewById(R.id.btnCadastrarEncomenda).getVisibility());
    }

    @Test
    public void moradorVeSoAsEncomendasDaSuaUnidade() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        ContainerActivity container = abrirEncomendas(abrir(login, ContainerActivity.class));
        View aRetirar = aba(container, A_RETIRAR, "Loja Virtual");
        assertNull(comTexto(aRetirar, "Farmácia Popular"));
        aba(container, RETIRADAS, "Correios");
        aba(container, CANCELADAS, "Livraria Central");
        assertFalse(container.findViewById(R.id.btnCadastrarEncomenda).isShown());
    }
}
