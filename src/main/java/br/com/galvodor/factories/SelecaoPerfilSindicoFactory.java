/*
 * Lists the companies returned by ObterEmpresasUtil in an EmpresasAdapter. Choosing one resets the
 * stored functionalities, stores the company and moves straight to the next screen without any
 * further request.
 */
package br.com.galvodor.factories;

import android.app.Activity;

import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.EmpresasAdapter;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.persistencia.ObterEmpresasUtil;

import java.util.ArrayList;
import java.util.List;

public class SelecaoPerfilSindicoFactory extends SelecaoActivityFactory<Empresa> implements BaseAdapter.Delegate<Empresa> {
    private List<Empresa> empresas;
    private EmpresasAdapter adapter;
    private final ProdutoNomenclatura produtoNomenclatura;

    SelecaoPerfilSindicoFactory(SelecaoCondominiosActivity activity) {
        super(activity);
        // Starting with an empty list means getRegistros returns an empty list, not null, until
        // the first load finishes.
        empresas = new ArrayList<>();
        adapter = criarEmpresaAdapter();
        produtoNomenclatura = NomenclaturaFactory.getInstance(activity).produtoNomenclatura();
    }

    @Override
    public String obterTitulo() {
        return getActivity().getString(produtoNomenclatura.selecionarCondominio());
    }

    @Override
    public int obterSubTitulo() {
        return produtoNomenclatura.meusCondominios();
    }

    @Override
    public EmpresasAdapter getAdapter() {
        return adapter;
    }

    private EmpresasAdapter criarEmpresaAdapter(){
        return new EmpresasAdapter(this);
    }

    @Override
    public void post(Empresa data) {
        // A tap always passes true, so the stored functionalities are reset on every selection.
        selecionarRegistro(data, true);
    }

    @Override
    public void listarRegistros() {
        // Unlike the contract list, this fetches again from the source instead of reading storage.
        obterRegistros();
    }

    @Override
    public List<Empresa> getRegistros() {
        return empresas;
    }

    @Override
    public void obterRegistros() {
        new ObterEmpresasUtil(true).carregarEmpresas(new ObterEmpresasUtil.Delegate() {
            @Override
            public void resultado(List<Empresa> listaEmpresas) {
                // The field and the adapter are replaced together, so getRegistros matches what is
                // on screen once the callback runs.
                empresas = listaEmpresas;
                adapter.setItems(empresas);
            }

            @Override
            public Activity activity() {
                return getActivity();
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
        Armazenamento.armazenarEmpresa(empresa, getActivity());
        NavigationService.getInstancia().irParaProximaTela(getActivity());
    }
}
