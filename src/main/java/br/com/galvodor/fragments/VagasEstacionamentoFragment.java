/*
 * Lists the parking spaces linked to the user's contract, inside a ContainerActivity whose toolbar
 * it restyles. onCreateView builds the adapter and calls onRefresh, which clears the list and
 * fetches it again through VagaEstacionamentoApi. The same reload runs on swipe and after the add
 * screen returns RESULT_OK. A removal is confirmed in a dialog and the item is taken out of the
 * adapter first. The remaining list is then sent to the server in one call, and on error the item
 * is put back.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.VagasEstacionamentoDisponiveisActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.VagaEstacionamentoAdapter;
import br.com.galvodor.models.VagaEstacionamento;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VagaEstacionamentoApi;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class VagasEstacionamentoFragment extends Fragment implements View.OnClickListener, BaseAdapter.Delegate<VagaEstacionamento>, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerview;
    private LinearLayout listaVazia;
    private SwipeRefreshLayout refreshLayout;
    private VagaEstacionamentoAdapter adapter;
    private ProgressBarUtil progressBarUtil;
    private FloatingActionButton fab;

    private void findViews(View root){
        fab = root.findViewById(R.id.fab);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
        listaVazia = root.findViewById(R.id.listaVazia);
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Opens the screen of available spaces; onActivityResult reloads the list when that screen
        // finishes with RESULT_OK.
        if (view == fab){
            startActivityForResult(new Intent(getActivity(), VagasEstacionamentoDisponiveisActivity.class), 987);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child activity started here that returns
        // RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    public static VagasEstacionamentoFragment newInstance() {
        return new VagasEstacionamentoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vagas_estacionamento, container, false);

        findViews(root);

        // The add button is hidden for users lacking this permission; the list itself still loads.
        if (!Util.usuarioPossuiPermissao("O_VINCULAR_VAGA_ESTACIONAMENTO_CONTRATO", "F_VAGA_ESTACIONAMENTO", root.getContext())){
            fab.setVisibility(View.GONE);
        }

        // The cast requires the host to be a ContainerActivity. The toolbar's parent must also be
        // a LinearLayout holding a view with id tabs; otherwise the cast throws or the null view
        // does.
        ContainerActivity containerActivity = ((ContainerActivity) getActivity());


        Toolbar toolbar = containerActivity.getToolbar();
        LinearLayout linearLayout = (LinearLayout) toolbar.getParent();
        View tabLayout = linearLayout.findViewById(R.id.tabs);
        tabLayout.setVisibility(View.GONE);
        toolbar.setBackgroundColor(containerActivity.getResources().getColor(R.color.actionBar));
        toolbar.setTitle(getString(R.string.title_section_vaga_estacionamento));


        // Atualizar titulo da action bar
        ActionBar actionBar = containerActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_section_vaga_estacionamento));
        }

        // Resetar recyclerview
        adapter = new VagaEstacionamentoAdapter(true, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);

        // Iniciar o swipe to refresh
        refreshLayout = root.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);

        // Loading here also creates progressBarUtil, which the removal dialog in post relies on.
        onRefresh();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void post(final VagaEstacionamento data) {
        AlertDialogUtil.simplesDialog(getActivity(), getString(R.string.remover_vaga_de_estacionamento), null, getString(R.string.sim), getString(R.string.cancelar), new AlertDialogUtil.SimplesDialogListener() {
            @Override
            public void onOkClick() {
                progressBarUtil.show();
                // The item is removed locally before the request, and the server receives the full
                // remaining list, not just the removed space. For example, with spaces A, B and C
                // and B removed, the call sends A and C.
                adapter.removerItem(data);
                new VagaEstacionamentoApi(getActivity())
                        .vincularVagasEstacionamento(adapter.getItems(), new RequestInterceptor(getActivity()) {
                            @Override
                            public void postRequest() {
                                super.postRequest();
                                progressBarUtil.dismiss();
                            }

                            @Override
                            public void onError(int errorCode, String response) {
                                super.onError(errorCode, response);
                                // On failure the space goes back into the adapter and the list is
                                // made visible, undoing the empty view that the check below may
                                // have shown.
                                adapter.addItem(data);
                                listaVazia.setVisibility(View.INVISIBLE);
                                recyclerview.setVisibility(View.VISIBLE);
                            }
                        });
                // This check runs right after the request is started, not after it answers, so
                // removing the last space shows the empty view at once.
                if (adapter.getItems().isEmpty()) {
                    listaVazia.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelarClick() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Each refresh creates a new non-cancellable progress bar, which postRequest dismisses
        // along with the swipe spinner.
        progressBarUtil = new ProgressBarUtil(getActivity());
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();

        // The items are cleared first, so a failed request leaves the list empty, and onSuccess
        // can append with addItems without duplicating old entries.
        adapter.setItems(new ArrayList<VagaEstacionamento>());

        new VagaEstacionamentoApi(getActivity())
                .listarVagasContrato(new RequestInterceptor<List<VagaEstacionamento>>(getActivity()) {
                    @Override
                    public void postRequest() {
                        super.postRequest();
                        refreshLayout.setRefreshing(false);
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(List<VagaEstacionamento> response) {
                        super.onSuccess(response);
                        adapter.addItems(response);
                        // An empty response swaps the list for the empty-state view; otherwise the
                        // list is shown and the empty view hidden.
                        if (response.isEmpty()){
                            listaVazia.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.INVISIBLE);
                        }else{
                            listaVazia.setVisibility(View.INVISIBLE);
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String response) {
                        super.onError(errorCode, response);
                    }
                });
    }

    @Override
    public void proximaPagina() {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }
}
