package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Financeiro.entrarComoMorador;
import static br.com.galvodor.Financeiro.visivel;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityGraficoConsumo;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.menu.ConsumoMenu;
import br.com.galvodor.util.Util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FragmentConsumoTest {

    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = AxisBase.class.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    @Test
    public void leiturasDaUnidadeEOGraficoFeitoDelas() throws Exception {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new ConsumoMenu());
        RecyclerView leituras = esperar(() -> {
            RecyclerView lista = principal.findViewById(R.id.recyclerViewConsumo);
            return lista != null && lista.getAdapter() != null && lista.getAdapter().getItemCount() == 6 ? lista : null;
        });
        esperar(() -> leituras.getChildCount() > 0);
        assertEquals("Apto 101", ((TextView) principal.findViewById(R.id.leituraUnidade)).getText().toString());

        visivel(principal, R.id.botaoMostrarGraficoDoConsumo).performClick();
        ActivityGraficoConsumo grafico = abrir(principal, ActivityGraficoConsumo.class);
        // Six months of readings: bars 0 to 5, the oldest month first.
        AxisBase eixo = grafico.getGraficoCombinedConsumo().getXAxis();
        esperar(() -> {
            try {
                return campo(eixo, "axisMaximum") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(5.35f, (Float) campo(eixo, "axisMaximum"), 0.001f);
        assertEquals(Util.dataFormatadaNumeroDoMesAno(grafico, 1780272000000L),
                ((ValueFormatter) campo(eixo, "valueFormatter")).getFormattedValue(0));
    }
}
