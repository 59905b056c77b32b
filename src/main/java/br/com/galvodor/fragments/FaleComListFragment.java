/*
 * Shows one paged list of messages for a given type and status, loading through a
 * MensagensController chosen by the type and receiving results through the callbacks it
 * implements. onViewCreated starts the first load via onRefresh. Results arrive in obterMensagens,
 * which replaces the list for page 1 and appends otherwise, then toggles the empty-state views.
 * Two page counters track normal and search paging, and a load-more button advances one of them.
 * Selection, deletion and creation flows open other activities or call the controller, and the
 * optional callback lets the parent FaleComFragment reload sibling tabs.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriarFaleComActivity;
import br.com.galvodor.activities.DetalhesFaleComActivity;
import br.com.galvodor.adapters.SelecionarMensagemFaleComAdapter;
import br.com.galvodor.controllers.MensagensController;
import br.com.galvodor.controllers.MensagensControllerFactory;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.interfaces.FaleComInterface;
import br.com.galvodor.interfaces.MensagensInterface;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.FaleComAlertDialogUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FaleComListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MensagensController.MensagensCallback, FaleComInterface, FaleComAlertDialogUtil.FaleComListener {

    private Activity activity;

    private TipoMensagem tipoMensagem;

    private StatusMensagem statusMensagem;

    /**
     * Search title from the arguments, passed to every load; the parent passes null outside search
     * mode.
     */
    private String titulo;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MensagensController controller;

    private RecyclerView recyclerView;

    private SelecionarMensagemFaleComAdapter adapter;

    private View containerListaVazia;

    private FloatingActionButton btnFaleComCriar;

    /**
     * Set by the parent right after newInstance; it may stay null, so each use is null-checked.
     */
    public MensagensInterface callback;

    /**
     * Next page for normal loads, also reused by atualizaModificacao.
     */
    private int pagina = 1;
    private RelativeLayout containerListaVaziaPesquisa;
    private boolean isPesquisa;

    /**
     * Page counter used instead of pagina while isPesquisa is true.
     */
    private int paginaPesquisa = 1;

    private Button faleComBotaoLimparFiltro;
    private TextView textViewListaVazia;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fale_com_list, container, false);
        activity = getActivity();

        findViews(root);

        Bundle args = getArguments();
        if (args != null) {
            // There are no containsKey checks here, so missing keys leave the fields null or
            // false.
            tipoMensagem = (TipoMensagem) args.getSerializable(FaleComFragment.TIPO_MENSAGEM);

            statusMensagem = (StatusMensagem) args.getSerializable(FaleComFragment.STATUS_MENSAGEM);
            titulo = args.getString(FaleComFragment.PESQUISAR_TITULO);

            isPesquisa = args.getBoolean(FaleComFragment.IS_PESQUISA);
        }

        // Reset because a recreated view restarts from the first page.
        pagina = 1;
        paginaPesquisa = 1;


        // The controller is picked by type and holds the loaded messages, the current page and the
        // empty-list text used below.
        controller = MensagensControllerFactory.obterInstancia(tipoMensagem);
        controller.setStatusMensagem(statusMensagem);

        // The create button shows only if the controller allows it for this activity; search mode
        // hides it regardless.
        if(!controller.exibeBotaoCriar(activity))
            btnFaleComCriar.hide();
        else {
            btnFaleComCriar.show();
            btnFaleComCriar.setOnClickListener(criarMensagem);
        }

        if (isPesquisa){
            btnFaleComCriar.hide();
        }

        textViewListaVazia.setText(controller.getTextoListaVazia());

        faleComBotaoLimparFiltro.setOnClickListener(limparFiltro);

        // Starts empty; obterMensagens fills it when the first load returns.
        adapter = new SelecionarMensagemFaleComAdapter(new ArrayList<Mensagem>(), statusMensagem, this, tipoMensagem, activity);
        recyclerView.setAdapter(adapter);

        return root;
    }

    private void findViews(View root) {
        containerListaVazia = root.findViewById(R.id.containerListaVazia);
        containerListaVaziaPesquisa = root.findViewById(R.id.faleComListaVaziaPesquisa);
        faleComBotaoLimparFiltro = root.findViewById(R.id.faleComBotaoLimparFiltro);
        textViewListaVazia = root.findViewById(R.id.textoListaVazia);
        recyclerView = root.findViewById(R.id.recyclerView);
        btnFaleComCriar = root.findViewById(R.id.btn_fale_com_criar);


        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    public static FaleComListFragment newInstance(TipoMensagem tipoMensagem, StatusMensagem statusMensagem,
                                                  String pesquisarTitulo, boolean isPesquisa) {
        Bundle args = new Bundle();
        args.putSerializable(FaleComFragment.TIPO_MENSAGEM, tipoMensagem);
        args.putSerializable(FaleComFragment.STATUS_MENSAGEM, statusMensagem);
        args.putString(FaleComFragment.PESQUISAR_TITULO, pesquisarTitulo);
        args.putBoolean(FaleComFragment.IS_PESQUISA, isPesquisa);
        FaleComListFragment f = new FaleComListFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Both branches open the direct-message screen, for CONDOMINO and for every other type.
     */
    private View.OnClickListener criarMensagem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(TipoMensagem.CONDOMINO.equals(tipoMensagem))
                enviarMensagemDireta();
            else
            enviarMensagemDireta();

        }
    };

    private void enviarMensagemDireta() {
        Intent intent = new Intent(activity, CriarFaleComActivity.class);
        // Passes the type's code rather than the enum; request code 17 leads back to
        // onActivityResult.
        intent.putExtra(FaleComFragment.TIPO_MENSAGEM, tipoMensagem.getCodigo());
        startActivityForResult(intent, 17);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the first load once the views and the controller exist, both of which onCreateView
        // sets up first.
        onRefresh();
    }

    /**
     * Always reloads page 1 and resets pagina and paginaPesquisa, so the next "load more" asks
     * for page 2.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Reads the type from the controller for this load, shadowing the field.
        TipoMensagem tipoMensagem = controller.getTipoMensagem();
        pagina = 1;
        paginaPesquisa = 1;
        controller.carregarMensagens(true,1, activity, tipoMensagem, titulo, this);
    }

    @Override
    public void obterMensagens(List<Mensagem> mensagens) {
        // The spinner stops even when mensagens is null; in that case the list and the empty state
        // are left as they were.
        swipeRefreshLayout.setRefreshing(false);
        if (mensagens != null) {

            // Relies on the controller's current page, not pagina: a load-more returning page 2
            // appends, while a refresh at page 1 replaces everything.
            if(controller.getPaginaAtual() == 1)
                adapter.setMensagens(mensagens);
            else
                adapter.addMensagens(mensagens);
            configurarListaVazia();
        }
    }

    @Override
    public void excluirMensagemConfirmado(Mensagem mItem) {
        // Runs after the controller confirms a delete; the row is removed locally and the empty
        // state rechecked, with no reload.
        Toast.makeText(activity, R.string.falecomsindico_msg_excluida, Toast.LENGTH_LONG).show();
        adapter.removeItem(mItem);
        configurarListaVazia();
    }

    @Override
    public void posRequest() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private View.OnClickListener limparFiltro = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes the host activity with RESULT_OK and LIMPAR_FILTRO set, so the caller can
            // clear the search; without an activity nothing happens.
            Intent intent = new Intent();
            intent.putExtra(Constantes.LIMPAR_FILTRO, true);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                pagina = 1;
                paginaPesquisa = 1;
                activity.finish();
            }
        }
    };

    private void configurarListaVazia() {
        // Counts the controller's message list, not the adapter's, to choose between the list and
        // the empty view; search mode uses its own empty container plus the clear-filter button.
        if (controller.getMensagens().size() >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
            if (isPesquisa){
                containerListaVaziaPesquisa.setVisibility(View.GONE);
                faleComBotaoLimparFiltro.setVisibility(View.GONE);
            } else {
                containerListaVazia.setVisibility(View.GONE);
            }
        }
        else {
            recyclerView.setVisibility(View.GONE);
            if (isPesquisa){
                containerListaVaziaPesquisa.setVisibility(View.VISIBLE);
                faleComBotaoLimparFiltro.setVisibility(View.VISIBLE);
            } else {
                containerListaVazia.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reload requested by the parent for this tab; it reuses pagina with the first flag true, and
     * does nothing before onCreateView has set the controller.
     */
    void atualizaModificacao() {
        if(controller != null)
            controller.carregarMensagens(true, pagina,activity,tipoMensagem,titulo, this);
    }

    @Override
    public void atualizaMensagens(Mensagem mItem) {
        // Asks the parent to reload all tabs that exist, including this one, so a change shows in
        // each of them.
        if (callback != null) {
            callback.atualizarRecebidas();
            callback.atualizarEnviadas();
            callback.atualizarExclusao();
        }
    }

    @Override
    public void onMensageSelected(Mensagem mItem) {
        if(controller != null)
        {
            // Marks the message read through the controller and zeroes its unread count locally,
            // so the row updates before any response.
            controller.setLerMensagem(activity, mItem, tipoMensagem, this);
            mItem.setNumNaoLida(0L);
            adapter.atualizarMensagem(mItem);
        }
        Intent intent = new Intent(activity, DetalhesFaleComActivity.class);
        Bundle bundle = new Bundle();
        // The details screen gets the message under the literal key mensagem, plus this tab's type
        // and status.
        bundle.putSerializable("mensagem",mItem);
        bundle.putSerializable(FaleComFragment.TIPO_MENSAGEM,tipoMensagem);
        bundle.putSerializable(FaleComFragment.STATUS_MENSAGEM,statusMensagem);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onButtonMsgSelected(boolean isClicado) {
        // Load-more: each mode advances its own counter and resets the other to 1. For example,
        // after onRefresh pagina is 1, so two presses request pages 2 and then 3.
        if (!isPesquisa) {
            pagina++;
            paginaPesquisa = 1;
            controller.carregarMensagens(false, pagina,activity,tipoMensagem,titulo, this);
        } else {
            pagina = 1;
            paginaPesquisa++;
            controller.carregarMensagens(false, paginaPesquisa,activity,tipoMensagem,titulo, this);
        }
    }

    @Override
    public void clickExcluirMensagem(Mensagem mItem) {
        // The parent's refresh of the deleted tab is requested right after the delete call is
        // issued, not from excluirMensagemConfirmado.
        if(controller != null)
            controller.excluirMensagem(mItem, activity, tipoMensagem, this);
        if (callback != null) {
            callback.atualizarExclusao();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so both create flows (direct and group, each using 17) land
        // here; a missing criar_mensagem extra counts as true.
        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("criar_mensagem", true)) {
            TipoMensagem tipoMensagem = controller.getTipoMensagem();
            pagina = 1;
            // Reloads this tab from page 1 and, unless this is the sent tab, asks the parent to
            // reload the sent tab as well.
            controller.carregarMensagens(true, 1,activity,tipoMensagem,titulo, this);
            if(statusMensagem != StatusMensagem.ENVIADA) {
                if (callback != null)
                    callback.atualizarEnviadas();
            }
            Toast.makeText(activity, activity.getString(R.string.falecomsindico_msg_criada), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void mensgemDireta() {
        enviarMensagemDireta();
    }

    @Override
    public void mensagemParaGrupo() {
        // Same as enviarMensagemDireta, but also adds the MENSAGEM_PARA_GRUPO extra set to true.
        Intent intent = new Intent(activity, CriarFaleComActivity.class);
        intent.putExtra(FaleComFragment.TIPO_MENSAGEM, tipoMensagem.getCodigo());
        intent.putExtra("MENSAGEM_PARA_GRUPO", true);
        startActivityForResult(intent, 17);
    }
}
