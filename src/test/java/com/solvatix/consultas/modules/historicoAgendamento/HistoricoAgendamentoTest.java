/*
 * Exercises the appointment history fragment, hosted in a bare AppCompatActivity and fed by the
 * test application's backend. The first test follows an upcoming appointment from the first tab
 * into its details and cancels it through two dialogs. It then checks that the appointment leaves
 * that tab and shows on the third tab with its cancellation date. The second test checks that the
 * fragment survives recreation of its host. Both tests close the host with encerrar, so loads
 * still running cannot reach the next test.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import static com.solvatix.consultas.app.ConsultasTestApp.comTexto;
import static com.solvatix.consultas.app.ConsultasTestApp.encerrar;
import static com.solvatix.consultas.app.ConsultasTestApp.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvatix.consultas.R;
import com.solvatix.consultas.app.ConsultasTestApp;
import com.solvatix.consultas.modules.detalhesAgendamento.GCDetalhesAgendamentoActivity;

import br.com.galvodor.Telas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultasTestApp.class)
public class HistoricoAgendamentoTest {

    @Test
    public void historicoAbreDetalhesECancelaConsulta() {
        // The seeded appointment with Ana Souza is moved to a week from now: still to come, not today.
        Telas.backend("PUT", "https://app.example/web/api/rest/consultas/agendamentos/1",
                "{\"dataHoraAgendamento\": " + (System.currentTimeMillis() + 7L * 24 * 3600000) + "}");
        // The PUT above adds 7 × 24 × 3,600,000 = 604,800,000 ms to now; the long literal keeps
        // the sum with currentTimeMillis in long arithmetic. The fragment goes straight into
        // android.R.id.content, and commitNow attaches it before the pager is looked up.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HistoricosAgendamentoFragment.getInstance(false)).commitNow();
        // Idling lets the pager create its tab fragments and their views; requireView below throws
        // if the first tab has no view yet.
        ShadowLooper.idleMainLooper();
        ViewPager abas = host.get().findViewById(R.id.fragment_historicos_agendamento_view_pager);
        View agendados = ((FragmentPagerAdapter) abas.getAdapter()).getItem(0).requireView();

        // The list fills asynchronously, so the name is polled for before the search below, which
        // must then find it.
        esperar(() -> comTexto(agendados, "Ana Souza") != null);
        View item = comTexto(agendados, "Ana Souza");
        // Climbs from the matched text to the row container, whose click opens the details; the
        // loop assumes the text lies inside such a row.
        while (item.getId() != R.id.adapter_group_consultas_layout_container) {
            item = (View) item.getParent();
        }
        item.performClick();

        // Robolectric records the start instead of launching the activity, so the details screen
        // is built here from that same intent.
        Intent detalhes = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(GCDetalhesAgendamentoActivity.class.getName(), detalhes.getComponent().getClassName());
        GCDetalhesAgendamentoActivity activity = Robolectric.buildActivity(GCDetalhesAgendamentoActivity.class, detalhes).setup().get();
        View cancelar = activity.findViewById(R.id.activity_gc_detalhes_agendamento_botao_cancelar);
        // The button must be both visible and clickable before the click, and the details must
        // name the same professional.
        esperar(() -> cancelar.getVisibility() == View.VISIBLE && cancelar.hasOnClickListeners());
        assertNotNull(comTexto(activity.findViewById(R.id.activity_gc_detalhes_agendamento_container), "Ana Souza"));

        // Not today: the video call stays closed.
        assertFalse(activity.findViewById(R.id.activity_group_agendamento_detalhes_botao_entrar_videoconferencia).hasOnClickListeners());

        cancelar.performClick();
        Dialog confirmacao = ShadowDialog.getLatestDialog();
        // The first dialog is the confirmation, and its OK sends the cancellation.
        confirmacao.findViewById(R.id.gc_dialog_informar_erro_botton_ok).performClick();
        // Comparing against the confirmation dialog keeps the wait from matching the old dialog;
        // the success text must be in the newer dialog's decor view.
        esperar(() -> ShadowDialog.getLatestDialog() != confirmacao
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Consulta cancelada com sucesso.") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.gc_dialog_informar_erro_botton_ok).performClick();
        // OK on the success dialog must leave the details activity finishing.
        assertTrue(activity.isFinishing());

        // The history must refresh on its own; if the cancelled appointment stays in the first
        // tab, the wait fails after ten seconds.
        esperar(() -> comTexto(agendados, "Ana Souza") == null);
        // Index 2 is the tab of cancelled appointments; idling after the switch lets its fragment
        // view exist before requireView.
        abas.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View cancelados = ((FragmentPagerAdapter) abas.getAdapter()).getItem(2).requireView();
        esperar(() -> comTexto(cancelados, "Ana Souza") != null);
        // The cancelled row must show its cancellation date section.
        assertEquals(View.VISIBLE, cancelados.findViewById(R.id.layout_group_agendamento_data_cancelamento_layout).getVisibility());
        encerrar(host);
    }

    @Test
    public void historicoVoltaDepoisDeRecriarATela() {
        // A rotation recreates the host, and its fragment manager rebuilds the history from its class.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HistoricosAgendamentoFragment.getInstance(false)).commitNow();
        ShadowLooper.idleMainLooper();

        // recreate keeps the same controller but gives it a new activity, which is why
        // encerrar(host) below closes the recreated one.
        AppCompatActivity recriada = host.recreate().get();
        ShadowLooper.idleMainLooper();

        // The pager can only be found if the fragment manager restored the fragment into the new
        // activity.
        assertNotNull(recriada.findViewById(R.id.fragment_historicos_agendamento_view_pager));
        encerrar(host);
    }
}
