/*
 * Renders two reservation rows through MinhasReservasAdapter.getView and checks that the cancel
 * menu appears only where the reservation allows cancelling. The run uses a plain Application
 * instead of the app's own.
 */
package br.com.galvodor.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.models.Reserva;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinhasReservasAdapterTest {

    /**
     * Builds a reservation in which only the id and the cancel flag (the last argument) vary. The
     * end date is 7,200,000 ms, two hours, after the start, and the resource name is what the row
     * title shows.
     */
    private static Reserva reserva(int id, byte permitirCancelamento) {
        Reserva reserva = new Reserva(id, 1, 10, new Date(1766232000000L), new Date(1766239200000L), 0,
                BigDecimal.ZERO, null, null, permitirCancelamento);
        Recurso recurso = new Recurso();
        recurso.setNome("Salão de festas");
        reserva.setRecurso(recurso);
        return reserva;
    }

    @Test
    public void linhasMostramOMenuSoNaReservaCancelavel() {
        Context context = RuntimeEnvironment.getApplication();
        // Row 0 may be cancelled (flag 1) and row 1 may not (flag 0).
        MinhasReservasAdapter adapter = new MinhasReservasAdapter(context, "ativas", null,
                Arrays.asList(reserva(1, (byte) 1), reserva(2, (byte) 0)), DateTimeZone.forID("America/Sao_Paulo"));
        // Serves as the parent for getView, so the rows inflate with the layout params of a real
        // container.
        FrameLayout lista = new FrameLayout(context);

        // A null convertView makes the adapter inflate a fresh row instead of recycling one.
        View cancelavel = adapter.getView(0, null, lista);
        assertEquals("Salão de festas", ((TextView) cancelavel.findViewById(R.id.reservas_nome)).getText().toString());
        assertEquals(View.VISIBLE, cancelavel.findViewById(R.id.cancelar_layout).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, lista).findViewById(R.id.cancelar_layout).getVisibility());
    }
}
