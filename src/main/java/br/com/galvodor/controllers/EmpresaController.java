/*
 * Loads the full company list page by page through EmpresaApi, collecting pages until a short one
 * arrives and then handing the whole list to the UI listener at once. While paging is in progress,
 * the listandoEmpresas flag suppresses the listener's postRequest, so the UI sees one completion
 * for the whole run; a failure clears the flag. The listener is null after construction and is
 * supplied by inicializar(UiControllerListener).
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.EmpresaCallback;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.EmpresaApi;

import java.util.ArrayList;
import java.util.List;

public class EmpresaController extends BaseController<Empresa> {

    private EmpresaApi empresaApi;
    private List<Empresa> empresas;
    /**
     * Next page to request: advanced during paging and reset to 1 once the last page arrives.
     */
    private int pagina = 1;
    private boolean listandoEmpresas;

    /**
     * Starts with a null listener; call inicializar(listener) before any request so that results
     * and postRequest have a target.
     */
    public EmpresaController() {
        super(null);
    }

    @Override
    public void inicializar() {
        empresaApi = new EmpresaApi(new EmpresaCallback(this));
    }

    public void inicializar(UiControllerListener<Empresa> uiControllerListener) {
        this.uiListener = uiControllerListener;
        inicializar();
    }

    public void buscarTodasAsEmpresasPorPapel() {
        listandoEmpresas = true;
        // Uses the page field, which is 1 unless a run is already in progress.
        buscarTodasAsEmpresasPorPapel(pagina);
    }

    public void buscarTodasAsEmpresasPorPapel(int pagina) {
        empresaApi.listarEmpresas(pagina);
    }

    @Override
    public void postRequest() {
        if (!listandoEmpresas) {
            uiListener.postRequest();
        }
    }

    @Override
    public void falha(ErrorResponse errorResponse, int id) {
        listandoEmpresas = false;
        super.falha(errorResponse, id);
    }

    @Override
    public void resultado(List<Empresa> resultado, int tipoServico) {
        // TipoServico.valueOf maps any unknown code to BUSCAR_EMPRESAS_DE_PAPEL.
        if (TipoServico.BUSCAR_EMPRESAS_DE_PAPEL.equals(TipoServico.valueOf(tipoServico))) {
            verificarResultado(resultado, tipoServico);
        } else {
            super.resultado(resultado, tipoServico);
            postRequest();
        }
    }

    private void verificarResultado(List<Empresa> resultado, int tipoServico) {
        if (empresas == null) {
            empresas = new ArrayList<>();
        }
        empresas.addAll(resultado);
        // A full page means more may follow. With a page size of 20, results of 20, 20 and 7
        // request pages 2 and 3, then deliver all 47 together.
        if (resultado.size() >= EmpresaApi.LISTA_EMPRESA_TOTAL_REGISTRO) {
            buscarTodasAsEmpresasPorPapel(++pagina);
        } else {
            pagina = 1;
            // Copies before clearing, so the listener keeps its own list while the buffer is
            // reused by the next run.
            List<Empresa> resultadoAtualizado = new ArrayList<>(empresas);
            empresas.clear();
            uiListener.resultado(resultadoAtualizado, false, tipoServico);
        }
        if (resultado.size() < EmpresaApi.LISTA_EMPRESA_TOTAL_REGISTRO) {
            listandoEmpresas = false;
            postRequest();
        }
    }

    public enum TipoServico {

        BUSCAR_EMPRESAS_DE_PAPEL(0);

        public int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }

        /**
         * Falls back to the only constant for unknown codes instead of throwing.
         */
        public static TipoServico valueOf(int codigo) {
            for (TipoServico tipoServico : TipoServico.values()) {
                if (tipoServico.codigo == codigo) {
                    return tipoServico;
                }
            }
            return TipoServico.BUSCAR_EMPRESAS_DE_PAPEL;
        }
    }

    public enum TipoErro {

        PAPEL_NAO_ENCONTRADO(0);

        public int codigo;

        TipoErro(int codigo) {
            this.codigo = codigo;
        }

        public static TipoErro valueOf(int codigo) {
            for (TipoErro tipoErro : TipoErro.values()) {
                if (tipoErro.codigo == codigo) {
                    return tipoErro;
                }
            }
            return TipoErro.PAPEL_NAO_ENCONTRADO;
        }
    }
}
