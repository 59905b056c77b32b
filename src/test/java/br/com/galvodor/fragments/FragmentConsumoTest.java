/*
 * Exercises the consumption screens under Robolectric: the resident's readings and the chart built
 * from them, the period and unit filters, and the manager's per-unit view. Each test signs in,
 * opens the consumption menu, then waits in leituras until the list holds the seeded number of
 * readings before it acts, since data loads asynchronously. Screens started by a click are taken
 * with Telas.abrir from the activity that started them. Chart state is read by reflection from
 * fields declared on AxisBase.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Financeiro.visivel;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityConsumoFiltro;
import br.com.galvodor.activities.ActivityConsumoFiltroResultado;
import br.com.galvodor.activities.ActivityConsumoPorUnidade;
import br.com.galvodor.activities.ActivityGraficoConsumo;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.menu.ConsumoMenu;
import br.com.galvodor.util.Util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FragmentConsumoTest {

    private static Object campo(Object objeto, String nome) throws Exception {
        // The field is looked up on AxisBase alone, whatever the object's subclass; an unknown
        // name throws NoSuchFieldException.
        Field campo = AxisBase.class.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static RecyclerView leituras(Activity tela, int quantas) {
        // Returns null until the list exists, has an adapter and holds exactly that many items, so
        // esperar keeps polling. A list with more or fewer rows never satisfies it.
        return esperar(() -> {
            RecyclerView lista = tela.findViewById(R.id.recyclerViewConsumo);
            return lista != null && lista.getAdapter() != null && lista.getAdapter().getItemCount() == quantas ? lista : null;
        });
    }

    /** Picks that day in the date dialog that a tap on the field opens. */
    static void escolherDia(View campo, int ano, int mes, int dia) {
        campo.performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so callers pass Calendar constants.
        dialogo.updateDate(ano, mes, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the field holds its date before the caller goes on.
        esperar(() -> !dialogo.isShowing());
    }

    @Test
    public void leiturasDaUnidadeEOGraficoFeitoDelas() throws Exception {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new ConsumoMenu());
        RecyclerView leituras = leituras(principal, 6);
        // Six items in the adapter do not yet mean laid-out rows, so the test also waits for
        // children before reading the unit label.
        esperar(() -> leituras.getChildCount() > 0);
        assertEquals("Apto 101", ((TextView) principal.findViewById(R.id.leituraUnidade)).getText().toString());

        visivel(principal, R.id.botaoMostrarGraficoDoConsumo).performClick();
        ActivityGraficoConsumo grafico = abrir(principal, ActivityGraficoConsumo.class);
        // Six months of readings: bars 0 to 5, the oldest month first.
        AxisBase eixo = grafico.getGraficoCombinedConsumo().getXAxis();
        // The axis maximum stays null until the chart gets its data, so it is polled. Reflection
        // errors become an AssertionError because the lambda cannot throw checked exceptions.
        esperar(() -> {
            try {
                return campo(eixo, "axisMaximum") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(5.35f, (Float) campo(eixo, "axisMaximum"), 0.001f);
        // The first bar's label must equal what the app's own date formatter gives for that time,
        // so the check follows locale formatting rather than a fixed string.
        assertEquals(Util.dataFormatadaNumeroDoMesAno(grafico, 1780272000000L),
                ((ValueFormatter) campo(eixo, "valueFormatter")).getFormattedValue(0));
    }

    /** Of the unit's six monthly readings, the two taken within the chosen period. */
    @Test
    public void leiturasFiltradasPorPeriodo() {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new ConsumoMenu());
        leituras(principal, 6);
        // The search opens from the toolbar's menu item, not from a control in the list.
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        ActivityConsumoFiltro filtro = abrir(principal, ActivityConsumoFiltro.class);
        escolherDia(filtro.findViewById(R.id.consumoDataInicio), 2026, Calendar.SEPTEMBER, 15);
        escolherDia(filtro.findViewById(R.id.consumoDataFinal), 2026, Calendar.NOVEMBER, 15);
        filtro.findViewById(R.id.consumoAplicarFiltroButton).performClick();
        // The result screen is started by the filter screen, so it is taken from filtro.
        leituras(abrir(filtro, ActivityConsumoFiltroResultado.class), 2);
    }

    /** The manager sees each unit's latest reading and opens one unit's own readings. */
    @Test
    public void gestorAbreAsLeiturasDeUmaUnidade() {
        // Restarts the backend server from the seed file before the manager signs in, so this test
        // reads the seeded condominium.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity principal = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        abrirMenu(principal, new ConsumoMenu());
        // The manager's list shows two unit rows; tapping one opens a screen with that unit's own
        // two readings.
        leituras(principal, 2);
        clicar(principal, "Apto 102");
        leituras(abrir(principal, ActivityConsumoPorUnidade.class), 2);
    }

    /** The resident, who only views consumption, picks the unit in the filter. */
    @Test
    public void moradorEscolheAUnidadeNoFiltro() {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new ConsumoMenu());
        leituras(principal, 6);
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        ActivityConsumoFiltro filtro = abrir(principal, ActivityConsumoFiltro.class);
        filtro.findViewById(R.id.consumoFiltroUnidade).performClick();
        // Only the start of the unit selection screen is checked here; no unit is chosen.
        abrir(filtro, SelecaoUnidadeReservaActivity.class);
    }
}
