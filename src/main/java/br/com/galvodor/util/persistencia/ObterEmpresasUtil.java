/*
 * Fetches the companies for the current role through EmpresaController and hands them to a
 * caller-supplied Delegate. The Delegate also supplies the Activity used for the progress bar,
 * dialogs and storage. carregarEmpresas must run before any callback, because every callback reads
 * the delegate it stores. A list result is saved with Armazenamento, passed to the delegate, and
 * the progress bar is closed. A failure shows a generic error dialog.
 */
package br.com.galvodor.util.persistencia;

import android.app.Activity;

import br.com.galvodor.R;
import br.com.galvodor.controllers.EmpresaController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.List;

public class ObterEmpresasUtil implements UiControllerListener<Empresa> {

    private EmpresaController empresaController;
    private Delegate delegate;
    private ProgressBarUtil progressBarUtil;
    private boolean mostrarProgressBar;

    public ObterEmpresasUtil() {
        this.mostrarProgressBar = false;
    }

    public ObterEmpresasUtil(boolean mostrarProgressBar) {
        this.mostrarProgressBar = mostrarProgressBar;
    }

    /**
     * The controller is created only when none is set yet, and reused on later calls. The delegate
     * is replaced on each call, so results go to the most recent caller.
     */
    public void carregarEmpresas(Delegate delegate) {
        this.delegate = delegate;
        if (empresaController == null) {
            EmpresaController controlador = new EmpresaController();
            controlador.inicializar(this);
            configurarController(controlador);
        }
        if (mostrarProgressBar) {
            mostrarProgressbar(true);
        }
        empresaController.buscarTodasAsEmpresasPorPapel();
    }

    /**
     * If a controller is injected here before carregarEmpresas, that method skips creating its
     * own, and only this no-argument inicializar runs on the injected one.
     */
    public void configurarController(EmpresaController controlador) {
        empresaController = controlador;
        controlador.inicializar();
    }

    @Override
    public void itemExcluido(Empresa item, int tipoServico) {
    }

    @Override
    public void resultado(Empresa resultado, int tipoServico) {
    }

    /**
     * Companies are saved before the delegate is notified, so the delegate can read them from
     * storage. The ehUltimaPagina flag is ignored.
     */
    @Override
    public void resultado(List<Empresa> resultado, boolean ehUltimaPagina, int tipoServico) {
        Armazenamento.armazenarEmpresas(resultado, delegate.activity());
        delegate.resultado(resultado);
        mostrarProgressbar(false);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
    }

    @Override
    public Activity activity() {
        return delegate.activity();
    }

    /**
     * The bar is created on first use from the delegate's Activity and made non-cancelable on
     * every call. postRequest and list results both dismiss it, even when mostrarProgressBar was
     * false.
     */
    private void mostrarProgressbar(boolean mostrar) {
        if (progressBarUtil == null) {
            progressBarUtil = new ProgressBarUtil(delegate.activity());
        }
        progressBarUtil.setProgressCancelavel(false);
        if (mostrar) {
            progressBarUtil.show();
        } else {
            progressBarUtil.dismiss();
        }
    }

    @Override
    public void postRequest() {
        mostrarProgressbar(false);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        AlertDialogUtil.simplesDialog(delegate.activity(), R.string.mensagem_erro_inesperado);
    }

    public interface Delegate {
        void resultado(List<Empresa> resultado);

        Activity activity();
    }
}
