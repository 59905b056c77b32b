/*
 * Keeps one DadosMinhaConta record: insert deletes every row before saving the new one, and
 * getDados returns the first row or null when the table is empty.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.DadosMinhaConta;

import java.util.List;

public class DadosMinhaContaRepo extends RepoBase<DadosMinhaConta, Integer> {
    public DadosMinhaContaRepo(Context context) {
        super(context, DadosMinhaConta.class);
    }

    public Boolean insert(DadosMinhaConta dadosMinhaConta) {
        deleteAll();
        return insertOrUpdate(dadosMinhaConta);
    }

    public DadosMinhaConta getDados() {
        List<DadosMinhaConta> dados = getAll();
        if (dados.isEmpty()) return null;
        return dados.get(0);
    }
}
