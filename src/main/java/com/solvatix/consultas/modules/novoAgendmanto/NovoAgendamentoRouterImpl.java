/*
 * Builds the appointment from the launching intent, shows the outcome dialogs after saving and
 * drives the optional calendar reminder. After creation, a success dialog leads to a reminder
 * prompt whichever button is pressed. Declining finishes with RESULT_OK. Accepting hands the event
 * to CalendarEventUtil, whose callbacks solicitacaoCancelada and eventoRegistrado also end with
 * RESULT_OK and finish. bindPresenter must run first, because every other method uses the
 * presenter or the calendar helper it sets up.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.ui.util.CalendarEventUtil;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;

public class NovoAgendamentoRouterImpl implements NovoAgendamentoRouter {

  /**
   * Public keys that callers use to put the professional, time slot and specialty parcelables into
   * the launching intent; all three must be present.
   */
  public static final String PROFISSIONAL_FINALIZAR_KEY = "PROFISSIONAL_FINALIZAR_KEY";
  public static final String HORARIO_AGENDAMENTO_FINALIZAR_KEY = "HORARIO_AGENDAMENTO_FINALIZAR_KEY";
  public static final String ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY = "ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY";
  /**
   * Document opened in an outside viewer by verTermosDeUso.
   */
  private static final String NOVO_AGENDAMENTO_TERMOS_DE_USO = "http://documentos.example/termos/termo-de-uso.pdf";
  private NovoAgendamentoPresenter agendamentoPresenter;

  /**
   * Created in bindPresenter with this router as its delegate, and shared with each helper built
   * when the user opts into the reminder.
   */
  private CalendarEventUtil calendarEventUtil;

  public NovoAgendamentoRouterImpl() {
  }

  @Override
  public void bindPresenter(NovoAgendamentoPresenter agendamentoPresenter) {
    this.agendamentoPresenter = agendamentoPresenter;
    this.calendarEventUtil = new CalendarEventUtil(this);
  }

  @Override
  public void onActivityCreated(Intent intent) {
    // If any one of the three extras is missing, nothing is built: the presenter's appointment
    // stays unset and the screen shows no details.
    if (intent.hasExtra(PROFISSIONAL_FINALIZAR_KEY) && intent.hasExtra(HORARIO_AGENDAMENTO_FINALIZAR_KEY) && intent.hasExtra(ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY)) {

      Profissional profissional = intent.getParcelableExtra(PROFISSIONAL_FINALIZAR_KEY);
      HorarioAtendimento horarioAtendimento = intent.getParcelableExtra(HORARIO_AGENDAMENTO_FINALIZAR_KEY);
      Especialidade especialidade = intent.getParcelableExtra(ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY);

      agendamentoPresenter.agendamento(buildAgendamento(profissional, horarioAtendimento, especialidade));
    }
  }

  private GCAgendamento buildAgendamento(Profissional profissional, HorarioAtendimento horarioAtendimento, Especialidade especialidade) {
    GCAgendamento gcAgendamento = new GCAgendamento();
    // Only the time is taken from the slot; the id and the note are left to the server response
    // and the save step.
    gcAgendamento.setDataHoraAgendamento(horarioAtendimento.getDataHoraAtendimento());
    gcAgendamento.setEspecialidade(especialidade);
    gcAgendamento.setGCStatusAgendamento(GCStatusAgendamento.AGENDADO);
    gcAgendamento.setProfissional(profissional);
    return gcAgendamento;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    calendarEventUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void verTermosDeUso() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NOVO_AGENDAMENTO_TERMOS_DE_USO));
    // Started from the activity, so the system picks an app able to show the document.
    agendamentoPresenter.activity().startActivity(intent);
  }

  @Override
  public void agendamentoCriado(GCAgendamento gcAgendamento) {
    // Both buttons lead to the reminder prompt, so the user sees it after every successful save.
    GCAlertDialogUtil.simplesDialog(agendamentoPresenter.activity(), R.string.gc_agendamento_criado_com_sucesso, new GCAlertDialogUtil.OnClick() {
      @Override
      public void onOkClick() {
        alertRegistrarAgendamentoNaAgenda(gcAgendamento);
      }

      @Override
      public void onCancelarClick() {
        alertRegistrarAgendamentoNaAgenda(gcAgendamento);
      }
    });
  }

  private void alertRegistrarAgendamentoNaAgenda(GCAgendamento gcAgendamento) {
    AppCompatActivity activity = agendamentoPresenter.activity();

    GCAlertDialogUtil.simplesDialog(activity,
      activity.getString(R.string.gc_criar_lembrete),
      activity.getString(R.string.gc_criar_lembrete_mensagem),
      activity.getString(R.string.gc_adcionar_a_agenda),
      activity.getString(R.string.gc_cancelar),
      new GCAlertDialogUtil.OnClick() {
        @Override
        public void onOkClick() {
          // Unlike the cancel branch, this does not finish the activity; finishing is left to the
          // delegate callbacks eventoRegistrado and solicitacaoCancelada.
          NovoAgendamentoHelper novoAgendamentoHelper = new NovoAgendamentoHelper(calendarEventUtil);
          novoAgendamentoHelper.adicionarAgendamentoNaAgenda(gcAgendamento);
        }

        @Override
        public void onCancelarClick() {
          // The result is still RESULT_OK, since the appointment was already saved; only the
          // reminder is skipped.
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
        }
      });
  }

  @Override
  public void solicitacaoCancelada() {
    // Declining the calendar step still reports success, because the appointment already exists on
    // the server.
    setResultOk();
  }

  private void setResultOk() {
    // Both calls reach the view's activity through the presenter; setResult comes before finish so
    // the caller receives it.
    agendamentoPresenter.activity().setResult(Activity.RESULT_OK);
    agendamentoPresenter.activity().finish();
  }

  @Override
  public void eventoRegistrado() {
    // Any button on this confirmation closes the screen with RESULT_OK.
    GCAlertDialogUtil.simplesDialog(agendamentoPresenter.activity(), R.string.gc_lembrete_criado_mensagem, new GCAlertDialogUtil.OnClick() {
      @Override
      public void onOkClick() {
        setResultOk();
      }

      @Override
      public void onCancelarClick() {
        setResultOk();
      }
    });
  }

  @Override
  public Activity getActivity() {
    // Gives CalendarEventUtil the current screen's activity, reached through the presenter and its
    // view.
    return agendamentoPresenter.activity();
  }
}
