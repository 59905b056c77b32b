/*
 * Hosts the confirm-appointment screen as the view side of a presenter pairing. It finds its
 * widgets, binds itself to the injected presenter and hands over the launching intent, so the
 * appointment details come back through informacoesDoAgendamento. The terms checkbox reports to
 * the presenter, which answers by enabling or disabling the confirm button. A click on the enabled
 * button sends the trimmed note to the presenter to save. Permission results and teardown are
 * passed on to the presenter.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.ui.view.GCAgendamentoLayout;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class NovoAgendamentoActivity extends Hilt_NovoAgendamentoActivity implements NovoAgendamentoView {

    /**
     * Filled by Hilt during super.onCreate, before any line of this class uses it; every action on
     * the screen goes through it.
     */
    @Inject
    NovoAgendamentoPresenter presenter;

    private CheckBox checkBoxTermosDeUso;

    private TextView viewCarregarTermosDeUso;

    private GCAgendamentoLayout consultasAgendamentoLayout;

    private AutoCompleteTextView observacaoAgendamento;

    private View botaoConfirmarAgendamento;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_consultas_finalizar_agendamento);

        // The order matters: widgets must be found and the view bound before onActivityCreated,
        // because that call can reach informacoesDoAgendamento, which uses both the layout field
        // and the presenter's view reference.
        findViews();
        presenter.bindView(this);
        presenter.onActivityCreated(getIntent());
        configuraToolbar();
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void informacoesDoAgendamento(GCAgendamento gcAgendamento) {
        consultasAgendamentoLayout.bind(gcAgendamento);
        // The terms link becomes clickable only once appointment data has arrived; if the intent
        // lacked any of the expected extras, this method is never called.
        viewCarregarTermosDeUso.setOnClickListener(v -> presenter.verTermosDeUso());
    }

    private void findViews() {
        checkBoxTermosDeUso = findViewById(R.id.activity_group_finalizar_agendamento_check_box_temos_de_uso);
        observacaoAgendamento = findViewById(R.id.activity_group_finalizar_atendimento_observacao);
        consultasAgendamentoLayout = findViewById(R.id.activity_group_finalizar_agendamento);
        botaoConfirmarAgendamento = findViewById(R.id.activity_group_finalizar_atendimento_botao_confirmar);

        viewCarregarTermosDeUso = findViewById(R.id.activity_group_finalizar_atendimento_carregar_termo_de_uso);
        // The string resource holds markup, so it is parsed into styled text before display.
        viewCarregarTermosDeUso.setText(Html.fromHtml(getString(R.string.gc_aviso_termos_e_politicas_de_privacidade)));

        // The presenter itself is the change listener, so it must already be injected here; each
        // tick or untick toggles the confirm button.
        checkBoxTermosDeUso.setOnCheckedChangeListener(presenter);
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.gc_confirmar_agendamento));
            // Adds the up arrow whose click is handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without setting a result, unlike the paths that end after an appointment is
            // created.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission replies travel through the presenter and router to the calendar event helper.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void desativarBotaoConfirmarAgendamento() {
        botaoConfirmarAgendamento.setBackground(ContextCompat.getDrawable(this, R.drawable.gc_botao_cinza));
        // Dropping the listener as well as disabling keeps clicks from reaching salvarAgendamento
        // while the terms are unticked.
        botaoConfirmarAgendamento.setOnClickListener(null);
        botaoConfirmarAgendamento.setEnabled(false);
    }

    @Override
    public void ativarBotaoConfirmarAgendamento() {
        botaoConfirmarAgendamento.setBackground(ContextCompat.getDrawable(this, R.drawable.gc_botao_cor_actionbar));
        // The note is read at click time and trimmed, so text of only spaces arrives as an empty
        // string, which the presenter does not store.
        botaoConfirmarAgendamento.setOnClickListener(view -> presenter.salvarAgendamento(observacaoAgendamento.getText().toString().trim()));
        botaoConfirmarAgendamento.setEnabled(true);
    }

    @Override
    public void mostrarCarregando() {

    }

    @Override
    public void esconderCarregando() {

    }

    @Override
    public void addResultado(GCAgendamento resultado) {

    }

    @Override
    public AppCompatActivity activity() {
        // Lets the presenter and router reach this activity for dialogs, the keyboard, starting
        // intents and finishing.
        return this;
    }
}
