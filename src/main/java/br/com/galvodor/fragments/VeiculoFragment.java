/*
 * Shows the user's vehicles in a RecyclerView and keeps the list up to date through
 * VeiculoController, which reports back through the VeiculoUiListener callbacks on this fragment.
 * A swipe refresh, first creation, and a successful return from CriarVeiculoActivity each call
 * listarVeiculos, and resultado fills the adapter. Deleting removes the item from the adapter and
 * then saves the whole remaining list through salvarVeiculos. Create and edit pass the current
 * list to the editor as a Serializable ArrayList. Many of the listener callbacks are empty here.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import br.com.galvodor.activities.CriarVeiculoActivity;
import br.com.galvodor.adapters.VeiculoAdapter;
import br.com.galvodor.controllers.VeiculoController;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Marca;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class VeiculoFragment extends Fragment implements VeiculoAdapter.VeiculoDegate,
                                                         SwipeRefreshLayout.OnRefreshListener,
                                                         VeiculoController.VeiculoUiListener
{

    /**
     * Both request codes lead to the same reload in onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    public static final int REQUEST_CODE_NEW = 1;

    private VeiculoAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View listaVaziaLayout;
    private ProgressBarUtil progressBarUtil;
    private View view;
    private ContainerActivity activity;
    private VeiculoController veiculoController;


    public VeiculoFragment() { }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_veiculos, container, false);
        activity = (ContainerActivity) getActivity();
        // The controller is given this fragment as its listener and must be initialised before
        // onRefresh calls listarVeiculos below.
        veiculoController = new VeiculoController(this);
        veiculoController.inicializar();
        progressBarUtil = new ProgressBarUtil(view.getContext());
        // The progress dialog cannot be dismissed by the user while a save is running; postRequest
        // closes it.
        progressBarUtil.setProgressCancelavel(false);
        listaVaziaLayout = view.findViewById(R.id.listaVaziaDeVeiculos);
        setHasOptionsMenu(true);
        // configViews must run before onRefresh, because the controller's replies use
        // swipeRefreshLayout and the adapter set up there.
        configViews(view);
        onRefresh();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu,
            MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notificacoes, menu);
        Resources resources = activity.getResources();
        Toolbar toolbar = activity.getToolbar();

        // The tab strip is found through the toolbar's parent, which this code expects to be a
        // LinearLayout, and is hidden for this screen.
        LinearLayout parent = (LinearLayout) toolbar.getParent();
        View abas = parent.findViewById(R.id.tabs);
        abas.setVisibility(View.GONE);
        toolbar.setBackgroundColor(resources.getColor(R.color.actionBar));
        toolbar.setTitle(getString(R.string.title_section_veiculos));

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_section_veiculos));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NEW || requestCode == REQUEST_CODE_EDIT) {
                // Shows the refresh spinner while the list reloads after a save in the editor;
                // postRequest turns it off.
                swipeRefreshLayout.setRefreshing(true);
                veiculoController.listarVeiculos();
            }
        }
    }

    private void configViews(View v)
    {
        swipeRefreshLayout = v.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);

        RecyclerView recyclerView = v.findViewById(R.id.veiculos_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        adapter = new VeiculoAdapter(this);
        recyclerView.setAdapter(adapter);

        //FAB
        if (Util.usuarioPossuiPermissao("O_GER_VEICULOS", "F_GES_VEICULO", v.getContext())) {
            FloatingActionButton fab = v.findViewById(R.id.veiculo_fab);
            fab.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                // The adapter items are copied into an ArrayList because putSerializable needs a
                // Serializable list, and the editor receives every existing vehicle.
                ArrayList<Veiculo> veiculos = new ArrayList<>(adapter.getItems());
                bundle.putSerializable("VEICULOS_KEY", veiculos);
                Intent criarVeiculo = new Intent(getActivity(), CriarVeiculoActivity.class);
                criarVeiculo.putExtras(bundle);
                startActivityForResult(criarVeiculo, REQUEST_CODE_NEW);
            });
        }
    }

    @Override
    public void onRefresh()
    {
        listaVaziaLayout.setVisibility(View.GONE);
        veiculoController.listarVeiculos();
    }

    @Override
    public boolean abilitarCardMenu()
    {
        return true;
    }

    @Override
    public void veiculosSalvos()
    {
    }

    @Override
    public Activity activity()
    {
        return activity;
    }

    @Override
    public void post(Veiculo data)
    {
    }

    @Override
    public void resultado(
            List<Veiculo> resultado,
            boolean ehUltimaPagina,
            int tipoServico)
    {
        // The empty-state view is shown only when the adapter holds no items after setItems, so a
        // non-empty result keeps it hidden.
        listaVaziaLayout.setVisibility(View.GONE);
        adapter.setItems(resultado);
        if (adapter.getItems().isEmpty()) {
            listaVaziaLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resultado(
            Veiculo resultado,
            int tipoServico)
    {
    }

    @Override
    public void itemExcluido(
            Veiculo item,
            int tipoServico)
    {
    }

    @Override
    public void proximaPagina()
    {
    }

    @Override
    public boolean ultimoElemento()
    {
        // Always reports the last element; together with the empty proximaPagina, this fragment
        // asks for no further pages.
        return true;
    }

    @Override
    public void postRequest()
    {
        // Called once a request finishes, so it ends both the swipe spinner and the progress
        // dialog, whichever one was showing.
        swipeRefreshLayout.setRefreshing(false);
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(
            ErrorResponse errorResponse,
            int tipoServico)
    {
        // Shows the server's error message in a simple dialog; the list is left as it was.
        AlertDialogUtil.simplesDialog(activity, errorResponse.getMensagem());
    }

    @Override
    public void excluirVeiculo(final Veiculo veiculo)
    {
        AlertDialogUtil.simplesDialog(activity,
                R.string.aviso,
                R.string.news_popup_excluir_mensagem_texto,
                R.string.sim,
                R.string.nao,
                new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick()
                    {
                        // The item leaves the adapter before the save starts, and the empty view
                        // appears at once if it was the last one; the progress dialog stays up
                        // until postRequest.
                        progressBarUtil.show();
                        adapter.removerItem(veiculo);
                        // The whole remaining list is saved, not just the deletion.
                        veiculoController.salvarVeiculos(adapter.getItems());
                        if (adapter.getItems().isEmpty()) {
                            listaVaziaLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelarClick()
                    {
                    }
                });
    }

    @Override
    public void editarVeiculo(Veiculo veiculo)
    {
        Bundle bundle = new Bundle();
        ArrayList<Veiculo> veiculos = new ArrayList<>(adapter.getItems());

        bundle.putSerializable("VEICULOS_KEY", veiculos);
        // Editing sends the chosen vehicle under VEICULO_KEY together with the full list, and uses
        // REQUEST_CODE_EDIT so the list reloads on success.
        bundle.putSerializable("VEICULO_KEY", veiculo);
        Intent criarVeiculo = new Intent(getActivity(), CriarVeiculoActivity.class);
        criarVeiculo.putExtras(bundle);
        startActivityForResult(criarVeiculo, REQUEST_CODE_EDIT);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros)
    {
    }

    @Override
    public void listaMarcas(ArrayList<Marca> marcas)
    {
    }
}
