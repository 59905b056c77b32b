/*
 * Base for gate-access list screens. It reads the company, client group and contract ids from the
 * stored contract and offers a search icon and a delete-all icon in the options menu. Deleting is
 * a chain: buscarTotalDeRegistro shows progress, the subclass asks for a count, the confirm dialog
 * calls removerTodosOsRegistros, and success calls registrosRemovidos. Subclasses make the
 * requests and should use getCallbackTotalRegistros and getCallbackRemoverRegistros so the
 * progress bar and dialogs behave as shown.
 */
package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ProgressBarUtil;

public abstract class AcessosPortariaBaseFragment extends BaseFragment {

    /**
     * When no contract is stored, idContrato stays null and the int ids stay 0.
     */
    protected Integer idContrato;
    /**
     * Both flags are read in onCreateOptionsMenu, so subclasses must set them before the menu is
     * built.
     */
    protected boolean isPesquisa, possuPermissaoRemoverRegistros;
    protected int idEmpresa;
    protected ProgressBarUtil progressBarUtil;
    protected int idClienteGroup;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        inicializarDados(view);
    }

    private void inicializarDados(View view) {
        Contrato contrato = Armazenamento.obterContrato(view.getContext());
        // The progress bar is only created here, so buscarTotalDeRegistro relies on onViewCreated
        // having run first.
        progressBarUtil = new ProgressBarUtil(view.getContext(), false);

        if (contrato != null) {
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // In search mode nothing is inflated, so neither icon appears.
        if (!isPesquisa) {
            inflater.inflate(R.menu.menu_acesso_portaria, menu);
            MenuItem item = menu.findItem(R.id.icon_excluir_liberacaoes);
            // The delete icon starts hidden and is shown only when the permission flag is set.
            item.setVisible(false);

            if (possuPermissaoRemoverRegistros)
                item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.icon_pesquisa) {
            menuPesquisarClicado();
        } else if (id == R.id.icon_excluir_liberacaoes) {
            buscarTotalDeRegistro();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void buscarTotalDeRegistro() {
        // The progress shown here is dismissed in postRequest of getCallbackTotalRegistros, so the
        // subclass's count request has to use that callback.
        progressBarUtil.show();
        buscarTotalRegistrosDeItens();
    }

    protected abstract void buscarTotalRegistrosDeItens();
    protected abstract void menuPesquisarClicado();

    protected RequestInterceptor<TotalRegistros> getCallbackTotalRegistros() {

        return new RequestInterceptor<TotalRegistros>(getActivity()) {
            @Override
            public void onSuccess(TotalRegistros resultado) {
                // A count of 5, for example, opens the confirmation dialog with 5 in its message,
                // while 0 only shows a toast.
                if (resultado.getTotalRegistros() != 0) {
                    alertaExclusaoGeraoDeLiberacoes(resultado.getTotalRegistros());
                } else {
                    Toast.makeText(getActivity(), R.string.liberacao_acesso_sem_registros_a_serem_excluidas, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postRequest() {
                super.postRequest();
                // Dismissing in postRequest means the progress bar is closed on success and on
                // error alike.
                progressBarUtil.dismiss();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                AlertDialogUtil.simplesDialog(getActivity(), R.string.mensagem_erro_inesperado);
            }
        };
    }

    /**
     * Only the confirm button starts the removal. Cancel does nothing.
     */
    private void alertaExclusaoGeraoDeLiberacoes(int totalRegistro) {
        AlertDialogUtil.simplesDialog(getActivity(), getString(R.string.liberacao_acesso_mensagem_confirmacao_limpar_registros, totalRegistro)
                , getString(R.string.sim), getString(R.string.cancelar), new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        removerTodosOsRegistros();
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    protected abstract void removerTodosOsRegistros();

    protected RequestInterceptor<Void> getCallbackRemoverRegistros() {
        // This callback touches no progress bar. It only forwards success to registrosRemovidos
        // and shows a generic error dialog otherwise.
        return new RequestInterceptor<Void>(getActivity()) {
            @Override
            public void onSuccess(Void resultado) {
                registrosRemovidos();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                AlertDialogUtil.simplesDialog(getActivity(), R.string.mensagem_erro_inesperado);
            }
        };
    }

    protected abstract void registrosRemovidos();

}
