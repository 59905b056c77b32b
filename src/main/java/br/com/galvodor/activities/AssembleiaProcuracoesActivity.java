/*
 * Shows the list of procurações passed in through the intent in a RecyclerView, with a search box
 * in the toolbar that filters the list as the user types. When the adapter reports a tapped item
 * through its callback, a confirmation dialog asks before building a download URL and queuing a
 * background job on DocumentDownloadService. The adapter also reports whether the shown list is
 * empty, and this screen answers by toggling the empty-state layout and picking its message.
 */
package br.com.galvodor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AssembleiaProcuracaoAdapter;
import br.com.galvodor.models.Procuracao;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.util.Util;

import java.util.List;
import java.util.UUID;

public class AssembleiaProcuracoesActivity extends AppCompatActivity implements
        AssembleiaProcuracaoAdapter.Callback {

    /**
     * Extra key for the list of Procuracao items; its presence is the gate for reading both extras
     * in onCreate.
     */
    public static final String ARG_PROCURACOES = "ARG_PROCURACOES";
    /**
     * Extra key for the assembly id, read only when ARG_PROCURACOES is also present.
     */
    public static final String ARG_ID_ASSEMBLEIA = "ARG_ID_ASSEMBLEIA";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RelativeLayout layoutListaVazia;
    private TextView tvListaVazia;

    /**
     * Stays null when the intent lacks ARG_PROCURACOES, which leads onCreate to the empty-state
     * branch.
     */
    private List<Procuracao> procuracoes;
    /**
     * Created only for a non-empty list, so it is null on the empty screen and the search listener
     * must check it.
     */
    private AssembleiaProcuracaoAdapter adapter;
    /**
     * Defaults to 0 when the extra is missing or the procurações extra is absent.
     */
    private long idAssembleia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_procuracoes);
        // Must run before the toolbar and list views are touched below, since it fills those
        // fields.
        findViews();
        toolbar.setTitle(getString(R.string.abrir_procuracao));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow this enables is routed to onBackPressed in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent data = getIntent();
        if (data != null && data.hasExtra(ARG_PROCURACOES)) {
            idAssembleia = data.getLongExtra(ARG_ID_ASSEMBLEIA, 0);
            procuracoes = data.getParcelableArrayListExtra(ARG_PROCURACOES);
        }

        // A null or zero-size list never gets an adapter; the empty layout is shown with whatever
        // text the layout itself holds.
        if (procuracoes != null && procuracoes.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AssembleiaProcuracaoAdapter(procuracoes, this);
            recyclerView.setAdapter(adapter);
        } else {
            layoutListaVazia.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pesquisa, menu);

        MenuItem itemPesquisa = menu.findItem(R.id.item_pesquisa);
        SearchView searchView = (SearchView) itemPesquisa.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // With no adapter (empty list) typing is ignored rather than failing.
                if (adapter != null) {
                    adapter.filter(newText);
                }
                // Returning true marks the text change as handled here.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void findViews() {
        toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        tvListaVazia = findViewById(R.id.tvListaVazia);
        layoutListaVazia = findViewById(R.id.layoutListaVazia);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar up arrow like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void abrirMenuProcuracao(final Procuracao procuracao) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.deseja_realizar_o_download_da_procuracao)
            .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The URL combines the item's procuração and contract ids with the company id
                    // and client group id that Util reads for this context.
                    String urlDownloadProcuracao = new AssembleiaApi(AssembleiaProcuracoesActivity.this)
                            .getUrlDownloadProcuracao(
                                    procuracao.getIDProcuracao(),
                                    procuracao.getIDContrato(),
                                    Util.getIdEmpresa(AssembleiaProcuracoesActivity.this),
                                    Util.obterIdClienteGroup(AssembleiaProcuracoesActivity.this)
                            );
                    Intent data = new Intent(AssembleiaProcuracoesActivity.this, DocumentDownloadService.class);
                    // A random UUID name such as 36 characters plus ".pdf" keeps each queued
                    // download under a distinct file name.
                    data.putExtra("file_name", UUID.randomUUID().toString() + ".pdf");
                    data.putExtra("file_url", urlDownloadProcuracao);
                    data.putExtra("send_headers", true);
                    // enqueueWork hands the download to a background job, so the dialog closes at
                    // once and the toast only confirms the request was queued.
                    JobIntentService.enqueueWork(
                            AssembleiaProcuracoesActivity.this,
                            DocumentDownloadService.class,
                            DocumentDownloadService.JOB_ID,
                            data
                    );
                    Toast.makeText(AssembleiaProcuracoesActivity.this, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
                }
            })
            .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                // No action is needed on "no"; the dialog dismisses itself after the click.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
    }

    @Override
    public void verificarListaVazia(boolean isVazia, boolean estaFiltrando) {
        if (isVazia) {
            layoutListaVazia.setVisibility(View.VISIBLE);
            if (estaFiltrando) {
                tvListaVazia.setText(R.string.documentos_pesquisa_vazia);
            } else {
                tvListaVazia.setText(R.string.essa_assembleia_nao_possui_procuracoes_geradas);
            }
        } else {
            // Hides the empty state once the adapter has items again, e.g. after the filter is
            // cleared.
            layoutListaVazia.setVisibility(View.GONE);
        }
    }

}
