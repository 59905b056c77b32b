/*
 * Loads every contract the user has through CondominioApi page by page, keeping the growing list
 * in Armazenamento, and lets the user pick one. obterRegistros starts at page 1, which clears the
 * stored list and selection. Each non-empty page is appended and the next page is requested, and
 * the first empty page puts the stored list into the adapter. Choosing a contract, through post or
 * selecionarRegistro, stores it as the current one. carregarFuncionalidadePapel then fetches that
 * contract's role functionalities, stores them and moves to the next screen. Armazenamento, not
 * the contratos field, is the state shared between pages and steps.
 */
package br.com.galvodor.factories;

import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.CondominiosAdapter;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.PerfilApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelecaoPerfilCondominoFactory extends SelecaoActivityFactory<Contrato> implements BaseAdapter.Delegate<Contrato>{
    private CondominiosAdapter adapter;
    private List<Contrato> contratos;
    private ProdutoNomenclatura produtoNomenclatura;
    private ProgressBarUtil progressBarUtil;

    /**
     * The progress bar is made non-cancelable, so the user cannot dismiss it while the first page
     * is loading.
     */
    SelecaoPerfilCondominoFactory(SelecaoCondominiosActivity activity) {
        super(activity);
        progressBarUtil = new ProgressBarUtil(activity);
        progressBarUtil.setProgressCancelavel(false);
        adapter = criarCondominioAdapter();
        contratos = new ArrayList<>();
        produtoNomenclatura = NomenclaturaFactory.getInstance(activity).produtoNomenclatura();
    }
    @Override
    public String obterTitulo() {
        return produtoNomenclatura.selecionarUmaUnidade(getActivity());
    }

    @Override
    public int obterSubTitulo() {
        return produtoNomenclatura.minhasUnidades();
    }

    @Override
    public BaseAdapter<Contrato> getAdapter() {
        return adapter;
    }

    private CondominiosAdapter criarCondominioAdapter(){
        // The factory itself is passed as the adapter's delegate, so a tap on a row arrives in
        // post with that row's Contrato.
        return new CondominiosAdapter(true, this);
    }

    @Override
    public void post(Contrato contrato) {
        Armazenamento.armazenarContrato(contrato, getActivity());
        carregarFuncionalidadePapel();
    }

    @Override
    public void listarRegistros() {
        // Shows only what earlier loads left in storage and makes no request.
        List<Contrato> list = Armazenamento.obterContratos(getActivity());
        getAdapter().setItems(list);
        getActivity().onSucess();
    }

    @Override
    public List<Contrato> getRegistros() {
       return Armazenamento.obterContratos(getActivity());
    }

    @Override
    public void obterRegistros() {
        obterRegistrosComPaginacao(1);
    }

    // Carrega página após página, acumulando os contratos, até a API devolver uma lista vazia
    private void obterRegistrosComPaginacao(final int paginaAtual) {
        // Only the first call resets the stored list and selection. Later pages must skip this, or
        // each page would wipe the ones accumulated before it.
        if (paginaAtual <= 1) {
            progressBarUtil.show();
            Armazenamento.removerSelecaoContrato(getActivity());
            Armazenamento.armazenarContratos(new ArrayList<Contrato>(), getActivity());
        }
        new CondominioApi(getActivity()).listarCondominios(paginaAtual, new RequestInterceptor<List<Contrato>>(getActivity()) {
            @Override
            public void postRequest() {
                // Hides both loading indicators. It is registered on every page's request, not
                // only the last.
                progressBarUtil.dismiss();
                getActivity().esconderCarregando();
            }

            @Override
            public void onSuccess(List<Contrato> resultado) {
                // The running total is re-read from storage on each page, since storage is where
                // the pages accumulate between requests.
                contratos = Armazenamento.obterContratos(getActivity());
                if (contratos == null) contratos = new ArrayList<>();
                // An empty page ends the loop. For example, if pages 1 and 2 return 10 and 3
                // contracts and page 3 returns none, the adapter receives 13.
                if (resultado.isEmpty()){
                    adapter.setItems(contratos);
                    getActivity().onSucess();
                } else {
                    contratos.addAll(resultado);
                    // The current selection is read before the list is saved and written back
                    // after it, so the same contract stays selected across the save.
                    Contrato contrato = Armazenamento.obterContrato(getActivity());
                    Armazenamento.armazenarContratos(contratos, getActivity());
                    if (contrato != null) {
                        Armazenamento.armazenarContrato(contrato, getActivity());
                    }
                    // The next page is requested only after this page has been stored. The loop
                    // has no limit other than an empty page.
                    obterRegistrosComPaginacao(paginaAtual + 1);
                }
            }

            @Override
            public void onTimeOut(String resultado) {
                // Timeouts, connection failures and error codes are all reported as a connection
                // error, and they stop the paging. Pages already stored are kept.
                getActivity().onErroConexao();
            }

            @Override
            public void onErroConexao(String resultado) {
                getActivity().onErroConexao();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                getActivity().onErroConexao();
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

    @Override
    public void selecionarRegistro(Empresa empresa, boolean resetarArmazenamento) {
        if (resetarArmazenamento){
            Armazenamento.resetarFuncionalidades(getActivity());
        }
        List<Contrato> list = Armazenamento.obterContratos(getActivity());
        if (list != null) {
            for (Contrato contrato: list) {
                if (contrato.getEmpresa().equals(empresa)){
                    Armazenamento.armazenarContrato(contrato, getActivity());
                }
            }
        }
        carregarFuncionalidadePapel();
    }

    private void carregarFuncionalidadePapel(){
        // The navigation progress is left for irParaProximaTela to handle on success. Each error
        // path dismisses it explicitly.
        NavigationService.getInstancia().createProgress(getActivity());
        Contrato contrato = Armazenamento.obterContrato(getActivity());
        // The contract id is null when no contract is stored, and null is then sent to the API.
        Integer contract = contrato != null ? Integer.valueOf(contrato.getIdContrato()) : null;
        // obterPapel's result is dereferenced, so a role must already be stored before this runs.
        new PerfilApi(getActivity()).obterFuncionalidadePapel(contract, Util.getIdEmpresa(getActivity()), Util.getIdClienteGroup(getActivity()), Armazenamento.obterPapel(getActivity()).getIdPapel(), new RequestInterceptor<String>(getActivity()) {
            @Override
            public void onSuccess(String resultado) {

                // The response is a JSON array parsed by Gson into Funcionalidade objects. They
                // are stored before navigating, so the next screen finds them.
                Armazenamento.armazenarFuncionalidadesPerfil(new Gson().fromJson(resultado, Funcionalidade[].class),getActivity());
                NavigationService.getInstancia().irParaProximaTela(getActivity());
            }

            @Override
            public void onTimeOut(String resultado) {

                NavigationService.getInstancia().dismissProgress();
                getActivity().onErroConexao();
            }

            @Override
            public void onErroConexao(String resultado) {

                NavigationService.getInstancia().dismissProgress();
                getActivity().onErroConexao();
            }

            @Override
            public void onError(int resultCode, String resultado) {

                NavigationService.getInstancia().dismissProgress();
                getActivity().onErroConexao();
            }
        });
    }
}
