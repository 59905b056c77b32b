/*
 * Shows the residents of one contract: the person with role id 5 goes into a header block, and the
 * list keeps only the people with role id 4. onCreateView builds a MoradorController with this
 * fragment as its listener, wires the views and starts loading. The controller answers through
 * contratoResult, which fills the header and the adapter, and through postRequest, which stops
 * every spinner. Adding, editing and emergency contacts open activities for a result, and the list
 * reloads only when one of them returns a reload flag set to true. Deleting removes the row
 * locally and then saves the remaining list, so a failed save must reload.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityContatosDeEmergencia;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarMoradorActivity;
import br.com.galvodor.activities.DetalhesMoradorActivity;
import br.com.galvodor.adapters.MoradorAdapter;
import br.com.galvodor.controllers.MoradorController;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MoradorFragment extends Fragment implements MoradorAdapter.SelectedOptionListener, MoradorController.MoradorUiListener {

    /**
     * Extra key a child activity sets to true in its result intent to make this fragment fetch the
     * residents again.
     */
    public static final String TAGE_RECARREGAR_LISTA = "TAGE_RECARREGAR_LISTA";
    private static final int REQUEST_EMERGENCY_CONTACT = 123;
    public static final String TAG_RESIDENT = "resident";
    public static final String TAG_RESIDENT_LIST = "residentList";
    /**
     * These codes are both the activity request codes and the mode value sent to
     * CriarMoradorActivity under TAG_REQUEST_CODE.
     */
    public static final int REQUEST_CODE_NEW = 1;
    public static final int REQUEST_CODE_EDIT = 2;
    public static final int REQUEST_CODE_VIEW = 3;
    public static final String TAG_REQUEST_CODE = "requestCode";

    private MoradorAdapter adapter;
    private View view;

    private SwipeRefreshLayout swipeRefreshLayout;
    private MoradorController moradorController;
    private ProgressBarUtil progressBarUtil;
    private View listaVaziaDeMoradores;
    private ContainerActivity activity;
    /**
     * Role ids compared with getIdPapelContrato in contratoResult: 5 fills the header, and 4 is
     * the only role kept in the list.
     */
    private final int ID_RESPONSAVEL = 5;
    private final int ID_CONTRATO_RESPONSAVEL = 4;
    private TextView manager, email, infoTitle, infos;
    private View layoutDeficiente, layoutReponsavelContatosEmergencia;
    private Contrato contrato;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_moradores, container, false);
        activity = (ContainerActivity) getActivity();
        // configViews must run before the first controller answer, because contratoResult and
        // postRequest use the views and the adapter it assigns.
        moradorController = new MoradorController(this);
        moradorController.inicializar();
        progressBarUtil = new ProgressBarUtil(view.getContext());
        // The blocking progress bar is shown only while a deletion is being saved; postRequest
        // dismisses it.
        progressBarUtil.setProgressCancelavel(false);
        setHasOptionsMenu(true);
        configViews(view);
        // Shows the pull-to-refresh spinner by hand for the first load; postRequest turns it off
        // when the request ends.
        swipeRefreshLayout.setRefreshing(true);
        moradorController.obterMoradorPorContrato();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((ComunidadesApp) activity.getApplication()).sendTrackerScreenView("Moradores");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notificacoes, menu);
        Resources res = activity.getResources();

        Toolbar toolbar = activity.getToolbar();
        // The tab strip lives in the toolbar's parent layout, which the activity shares with other
        // screens, so it is hidden here.
        final LinearLayout toolbarMenu = (LinearLayout) toolbar.getParent();
        View tabs = toolbarMenu.findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);

        toolbar.setBackgroundColor(res.getColor(R.color.actionBar));
        toolbar.setTitle(getString(R.string.title_section_moradores));

        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.title_section_moradores));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies to every request code, emergency contacts included; a cancelled result, a
        // missing intent or a false flag leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(TAGE_RECARREGAR_LISTA)) {
            boolean recarregar = data.getBooleanExtra(TAGE_RECARREGAR_LISTA, false);
            if (recarregar) {
                moradorController.obterMoradorPorContrato();
            }
        }
    }

    @Override
    public void selectDelete(final DadosPessoa dadosPessoa, int position) {

        AlertDialogUtil.SimplesDialogListener dialogListener = new AlertDialogUtil.SimplesDialogListener() {
            @Override
            public void onOkClick() {
                progressBarUtil.show();
                // The row is dropped from the adapter first and the shortened list is sent as the
                // new full set; if the server refuses, falha reloads the list and the resident
                // comes back.
                adapter.removerItem(dadosPessoa);
                moradorController.salvarMoradores(adapter.getItems(), MoradorController.TipoServico.REMOVER_MORADOR);
            }

            @Override
            public void onCancelarClick() {

            }
        };

        AlertDialogUtil.simplesDialog(activity, R.string.aviso, R.string.mensagem_excluir_morador, R.string.sim, R.string.nao, dialogListener);
    }

    @Override
    public void selectEdit(DadosPessoa dadosPessoa, int idContrato) {
        startActivityWithCode(REQUEST_CODE_EDIT, dadosPessoa);
    }

    @Override
    public void selectView(DadosPessoa dadosPessoa, int idContrato) {
        // Read-only details go to DetalhesMoradorActivity without a result, so closing it never
        // reloads the list.
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_RESIDENT, dadosPessoa);

        Intent intent = new Intent(getActivity(), DetalhesMoradorActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void showError(DadosPessoa dadosPessoa, int indice) {

        // The dialog appears only when both the send date and the invite error are present;
        // otherwise the tap does nothing.
        if(dadosPessoa.getDataConvite() != null && dadosPessoa.getErroConvite() != null){

            String mensagem = getString(R.string.data_envio_convite, Util.dataFormatada(activity, dadosPessoa.getDataConvite()));

            mensagem = mensagem.concat("\n\n")
                .concat(getString(dadosPessoa.getErroConvite().getMensagemId()));

            AlertDialogUtil.simplesDialog(activity, getString(R.string.informacao_convite), mensagem);
        }
    }

    @Override
    public void emergencyContact(DadosPessoa dadosPessoa, int indice) {
        Intent intent = new Intent(getActivity(), ActivityContatosDeEmergencia.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_MORADOR", dadosPessoa);
        intent.putExtras(bundle);

        // The result comes back through onActivityResult and reloads the list only if the reload
        // flag is set.
        startActivityForResult(intent, REQUEST_EMERGENCY_CONTACT);
    }

    @Override
    public void verDataEnvioConvite(DadosPessoa dadosPessoa, int indice) {

        // Unlike showError, this needs only the send date.
        if(dadosPessoa.getDataConvite() != null){

            String mensagem = getString(R.string.data_envio_convite, Util.dataFormatada(activity, dadosPessoa.getDataConvite()));

            AlertDialogUtil.simplesDialog(activity, getString(R.string.informacao_convite), mensagem);
        }
    }

    private void configViews(final View viewPai) {

        // Opens a static help dialog; both the close icon and the OK button only dismiss it.
        viewPai.findViewById(R.id.informResponsavel).setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
            View view = LayoutInflater.from(viewPai.getContext()).inflate(R.layout.dialog_morador_responsavel_info, null);
            dialog.setView(view);

            final AlertDialog dialogInforUserError = dialog.create();
            view.findViewById(R.id.gc_dialog_informar_erro_close_dialog)
                .setOnClickListener(v1 -> dialogInforUserError.dismiss());
            view.findViewById(R.id.okButton)
                .setOnClickListener(v12 -> dialogInforUserError.dismiss());
            dialogInforUserError.show();
        });

        ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();

        infoTitle = viewPai.findViewById(R.id.morador_infos_title);
        // The header title starts as the product's unit label, and contratoResult may replace it
        // with the block/unit label.
        String stringResource = getString(nomenclatura.unidade()) + ":";
        infoTitle.setText(stringResource);
        infos = viewPai.findViewById(R.id.morador_infos);
        TextView managerTitle = viewPai.findViewById(R.id.morador_manager_title);
        managerTitle.setText(getString(R.string.morador_manager));
        manager = viewPai.findViewById(R.id.morador_manager);
        TextView emailTitle = viewPai.findViewById(R.id.morador_email_title);
        emailTitle.setText(getString(R.string.minhaConta_email) + ":");
        email = viewPai.findViewById(R.id.morador_email);

        swipeRefreshLayout = viewPai.findViewById(R.id.refresh_layout);
        listaVaziaDeMoradores = viewPai.findViewById(R.id.listaVaziaDeMoradores);
        swipeRefreshLayout.setOnRefreshListener(this.refreshListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);
        layoutDeficiente = viewPai.findViewById(R.id.layoutDeficiencia);
        layoutReponsavelContatosEmergencia = viewPai.findViewById(R.id.layoutReponsavelContatosEmergencia);

        RecyclerView recyclerView = viewPai.findViewById(R.id.moradores_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewPai.getContext()));

        this.adapter = new MoradorAdapter(this);
        recyclerView.setAdapter(adapter);

        // The add button stays hidden unless this permission check passes, so users without it
        // cannot start REQUEST_CODE_NEW.
        if (Util.usuarioPossuiPermissao("O_GER_MINHA_UNIDADE", "F_MINHA_UNIDADE", viewPai.getContext())) {
            FloatingActionButton floatingActionButton = viewPai.findViewById(R.id.morador_fab);
            floatingActionButton.setVisibility(View.VISIBLE);

            floatingActionButton.setOnClickListener(this.buttonAddListener);
        }
    }

    /**
     * A null person leaves both layouts as they were. Otherwise the deficiency badge is hidden
     * first and shown again only when getDeficiencia is non-null, so a reload never keeps a stale
     * badge.
     */
    private void validarStatus(final DadosPessoa dadosPessoa) {
        if (dadosPessoa != null) {
            layoutDeficiente.setVisibility(View.GONE);
            layoutReponsavelContatosEmergencia.setVisibility(View.VISIBLE);
            layoutReponsavelContatosEmergencia.setOnClickListener(view -> emergencyContact(dadosPessoa, 0));

            if (dadosPessoa.getDeficiencia() != null) {
                layoutDeficiente.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getValorCampo(String valor) {
        // Example: null or "" becomes "-", and "Ana" stays "Ana".
        return valor == null || valor.isEmpty() ? "-" : valor;
    }

    @Override
    public void invite(final DadosPessoa dadosPessoa, int indice) {
        moradorController.dialogEnviarConvite(dadosPessoa);
    }

    @Override
    public void itemExcluido(DadosPessoa item, int tipoServico) {
        Toast.makeText(activity, R.string.morador_removido_sucesso, Toast.LENGTH_LONG).show();
    }

    @Override
    public void resultado(DadosPessoa resultado, int tipoServico) {

    }

    @Override
    public void resultado(List<DadosPessoa> resultado, boolean ultimaPaginaAlcanavda, int tipoServico) {

    }

    /**
     * A swipe reloads through the same controller call as the first load, and postRequest ends the
     * spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(true);
            moradorController.obterMoradorPorContrato();
        }
    };


    private View.OnClickListener buttonAddListener = (View view) -> {
        startActivityWithCode(REQUEST_CODE_NEW, null);
    };

    /**
     * Every mode gets a copy of the contract's current people when a contract has loaded. NEW adds
     * nothing else, so the activity receives no TAG_REQUEST_CODE. EDIT and VIEW also add the mode
     * and the resident. A code not handled by the switch sends only the list.
     */
    public void startActivityWithCode(int requestCode, DadosPessoa morador) {
        android.content.Intent i = new android.content.Intent(getActivity(), CriarMoradorActivity.class);

        Bundle bundle = new Bundle();
        if (contrato != null) {
            ArrayList<DadosPessoa> residentList = new ArrayList<>(contrato.getListaPessoas());
            bundle.putParcelableArrayList(TAG_RESIDENT_LIST, residentList);
        }

        switch (requestCode) {
            case REQUEST_CODE_NEW:
                break;
            case REQUEST_CODE_EDIT:
                bundle.putInt(TAG_REQUEST_CODE, REQUEST_CODE_EDIT);
                bundle.putParcelable(TAG_RESIDENT, morador);
                break;
            case REQUEST_CODE_VIEW:
                bundle.putInt(TAG_REQUEST_CODE, REQUEST_CODE_VIEW);
                bundle.putParcelable(TAG_RESIDENT, morador);
                break;
        }

        i.putExtras(bundle);
        startActivityForResult(i, requestCode);
    }

    @Override
    public void moradoresSalvos(int tipoServico) {

    }

    @Override
    public void contratoResult(Contrato contrato, int tipoServico) {
        // Kept so startActivityWithCode can hand the contract's people to CriarMoradorActivity.
        this.contrato = contrato;
        // The loop runs over this copy because it removes entries from the contract's own list
        // while iterating.
        List<DadosPessoa> contatosList = new ArrayList<>(contrato.getListaPessoas());

        // The header is reset first, because a reload reuses these views and a contract with no
        // role-5 person must not show the previous values.
        infos.setText("-");
        manager.setText("-");
        email.setText("-");

        for (DadosPessoa dadosPessoa : contatosList) {
            // Example with roles [5, 4, 3]: the role-5 person fills the header and is removed, the
            // role-4 person stays, and the role-3 person is removed, so the list shows one row.
            if (dadosPessoa.getIdPapelContrato() == ID_RESPONSAVEL) {

                infos.setText(getValorCampo(contrato.getObjeto()));

                // With a segment name "A" and object "101", the header reads "A/101" under the
                // block/unit title. Without a segment name, it shows just the object, or "-".
                if (contrato.getNomeSegmento() != null && !contrato.getNomeSegmento().isEmpty()) {
                    infoTitle.setText(getString(R.string.bl_unidade).concat(":"));
                    String stringFinal = contrato.getNomeSegmento().concat("/").concat(contrato.getObjeto());
                    infos.setText(stringFinal);
                }
                manager.setText(getValorCampo(dadosPessoa.getNome()));
                email.setText(getValorCampo(dadosPessoa.getEmail()));
                contrato.getListaPessoas().remove(dadosPessoa);

                // A tap on the header opens the responsible person's details, the same way a list
                // row does.
                view.findViewById(R.id.dadosMoradorResponsavel).setOnClickListener(view -> selectView(dadosPessoa, 0));
                validarStatus(dadosPessoa);
            } else if (dadosPessoa.getIdPapelContrato() != ID_CONTRATO_RESPONSAVEL) {
                contrato.getListaPessoas().remove(dadosPessoa);
            }
        }

        // The adapter gets its own copy of the filtered list, and the empty-list message follows
        // its size.
        this.adapter.setItems(new ArrayList<>(contrato.getListaPessoas()));

        if (adapter.getItems().isEmpty()) {
            listaVaziaDeMoradores.setVisibility(View.VISIBLE);
        } else {
            listaVaziaDeMoradores.setVisibility(View.GONE);
        }
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // A removal the server refused says so and reloads the list, bringing the resident back.
        if (tipoServico == MoradorController.TipoServico.REMOVER_MORADOR.codigoServio) {
            // Failures of any other service type show nothing here.
            Toast.makeText(activity, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
            moradorController.obterMoradorPorContrato();
        }
    }

    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
        swipeRefreshLayout.setRefreshing(false);
    }

}
