/*
 * Shows the conversation thread behind one message. onCreate reads the message and its type from
 * the intent, builds a controller for that type and an adapter, then loads the first page. The
 * controller hands each page back through obterMensagensDetalhes, which either fills the adapter
 * or adds to its top. The adapter calls back into proximaPagina, ultimoElemento, responderMensagem
 * and visualizarArquivo. A successful reply clears the list and reloads it from offset zero, and
 * attachments either open in an image viewer or are queued for download once storage permission is
 * granted.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.DetalhesMensagemFaleComAdapter;
import br.com.galvodor.controllers.MensagensController;
import br.com.galvodor.controllers.MensagensControllerFactory;
import br.com.galvodor.enums.GrupoStatus;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetalhesFaleComActivity extends AppCompatActivity implements
        MensagensController.MensagensDetalhesCallback,
        DetalhesMensagemFaleComAdapter.MensagemDelegate {

    /**
     * Request code shared by the group button and responderMensagem, so onActivityResult reloads
     * the thread after either kind of reply.
     */
    public static final int CRIAR_MSG_DETALHES = 1;
    private RecyclerView listaMensagens;
    private DetalhesMensagemFaleComAdapter adapter;
    private Mensagem mensagem;
    private MensagensController controller;
    private LinearLayoutManager linearManager;
    private ProgressBarUtil progressBarUtil;
    private TipoMensagem tipoMensagem;
    /**
     * Set from each page's size: true when a page held 10 or more messages. The adapter reads it
     * through ultimoElemento.
     */
    private boolean ehUltimaPagina;
    private FloatingActionButton actionButtonGrupoMensagem;
    private boolean ehMensagemDeGrupo;
    private Locale locale;
    /**
     * A pending download is kept here while storage permission is requested;
     * onRequestPermissionsResult replays baixarDocumento with these two values.
     */
    private String extensao;
    private String guidAnexo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_fale_com);
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        locale = Util.obterLocaleEmpresa(this);

        Bundle argumentos = getIntent().getExtras();
        // The message is used right below without a null check, so this screen needs the
        // "mensagem" extra.
        mensagem = (Mensagem) argumentos.getSerializable("mensagem");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.mensagens_fale_com_assunto, mensagem.getAssunto()));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.mensagens_fale_com_assunto, mensagem.getAssunto()));

        listaMensagens = findViewById(R.id.selecionarMensagemFaleComDetalhes);

        // Must run before the adapter is built below, because it sets ehMensagemDeGrupo, which the
        // adapter constructor receives.
        configuracaoParaGrupo(actionBar);

        linearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listaMensagens.setLayoutManager(linearManager);

        tipoMensagem = (TipoMensagem) argumentos.getSerializable("tipo_mensagem");
        // Without a message type, no controller or adapter is created and nothing is loaded.
        if (null != tipoMensagem) {
            controller = MensagensControllerFactory.obterInstancia(tipoMensagem);
            adapter = new DetalhesMensagemFaleComAdapter(this, tipoMensagem, locale, ehMensagemDeGrupo);
            listaMensagens.setAdapter(adapter);
            carregarMensagens();
        }
    }

    private void configuracaoParaGrupo(ActionBar actionBar) {
        if ( mensagem != null && mensagem.getNomeGrupo() != null){
            actionButtonGrupoMensagem = findViewById(R.id.activity_messagem_detalhes_fab);
            float scale = getResources().getDisplayMetrics().density;
            // Adds 70 dp of bottom padding, converted to pixels, so the last item is not hidden
            // under the button; at density 2.0 that is 140 px.
            listaMensagens.setPadding(0, 0, 0, (int) (70 * scale));

            // The button is shown only for an active group, but the subtitle and click handler are
            // set either way.
            if (GrupoStatus.ATIVO.equals(mensagem.getGrupoAtivo())) {
                actionButtonGrupoMensagem.setVisibility(View.VISIBLE);
            }
            actionBar.setSubtitle(mensagem.getNomeGrupo());
            ehMensagemDeGrupo = true;
            actionButtonGrupoMensagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent (DetalhesFaleComActivity.this, CriarFaleComActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tipo_mensagem", tipoMensagem.getCodigo());
                    bundle.putSerializable("resposta", mensagem);
                    bundle.putSerializable("resposta", mensagem);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CRIAR_MSG_DETALHES);
                }
            });
        }
    }

    @Override
    public void obterMensagensDetalhes(List<Mensagem> mensagens) {
        // An empty adapter marks a first page, or a reload after a reply. That page replaces the
        // list and scrolls to the end; later pages are prepended at the top.
        boolean deveRolarPagina = adapter.getItems().isEmpty();
        // The opening message is removed before new items go in; this removal depends on Mensagem
        // equality.
        adapter.getItems().remove(mensagem);
        if (mensagens != null && !mensagens.isEmpty()) {
            ehUltimaPagina = mensagens.size() >= 10;
            if (deveRolarPagina) {
                adapter.setItems(new ArrayList<>(mensagens));
                listaMensagens.smoothScrollToPosition(adapter.getItemCount() + 10);
            } else {
                adapter.addItemsInicio(new ArrayList<>(mensagens));
            }
            // The progress bar is hidden here only when the page contains messages.
            progressBarUtil.dismiss();
        }
    }

    /**
     * Offset sent to the controller: one less than the adapter's item count, or 0 when it is
     * empty. With 11 items, the next request starts at 10.
     */
    private int totalMensagensRetornadas() {
        return (adapter != null && adapter.getItemCount() > 0) ? adapter.getItemCount() - 1 : 0;
    }

    @Override
    public void post(Mensagem data) {
    }

    @Override
    public void posRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CRIAR_MSG_DETALHES:
                    // Clearing the list makes the next load start at offset 0 and be treated as a
                    // first page.
                    adapter.setItems(new ArrayList<Mensagem>());
                    carregarMensagens();
                    break;
            }
        }
    }

    @Override
    public void visualizarArquivo(ArrayList<Anexo> anexos, Anexo anexo) {
        String ext = anexo.getTipoAnexo();
        // The attachment type decides the path: images open in the viewer with the whole
        // attachment list, and anything else is downloaded.
        boolean éImagem = Util.arquivoEhImagem(ext);
        String guid = anexo.getGuidAnexo();

        if (éImagem) {
            visualizarImagens(anexos, guid);
        } else {
            baixarDocumento(ext, guid);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made in baixarDocumento; only the first grant result is
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 4){
            if (extensao != null && guidAnexo != null){
                baixarDocumento(extensao, guidAnexo);
            }
        }
    }

    private void baixarDocumento(String ext, String guid) {
        if(Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // The millisecond timestamp keeps names distinct between downloads; for example,
            // extension "pdf" gives com21_<millis>.pdf.
            String downloadFileName = "com21_" + System.currentTimeMillis() + "." + ext;
            String downloadFileUrl = "https://comunicados.example/" + guid;
            Intent intent = new Intent(this, DocumentDownloadService.class);
            intent.putExtra("file_name", downloadFileName);
            intent.putExtra("file_url", downloadFileUrl);
            intent.putExtra("send_headers", false);
            // The download runs in DocumentDownloadService through JobIntentService; the toast
            // only confirms that the work was queued.
            JobIntentService.enqueueWork(this, DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(this, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        }else{
            // Keep the pending download so it can resume once the permission is granted
            extensao = ext;
            guidAnexo = guid;
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
        }
    }

    private void visualizarImagens(ArrayList<Anexo> imagens, String guID) {
        Intent intent = new Intent(this, PostagemImagemActivity.class);
        intent.putExtra("arg_id", guID);
        // The viewer receives every attachment plus the tapped one's id and the base URL that
        // attachments are served from.
        intent.putExtra("arg_anexos", imagens);
        intent.putExtra("anexo_base_url", "https://comunicados.example/");
        startActivity(intent);
    }

    @Override
    public void responderMensagem(Mensagem mensagem) {
        Intent intent = new Intent(this, CriarFaleComActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same request code as the group button, so a successful reply reloads the
        // thread.
        bundle.putInt("tipo_mensagem", tipoMensagem.getCodigo());
        bundle.putSerializable("resposta", mensagem);
        intent.putExtras(bundle);
        startActivityForResult(intent, CRIAR_MSG_DETALHES);
    }

    @Override
    public void proximaPagina() {
        carregarMensagens();
    }

    @Override
    public boolean ultimoElemento() {
        return ehUltimaPagina;
    }

    private void carregarMensagens() {
        progressBarUtil.show();
        // Passes the offset derived from the current items and the original message; results come
        // back to this activity through obterMensagensDetalhes.
        controller.listarMensagensDetalhes(this, totalMensagensRetornadas(), mensagem, this);
    }

}
