/*
 * Lets the user write a message, or a cancellation justification, on an atendimento and attach
 * files to it. onCreate reads the atendimento id, its creator id and the cancel flag from the
 * extras, picks the toolbar title, and enables the send button only while there is text. Files
 * picked through the inherited selection dialog are uploaded, and the resulting entries in the
 * inherited listaAnexos are added to the JSON body. When the logged-in person is not the creator,
 * the JSON is returned to the caller unsent. Otherwise it is posted through AtendimentoApi and
 * returned only after that request succeeds.
 */
package br.com.galvodor.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovaMensagemActivity extends ActivitySelecaoArquivos {
  /**
   * These are the result extra keys. CONST_CALLBACK is true when this screen did not post the
   * message itself and false when it was already posted.
   */
  public static final String CONST_MSG = "mensagem";
  public static final String CONST_CALLBACK = "ehPerfilSolicitante";
  private AtendimentoApi api;
  private boolean ehCancelamento;
  private EditText edtConteudo;
  /**
   * Filled from Util in onCreate and used as the client segment of the novaMensagem call.
   */
  private int idClienteGroup = 0;
  private int idAtendimento = 0;
  private int idCriadorAtendimento = 0;
  private Resources recursos;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nova_mensagem);
    inicializarViewAnexos();

    api = new AtendimentoApi(this);
    recursos = getResources();

    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // Bundle.getInt returns 0 for a missing key, so either id stays 0 when its extra is absent.
      idAtendimento = bundle.getInt("id_atendimento");
      idCriadorAtendimento = bundle.getInt("CONST_ID_CRIADOR_ATENDIMENTO");
      ehCancelamento = bundle.getBoolean("cancelar_atendimento", false);
    }

    idClienteGroup = Util.getIdClienteGroup(this);

    Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      // The flag set from the cancelar_atendimento extra decides both the title and the empty-text
      // toast shown later.
      if (!ehCancelamento) {
        actionBar.setTitle(recursos.getString(R.string.atendimento_mensagens_title));
      }else{
        actionBar.setTitle(R.string.atendimento_mensagens_justificativa_title);
      }
    }

    final Button btnNovaSolicitacao = findViewById(R.id.criar_solicitacao_nova);
    btnNovaSolicitacao.setOnClickListener(btnNovaSolicitacaoListener);

    edtConteudo = findViewById(R.id.criar_solicitacao_conteudo);
    edtConteudo.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          }

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          }

          @SuppressLint("UseCompatLoadingForDrawables")
          @Override
          public void afterTextChanged(Editable editable) {
            // Runs after every edit. Any nonzero length enables the button, including spaces
            // alone: typing one space turns it green, and deleting it greys it out again.
            if (edtConteudo.length() > 0) {
              btnNovaSolicitacao.setEnabled(true);
              btnNovaSolicitacao.setBackground(recursos.getDrawable(R.drawable.botao_verde_escuro));
            } else {
              btnNovaSolicitacao.setEnabled(false);
              btnNovaSolicitacao.setBackground(recursos.getDrawable(R.drawable.gc_botao_cinza));
            }

          }
        }
    );

    LinearLayout anexos = findViewById(R.id.criar_solicitacao_anexos);
    anexos.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialogDeSelecaoDeArquivo();
      }
    });
  }

  @Override
  public void arquivoSelecionado(File file, String nomeArquivo, String ext, String tipoDoAnexo, String nomeCompletoDoArquivo) {
    // This local variable shadows the field and re-reads the group id for the upload path. For
    // example, group 42 gives a path ending in /rest/clientes/42/atendimentos/autorizacoesAnexos.
    int idClienteGroup = Util.getIdClienteGroup(this);
    String url = "https://app.example/web/api".concat("/rest/clientes/" + idClienteGroup + "/atendimentos/autorizacoesAnexos");
    efetuarUploadDoArquivo(url, file);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public String getUrlDoAnexo() {
    return "https://anexos.example/";
  }

  private View.OnClickListener btnNovaSolicitacaoListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      String conteudo = edtConteudo.getText().toString();
      // An empty text shows one of two toasts depending on the mode. In cancellation mode with no
      // text, the second branch asks for the cancellation reason.
      if (conteudo.equals("") && !ehCancelamento) {
        Toast.makeText(NovaMensagemActivity.this, R.string.favor_incluir_a_descricao_da_nova_solicitacao_no_campo_de_texto_acima, Toast.LENGTH_LONG).show();
      } else if (conteudo.equals("")) {
        Toast.makeText(NovaMensagemActivity.this, R.string.atendimento_cancelamento_motivo, Toast.LENGTH_LONG).show();
      } else {
        try {
          final JSONObject jsonObject = new JSONObject();
          JSONArray anexosJsonArr = new JSONArray();
          // Each attachment becomes an object with idAnexo, guidAnexo, tipoAnexo and nomeArquivo.
          // When the list is empty the anexos key is left out, so the body is only {"conteudo":
          // ...}.
          if (!listaAnexos.isEmpty()) {
            for (Anexo anexo : listaAnexos) {
              JSONObject jsonObjectAnexo = new JSONObject();
              jsonObjectAnexo.put("idAnexo", anexo.getIdAnexo());
              jsonObjectAnexo.put("guidAnexo", anexo.getGuidAnexo());
              jsonObjectAnexo.put("tipoAnexo", anexo.getTipoAnexo());
              jsonObjectAnexo.put("nomeArquivo", anexo.getNomeArquivo());
              anexosJsonArr.put(jsonObjectAnexo);
            }
          }

          jsonObject.put("conteudo", conteudo);
          if (anexosJsonArr.length() > 0) {
            jsonObject.put("anexos", anexosJsonArr);
          }

          // Compares the stored person id with the creator id from the extras; when that extra was
          // missing the creator id is 0.
          if (Armazenamento.obterIdPessoa(NovaMensagemActivity.this) != idCriadorAtendimento){
            Intent intent = new Intent();
            intent.putExtra(CONST_MSG, jsonObject.toString());
            intent.putExtra(CONST_CALLBACK, true);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            // Only onSuccess is overridden, so the result is set and the screen closes only after
            // the post succeeds.
            RequestInterceptor requestInterceptor = new RequestInterceptor<String>(NovaMensagemActivity.this){
              @Override
              public void onSuccess(String result) {
                Intent intent = new Intent();
                intent.putExtra(CONST_MSG, jsonObject.toString());
                intent.putExtra(CONST_CALLBACK, false);
                setResult(RESULT_OK, intent);
                finish();
              }
            };
            api.novaMensagem(idClienteGroup, idAtendimento, true, jsonObject.toString(), requestInterceptor);
        }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  };
}
