/*
 * Walks the booking flow through its screens, against the test application's backend. Robolectric
 * only records activity starts, so abrir builds each next screen from the intent the previous
 * screen started. Where a screen expects a result, the result is passed back by hand. List rows
 * are clicked with clicarNoItem, which climbs from their text to the row. The tests cover a full
 * booking that then shows in the history, a time the server already holds, and the paging of a
 * week of slots.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import static com.solvatix.consultas.app.ConsultasTestApp.comTexto;
import static com.solvatix.consultas.app.ConsultasTestApp.encerrar;
import static com.solvatix.consultas.app.ConsultasTestApp.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.solvatix.consultas.R;
import com.google.gson.Gson;
import com.solvatix.consultas.app.ConsultasTestApp;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.enums.StatusHorarioAtendimento;
import com.solvatix.consultas.modules.historicoAgendamento.HistoricosAgendamentoFragment;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoActivity;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalActivity;

import br.com.galvodor.Telas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultasTestApp.class)
public class NovoAgendamentoTest {

    @Test
    public void agendaConsultaQueApareceNoHistorico() {
        // The seeded appointment with Ana Souza is moved to a week from now: still to come, not today.
        Telas.backend("PUT", "https://app.example/web/api/rest/consultas/agendamentos/1",
                "{\"dataHoraAgendamento\": " + (System.currentTimeMillis() + 7L * 24 * 3600000) + "}");
        // The existing appointment is moved a week ahead, so it must still share the first tab
        // with the new one at the end.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HistoricosAgendamentoFragment.getInstance(true)).commitNow();
        ShadowLooper.idleMainLooper();

        // The history opens the professional selection, which asks for the specialty first.
        SelecionarProfissionalActivity profissionais = abrir(host, SelecionarProfissionalActivity.class);
        // The specialty screen is the one started by the professional screen, not by the host.
        SelecionarEspecialidadeActivity especialidades = abrir(profissionais, SelecionarEspecialidadeActivity.class);
        esperar(() -> comTexto(especialidades.getWindow().getDecorView(), "Pediatria") != null);
        clicarNoItem(comTexto(especialidades.getWindow().getDecorView(), "Pediatria"), R.id.adapter_selecionar_especialidade_container);
        // Hands the specialty screen's result intent back to profissionais as RESULT_OK, which the
        // system would do when that screen finished.
        shadowOf(profissionais).receiveResult(new Intent(profissionais, SelecionarEspecialidadeActivity.class),
                Activity.RESULT_OK, shadowOf(especialidades).getResultIntent());

        esperar(() -> comTexto(profissionais.findViewById(R.id.activity_especialistas_recycler_view), "Bruno Lima") != null);
        // Picking the professional is what makes profissionais start the time selection read on
        // the next line.
        clicarNoItem(comTexto(profissionais.findViewById(R.id.activity_especialistas_recycler_view), "Bruno Lima"), R.id.adapter_espcialistas_layout);

        SelecionarHorarioAgendamentoActivity horarios = abrir(profissionais, SelecionarHorarioAgendamentoActivity.class);
        esperar(() -> comTexto(horarios.getWindow().getDecorView(), "10:00") != null);
        // Picking the 10:00 slot starts the final booking screen from horarios.
        clicarNoItem(comTexto(horarios.getWindow().getDecorView(), "10:00"), R.id.adapter_agendamento_horario_disponivel);

        NovoAgendamentoActivity novo = abrir(horarios, NovoAgendamentoActivity.class);
        ((CheckBox) novo.findViewById(R.id.activity_group_finalizar_agendamento_check_box_temos_de_uso)).setChecked(true);
        novo.findViewById(R.id.activity_group_finalizar_atendimento_botao_confirmar).performClick();
        esperar(() -> comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Consulta agendada com sucesso!") != null);
        Dialog sucesso = ShadowDialog.getLatestDialog();
        sucesso.findViewById(R.id.gc_dialog_informar_erro_botton_ok).performClick();
        // After OK on the success dialog, another dialog replaces it, and that one is dismissed
        // with its cancel button.
        esperar(() -> ShadowDialog.getLatestDialog() != sucesso);
        ShadowDialog.getLatestDialog().findViewById(R.id.gc_dialog_informar_erro_button_cancelar).performClick();
        // Only then must the booking screen have set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(novo).getResultCode());

        ViewPager abas = host.findViewById(R.id.fragment_historicos_agendamento_view_pager);
        View agendados = ((FragmentPagerAdapter) abas.getAdapter()).getItem(0).requireView();
        // The new appointment's professional must appear in the first tab, next to the appointment
        // moved at the start.
        esperar(() -> comTexto(agendados, "Bruno Lima") != null);
        assertNotNull(comTexto(agendados, "Ana Souza"));
        encerrar(controller);
    }

    @Test
    public void horarioJaAgendadoMostraMensagemDoServidor() {
        Gson gson = new Gson();
        // The intent carries Gson-built Profissional and Especialidade objects and a slot marked
        // DISPONIVEL, so the screen offers the slot while the server refuses it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovoAgendamentoActivity.class)
                .putExtra(NovoAgendamentoRouterImpl.PROFISSIONAL_FINALIZAR_KEY,
                        gson.fromJson("{\"idProfissional\": \"1\", \"nomeProfissional\": \"Ana\", \"sobrenomeProfissional\": \"Souza\"}", Profissional.class))
                .putExtra(NovoAgendamentoRouterImpl.ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY,
                        gson.fromJson("{\"idEspecialidade\": \"1\", \"nomeEspecialidade\": \"Clínica geral\"}", Especialidade.class))
                // The time of the seeded appointment of professional 1.
                .putExtra(NovoAgendamentoRouterImpl.HORARIO_AGENDAMENTO_FINALIZAR_KEY,
                        new HorarioAtendimento(1899550800000L, StatusHorarioAtendimento.DISPONIVEL));
        NovoAgendamentoActivity novo = Robolectric.buildActivity(NovoAgendamentoActivity.class, intent).setup().get();
        ((CheckBox) novo.findViewById(R.id.activity_group_finalizar_agendamento_check_box_temos_de_uso)).setChecked(true);
        novo.findViewById(R.id.activity_group_finalizar_atendimento_botao_confirmar).performClick();

        // The expected text comes from the app's gc_agendamento_horario_indisponivel resource
        // rather than from a literal.
        esperar(() -> comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                novo.getString(R.string.gc_agendamento_horario_indisponivel)) != null);
    }

    @Test
    public void agendaMostraOsSeteDiasDeHorarios() {
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelecionarHorarioAgendamentoActivity.class)
                .putExtra(SelecionarHorarioAgendamentoActivity.PROFISSIONAL_KEY,
                        gson.fromJson("{\"idProfissional\": \"2\", \"nomeProfissional\": \"Bruno\", \"sobrenomeProfissional\": \"Lima\"}", Profissional.class))
                .putExtra(SelecionarHorarioAgendamentoActivity.ESPECIALIDADE_KEY,
                        gson.fromJson("{\"idEspecialidade\": \"2\", \"nomeEspecialidade\": \"Pediatria\"}", Especialidade.class));
        SelecionarHorarioAgendamentoActivity horarios = Robolectric.buildActivity(SelecionarHorarioAgendamentoActivity.class, intent).setup().get();
        ViewPager2 dias = horarios.findViewById(R.id.activity_profissional_view_pager_horarios);
        // The wait only needs a nonzero page count, and the exact count is checked next: with up
        // to four days a page, seven days give ceil(7 / 4) = 2 pages.
        esperar(() -> dias.getAdapter().getItemCount() > 0);

        // The stand-in gives a week of slots: a page of four days, then one of the last three.
        assertEquals(2, dias.getAdapter().getItemCount());
    }

    /**
     * Takes the activity origem started most recently and fails unless it is of class tela. It
     * then builds and sets up that screen from the same intent, so the extras arrive.
     * getNextStartedActivity consumes the recorded start, so each call moves on to the next one.
     */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A abrir(Activity origem, Class<A> tela) {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /**
     * Climbs parents from the text view until one has the id idItem, then clicks it; the text must
     * sit inside such a row.
     */
    private static void clicarNoItem(View texto, int idItem) {
        View item = texto;
        while (item.getId() != idItem) {
            item = (View) item.getParent();
        }
        item.performClick();
    }
}
