/*
 * Lets the user close an event by typing a closing description and sending it through
 * EventoController, using the event id taken from the launching intent. onCreate reads the id,
 * then builds a progress bar that cannot be cancelled and the controller, then sets up the toolbar
 * and the views. findViews has to run before configuraViews because the listeners use the widgets
 * it looks up. When the user sends, the progress bar is shown and the controller calls postRequest
 * to hide it. It then calls either resultado, which reports RESULT_OK and closes the screen, or
 * falha, which shows a generic error dialog.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.EventoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.EventoEncerramento;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.List;

public class EncerrarEventoActivity extends AppCompatActivity
        implements UiControllerListener<ItemListaEvento> {

    /**
     * Intent extra key under which callers pass the id of the event to close.
     */
    public static final String ID_EVENTO_KEY = "ID_EVENTO_KEY";
    private Integer idEvento;
    private AutoCompleteTextView activityEncerrarEventoDescricao;
    private TextView activityCancelarEncerramentoDoEvento;
    private Button activityBotaoEncerrarEvento;
    private EventoController controller;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encerrar_evento);

        Intent intent = getIntent();
        // Without the extra the screen has no event to close, so it finishes; finish only
        // schedules the closing, so the rest of onCreate still runs.
        if (intent != null && intent.hasExtra(EncerrarEventoActivity.ID_EVENTO_KEY)) {
            this.idEvento = intent.getIntExtra(EncerrarEventoActivity.ID_EVENTO_KEY, 0);
        } else {
            finish();
        }

        // Progress bar
        this.progressBarUtil = new ProgressBarUtil(this);
        // Not cancelable, so the user cannot dismiss the spinner while the closing request is
        // running.
        this.progressBarUtil.setProgressCancelavel(false);
        // Controllers
        this.controller = new EventoController(this);
        this.controller.inicializar();

        this.configuraToolbar();

        this.findViews();
        this.configuraViews();
    }

    private void configuraViews() {
        // The description starts empty, so the button starts disabled; the TextWatcher below
        // enables it once text is typed.
        this.desativaBotaoEncerrar();
        this.activityCancelarEncerramentoDoEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.activityBotaoEncerrarEvento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String descricao = activityEncerrarEventoDescricao.getText().toString().trim();

                // Checked again here after trim, so a description made only of spaces is never
                // sent even if the button was enabled.
                if (!descricao.isEmpty()) {
                    progressBarUtil.show();
                    controller.encerraEvento(new EventoEncerramento(descricao), idEvento);
                }
            }
        });

        this.activityEncerrarEventoDescricao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same trimmed-empty rule as the click handler: "  " disables the button and " a"
                // enables it.
                if (s == null || s.toString().trim().isEmpty()) {
                    desativaBotaoEncerrar();
                } else {
                    ativarBotaoEncerrar();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void desativaBotaoEncerrar() {
        this.activityBotaoEncerrarEvento.setEnabled(false);
        this.activityBotaoEncerrarEvento.setTextColor(ContextCompat.getColor(this, R.color.botao_cor_texto_disable2));
        this.activityBotaoEncerrarEvento.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
    }

    private void ativarBotaoEncerrar() {
        this.activityBotaoEncerrarEvento.setEnabled(true);
        this.activityBotaoEncerrarEvento.setTextColor(ContextCompat.getColor(this, R.color.bg_branco));
        // Setting a drawable background can replace the view's padding with the drawable's own, so
        // the padding is set after the background.
        this.activityBotaoEncerrarEvento.setBackgroundResource(R.drawable.botao_verde_escuro);
        this.activityBotaoEncerrarEvento.setPadding(10, 8, 10, 8);
    }

    @Override
    public void postRequest() {
        // Called by the controller when the request ends, on success or failure, to hide the
        // progress bar shown on click.
        this.progressBarUtil.dismiss();
    }

    private void findViews() {
        this.activityEncerrarEventoDescricao = findViewById(R.id.activity_encerrar_evento_descricao);
        this.activityCancelarEncerramentoDoEvento = findViewById(R.id.activity_cancelar_encerramento_do_evento);
        this.activityBotaoEncerrarEvento = findViewById(R.id.activity_botao_encerrar_evento);
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getString(R.string.encerrar_evento));
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return (true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resultado(ItemListaEvento resultado, int tipoServico) {
        // Any single-item result means the event was closed, so the screen shows a toast, returns
        // RESULT_OK so the caller can react, and then closes.
        Toast.makeText(this, R.string.evento_encerrado_com_sucesso, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void resultado(List<ItemListaEvento> resultado, boolean ehUltimaPagina, int tipoServico) {
        // Não usado
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Every failure shows the same generic message; errorResponse and tipoServico are not
        // read.
        AlertDialogUtil.simplesDialog(this, R.string.mensagem_erro_inesperado);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        // Não usado.
    }

    @Override
    public void itemExcluido(ItemListaEvento item, int tipoServico) {
        // Não usado.
    }

    @Override
    public Activity activity() {
        // Gives the controller this screen to work with.
        return this;
    }
}
