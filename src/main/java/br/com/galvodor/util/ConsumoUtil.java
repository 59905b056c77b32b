/*
 * Picks, from a company's consumption settings, the configuration for one consumption type.
 */
package br.com.galvodor.util;

import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;

public class ConsumoUtil {

    public static ConfiguracaoConsumo getConfiguracaoConsumo(EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo,
                                                             TipoConsumo tipoConsumo) {
        // Each known TipoConsumo maps to its getter; any other constant returns null, and a null
        // tipoConsumo throws NullPointerException when the switch runs.
        switch (tipoConsumo) {
            case AGUA:
                return empresaConfiguracaoConsumo.getAgua();
            case AGUA_QUENTE:
                return empresaConfiguracaoConsumo.getAguaQuente();
            case GAS:
                return empresaConfiguracaoConsumo.getGas();
            case ENERGIA:
                return empresaConfiguracaoConsumo.getEnergia();
            default:
                return null;
        }
    }
}
