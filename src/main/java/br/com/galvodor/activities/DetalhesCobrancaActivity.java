package br.com.galvodor.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.LinhaDigitavelUtils;
import br.com.galvodor.util.Util;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;

/**
 * One charge: reference month, due date, amount and its typable line, which can be copied or
 * shared. From here a second copy is requested (SegundaViaActivity) and, once the charge has one,
 * shown (DetalhesSegundaViaActivity). Started with the charge under "cobrancaSelecionada" and the
 * manager flag under "ehGestor".
 */
public class DetalhesCobrancaActivity extends AppCompatActivity {

    private static final int REQUISICAO_SEGUNDA_VIA = 1;

    private Cobranca cobranca;
    private boolean ehGestor;
    private TextView linhaDigitavel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_cobranca);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_activity_detalhes_cobranca);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        JodaTimeAndroid.init(this);

        cobranca = (Cobranca) getIntent().getSerializableExtra(SegundaViaActivity.PARAMETRO_COBRANCA);
        ehGestor = getIntent().getBooleanExtra("ehGestor", false);

        linhaDigitavel = findViewById(R.id.detalhes_linha);
        findViewById(R.id.ll_copiar).setOnClickListener(v -> copiar());
        findViewById(R.id.ll_compartilhar).setOnClickListener(v -> compartilhar());
        findViewById(R.id.rl_solicitar_boleto).setOnClickListener(v -> abrir(SegundaViaActivity.class));
        findViewById(R.id.ll_visualizar_boleto).setOnClickListener(v -> abrir(DetalhesSegundaViaActivity.class));

        exibirCobranca();
    }

    private void exibirCobranca() {
        DateTimeZone utc = DateTimeZone.forID("Etc/GMT0");
        Contrato contrato = Armazenamento.obterContrato(this);
        Empresa empresa = Armazenamento.obterEmpresa(this);
        String header = null;
        if (!ehGestor && contrato != null) {
            header = contrato.getEmpresa().getNomeFormatado(this) + ", " + contrato.getObjeto();
        } else if (empresa != null) {
            header = empresa.getNomeFormatado(this) + ", " + cobranca.getObjetoContrato();
        }
        ((TextView) findViewById(R.id.detalhes_header)).setText(header);
        ((TextView) findViewById(R.id.detalhes_mes_referencia)).setText(Util.dataParaString(this,
                cobranca.getMesReferencia(), utc, getString(R.string.detalhes_data_mes)));
        ((TextView) findViewById(R.id.detalhes_vencimento)).setText(Util.dataParaString(this,
                cobranca.getDataVencimento(), utc, getString(R.string.detalhes_data_vencimento)));
        ((TextView) findViewById(R.id.detalhes_valor)).setText(
                Util.numeroParaString(cobranca.getValor(), Util.obterLocaleEmpresa(this)));
        linhaDigitavel.setText(LinhaDigitavelUtils.formatarLinha(cobranca.getLinhaDigitavel()));

        boolean possuiSegundaVia = cobranca.getListaSegundaVia() != null && !cobranca.getListaSegundaVia().isEmpty();
        findViewById(R.id.ll_visualizar_boleto).setVisibility(possuiSegundaVia ? View.VISIBLE : View.GONE);
    }

    private void copiar() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", linhaDigitavel.getText().toString()));
        }
        Toast.makeText(this, R.string.detalhes_sucesso_copia, Toast.LENGTH_LONG).show();
    }

    private void compartilhar() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.detalhes_compartilhar_codigo) + " " + linhaDigitavel.getText());
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getString(R.string.detalhes_compartilhar)));
    }

    private void abrir(Class<?> tela) {
        Intent intent = new Intent(this, tela);
        intent.putExtra(SegundaViaActivity.PARAMETRO_COBRANCA, cobranca);
        intent.putExtra("ehGestor", ehGestor);
        startActivityForResult(intent, REQUISICAO_SEGUNDA_VIA);
    }

    /**
     * After a second copy is requested the charge is read again, so its new copy can be opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUISICAO_SEGUNDA_VIA && resultCode == RESULT_OK) {
            new CobrancaApi(this).obterDetalheCobranca(cobranca.getIdCobranca(), new RequestInterceptor<Cobranca>(this) {
                @Override
                public void onSuccess(Cobranca resultado) {
                    cobranca = resultado;
                    exibirCobranca();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
