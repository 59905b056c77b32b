/*
 * Lets the user build a list of weekly access times and return it to the calling screen. The user
 * picks weekdays with toggle buttons, then either a start and end time from a time picker or the
 * whole day, and adds them to a sorted list shown in a RecyclerView. onCreate calls findViews,
 * which creates the list and wires every listener, then loads any list passed in under the
 * "horarios" extra. Every change to the times, the weekday toggles or the whole-day checkbox goes
 * through habilitaBotaoAdd to enable or disable Add. Save returns the list as a Serializable extra
 * with RESULT_OK.
 */
package br.com.galvodor.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.LiberacaoDeAcessoHorariosCadastradosAdapter;
import br.com.galvodor.fragments.TimePickerFragment;
import br.com.galvodor.models.HorariosCadastradosModel;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LiberacaoDeAcessoCriarHorariosActivity extends AppCompatActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener,
        LiberacaoDeAcessoHorariosCadastradosAdapter.OnListChangedListener {

    /**
     * Created on the first call to addHorarios(), so it stays null until the list is shown for the
     * first time.
     */
    private LiberacaoDeAcessoHorariosCadastradosAdapter adapter;
    /**
     * Times accepted so far; the Add listener, the adapter callback and the incoming extra all
     * change this list, and Save sends it back.
     */
    private ArrayList<HorariosCadastradosModel> horariosJaCadastrados;
    /**
     * Weekday toggles whose array index is the day number stored with setDia and passed to
     * Util.obterDiaDaSemana; the buttons' selected state is the only record of which days are
     * chosen.
     */
    private Button[] btnLiberacao;

    private CheckBox cbLiberacaoAcessoCriarTempoIndeterminado;
    private LinearLayout llLiberacaoAcessoHorarios;
    private RelativeLayout rlLiberacaoAcessoHoraInicial;
    private RelativeLayout rlLiberacaoAcessoHoraFinal;
    private Button btnLiberacaoAcessoCriarAdicionarHorarios;
    private TextView txtLiberacaoAcessoCriarListaHorarioVazia;
    private RecyclerView rvLiberacaoAcessoCriarHorarios;
    private TextView txtLiberacaoAcessoHoraInicial;
    private TextView txtLiberacaoAcessoHoraFinal;
    private TextView txtLiberacaoAcessoCriarMsgHoraInicialVazio;
    private TextView txtLiberacaoAcessoCriarMsgHoraFinalVazio;
    private Button btnLiberacaoAcessoAddHorariosSalvar;
    private Context context;
    /**
     * Mirrors the whole-day checkbox for habilitaBotaoAdd; the Add listener reads the checkbox
     * itself instead.
     */
    private boolean isTempoIndeterminado;
    /**
     * Tells onTimeSet which text view to fill; onClick sets it when a picker is opened.
     */
    private boolean isInicial;

    /**
     * Must run before anything else in onCreate, because it creates horariosJaCadastrados and
     * btnLiberacao, which the extras handling and every listener use.
     */
    private void findViews() {
        cbLiberacaoAcessoCriarTempoIndeterminado = findViewById(R.id.cbLiberacaoAcessoCriarTempoIndeterminado);
        llLiberacaoAcessoHorarios = findViewById(R.id.llLiberacaoAcessoHorarios);
        rlLiberacaoAcessoHoraInicial = findViewById(R.id.rlLiberacaoAcessoHoraInicial);
        rlLiberacaoAcessoHoraFinal = findViewById(R.id.rlLiberacaoAcessoHoraFinal);
        btnLiberacaoAcessoCriarAdicionarHorarios = findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios);
        txtLiberacaoAcessoCriarListaHorarioVazia = findViewById(R.id.txtLiberacaoAcessoCriarListaHorarioVazia);
        rvLiberacaoAcessoCriarHorarios = findViewById(R.id.rvLiberacaoAcessoCriarHorarios);
        txtLiberacaoAcessoHoraInicial = findViewById(R.id.txtLiberacaoAcessoAddHoraInicial);
        txtLiberacaoAcessoHoraFinal = findViewById(R.id.txtLiberacaoAcessoAddHoraFinal);
        btnLiberacaoAcessoAddHorariosSalvar = findViewById(R.id.btnLiberacaoAcessoAddHorariosSalvar);
        txtLiberacaoAcessoCriarMsgHoraInicialVazio = findViewById(R.id.txtLiberacaoAcessoCriarMsgHoraInicialVazio);
        txtLiberacaoAcessoCriarMsgHoraFinalVazio = findViewById(R.id.txtLiberacaoAcessoCriarMsgHoraFinalVazio);
        // Takes the checkbox state from the layout once; later changes arrive through the
        // checked-change listener below.
        isTempoIndeterminado = cbLiberacaoAcessoCriarTempoIndeterminado.isChecked();
        horariosJaCadastrados = new ArrayList<>();

        btnLiberacao = new Button[7];//Botões dos dias da semana, de domingo a sábado
        btnLiberacao[0] = findViewById(R.id.bntLiberacaoAcessoDomingo);
        btnLiberacao[1] = findViewById(R.id.bntLiberacaoAcessoSegunda);
        btnLiberacao[2] = findViewById(R.id.bntLiberacaoAcessoTerca);
        btnLiberacao[3] = findViewById(R.id.bntLiberacaoAcessoQuarta);
        btnLiberacao[4] = findViewById(R.id.bntLiberacaoAcessoQuinta);
        btnLiberacao[5] = findViewById(R.id.bntLiberacaoAcessoSexta);
        btnLiberacao[6] = findViewById(R.id.bntLiberacaoAcessoSabado);
        for (Button button : btnLiberacao) {
            button.setOnClickListener(bntDiasSemana);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLiberacaoAcessoCriarHorarios.setLayoutManager(linearLayoutManager);

        btnLiberacaoAcessoCriarAdicionarHorarios.setOnClickListener(addHorarios);
        btnLiberacaoAcessoAddHorariosSalvar.setOnClickListener(salvarHorarios);
        rlLiberacaoAcessoHoraInicial.setOnClickListener(this);
        rlLiberacaoAcessoHoraFinal.setOnClickListener(this);

        // After a start time is written, rechecks Add, shows the end-time message if no end time
        // exists yet, and hides the start-time message.
        txtLiberacaoAcessoHoraInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the empty check because isHorarioValido may change the end-time
                // message's text and visibility; the check after it can then show the message
                // again.
                habilitaBotaoAdd();
                if (txtLiberacaoAcessoHoraFinal.getText().toString().isEmpty()) {
                    txtLiberacaoAcessoCriarMsgHoraFinalVazio.setVisibility(View.VISIBLE);
                }
                txtLiberacaoAcessoCriarMsgHoraInicialVazio.setVisibility(View.GONE);
            }
        });

        txtLiberacaoAcessoHoraFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the start-time watcher: hides the end-time message, rechecks Add, and
                // prompts for a start time if none is set.
                txtLiberacaoAcessoCriarMsgHoraFinalVazio.setVisibility(View.GONE);
                habilitaBotaoAdd();
                if (txtLiberacaoAcessoHoraInicial.getText().toString().isEmpty()) {
                    txtLiberacaoAcessoCriarMsgHoraInicialVazio.setVisibility(View.VISIBLE);
                }
            }
        });

        cbLiberacaoAcessoCriarTempoIndeterminado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With the whole day chosen the time inputs are hidden, since whole-day items
                // ignore them.
                if (isChecked){
                    llLiberacaoAcessoHorarios.setVisibility(View.GONE);
                }else {
                    llLiberacaoAcessoHorarios.setVisibility(View.VISIBLE);
                }
                // The field is updated through the setTempoIndeterminado(boolean) method, which
                // also rechecks the Add button.
                setTempoIndeterminado(isChecked);
            }
        });
    }

    /**
     * Compares "hours:minutes" strings by splitting on ':' and comparing hours first, then
     * minutes; an end equal to the start is accepted. Example: 08:30 to 08:15 has equal hours and
     * 15 < 30, so false and the message is shown; 08:30 to 08:30 is true. If either string is
     * empty it returns false without touching any view. Integer.parseInt throws on any part that
     * is not an integer.
     */
    private boolean isHorarioValido(String inicio, String termino) {
        boolean horarioValido = false;
        if (!inicio.isEmpty() && !termino.isEmpty()) {
            String[] horarioInicio = inicio.split(":");
            String[] horarioFim = termino.split(":");
            horarioValido = true;
            if (Integer.parseInt(horarioFim[0]) > Integer.parseInt(horarioInicio[0])) {
                horarioValido = true;
            } else if (Integer.parseInt(horarioFim[0]) == Integer.parseInt(horarioInicio[0])) {
                if (Integer.parseInt(horarioFim[1]) < Integer.parseInt(horarioInicio[1])) {
                    horarioValido = false;
                }
            } else {
                horarioValido = false;
            }

            // Side effect on the UI: the end-time message switches to the end-before-start text
            // whenever the range is rejected.
            if (!horarioValido) {
                txtLiberacaoAcessoCriarMsgHoraFinalVazio.setText(getString(R.string.liberacao_de_acesso_criar_msg_hora_final_inferior_hota_inicial));
                txtLiberacaoAcessoCriarMsgHoraFinalVazio.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the message's layout space.
                txtLiberacaoAcessoCriarMsgHoraFinalVazio.setVisibility(View.INVISIBLE);
            }
        }
        return horarioValido;
    }

    private boolean temDiaDaSemanaSelecionado() {
        for (Button button : btnLiberacao) {
            if (button.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add is enabled with at least one weekday selected plus either the whole-day option or a
     * valid time range. isHorariosVazios only catches both times empty; a single missing time is
     * rejected by isHorarioValido, which returns false on any empty string.
     */
    private void habilitaBotaoAdd() {
        boolean habilita = false;
        if (!isTempoIndeterminado) {
            if (!isHorariosVazios()) {
                if (isHorarioValido(txtLiberacaoAcessoHoraInicial.getText().toString(),
                        txtLiberacaoAcessoHoraFinal.getText().toString())) {
                    if (temDiaDaSemanaSelecionado()) {
                        habilita = true;
                    }
                }
            }
        } else {
            if (temDiaDaSemanaSelecionado()) {
                habilita = true;
            }
        }
        btnLiberacaoAcessoCriarAdicionarHorarios.setEnabled(habilita);
    }

    /**
     * Returns whether the list has any entry and also updates the empty-list label: clears its
     * error when non-empty, otherwise shows it in red with an error. Save uses the return value as
     * its guard; other callers use only the UI refresh.
     */
    private boolean habilitaBotaoSalvar() {
        boolean habilita = false;
        if (!horariosJaCadastrados.isEmpty()) {
            txtLiberacaoAcessoCriarListaHorarioVazia.setError(null);
            habilita = true;
        } else {
            txtLiberacaoAcessoCriarListaHorarioVazia.setVisibility(View.VISIBLE);
            txtLiberacaoAcessoCriarListaHorarioVazia.setTextColor(Color.RED);
            txtLiberacaoAcessoCriarListaHorarioVazia.setError(getString(R.string.liberacao_de_acesso_criar_horario_vigente_vazio));
        }
        return habilita;
    }

    private void setTempoIndeterminado(boolean isChecked) {
        this.isTempoIndeterminado = isChecked;
        habilitaBotaoAdd();
    }

    /**
     * True only when both times are empty; one empty field is handled by isHorarioValido instead.
     */
    private boolean isHorariosVazios() {
        return txtLiberacaoAcessoHoraInicial.getText().toString().isEmpty() &&
                txtLiberacaoAcessoHoraFinal.getText().toString().isEmpty();
    }

    /**
     * Sorts in place using the model's own compareTo, so the displayed order is whatever that
     * method defines.
     */
    private void organizaLista(ArrayList<HorariosCadastradosModel> mDataSet) {
        Collections.sort(mDataSet, new Comparator<HorariosCadastradosModel>() {
            @Override
            public int compare(HorariosCadastradosModel o1, HorariosCadastradosModel o2) {
                return o1.compareTo(o2);
            }
        });

    }

    /**
     * Refreshes the list display after horariosJaCadastrados changes; it shares its name with the
     * addHorarios listener field, which Java keeps separate. The adapter receives the list and
     * this activity as the removal listener.
     */
    private void addHorarios() {
        habilitaBotaoSalvar();
        // Runs after habilitaBotaoSalvar, so the empty-list label ends up hidden even when that
        // call has just made it visible.
        txtLiberacaoAcessoCriarListaHorarioVazia.setVisibility(View.INVISIBLE);
        if (adapter == null) {
            adapter = new LiberacaoDeAcessoHorariosCadastradosAdapter(horariosJaCadastrados,
                    this);
            rvLiberacaoAcessoCriarHorarios.setAdapter(
                    adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // Um horário de dia inteiro substitui um horário parcial do mesmo dia;
    // qualquer outro horário no mesmo dia é considerado sobreposição.
    private boolean haSobreposicaoDeHorarios(HorariosCadastradosModel item) {
        // Days are matched by the name string from getDiasDaSemana. Example: Monday 08:00–12:00 is
        // saved; adding Monday as a whole day removes that entry and returns false, while adding
        // Monday 13:00–14:00 returns true even though the times do not overlap.
        boolean haConflito = false;
        if (!horariosJaCadastrados.isEmpty()) {
            for (int i = 0; i < horariosJaCadastrados.size(); i++) {
                if (item.getDiasDaSemana().equals(horariosJaCadastrados.get(i).getDiasDaSemana())) {
                    if (item.isDiaInteiro() && !horariosJaCadastrados.get(i).isDiaInteiro()) {
                        if (item.isDiaInteiro() && !horariosJaCadastrados.get(i).isDiaInteiro()) {
                            // Removes the entry from the shared list itself, which is why the Add
                            // listener keeps a copy and restores it when a later day conflicts.
                            horariosJaCadastrados.remove(i);
                        }
                    } else {
                        haConflito = true;
                    }
                }
            }
        }
        return haConflito;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberacao_de_acesso_horarios_cadastrados);
        findViews();
        context = this;
        // The toolbar is optional in the layout; when present it becomes the support action bar
        // before the title is set below.
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.setTitle(getString(R.string.liberacao_de_acesso_criar_horas_titulo));
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.liberacao_de_acesso_criar_horas_titulo));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A list passed in under "horarios" replaces the empty one; the cast expects an ArrayList
        // of HorariosCadastradosModel and fails with ClassCastException on any other Serializable.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("horarios")) {
            horariosJaCadastrados.clear();
            horariosJaCadastrados.addAll((ArrayList<HorariosCadastradosModel>) extras.getSerializable("horarios"));
            // Shows the loaded list and clears the empty-list error so an edited list can be saved
            // unchanged.
            addHorarios();
            habilitaBotaoSalvar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow goes back without calling setResult, so the caller gets the default
            // RESULT_CANCELED and no list.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Both time rows share this listener and are told apart by reference; each opens a new
        // picker with this activity as its callback.
        if (view == rlLiberacaoAcessoHoraInicial) {
            TimePickerFragment timePicker = new TimePickerFragment();
            timePicker.setListener(this);
            timePicker.show(getSupportFragmentManager(), "TimePicker");
            // Safe to set after show(), because onTimeSet only runs once the user confirms a time
            // in the picker.
            isInicial = true;
        } else if (view == rlLiberacaoAcessoHoraFinal) {
            TimePickerFragment timePicker = new TimePickerFragment();
            timePicker.setListener(this);
            timePicker.show(getSupportFragmentManager(), "TimePicker");
            isInicial = false;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The format resource turns the two ints into the time text; isHorarioValido later splits
        // that text on ':' and parses both parts as integers.
        String horario = getString(R.string.formato_horas_minutos_int, hourOfDay, minute);
        if (isInicial) {
            txtLiberacaoAcessoHoraInicial.setText(horario);
        } else {
            txtLiberacaoAcessoHoraFinal.setText(horario);
        }
    }

    @Override
    public void onListChanged(HorariosCadastradosModel mItem) {
        // Called by the adapter when a row is removed; the item is removed here by equals, then
        // the Save state is refreshed so an emptied list shows its error.
        horariosJaCadastrados.remove(mItem);
        habilitaBotaoSalvar();
    }

    private View.OnClickListener bntDiasSemana = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the selected state, which temDiaDaSemanaSelecionado and the Add listener
            // read to know the chosen days.
            v.setSelected(!v.isSelected());
            habilitaBotaoAdd();
        }
    };

    private View.OnClickListener addHorarios = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<HorariosCadastradosModel> horarios = new ArrayList<>();
            // Snapshot taken before any check, because haSobreposicaoDeHorarios can remove partial
            // entries from the live list.
            ArrayList<HorariosCadastradosModel> copiaHorarios = new ArrayList<>(horariosJaCadastrados);
            boolean haConflito = false;
            for (int i = 0; i < btnLiberacao.length; i++) {
                HorariosCadastradosModel item = new HorariosCadastradosModel();

                // Only selected days become list items; each item records both the day name and
                // its index.
                if (btnLiberacao[i].isSelected()) {
                    item.setDiasDaSemana(Util.obterDiaDaSemana(context, i));
                    item.setDia(i);
                    if (cbLiberacaoAcessoCriarTempoIndeterminado.isChecked()) {
                        item.setHorario(getString(R.string.liberacao_de_acesso_criar_horas_dia_inteiro));
                        // A whole-day item always spans 00:00 to 23:59 regardless of the time
                        // fields.
                        item.setHorarioInicio("00:00");
                        item.setHorarioFim("23:59");
                        item.setDiaInteiro(true);
                    } else {
                        item.setHorario(getString(R.string.liberacao_de_acesso_criar_horas_apresentado,
                                txtLiberacaoAcessoHoraInicial.getText().toString(),
                                txtLiberacaoAcessoHoraFinal.getText().toString()));
                        item.setHorarioInicio(txtLiberacaoAcessoHoraInicial.getText().toString());
                        item.setHorarioFim(txtLiberacaoAcessoHoraFinal.getText().toString());
                        item.setDiaInteiro(false);
                    }
                    // Each new item is checked only against the saved list; items in this batch
                    // are for different days, so they cannot clash with each other.
                    haConflito = haSobreposicaoDeHorarios(item);
                    if (haConflito) {
                        // On a conflict the list goes back to the snapshot, undoing removals made
                        // for earlier days in this batch, and the loop stops.
                        horariosJaCadastrados.clear();
                        horariosJaCadastrados.addAll(copiaHorarios);
                        Toast.makeText(context, getString(R.string.liberacao_de_acesso_criar_msg_sobreposicao_horario),
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    horarios.add(item);
                }
            }
            // Example: Monday and Wednesday selected for 08:00–12:00 while Wednesday already has a
            // whole-day entry. Monday passes, Wednesday conflicts, the list is restored, and
            // nothing from this batch is added.
            if (!horarios.isEmpty() && !haConflito) {
                // New items are appended, the whole list is re-sorted, then the display is
                // refreshed.
                horariosJaCadastrados.addAll(horarios);
                organizaLista(horariosJaCadastrados);
                addHorarios();
                Toast.makeText(context, getString(R.string.liberacao_de_acesso_criar_msg_horario_add_sucesso),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private View.OnClickListener salvarHorarios = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an empty list, habilitaBotaoSalvar shows the error and the screen stays open.
            if (habilitaBotaoSalvar()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Uses the same "horarios" key that onCreate reads, so the caller can pass the
                // result back in to edit it later.
                bundle.putSerializable("horarios", horariosJaCadastrados);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
