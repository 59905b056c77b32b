/*
 * Decides which consumption tabs the container fragment shows. controlar reads the stored company
 * and contract and the feature list, then, if the user may see or manage consumption, requests the
 * company's consumption configuration. On success a tab is built for each type marked present, in
 * the order water, hot water, gas, energy, and otherwise the fragment is told the company has no
 * consumption.
 */
package br.com.galvodor.controllers;

import android.content.Context;

import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.fragments.ConsumoContainerFragment;
import br.com.galvodor.fragments.FragmentConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.services.ConsumoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

public class ConsumoContainerFragmentController {

    private ConsumoContainerFragment consumoContainerFragment;

    public ConsumoContainerFragmentController(ConsumoContainerFragment consumoContainerFragment) {
        this.consumoContainerFragment = consumoContainerFragment;
    }

    public void controlar() {
        gerenciaControllerPorFuncionalidade();
    }

    private void gerenciaControllerPorFuncionalidade() {
        Empresa empresa = Armazenamento.obterEmpresa(getContext());
        Contrato contrato = Armazenamento.obterContrato(getContext());
        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(getContext());
        List<Funcionalidade> funcionalidades = funcionalidadeRepo.obterFuncionalidadesFull();
        boolean gerenciaConsumo = Util.possuiPermissaoVerGerenciarConsumo(funcionalidades);
        // Either the view permission or the manage permission grants access; without both, nothing
        // is requested and no tabs are built.
        if (Util.possuiPermissaoVerConsumo(funcionalidades) || gerenciaConsumo) {
            // Managers use the stored company, and others use the company of the stored contract.
            // If the needed object is missing, no request is made and the fragment gets neither
            // tabs nor the empty notice.
            if (gerenciaConsumo) {
                if (empresa!= null) {
                    ConsumoApi consumoApi = new ConsumoApi(getContext());
                    consumoApi.obterEmpresaConfiguracaoConsumo(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), getEmpresaConfiguracaoConsumo());
                }

            } else if (contrato != null) {
                ConsumoApi consumoApi = new ConsumoApi(getContext());
                consumoApi.obterEmpresaConfiguracaoConsumo(contrato.getEmpresa().getIdClienteGroup(), contrato.getEmpresa().getIdEmpresa(), getEmpresaConfiguracaoConsumo());
            }
        }
    }

    private RequestInterceptor<EmpresaConfiguracaoConsumo> getEmpresaConfiguracaoConsumo() {
        return new RequestInterceptor<EmpresaConfiguracaoConsumo>(consumoContainerFragment.getActivity()) {
            @Override
            public void onSuccess(EmpresaConfiguracaoConsumo resultado) {
                buildTabsPorConsumo(resultado);
            }

            @Override
            public void onError(int resultCode, String respota) {
            }

            @Override
            public void postRequest() {
            }
        };
    }

    private void buildTabsPorConsumo(EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo) {
        // Set when at least one type adds a tab, and it chooses between showing the tabs and the
        // empty notice.
        boolean possuiConsumo = false;
        TabsFragmentAdapter tabsFragmentAdapter = new TabsFragmentAdapter(consumoContainerFragment.getChildFragmentManager());
        ConfiguracaoConsumo agua = empresaConfiguracaoConsumo.getAgua();
        ConfiguracaoConsumo aguaQuente = empresaConfiguracaoConsumo.getAguaQuente();
        ConfiguracaoConsumo gas = empresaConfiguracaoConsumo.getGas();
        ConfiguracaoConsumo energia = empresaConfiguracaoConsumo.getEnergia();

        // A type whose configuration is null or not marked present is skipped, so its tab is left
        // out.
        if (agua != null && agua.getPresente()) {
            tabsFragmentAdapter.addFragment(FragmentConsumo.getInstance(TipoConsumo.AGUA, empresaConfiguracaoConsumo), getStringPorId(TipoConsumo.AGUA.getNomeId()));
            possuiConsumo = true;
        }
        if (aguaQuente != null && aguaQuente.getPresente()) {
            tabsFragmentAdapter.addFragment(FragmentConsumo.getInstance(TipoConsumo.AGUA_QUENTE, empresaConfiguracaoConsumo), getStringPorId(TipoConsumo.AGUA_QUENTE.getNomeId()));
            possuiConsumo = true;
        }
        if (gas != null && gas.getPresente()) {
            tabsFragmentAdapter.addFragment(FragmentConsumo.getInstance(TipoConsumo.GAS, empresaConfiguracaoConsumo), getStringPorId(TipoConsumo.GAS.getNomeId()));
            possuiConsumo = true;
        }
        if (energia != null && energia.getPresente()) {
            tabsFragmentAdapter.addFragment(FragmentConsumo.getInstance(TipoConsumo.ENERGIA, empresaConfiguracaoConsumo), getStringPorId(TipoConsumo.ENERGIA.getNomeId()));
            possuiConsumo = true;
        }

        // Tabs are handed over only when at least one exists; for example, a company with only gas
        // present gets a single gas tab.
        if (possuiConsumo) {
            consumoContainerFragment.addTabFragments(tabsFragmentAdapter);
        } else {
            consumoContainerFragment.empresaNaoContemConsumo();
        }
    }

    private String getStringPorId(int stringID) {
        return getContext().getString(stringID);
    }

    /**
     * Fragment.getContext() returns null when the fragment is not attached, so every lookup here
     * needs the fragment attached.
     */
    public Context getContext() {
        return consumoContainerFragment.getContext();
    }
}
