/*
 * Keeps one DadoUsuarioSegundaVia record: insert deletes every row before saving the given one,
 * and getDados returns the first stored row or null when none exists.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.DadoUsuarioSegundaVia;

import java.util.List;

public class DadosUsuarioRepo extends RepoBase<DadoUsuarioSegundaVia, Integer>{
    public DadosUsuarioRepo(Context context) {
        super(context, DadoUsuarioSegundaVia.class);
    }

    public Boolean insert(DadoUsuarioSegundaVia dadoUsuario) {
        deleteAll();
        return insertOrUpdate(dadoUsuario);
    }

    public DadoUsuarioSegundaVia getDados() {
        List<DadoUsuarioSegundaVia> dados = getAll();
        if (dados.isEmpty()) return null;
        return dados.get(0);
    }
}
