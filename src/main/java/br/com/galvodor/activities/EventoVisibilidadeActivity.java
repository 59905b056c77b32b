/*
 * Lets the user choose which profiles (papeis) and blocks (segmentos) can see an event and how its
 * notifications are sent, then hands those choices back to the caller. onCreate binds the views,
 * shows the block picker when the stored company has checkSegmento above zero, and fills the form
 * from intent extras. When editing, it asks PapelService and SegmentoService for the full lists
 * and keeps the progress overlay up until statusPerfilRequest and statusSegmentoRequest are both
 * true. Tapping the profile or block field opens ActivitySelecaoItens with request code 20 or 18,
 * and onActivityResult stores what comes back. The conclude button writes the notification choices
 * into the event and returns it, with both selected lists, under RESULT_OK.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.services.ActivitySelecaoItensService;
import br.com.galvodor.services.PapelService;
import br.com.galvodor.services.SegmentoService;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class EventoVisibilidadeActivity extends AppCompatActivity {
    /**
     * Boolean extra that, when true alongside an "evento" extra, loads the saved visibility lists
     * from the server and locks the notification controls.
     */
    public static final String EDITANDO_EVENTO = "EDITANDO_EVENTO";
    public static String PERMICAO_ENVIA_EVENTO = "PERMICAO_ENVIA_EVENTO";
    public static String SEGMENTOS_EXTRA_KEY = "SEGMENTOS_EXTRA_KEY";
    public static String PERFIS_EXTRA_KEY = "PERFIS_EXTRA_KEY";
    public static String CONCLUIDO_SERVICO_SELECAO = "CONCLUIDO_SERVICO_SELECAO";
    /**
     * Current block picks. They are sent to and replaced by ActivitySelecaoItens, rebuilt from the
     * server response when editing, and returned in the result.
     */
    private ArrayList<ActivitySelecaoItens.ItemSelecao> segmentosSelecionados;
    private ArrayList<ActivitySelecaoItens.ItemSelecao> papeisSelecionados;
    private ConstraintLayout progressBarLayout;
    private Button botaoConcluirSelecao;
    private CheckBox checkEnviarNotificacao;
    private RadioButton notificacaoDiasAntes;
    private RadioButton notificacaoNoDia;
    private TextInputLayout layoutQuantiaDeDias;
    private AutoCompleteTextView diasAntesDoEvento;
    private CheckBox checkNotificacaoCelular;
    private CheckBox checkNotificacaoEmail;
    private AutoCompleteTextView selecaoBlocos;
    private ItemListaEvento itemListaEvento;
    /**
     * True once the profile request has finished or was not needed. The overlay is hidden only
     * when this and statusSegmentoRequest are both true.
     */
    private boolean statusPerfilRequest;
    private boolean statusSegmentoRequest;
    private AutoCompleteTextView selecaoPerfis;
    private Empresa empresa;
    private TextInputLayout selecacaoBlocosLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_visibilidade);

        segmentosSelecionados = new ArrayList<>();
        papeisSelecionados = new ArrayList<>();
        empresa = Armazenamento.obterEmpresa(this);
        // findViews must run before validacaoSelecaoBloco and pegarListasDeDados, which use the
        // view fields it assigns. It also sets defaults that pegarListasDeDados may then
        // overwrite.
        findViews();
        validacaoSelecaoBloco();
        pegarListasDeDados();

        opcoesDoToolbar();

        selecaoDePerfis();

        selecaoBlocos();

        concluirSelecaoDePerfis();
    }

    /**
     * Validar se deve ou nao deve mostrar o seletor de bloco;
     */
    private void validacaoSelecaoBloco() {
        // With no stored company, or a checkSegmento of zero or less, the block selector keeps the
        // visibility the layout gives it.
        if (empresa != null && empresa.getCheckSegmento() > 0) {
                selecacaoBlocosLayout.setVisibility(View.VISIBLE);
        }
    }

    private void pegarListasDeDados(){
        Intent intent = getIntent();
        if (intent != null){
            // Both list extras must be present. With only one of them, neither is read and both
            // lists stay empty.
            if (intent.hasExtra(PERFIS_EXTRA_KEY) && intent.hasExtra(SEGMENTOS_EXTRA_KEY)) {
                segmentosSelecionados = intent.getParcelableArrayListExtra(SEGMENTOS_EXTRA_KEY);
                papeisSelecionados = intent.getParcelableArrayListExtra(PERFIS_EXTRA_KEY);
                mostrarNomes(selecaoBlocos, segmentosSelecionados);
                mostrarNomes(selecaoPerfis, papeisSelecionados);
            }

            if (intent.hasExtra("evento")) {
                itemListaEvento = intent.getParcelableExtra("evento");
                if (intent.hasExtra(EDITANDO_EVENTO)) {
                    if (intent.getBooleanExtra(EDITANDO_EVENTO, false)){
                        progressBarLayout.setVisibility(View.VISIBLE);
                        if (itemListaEvento != null && itemListaEvento.getVisibilidade() != null){
                            // Profiles are fetched only when the event has a visibility list,
                            // because the response is matched against it. The notification fields
                            // are locked in the same case.
                            int idClienteGroup = Util.getIdClienteGroup(this);
                            new PapelService(papelResponse(), idClienteGroup).requestDados(1);
                            bloquerCampos();
                        } else {
                            // No profile request is needed, so the flag is set at once and the
                            // overlay checks below and in segmentoResponse can pass.
                            statusPerfilRequest = true;
                        }
                        if (itemListaEvento != null && itemListaEvento.getSegmentos() != null){
                            // Segments are fetched only when the event lists some and the company
                            // uses blocks. In every other case the flag is set straight away.
                            if (empresa != null && empresa.getCheckSegmento() > 0) {
                                new SegmentoService(segmentoResponse(), empresa).requestDados(1);
                            } else {
                                statusSegmentoRequest = true;
                            }
                        } else {
                            statusSegmentoRequest = true;
                        }
                        // Hides the overlay here only if no request is still pending. Otherwise
                        // the requestFinalizado callbacks hide it once both flags are true.
                        if (statusPerfilRequest && statusSegmentoRequest) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                    }
                }
                if (itemListaEvento != null) {
                    // The master switch is on if email or push is enabled or any interval is
                    // stored, zero included. For example, interval 0 with both channels off still
                    // checks it.
                    checkEnviarNotificacao.setChecked(itemListaEvento.getEnviarEmail() || itemListaEvento.getEnviarPush() || itemListaEvento.getIntervaloNotificacao() != null);
                    if (itemListaEvento.getIntervaloNotificacao() != null && itemListaEvento.getIntervaloNotificacao() > 0) {
                        // Checking days-before fires its listener, which clears the days field.
                        // The text is therefore set after it: with the order swapped, an interval
                        // of 3 would be wiped instead of showing "3".
                        notificacaoDiasAntes.setChecked(true);
                        diasAntesDoEvento.setText(String.valueOf(itemListaEvento.getIntervaloNotificacao()));
                    } else {
                        // A null or 0 interval selects same-day.
                        notificacaoNoDia.setChecked(true);
                    }
                    checkNotificacaoEmail.setChecked(itemListaEvento.getEnviarEmail());
                    checkNotificacaoCelular.setChecked(itemListaEvento.getEnviarPush());
                }
            }
        }
    }

    /**
     * Bloquear campos, caso seja edição do evento, pois o mesmo apenas deve ser permitido alterar visibilidade e nao notificacao
     * */
    private void bloquerCampos() {
        // Only the notification controls are disabled. The block and profile pickers stay usable
        // while editing.
        notificacaoDiasAntes.setEnabled(false);
        notificacaoNoDia.setEnabled(false);
        checkNotificacaoCelular.setEnabled(false);
        checkNotificacaoEmail.setEnabled(false);
        diasAntesDoEvento.setEnabled(false);
        diasAntesDoEvento.setClickable(false);
        diasAntesDoEvento.setFocusable(false);
        // Disabling the master checkbox also keeps the user from toggling it, which would
        // otherwise re-enable the controls above through its listener.
        checkEnviarNotificacao.setEnabled(false);
    }

    /**
     * Listener for the edit-time block request. It keeps only the blocks whose IDSegmentoEmpresa
     * appears in the event's segment list and shows their names.
     */
    private ActivitySelecaoItensService.ResponseListener<Segmento> segmentoResponse() {
        return new ActivitySelecaoItensService.ResponseListener<Segmento>() {
            @Override
            public void resultadoServico(List<Segmento> resultado, boolean temProximaPagina) {

            }

            @Override
            public Activity getActivity() {
                return EventoVisibilidadeActivity.this;
            }

            @Override
            public void requestFinalizado(boolean sucesso) {
                // Set whether or not the request succeeded, so a failure still clears the overlay
                // once profiles are done.
                statusSegmentoRequest = true;

                if (statusPerfilRequest) {
                    progressBarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void resultadoServico(List<Segmento> resultado) {
                // Rebuilt from scratch, replacing any list taken from the intent extras.
                segmentosSelecionados = new ArrayList<>();
                for (Segmento segmento : resultado) {
                    // Relies on itemListaEvento and its segment list being non-null, which
                    // pegarListasDeDados checks before starting this request.
                    if (itemListaEvento.getSegmentos().contains(segmento.getIDSegmentoEmpresa())) {
                        segmentosSelecionados.add(segmento);
                    }
                }
                mostrarNomes(selecaoBlocos,segmentosSelecionados);
            }
        };
    }


    /**
     * Installs the conclude handler. It validates the days field, copies the notification settings
     * into the event and returns everything to the caller.
     */
    private void concluirSelecaoDePerfis() {
        botaoConcluirSelecao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new event is created when none came in, so the result always carries an
                // "evento".
                if (itemListaEvento == null) {
                    itemListaEvento = new ItemListaEvento();
                }
                if (checkEnviarNotificacao.isChecked()) {

                    if (notificacaoDiasAntes.isChecked()) {

                        // Days-before needs a non-empty whole number; "5" stores interval 5. An
                        // empty field shows the error, takes focus and keeps the screen open.
                        if (diasAntesDoEvento.getText().toString().trim().isEmpty()) {
                            diasAntesDoEvento.setError(getString(R.string.error_selecao_dias_antes_notificacao));
                            diasAntesDoEvento.requestFocus();
                            return;
                        }

                        try {
                            int quandoQueirNotificar = Integer.parseInt(diasAntesDoEvento.getText().toString().trim());
                            itemListaEvento.setIntervaloNotificacao(quandoQueirNotificar);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Text that cannot be parsed as an int is flagged on the field and the
                            // dialog stays open.
                            diasAntesDoEvento.setError(getString(R.string.error_selecao_dias_antes_notificacao));
                            diasAntesDoEvento.requestFocus();
                            return;
                        }
                    }
                    else {
                        // Same-day is stored as interval 0. pegarListasDeDados reads this back as
                        // same-day with the master switch on.
                        itemListaEvento.setIntervaloNotificacao(0);
                    }
                    itemListaEvento.setEnviarEmail(checkNotificacaoEmail.isChecked());
                    itemListaEvento.setEnviarPush(checkNotificacaoCelular.isChecked());
                }
                else {
                    // A null interval with both channels off is the stored form of "no
                    // notification". On reload it leaves the master switch unchecked.
                    itemListaEvento.setIntervaloNotificacao(null);
                    itemListaEvento.setEnviarEmail(false);
                    itemListaEvento.setEnviarPush(false);
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(PERFIS_EXTRA_KEY, papeisSelecionados);
                bundle.putParcelableArrayList(SEGMENTOS_EXTRA_KEY, segmentosSelecionados);
                // PERMICAO_ENVIA_EVENTO and CONCLUIDO_SERVICO_SELECAO are set to true in every
                // result this button sends.
                bundle.putBoolean(PERMICAO_ENVIA_EVENTO, true);
                bundle.putParcelable("evento", itemListaEvento);
                bundle.putBoolean(CONCLUIDO_SERVICO_SELECAO, true);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }



    private void findViews() {
        selecacaoBlocosLayout = findViewById(R.id.layoutSelecaoBlocos);
        checkEnviarNotificacao = findViewById(R.id.checkEnviarNotificacao);
        notificacaoDiasAntes = findViewById(R.id.notificacaoDiasAntes);
        notificacaoNoDia = findViewById(R.id.notificacaoNoDia);
        layoutQuantiaDeDias = findViewById(R.id.layoutQuantiaDeDias);
        diasAntesDoEvento = findViewById(R.id.diasAntesDoEvento);
        checkNotificacaoCelular = findViewById(R.id.checkNotificacaoCelular);
        checkNotificacaoEmail = findViewById(R.id.checkNotificacaoEmail);
        selecaoBlocos = findViewById(R.id.blocosParaConvite);
        selecaoPerfis = findViewById(R.id.perfiesParaConvite);
        botaoConcluirSelecao = findViewById(R.id.botaoConcluirSelecaoPerfies);
        progressBarLayout = findViewById(R.id.progressBarLayout);

        // Defaults for a new event: notifications on, same day, by push and email.
        checkEnviarNotificacao.setChecked(true);
        notificacaoNoDia.setChecked(true);
        checkNotificacaoCelular.setChecked(true);
        checkNotificacaoEmail.setChecked(true);

        // Listeners are attached after the defaults, so the setChecked calls above do not run
        // them.
        checkEnviarNotificacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notificacaoNoDia.setEnabled(true);
                    checkNotificacaoCelular.setEnabled(true);
                    checkNotificacaoEmail.setEnabled(true);
                    notificacaoDiasAntes.setEnabled(true);
                    diasAntesDoEvento.setEnabled(true);
                    // Turning the switch back on re-shows the days field only if days-before is
                    // still selected, as esconderCampoDeDias checks.
                    esconderCampoDeDias(true);
                }
                else {
                    notificacaoDiasAntes.setEnabled(false);
                    notificacaoNoDia.setEnabled(false);
                    checkNotificacaoCelular.setEnabled(false);
                    checkNotificacaoEmail.setEnabled(false);
                    // Clearing the text and the error drops any stale days value when
                    // notifications are turned off.
                    diasAntesDoEvento.setText(null);
                    diasAntesDoEvento.setError(null);
                    diasAntesDoEvento.setEnabled(false);
                    esconderCampoDeDias(false);
                }
            }
        });
        // Switching between days-before and same-day shows or hides the days field, clearing its
        // text either way.
        notificacaoDiasAntes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                esconderCampoDeDias(isChecked);
            }
        });
    }

    /**
     * Esconde o campo de quantia de dias que iram anteceder o evento;
     * */
    private void esconderCampoDeDias(boolean mostrar) {
        // The text is cleared on every call, whether showing or hiding, so a newly shown field
        // starts empty.
        diasAntesDoEvento.setText(null);
        if (mostrar && notificacaoDiasAntes.isChecked()) {
            layoutQuantiaDeDias.setVisibility(View.VISIBLE);
        }
        else {
            layoutQuantiaDeDias.setVisibility(View.GONE);
        }
    }


    /**
     * Opens ActivitySelecaoItens with the current profile picks and a PapelService for the user's
     * client group. The result returns to onActivityResult under request code 20.
     */
    private void selecaoDePerfis() {
        selecaoPerfis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int idClienteGroup = Util.getIdClienteGroup(EventoVisibilidadeActivity.this);
                PapelService service = new PapelService(idClienteGroup);

                Intent intent = new Intent(EventoVisibilidadeActivity.this,ActivitySelecaoItens.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ITENS_SELECIONADOS_EXTRA_KEY",papeisSelecionados);
                // The service travels as a Serializable extra so the picker can load the profiles
                // itself.
                bundle.putSerializable("ACTIVITY_ITENS_SERVICE",service);
                bundle.putString("ACTIVITY_TITULO",getString(R.string.selecao_perfil));
                bundle.putBoolean("HABILITAR_PESQUISA",true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
            }
        });
    }

    /**
     * Edit-time counterpart of segmentoResponse. It keeps the profiles whose idPapel is in the
     * event's visibility list and shows their names.
     */
    private ActivitySelecaoItensService.ResponseListener<Papel> papelResponse() {
        return new ActivitySelecaoItensService.ResponseListener<Papel>() {
            @Override
            public void resultadoServico(List<Papel> resultado, boolean temProximaPagina) {

            }

            @Override
            public Activity getActivity() {
                return EventoVisibilidadeActivity.this;
            }

            @Override
            public void requestFinalizado(boolean sucesso) {
                // Set even on failure, mirroring the segment listener, so the overlay cannot stay
                // up forever.
                statusPerfilRequest = true;
                if (statusSegmentoRequest) {
                    progressBarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void resultadoServico(List<Papel> resultado) {
                papeisSelecionados = new ArrayList<>();
                for (Papel papel : resultado) {
                    if (itemListaEvento.getVisibilidade().contains(papel.getIdPapel())) {
                        papeisSelecionados.add(papel);
                    }
                }
                mostrarNomes(selecaoPerfis,papeisSelecionados);
            }
        };
    }


    /**
     * Reads the company again on each tap, and a tap does nothing when none is stored. Results
     * return under request code 18.
     */
    private void selecaoBlocos() {
        selecaoBlocos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Empresa empresa = Armazenamento.obterEmpresa(EventoVisibilidadeActivity.this);

                if (empresa != null) {
                    SegmentoService service = new SegmentoService(empresa);

                    Intent intent = new Intent(EventoVisibilidadeActivity.this,ActivitySelecaoItens.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("ITENS_SELECIONADOS_EXTRA_KEY",segmentosSelecionados);
                    bundle.putSerializable("ACTIVITY_ITENS_SERVICE",service);
                    bundle.putString("ACTIVITY_TITULO",getString(R.string.selecione_um_bloco));
                    bundle.putBoolean("HABILITAR_PESQUISA",true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 18);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current lists and field text unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                if (data != null){
                    // The returned list replaces the previous one whole, and the field text is
                    // rebuilt from it.
                    papeisSelecionados = data.getParcelableArrayListExtra("ITENS_SELECIONADOS_EXTRA_KEY");
                    mostrarNomes(selecaoPerfis,papeisSelecionados);
                }
            }
            else if (data != null && requestCode == 18){
                segmentosSelecionados = data.getParcelableArrayListExtra("ITENS_SELECIONADOS_EXTRA_KEY");
                mostrarNomes(selecaoBlocos, segmentosSelecionados);
            }
        }
    }

    /**
     * Shows the names joined by ", ", or the "all" filter text when the list is null or empty. For
     * example, A and B build "A, B, ", and the regex then drops the trailing separator to give "A,
     * B".
     */
    private void mostrarNomes(EditText campo, ArrayList<ActivitySelecaoItens.ItemSelecao> itens){
        campo.setText(R.string.filtro_todos);
        if (itens == null || itens.isEmpty()){
            return;
        }
        String referenciaNomes = "";
        for (ActivitySelecaoItens.ItemSelecao item : itens){
            referenciaNomes = referenciaNomes.concat(item.nomeAhSerMostrado(this /*Context*/).concat(", "));
        }
        // The greedy (?s)(.*) makes the match end at the last ", ", so only the trailing separator
        // is removed even when a name itself contains a comma.
        campo.setText(referenciaNomes.replaceFirst("(?s)(.*), ", "$1"));
    }



    /**
     * Sets the title and turns on the up arrow, which onOptionsItemSelected handles.
     */
    private void opcoesDoToolbar(){
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.visibilidade_e_notificacao));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Finishing here sets no result, so the caller gets none of the picks or notification
            // changes.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
