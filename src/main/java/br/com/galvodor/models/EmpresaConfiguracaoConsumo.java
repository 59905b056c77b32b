package br.com.galvodor.models;

import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.util.ConsumoUtil;

import java.io.Serializable;

/**
 * The company's consumption settings: one ConfiguracaoConsumo per kind of meter (a null one is a
 * kind the company does not measure) and the client group's guid used in the report URLs.
 */
public class EmpresaConfiguracaoConsumo implements Serializable {

    private String guidClienteGroup;
    private ConfiguracaoConsumo agua;
    private ConfiguracaoConsumo aguaQuente;
    private ConfiguracaoConsumo gas;
    private ConfiguracaoConsumo energia;

    public String getGuidClienteGroup() {
        return guidClienteGroup;
    }

    public ConfiguracaoConsumo getAgua() {
        return agua;
    }

    public ConfiguracaoConsumo getAguaQuente() {
        return aguaQuente;
    }

    public ConfiguracaoConsumo getGas() {
        return gas;
    }

    public ConfiguracaoConsumo getEnergia() {
        return energia;
    }

    public ConfiguracaoConsumo getConfiguracaoConsumoPorTipoConsumo(TipoConsumo tipoConsumo) {
        return ConsumoUtil.getConfiguracaoConsumo(this, tipoConsumo);
    }
}
