/*
 * Shows the pet list in a swipe-refreshable RecyclerView, driven by a PetController that reports
 * back through the UiControllerListener callbacks in this class. Each load hides the empty-state
 * container and shows the spinner. resultado then fills the adapter, and postRequest stops the
 * spinner. Creating or editing a pet opens CriarPetActivity for a result, and a RESULT_OK under
 * CRIAR_EDITAR_PET_CODE reloads the list. Deleting asks for confirmation before the controller
 * removes the pet, and tapping a pet opens DetalhesPetActivity with it under PET_KEY.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarPetActivity;
import br.com.galvodor.activities.DetalhesPetActivity;
import br.com.galvodor.adapters.PetAdapter;
import br.com.galvodor.controllers.PetController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Pet;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class PetFragment extends Fragment implements PetAdapter.PetAdapterDelegate, UiControllerListener<Pet>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra key under which a Pet is passed as a Parcelable to both the create/edit screen and the
     * detail screen.
     */
    public static final String PET_KEY = "PET_KEY";
    /**
     * Request code matched in onActivityResult so that only a finished create/edit screen triggers
     * a reload.
     */
    public static final int CRIAR_EDITAR_PET_CODE = 1;

    private PetController petController;

    private View view;
    private ContainerActivity activity;

    private RecyclerView petsRecyclerview;
    private PetAdapter petAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout listaVaziaContainer;
    private FloatingActionButton petFab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pets, container, false);
        activity = (ContainerActivity) getActivity();
        // The controller gets this fragment as its listener, so its answers arrive in resultado,
        // itemExcluido, falha and postRequest below.
        petController = new PetController(this);
        petController.inicializar();
        setHasOptionsMenu(true);

        // findViews has to run before listPets, which uses listaVaziaContainer and refreshLayout.
        findViews();

        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);
        // listPets starts the request before configuraAdapter creates petAdapter, and resultado
        // uses petAdapter, so the controller's answer must come after this method returns.
        listPets();
        configuraAdapter(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a create/edit screen closed without saving leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == CRIAR_EDITAR_PET_CODE) {
            listPets();
        }
    }

    /**
     * Attaches a PetAdapter that sends edit, remove and tap actions back to this fragment as its
     * delegate, laid out as a vertical, non-reversed list.
     */
    private void configuraAdapter(View v) {
        petAdapter = new PetAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false);
        petsRecyclerview.setLayoutManager(layoutManager);
        petsRecyclerview.setAdapter(petAdapter);
    }

    private void findViews() {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        petsRecyclerview = view.findViewById(R.id.petsRecyclerview);
        listaVaziaContainer = view.findViewById(R.id.listaVaziaContainer);
        // The add button is looked up and given a click listener only when the user holds this
        // permission pair; otherwise petFab stays null.
        if (Util.usuarioPossuiPermissao("O_GER_ANIMAIS", "F_GES_ANIMAL", view.getContext())) {
            petFab = view.findViewById(R.id.pet_fab);
            // Passing null opens the create screen with an empty bundle, so it starts a new pet
            // instead of editing one.
            petFab.setOnClickListener(view -> abrirActivityCriarPet(null));
        }
    }

    /**
     * Clears the empty-state message and shows the spinner before asking the controller for the
     * list; postRequest turns the spinner off again.
     */
    private void listPets() {
        listaVaziaContainer.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        petController.listarPets();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_notificacoes, menu);

        Resources res = activity.getResources();
        Toolbar toolBar = activity.getToolbar();
        // Tabs shown by other screens are hidden here
        ((LinearLayout) toolBar.getParent()).findViewById(R.id.tabs).setVisibility(View.GONE);
        // The toolbar belongs to the container activity, so its colour and title are set again
        // each time this menu is built.
        toolBar.setBackgroundColor(res.getColor(R.color.actionBar));
        toolBar.setTitle(getString(R.string.title_section_pets));

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_section_pets));
        }
    }

    private void abrirActivityCriarPet(Pet pet) {
        Intent intent = new Intent(activity, CriarPetActivity.class);
        Bundle bundle = new Bundle();
        if (pet != null) {
            bundle.putParcelable(PET_KEY, pet);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, CRIAR_EDITAR_PET_CODE);
    }

    @Override
    public void removerPet(final Pet pet) {
        // The controller deletes only after the user confirms, and cancelling does nothing; a
        // successful delete comes back through itemExcluido.
        AlertDialogUtil.simplesDialog(activity, R.string.news_popup_excluir_mensagem_texto,
                new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        petController.excluirPet(pet);
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    @Override
    public void editar(Pet pet) {
        abrirActivityCriarPet(pet);
    }

    @Override
    public void resultado(List<Pet> resultado, boolean ehUltimaPagina, int tipoServico) {
        // The adapter is given the list even when it is empty; the empty container shown here is
        // hidden again by the next listPets.
        if (resultado.isEmpty()) {
            listaVaziaContainer.setVisibility(View.VISIBLE);
        }
        petAdapter.setItems(resultado);
    }

    /**
     * This screen ignores single-item results, segment totals and next-page requests.
     */
    @Override
    public void resultado(Pet resultado, int tipoServico) {}

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {}

    @Override
    public void itemExcluido(Pet item, int tipoServico) {
        // The empty state is checked after the removal, so deleting the last pet shows it.
        petAdapter.removerItem(item);
        if (petAdapter.getItems().isEmpty()) {
            listaVaziaContainer.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, R.string.pet_excluido_com_sucesso, Toast.LENGTH_LONG).show();
    }

    @Override
    public void proximaPagina() {}

    @Override
    public boolean ultimoElemento() {return false;}

    @Override
    public void postRequest() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Only shows the error text; the spinner is stopped separately by postRequest.
        AlertDialogUtil.simplesDialog(activity, errorResponse.getMensagem());
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void onRefresh() {
        listPets();
    }

    @Override
    public void post(Pet data) {
        // Opens the detail screen for the tapped pet, passing it under the same PET_KEY used by
        // the edit screen.
        Intent intent = new Intent(activity, DetalhesPetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PET_KEY, data);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
