/*
 * Paged multi-select of contacts for the caller. The first screen requests page 1 of the full
 * list. The adapter's load-more callback, onButtonSelected, advances either pagina or
 * paginaPesquisa depending on isPesquisa. Search text is debounced by 1.5 seconds: non-empty text
 * clears the list and searches from page 1, and empty text clears it and reloads the full list
 * from page 1. Each page is appended to the single contatos list that the adapter shows. The
 * adapter reports the checked contacts into contatosSelecionados, and the confirm button returns
 * them under CONTATOS_SELECIONADOS.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.SelecionarContatoAdapter;
import br.com.galvodor.interfaces.ContatosFaleComCondominoInterface;
import br.com.galvodor.models.Contato;
import br.com.galvodor.models.SelecionarContatos;
import br.com.galvodor.services.ContatoApi;
import br.com.galvodor.services.RequestInterceptor;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SelecionarContatosFaleComActivity extends AppCompatActivity implements ContatosFaleComCondominoInterface {
    /**
     * The same key carries the preselected contacts in and the final selection out.
     */
    public static final String CONTATOS_SELECIONADOS = "contatos_selecionados";

    private SelecionarContatoAdapter adapter;
    private ContatoApi api;
    /**
     * Stays null when the caller passes no preselection; in that case the confirm button returns
     * null under the key.
     */
    private ArrayList<Contato> contatosSelecionados;
    private Handler handlerPesquisa = new Handler();
    private Timer timerPesquisa;
    /**
     * Nullable so "no contract" passes through to the API as null instead of 0.
     */
    private Integer idContrato = null;
    private int idClienteGroup;
    private int idEmpresa;
    /**
     * Page counters are 1-based and kept separately, so the full list and the search results each
     * page from their own start.
     */
    private int pagina = 1;
    private int paginaPesquisa = 1;
    private String conteudoPesquisa;
    /**
     * Decides which counter onButtonSelected advances. listarContatos sets it to false, and it
     * becomes true only when a search page actually appends items.
     */
    private boolean isPesquisa;
    /**
     * Once any search has run, clearing the text shows the spinner because a full reload will
     * follow.
     */
    private boolean isHouvePesquisa = false;
    private RelativeLayout pesquisaVazia;
    private ProgressBar progressBarContatos;

    /**
     * One list object is handed to the adapter and to every setContatos call. Pages are appended
     * to it, and it is cleared before switching between search and full list.
     */
    private ArrayList<Contato> contatos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_contatos_fale_com);
        Button button = findViewById(R.id.bntSelecionarContatoFalecom);
        pesquisaVazia = findViewById(R.id.fale_com_vazio_page);
        progressBarContatos = findViewById(R.id.progressBarContatos);

        Bundle dados = getIntent().getExtras();
        // getInt yields 0 when a key is missing.
        idClienteGroup = dados.getInt("id_cliente_group");
        idEmpresa = dados.getInt("id_empresa");

        // The containsKey check keeps idContrato null rather than 0 when no contract id is given.
        if (dados.containsKey("id_contrato")){
            idContrato = dados.getInt("id_contrato");
        }

        if (dados.containsKey(CONTATOS_SELECIONADOS)) {
            contatosSelecionados = (ArrayList<Contato>) dados.getSerializable(CONTATOS_SELECIONADOS);
        }

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.contatos));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        api = new ContatoApi(this);

        RecyclerView mRecyclerView = findViewById(R.id.selecionar_contato_lista);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        pagina = 1;
        paginaPesquisa = 1;

        progressBarContatos.setVisibility(View.VISIBLE);
        //listar todos os contatos

       listarContatos(idClienteGroup, idEmpresa, idContrato, pagina);
       // The adapter is built over the same contatos list that the listing callback appends to.
       adapter = new SelecionarContatoAdapter(SelecionarContatosFaleComActivity.this, contatos);
       mRecyclerView.setAdapter(adapter);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                Bundle dados = new Bundle();
                // Returns whatever the adapter last reported, or the original preselection if
                // nothing was toggled.
                dados.putSerializable(CONTATOS_SELECIONADOS, contatosSelecionados);
                intent.putExtras(dados);

                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    /**
     * Parameters shadow the fields of the same name; every caller passes those fields. Entering
     * this method also switches back to full-list mode and resets the search page.
     */
    private void listarContatos(int idClienteGroup, int idEmpresa, Integer idContrato, int pagina) {

        isPesquisa = false;
        paginaPesquisa = 1;

        // The empty-search page is hidden here, and the spinner is hidden along with it only in
        // this case.
        if (pesquisaVazia.getVisibility() == View.VISIBLE){
            pesquisaVazia.setVisibility(View.GONE);
            progressBarContatos.setVisibility(View.GONE);

        }


        api.listarContatos(idClienteGroup, idEmpresa, idContrato, 2, true, pagina, true ,new RequestInterceptor<ArrayList<Contato>>(this){

            @Override
            public void onSuccess(ArrayList<Contato> contatosDisponiveis) {

                // Appends, so page 2 lands after page 1; anything that restarts at page 1 clears
                // contatos first.
                contatos.addAll(contatosDisponiveis);
                adapter.setContatos(contatos, contatosSelecionados);
                adapter.notifyDataSetChanged();

                progressBarContatos.setVisibility(View.GONE);
            }

            @Override
            public void onErroConexao(String resposta) {
                // Keeps the interceptor's own error handling before hiding the spinner.
                super.onErroConexao(resposta);
                progressBarContatos.setVisibility(View.GONE);

            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
                progressBarContatos.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cond_news, menu);
        super.onCreateOptionsMenu(menu);

        CharSequence textoPesquisa = getString(R.string.news_pesquisa);

        MenuItem searchItem = menu.findItem(R.id.news_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(textoPesquisa.toString());
        searchView.setOnQueryTextListener(pesquisaListener);

        return true;
    }

    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String conteudoPesquisa) {

            // Shows the spinner immediately for non-empty text, or for empty text after a search
            // has run, since either case leads to a reload.
            if (conteudoPesquisa.length() > 0) {
                progressBarContatos.setVisibility(View.VISIBLE);
            }
            else {
                if (isHouvePesquisa) {
                    progressBarContatos.setVisibility(View.VISIBLE);
                }
            }

            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }

            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerPesquisa.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the text captured when this keystroke fired; newer keystrokes
                            // cancel this timer before it runs.
                            if (conteudoPesquisa.length() > 0) {
                                isHouvePesquisa = true;
                                paginaPesquisa = 1;

                                // Clears the list only when there is an adapter to redraw it.
                                if (adapter != null) {
                                    contatos.clear();
                                    pesquisarContatos(conteudoPesquisa);
                                }
                            } else {
                                pagina = 1;
                                contatos.clear();
                                listarContatos(idClienteGroup, idEmpresa, idContrato, pagina);
                            }
                        }
                    });
                }
            }, 1500);
            return false;
        }
    };

    private void pesquisarContatos(String conteudoPesquisa) {

        // Stored so onButtonSelected can request the next search page with the same text.
        this.conteudoPesquisa = conteudoPesquisa;

        api.pesquisarContato(idClienteGroup, idEmpresa, idContrato, 2, true, paginaPesquisa, conteudoPesquisa,
                true, new RequestInterceptor<ArrayList<Contato>>(this){

            @Override
            public void onSuccess(ArrayList<Contato> contatosFiltrados) {

                // An empty page shows the empty view even if earlier pages of the same search had
                // results.
                if (! contatosFiltrados.isEmpty()){
                    pesquisaVazia.setVisibility(View.GONE);

                    // List.equals compares contents in order. For example, if contatos holds [A,
                    // B] and the next page again returns [A, B], nothing is appended and the "no
                    // more contacts" toast is shown.
                    if (! contatos.equals(contatosFiltrados)){
                        contatos.addAll(contatosFiltrados);
                        adapter.setContatos(contatos, contatosSelecionados);
                        adapter.notifyDataSetChanged();

                        isPesquisa = true;
                    }

                    else{
                        msgSemMaisContatos();
                    }
                }

                else{
                    pesquisaVazia.setVisibility(View.VISIBLE);
                }
                progressBarContatos.setVisibility(View.GONE);


                }

            @Override
            public void onErroConexao(String resposta) {
                super.onErroConexao(resposta);
                progressBarContatos.setVisibility(View.GONE);

            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
                progressBarContatos.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onItemSelected(SelecionarContatos contato) {

        // The selection is read back from the adapter as a whole rather than built from the single
        // contact passed in.
        contatosSelecionados = adapter.getSelectedItems();
    }

    @Override
    public void onButtonSelected(boolean b) {
        // A search in progress continues its own paging with the stored text; otherwise the next
        // page of the full list is loaded.
        if (! isPesquisa){
            pagina++;
            listarContatos(idClienteGroup, idEmpresa, idContrato, pagina);
        }

        else{
            paginaPesquisa++;
            pesquisarContatos(conteudoPesquisa);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the pending timer and drops queued posts, so no search or listing runs after the
        // activity is destroyed.
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
        }
        handlerPesquisa.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void msgSemMaisContatos() {
        Toast.makeText(this, getString(R.string.falecomsindico_para_Sem_mais_contatos), Toast.LENGTH_SHORT).show();
    }
}
