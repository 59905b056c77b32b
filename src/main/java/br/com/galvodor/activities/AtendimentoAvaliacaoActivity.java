/*
 * Screen for rating a support ticket. The user says whether the problem was solved, gives 1 to 5
 * stars and may add a comment; enviarAvaliacao then posts these as JSON for the ticket identified
 * by the intent extras. The radio buttons write statusSolucao, the rating bar drives its text
 * label, and a text watcher keeps a character counter current. On a successful post the screen
 * returns RESULT_OK with the rating to its caller and closes.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAvaliacao;
import br.com.galvodor.enums.StatusSolucao;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.RequestInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AtendimentoAvaliacaoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Client group and ticket ids from the extras id_cliente_group and id_atendimento, both passed
     * to avaliarAtendimento.
     */
    private int idClienteGroup;
    private int idAtendimento;
    /**
     * Written by the radio button clicks. onCreate clicks the "sim" button, so it starts as
     * SOLUCIONADA before enviarAvaliacao can read it.
     */
    private StatusSolucao statusSolucao;

    private RatingBar ratingBar;
    private TextView ratingBarDesc;
    private EditText edtAvaliacaoComment;
    private RadioButton atendimentoAvaliacaoRbSim;
    private RadioButton atendimentoAvaliacaoRbNao;
    private TextView txtContAvaliacao;

    private void findViews() {
        edtAvaliacaoComment = findViewById(R.id.atendimento_avaliacao_comment);
        ratingBar = findViewById(R.id.atendimento_avaliacao_rating_bar);
        ratingBarDesc = findViewById(R.id.atendimento_avaliacao_rating_bar_desc);
        txtContAvaliacao = findViewById(R.id.txtContAvaliacao);
        atendimentoAvaliacaoRbSim = findViewById(R.id.atendimento_avaliacao_rb_sim);
        atendimentoAvaliacaoRbNao = findViewById(R.id.atendimento_avaliacao_rb_nao);

        atendimentoAvaliacaoRbSim.setOnClickListener(this);
        atendimentoAvaliacaoRbNao.setOnClickListener(this);

        // The counter starts filled with the field's current length.
        edtAvaliacaoComment.addTextChangedListener(this.inputListener);
        txtContAvaliacao.setText(String.format(getString(R.string.atendimento_avaliacao_cont), edtAvaliacaoComment.getText().length()));
    }

    @Override
    public void onClick(View v) {
        if (v == atendimentoAvaliacaoRbSim) {
           statusSolucao = StatusSolucao.SOLUCIONADA;
        } else if (v == atendimentoAvaliacaoRbNao) {
            statusSolucao = StatusSolucao.NAO_SOLUCIONADA;
        }
    }


    /**
     * Only onTextChanged does work. The counter is refreshed only while the field has focus, using
     * the resource pattern with the current length; for example, 12 typed characters format the
     * pattern with 12.
     */
    private TextWatcher inputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (edtAvaliacaoComment.hasFocus()) {
                txtContAvaliacao.setText(String.format(getString(R.string.atendimento_avaliacao_cont), edtAvaliacaoComment.getText().length()));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atendimento_avaliacao);
        this.findViews();

        final Resources recursos = getResources();

        // Missing int keys read as 0 through Bundle.getInt.
        Bundle parametros = getIntent().getExtras();
        idClienteGroup = parametros.getInt("id_cliente_group");
        idAtendimento = parametros.getInt("id_atendimento");

        Toolbar toolBar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolBar.setTitle(
                recursos.getString(R.string.atendimento_avaliacao_title)
        );
        this.setSupportActionBar(toolBar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(
                recursos.getString(R.string.atendimento_avaliacao_title)
        );

        // A rating below 1, such as 0 from dragging to the left edge, is pushed back to 1; that
        // setRating fires this listener again with 1, and that second call updates the label.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 1) {
                    ratingBar.setRating(1);
                } else {
                    ratingBarDesc.setText(getRatingDesc());
                }
            }
        });

        // Five stars in whole steps starting at 1; with the clamp above, the rating sent is always
        // between 1.0 and 5.0.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(1);

        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingBarDesc.setText(recursos.getString(StatusAvaliacao.valueOf(ratingBar.getNumStars()).getIdString()));
            }
        });

        Button enviar = findViewById(R.id.atendimento_avaliacao_enviar);

        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviarAvaliacao();
            }
        });

        // Runs after findViews made this activity the radio listener, so the click both checks
        // "sim" and sets statusSolucao.
        atendimentoAvaliacaoRbSim.performClick();
    }

    /**
     * Maps the star value to a label by upper bound: 3.0 fails the tests for 1 and 2, matches the
     * one for 3 and returns the normal label, while 5.0 falls through to excelente.
     */
    private int getRatingDesc() {
        if (ratingBar.getRating() <= 1) {
            return R.string.atendimento_avaliacao_pessimo;
        } else if (ratingBar.getRating() <= 2) {
            return R.string.atendimento_avaliacao_ruim;
        } else if (ratingBar.getRating() <= 3) {
            return R.string.atendimento_avaliacao_normal;
        } else if (ratingBar.getRating() <= 4) {
            return R.string.atendimento_avaliacao_otimo;
        } else
            return R.string.atendimento_avaliacao_excelente;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void enviarAvaliacao() {
        AtendimentoApi atendimentoApi = new AtendimentoApi(this);

        // Body shape: the statusSolucao value, the rating as a float, and mensagem, an object
        // whose conteudo holds the comment; with an empty comment mensagem is sent as an empty
        // object.
        final JSONObject body = new JSONObject();
        try {
            body.put("statusSolucao", statusSolucao.getValor());
            body.put("avaliacaoAtendimento", ratingBar.getRating());
            JSONObject messageObj = new JSONObject();
            if (edtAvaliacaoComment.getText().length() > 0) {
                messageObj.put("conteudo", edtAvaliacaoComment.getText().toString());
            }
            body.put("mensagem", messageObj);

            atendimentoApi.avaliarAtendimento(
                    idClienteGroup,
                    idAtendimento,
                    body.toString(),
                    new RequestInterceptor<String>(AtendimentoAvaliacaoActivity.this) {
                        @Override
                        public void onSuccess(String resultado) {
                            // RESULT_OK, with the rating, tells the caller it was saved. On failure the
                            // screen stays open and the default handlers run.
                            setResult(Activity.RESULT_OK, new Intent().putExtra("avaliacaoAtendimento", ratingBar.getRating()));

                            finish();
                        }

                        @Override
                        public void onErroConexao(String resultado) {
                            super.onErroConexao(resultado);
                        }

                        @Override
                        public void onError(int resultCode, String resultado) {
                            super.onError(resultCode, resultado);
                        }

                        @Override
                        public void onTimeOut(String resultado) {
                            super.onTimeOut(resultado);
                        }
                    }
            );
        } catch (JSONException e) {
            // Because the request call is inside the same try, a JSON error is only printed and
            // nothing is sent.
            e.printStackTrace();
        }
    }
}
