/*
 * Lets the user choose a procurado and a procurador for the Assembleia passed in the intent, then
 * asks the server to generate a Procuracao and queues its PDF download. Each side is picked in
 * AssembleiaListarProcuradorActivity, launched for a result from onClick. onActivityResult stores
 * the returned Procurador and updates the create button. criarProcuracao needs write-storage
 * permission first. When permission is missing it only requests it, and onRequestPermissionsResult
 * calls it again once granted. On success the download is handed to DocumentDownloadService and
 * the screen closes; on failure the error body decides between an alert and a toast.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;

import br.com.galvodor.enums.TipoProcurador;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Procuracao;
import br.com.galvodor.models.Procurador;
import br.com.galvodor.models.RequisicaoProcuracao;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.JsonUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.gson.JsonObject;

import us.zoom.sdksample.R;

public class AssembleiaCadastroProcuracaoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two request codes tell onActivityResult which side the returned Procurador fills.
     */
    public static final int REQUEST_PROCURADO = 89;
    public static final int REQUEST_PROCURADOR = 90;
    /**
     * Extra key under which the Assembleia is both read in onCreate and forwarded to the list
     * screen.
     */
    public static final String ARG_ASSEMBLEIA = "assembleia";
    private Toolbar toolbar;

    private View procuradoContainer, procuradorContainer;

    private TextView labelProcurador;
    private TextView procurador;
    private AppCompatImageView imgProcurador;

    private TextView labelProcurado;
    private TextView procurado;
    private AppCompatImageView imgProcurado;

    /**
     * Both stay null until a picker returns one; the create button is enabled only when both are
     * set.
     */
    private Procurador procuradorSelecionado, procuradoSelecionado;

    private Button criar;
    private LinearLayout bottom;

    private Assembleia assembleia;

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);

        labelProcurador = findViewById(br.com.galvodor.R.id.labelProcurador);
        procurador = findViewById(br.com.galvodor.R.id.procurador);
        imgProcurador = findViewById(br.com.galvodor.R.id.imgProcurador);

        labelProcurado = findViewById(br.com.galvodor.R.id.labelProcurado);
        procurado = findViewById(br.com.galvodor.R.id.procurado);
        imgProcurado = findViewById(br.com.galvodor.R.id.imgProcurado);

        bottom = findViewById(br.com.galvodor.R.id.bottom);

        procuradoContainer = findViewById(br.com.galvodor.R.id.procuradoContainer);
        procuradorContainer = findViewById(br.com.galvodor.R.id.procuradorContainer);
        criar = findViewById(br.com.galvodor.R.id.criar);


        procuradoContainer.setOnClickListener(this);
        procuradorContainer.setOnClickListener(this);
        criar.setOnClickListener(this);
    }

    private void habilitarBotaoCriarProcuracao() {
        // Called after every selection change, so the button reflects the current pair of choices.
        criar.setEnabled(procuradoSelecionado != null && procuradorSelecionado != null);
    }

    private void criarProcuracao() {
        // Request code 4 must match the check in onRequestPermissionsResult, which retries this
        // method after the grant.
        if (!Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
            return;
        }

        ProgressBarUtil progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.show();

        // The contract supplies the contract id, company id and client group id used in both the
        // request and the download URL.
        Contrato contrato = Util.obterContrato(this);
        final RequisicaoProcuracao procuracao = new RequisicaoProcuracao();
        procuracao.setIdContrato(contrato.getIdContrato());
        // A party without an id, such as one built in AssembleiaCadastroProcuradorActivity, is
        // sent as a full object; an existing party is sent by id only.
        if (procuradoSelecionado.getIdProcurador() == null) {
            procuracao.setProcurado(procuradoSelecionado);
        } else {
            procuracao.setIdProcurado(procuradoSelecionado.getIdProcurador());
        }
        if (procuradorSelecionado.getIdProcurador() == null) {
            procuracao.setProcurador(procuradorSelecionado);
        } else {
            procuracao.setIdProcurador(procuradorSelecionado.getIdProcurador());
        }

        final AssembleiaApi api = new AssembleiaApi(this);

        // postRequest dismisses the progress bar shown above, so the screen is not left blocked
        // after the call ends.
        api.gerarProcuracaoAssembleia(procuracao, assembleia.getIdAssembleia(), contrato.getIdContrato(), contrato.getEmpresa().getIdEmpresa(), contrato.getEmpresa().getIdClienteGroup(), new RequestInterceptor<Procuracao>(this) {

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

            @Override
            public void onSuccess(Procuracao procuracao) {
                // The current time in milliseconds makes each downloaded file name distinct
                // between runs.
                String fileName = "com21_" + System.currentTimeMillis() + ".pdf";
                Intent intent = new Intent(AssembleiaCadastroProcuracaoActivity.this, DocumentDownloadService.class);
                intent.putExtra("file_name", fileName);
                intent.putExtra("file_url", api.getUrlDownloadProcuracao(procuracao.getIDProcuracao(), contrato.getIdContrato(), contrato.getEmpresa().getIdEmpresa(), contrato.getEmpresa().getIdClienteGroup()));
                // send_headers tells the download service to attach request headers to the
                // download.
                intent.putExtra("send_headers", true);
                // JobIntentService needs every enqueue for the same service class to use the same
                // job id. Keep JOB_ID the same wherever DocumentDownloadService is enqueued.
                JobIntentService.enqueueWork(AssembleiaCadastroProcuracaoActivity.this, DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
                Toast.makeText(AssembleiaCadastroProcuracaoActivity.this, br.com.galvodor.R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
                // Closing here is possible because the download continues in the queued service.
                finish();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // The null and has checks keep a missing or non-JSON body from throwing; such a
                // body falls through to the generic toast.
                JsonObject jsonObject = JsonUtil.lerJson(resultado);
                // Error code 12 means the assembly is already in progress, shown as a specific
                // alert; any other failure gets the generic toast.
                if(jsonObject != null && jsonObject.has("codigo") && jsonObject.get("codigo").getAsInt() == 12) {
                    Util.exibirAlerta(br.com.galvodor.R.string.assembleia_ja_comecou, br.com.galvodor.R.string.nao_e_possivel_gerar_uma_procuracao_para_uma_assembleia_em_andamento, AssembleiaCadastroProcuracaoActivity.this);
                } else {
                    Toast.makeText(AssembleiaCadastroProcuracaoActivity.this, br.com.galvodor.R.string.nao_foi_possivel_gerar_a_procuracao_tente_mais_tarde, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the fields bound in findViews.
        if (v == procuradoContainer) {
            final Intent intent = new Intent(this, AssembleiaListarProcuradorActivity.class);
            intent.putExtra("ARG_TIPO_PROCURADOR", TipoProcurador.PROCURADO);
            intent.putExtra(ARG_ASSEMBLEIA, assembleia);
            // The picker receives the Assembleia and the side being chosen, and returns the chosen
            // Procurador under ARG_PROCURADOR.
            startActivityForResult(intent, REQUEST_PROCURADO);
        } else if (v == procuradorContainer) {
            final Intent intent = new Intent(this, AssembleiaListarProcuradorActivity.class);
            intent.putExtra("ARG_TIPO_PROCURADOR", TipoProcurador.PROCURADOR);
            intent.putExtra(ARG_ASSEMBLEIA, assembleia);
            startActivityForResult(intent, REQUEST_PROCURADOR);
        } else if (v == criar) {
            criarProcuracao();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(br.com.galvodor.R.layout.activity_assembleia_cadastro_procuracao);

        findViews();

        toolbar.setTitle(br.com.galvodor.R.string.gerar_procuração);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Failing early guarantees that assembleia is non-null for the click handlers and
        // criarProcuracao.
        if (!getIntent().hasExtra(ARG_ASSEMBLEIA)) {
            throw new RuntimeException("Assembleia não pode ser nula");
        }
        assembleia = getIntent().getParcelableExtra(ARG_ASSEMBLEIA);


        // Both selections are null at this point, so the button starts disabled.
        habilitarBotaoCriarProcuracao();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or one without ARG_PROCURADOR, leaves the current selections and
        // button state unchanged.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("ARG_PROCURADOR")) {
            if (requestCode == REQUEST_PROCURADO) {
                procuradoSelecionado = data.getParcelableExtra("ARG_PROCURADOR");
                if(procuradoSelecionado != null) {
                    // The field shows name and document joined, e.g. "Ana - 12345".
                    procurado.setText(procuradoSelecionado.getNome() + " - " + procuradoSelecionado.getDocumento());
                } else {
                    procurado.setText(null);
                }
            } else if (requestCode == REQUEST_PROCURADOR) {
                procuradorSelecionado = data.getParcelableExtra("ARG_PROCURADOR");
                if(procuradorSelecionado != null) {
                    procurador.setText(procuradorSelecionado.getNome() + " - " + procuradorSelecionado.getDocumento());
                } else {
                    procurador.setText(null);
                }
            }
            habilitarBotaoCriarProcuracao();
        }
        // super is called in every case, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, which is treated
        // as a denial.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //Permissão concedida
            if(requestCode == 4) {
                // Only request code 4 resumes creation; other granted codes do nothing here.
                criarProcuracao();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //Permissão negada, porém o usuário ainda não marcou a opção 'Não pergunte novamente'
            Toast.makeText(this, getResources().getString(br.com.galvodor.R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
        } else {
            //Permissão negada e o usuário marcou a opção 'Não pergunte novamente'
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The positive button calls AppInfo.showInstalledAppDetails, and the negative button
            // only closes the dialog.
            builder.setMessage(br.com.galvodor.R.string.alerta_app_sem_permissao)
                    .setPositiveButton(br.com.galvodor.R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AppInfo.showInstalledAppDetails(AssembleiaCadastroProcuracaoActivity.this);
                        }
                    });
            builder.setNegativeButton(getString(br.com.galvodor.R.string.popup_rejeicao), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
