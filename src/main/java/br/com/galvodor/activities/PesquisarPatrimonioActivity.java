/*
 * Collects patrimony search filters (text fields, a purchase date range and a situation picked
 * from a list) and hands them as extras to PatrimonioResultadoPesquisaActivity. A scanner path
 * runs through PatrimonioController: scanearCodigo starts it, the Barcode returns in
 * onActivityResult and goes to validaCodigo, and the listener callbacks here fill the number field
 * and search by number or show an error. A found item opens DetalhePatrimonioActivity directly.
 * The ATUALIZAR_LISTA flag returned by the results screen is kept and passed on to this screen's
 * own caller when it closes.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.PatrimonioController;
import br.com.galvodor.enums.PatrimonioSituacao;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class PesquisarPatrimonioActivity extends AppCompatActivity implements PatrimonioController.PatrimonioControllerListener {

    /**
     * Set from the ATUALIZAR_LISTA extra the results screen returns and reported back in
     * onBackPressed; stays false until such a result arrives.
     */
    private boolean deveAtualizarLista;
    /**
     * Request code for the results screen, matched in onActivityResult.
     */
    private static final int EFETUAR_PESQUISA = 255;
    /**
     * Result extra key, also written by PatrimonioResultadoPesquisaActivity and read from this
     * screen's result by its caller.
     */
    public static final String ATUALIZAR_LISTA = "ATUALIZAR_LISTA";
    /**
     * Purchase date bounds in epoch milliseconds from Date.getTime; 0 means no date chosen, which
     * the start-date check relies on.
     */
    private Long dataFinal, dataIncial;
    private ProgressBarUtil progressBarUtil;
    private PatrimonioController patrimonioController;
    private PatrimonioSituacao situacao;
    private AutoCompleteTextView patrimonioSituacaoFiltro, patrimonioDataCompraFimFiltro, patrimonioDataCompraInicioFiltro, patrimonioDescricaoFiltro, patrimonioMarcaModeloFiltro, patrimonioLocalizacaoFiltro, patrimonioNumeroFiltro;

    public PesquisarPatrimonioActivity() {
        // Both bounds start at 0, so a search with no dates picked sends 0 for each.
        this.dataIncial = this.dataFinal = 0L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisar_patrimonio);
        JodaTimeAndroid.init(this);
        // The controller gets this activity as its listener, so the callback methods below run
        // here.
        this.patrimonioController = new PatrimonioController(this);
        this.patrimonioController.inicializar();

        this.progressBarUtil = new ProgressBarUtil(this);
        // The user cannot cancel the progress dialog; the shown code dismisses it only in
        // postRequest.
        this.progressBarUtil.setProgressCancelavel(false);
        this.configuraToolbar();
        this.findViews();

    }
    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.pesquisar_patrimonio));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The situation picker's result; the chosen PatrimonioSituacao is kept for the search
            // and its getNomeId() supplies the field text.
            if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                this.situacao = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if (this.situacao != null) {
                    this.patrimonioSituacaoFiltro.setText(this.situacao.getNomeId());
                }
            }
            else if (requestCode == EFETUAR_PESQUISA) {
                // The flag is overwritten only when the results screen sent it; otherwise the
                // previous value is kept.
                if(data.hasExtra(ATUALIZAR_LISTA)) {
                    this.deveAtualizarLista = data.getBooleanExtra(ATUALIZAR_LISTA, false);
                }
                // When the results screen asks to clear the filter, this screen closes as well and
                // passes on the flag just stored.
                if (data.hasExtra(Constantes.LIMPAR_FILTRO))
                {
                    this.onBackPressed();
                }

            }
            else if (requestCode == 21 && data.hasExtra("Barcode")) {
                // The scanned Barcode is handed to the controller for validation.
                Barcode barcode = data.getParcelableExtra("Barcode");
                this.patrimonioController.validaCodigo(barcode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK, so the caller has to read ATUALIZAR_LISTA, not the
        // result code, to decide whether to refresh.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ATUALIZAR_LISTA, this.deveAtualizarLista);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void findViews() {

        patrimonioDescricaoFiltro = findViewById(R.id.patrimonioDescricaoFiltro);
        patrimonioMarcaModeloFiltro = findViewById(R.id.patrimonioMarcaModeloFiltro);
        patrimonioNumeroFiltro = findViewById(R.id.patrimonioNumeroFiltro);
        patrimonioLocalizacaoFiltro = findViewById(R.id.patrimonioLocalizacaoFiltro);
        patrimonioDataCompraInicioFiltro = findViewById(R.id.patrimonioDataCompraInicioFiltro);
        patrimonioDataCompraFimFiltro = findViewById(R.id.patrimonioDataCompraFimFiltro);
        patrimonioSituacaoFiltro = findViewById(R.id.patrimonioSituacaoFiltro);

        Button button = findViewById(R.id.aplicarFiltroButton);

        TextView limparFiltro = findViewById(R.id.limparFiltro);

        findViewById(R.id.patrimonioFiltroScanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesquisarPatrimonioActivity.this.patrimonioController.scanearCodigo();;
            }
        });

        this.patrimonioSituacaoFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker over every PatrimonioSituacao value; onActivityResult expects
                // the choice under ActivitySelecaoItens.CODIGO_SELECAO_ITEM.
                new ListaSelecaoItemSimplesService(PesquisarPatrimonioActivity.this,R.string.selecionar_situacao, Arrays.asList(PatrimonioSituacao.values())).startActivityForResult();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text filters are trimmed and sent even when empty; dates are sent as the stored
                // milliseconds, which are 0 when unset.
                Intent intent = new Intent(PesquisarPatrimonioActivity.this, PatrimonioResultadoPesquisaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("dataCompraInicio", dataIncial);
                bundle.putLong("dataCompraFim", dataFinal);
                // -10 is sent when no situation has been chosen.
                bundle.putInt("situacao", situacao != null ? situacao.getValor() : -10);
                bundle.putString("descricao", patrimonioDescricaoFiltro.getText().toString().trim());
                bundle.putString("marcaModelo", patrimonioMarcaModeloFiltro.getText().toString().trim());
                bundle.putString("numeroPatrimonio", patrimonioNumeroFiltro.getText().toString().trim());
                bundle.putString("localizacao", patrimonioLocalizacaoFiltro.getText().toString().trim());
                intent.putExtras(bundle);
                startActivityForResult(intent, EFETUAR_PESQUISA);
            }
        });
        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored values as well as the visible text, because the search button
                // reads dataIncial, dataFinal and situacao, not the date or situation fields.
                PesquisarPatrimonioActivity.this.situacao = null;
                PesquisarPatrimonioActivity.this.dataFinal = PesquisarPatrimonioActivity.this.dataIncial = 0L;
                PesquisarPatrimonioActivity.this.patrimonioDataCompraFimFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioDataCompraInicioFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioDescricaoFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioLocalizacaoFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioNumeroFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioSituacaoFiltro.setText(null);
                PesquisarPatrimonioActivity.this.patrimonioMarcaModeloFiltro.setText(null);
            }
        });
        DataUtil.datePickerDialogBuilder(this, this.patrimonioDataCompraFimFiltro, false, new DataUtil.Delegate() {
            public long getTimestampTarget() {
                return PesquisarPatrimonioActivity.this.dataFinal;
            }
            @Override
            public void dataSelecionada(Date data) {
                // The field and value are cleared first, so a null date or a rejected one leaves
                // no end date.
                PesquisarPatrimonioActivity.this.patrimonioDataCompraFimFiltro.setText(null);
                PesquisarPatrimonioActivity.this.dataFinal = 0L;;
                if (data != null) {
                    PesquisarPatrimonioActivity.this.dataFinal = data.getTime();
                    // Rejects an end before the start: with start 2000 and a picked end of 1000
                    // the toast shows and dataFinal goes back to 0. With no start (0), any end
                    // from the epoch onward passes.
                    if (PesquisarPatrimonioActivity.this.dataIncial > PesquisarPatrimonioActivity.this.dataFinal) {
                        PesquisarPatrimonioActivity.this.makeToast(R.string.cobrancas_data_final);
                        PesquisarPatrimonioActivity.this.dataFinal = 0L;
                    } else {
                        PesquisarPatrimonioActivity.this.patrimonioDataCompraFimFiltro.setText(Util.dataFormatadaString(PesquisarPatrimonioActivity.this, PesquisarPatrimonioActivity.this.dataFinal));
                    }
                }
            }
        });
        DataUtil.datePickerDialogBuilder(this, this.patrimonioDataCompraInicioFiltro, true, new DataUtil.Delegate() {
            public long getTimestampTarget() {
                return PesquisarPatrimonioActivity.this.dataIncial;
            }
            @Override
            public void dataSelecionada(Date data) {
                PesquisarPatrimonioActivity.this.patrimonioDataCompraInicioFiltro.setText(null);
                PesquisarPatrimonioActivity.this.dataIncial = 0L;
                if (data != null) {
                    PesquisarPatrimonioActivity.this.dataIncial = data.getTime();
                    // The start is compared only when an end is set, because an unset end is 0 and
                    // would otherwise reject every start after the epoch. For example, with end
                    // 1000 a picked start of 2000 shows the toast and resets dataIncial to 0.
                    if (PesquisarPatrimonioActivity.this.dataFinal != 0L && PesquisarPatrimonioActivity.this.dataFinal < PesquisarPatrimonioActivity.this.dataIncial) {
                        PesquisarPatrimonioActivity.this.makeToast(R.string.cobrancas_data_inicial);
                        PesquisarPatrimonioActivity.this.dataIncial = 0L;
                    } else {
                        PesquisarPatrimonioActivity.this.patrimonioDataCompraInicioFiltro.setText(Util.dataFormatadaString(PesquisarPatrimonioActivity.this, PesquisarPatrimonioActivity.this.dataIncial));
                    }
                }
            }
        });
    }

    private void makeToast(int messagemId) {
        Toast.makeText(this, messagemId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void resultado(List<Patrimonio> resultado, boolean ehUltimaPagina, int codigo) {
        // A non-empty result of the number search opens the detail of the first item only.
        if(resultado != null && !resultado.isEmpty()){
            Intent intent = new Intent(this, DetalhePatrimonioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("PATRIMONIO", resultado.get(0));
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
        }
        else{
            Toast.makeText(this, R.string.mensagem_patrimonio_nao_encotrado_por_numero, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void resultado(Patrimonio resultado, int tipoDeServico) {

    }

    @Override
    public void itemExcluido(Patrimonio item, int codigo) {

    }

    @Override
    public void postRequest() {
        // Hides the progress that codigoScaneado showed.
        this.progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int codigo) {
        Toast.makeText(this, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
    }

    @Override
    public void codigoScaneado(String codigo) {
        // Shows the scanned code in the number filter, then shows progress before searching by it,
        // so postRequest has a dialog to dismiss.
        this.patrimonioNumeroFiltro.setText(codigo);
        this.progressBarUtil.show();
        this.patrimonioController.pesquisarPatrimonioPorNumero(codigo);
    }

    @Override
    public void codigoInvalido() {
        Toast.makeText(this, R.string.mensagem_codigo_invalido, Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity activity() {
        return this;
    }


}
