/*
 * Shows one parking space received as the VAGA_ESTACIONAMENTO extra, with its vehicle details when
 * one is set, and on confirm links it to the contract. Confirming first fetches the spaces the
 * contract already has, appends the selected one and sends the whole list to
 * vincularVagasEstacionamento, so the calls must run in that order. Each request is covered by a
 * non-cancelable progress bar, and the screen finishes with RESULT_OK after the link call
 * succeeds.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.VagaEstacionamento;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VagaEstacionamentoApi;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.List;

public class ConfirmarVinculoVagaEstacionamentoActivity extends AppCompatActivity implements View.OnClickListener {

    private Button confirmar;
    private VagaEstacionamento vagaSelecionada;
    private TextView codigoValue;
    private TextView tagValue;
    private ImageView pne;
    private View dadosDoVeiculoContainer;
    private TextView veiculoLabel;
    private TextView veiculoPlaca;
    private TextView veiculoModelo;
    private TextView veiculoCor;
    private TextView veiculoMarca;
    /**
     * A new instance replaces this for each request, and the postRequest callbacks dismiss
     * whichever instance the field holds when they run.
     */
    private ProgressBarUtil progressBarUtil;

    private void findViews(){
        codigoValue = findViewById(R.id.codigoValue);
        tagValue = findViewById(R.id.tagValue);
        pne = findViewById(R.id.pne);
        // placaView and menu are hidden on this screen.
        findViewById(R.id.placaView).setVisibility(View.GONE);
        findViewById(R.id.menu).setVisibility(View.GONE);
        veiculoLabel = findViewById(R.id.veiculoLabel);
        veiculoPlaca = findViewById(R.id.veiculoPlaca);
        veiculoPlaca = findViewById(R.id.veiculoPlaca);
        veiculoModelo = findViewById(R.id.veiculoModelo);
        veiculoCor = findViewById(R.id.veiculoCor);
        veiculoMarca = findViewById(R.id.veiculoMarca);
        dadosDoVeiculoContainer = findViewById(R.id.dadosDoVeiculoContainer);
        confirmar = findViewById(R.id.confirmar);
        confirmar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button triggers the request chain.
        if(v == confirmar){
            listarVagasexistentes();
        }
    }

    private void listarVagasexistentes() {
        this.progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        new VagaEstacionamentoApi(this).listarVagasContrato(new RequestInterceptor<List<VagaEstacionamento>>(this) {

            @Override
            public void onSuccess(List<VagaEstacionamento> resultado) {
                // The returned list is passed on as is and then modified by adding to it, so it
                // must be mutable.
                vincularVagasEstacionamento(resultado);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

        });
    }

    private void vincularVagasEstacionamento(List<VagaEstacionamento> vagas){
        this.progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        // The selected space is appended so the request carries the full set; there is no check
        // for it already being in the list.
        vagas.add(vagaSelecionada);
        // The raw RequestInterceptor type makes resultado a plain Object.
        new VagaEstacionamentoApi(this).vincularVagasEstacionamento(vagas, new RequestInterceptor(this) {

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

            @Override
            public void onSuccess(Object resultado) {
                // The bar is dismissed here and again in postRequest.
                progressBarUtil.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmar_vinculo_vaga_estacionamento);
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_vincular_vaga_estacionamento));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra must be present, because vagaSelecionada is dereferenced right after
        // findViews.
        this.vagaSelecionada = (VagaEstacionamento) getIntent().getSerializableExtra("VAGA_ESTACIONAMENTO");

        findViews();

        codigoValue.setText(vagaSelecionada.getCodigo());
        tagValue.setText(vagaSelecionada.getTag());
        if(vagaSelecionada.isPne()){
            pne.setVisibility(View.VISIBLE);
        }else{
            pne.setVisibility(View.GONE);
        }

        // Without a vehicle, both the vehicle label and its details container are hidden.
        if (vagaSelecionada.getVeiculo() == null) {
            veiculoLabel.setVisibility(View.GONE);
            dadosDoVeiculoContainer.setVisibility(View.GONE);
        } else {
            Veiculo veiculo =  vagaSelecionada.getVeiculo();

            // Each missing vehicle attribute is formatted into its string resource as "-"; for the
            // brand, its name is shown.
            veiculoCor.setText(getString(R.string.veiculoCor, vagaSelecionada.getVeiculo().getCor() != null ? veiculo.getCor() : "-"));
            veiculoMarca.setText(getString(R.string.veiculoMarca, veiculo.getMarca() != null ? veiculo.getMarca().getNome() : "-"));
            veiculoModelo.setText(getString(R.string.veiculoModelo, veiculo.getModelo() != null ? veiculo.getModelo() : "-"));
            veiculoPlaca.setText(getString(R.string.veiculoPlaca, veiculo.getPlaca() != null ? veiculo.getPlaca() : "-"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
