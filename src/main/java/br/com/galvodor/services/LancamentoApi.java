/*
 * Requests the billing objects (objetosFaturamento) of the current contract and reports them to
 * LancamentoCallback under the LISTAR_LANCAMENTOS code.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.LancamentoCallback;

public class LancamentoApi extends BaseApi<LancamentoCallback> {
    public LancamentoApi(LancamentoCallback callback) {
        super(callback);
    }

    public void listarFaturamento(final Long idGIMCompetencia) {
        String url = getContratoApiUrl().url("objetosFaturamento");

        Bundle build = new Bundle();
        // A null or non-positive competence id leaves the Bundle empty, so the list is requested
        // with no competence filter.
        if (idGIMCompetencia != null && idGIMCompetencia > 0) {
            build.putLong("idCompetencia", idGIMCompetencia);
        }
        getRequest(url, build, callback.getCallbackItemList(LancamentoCallback.TipoServico.LISTAR_LANCAMENTOS.codigo));
    }

}
