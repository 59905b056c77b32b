/*
 * Keeps a single account-data record: insert empties the table before storing the new record, and
 * getDados returns the first stored row, or null when nothing has been saved.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.DadosContaUsuario;

import java.util.List;

public class DadosContaUsuarioRepo extends RepoBase<DadosContaUsuario, Integer> {
    public DadosContaUsuarioRepo(Context context) {
        super(context, DadosContaUsuario.class);
    }

    public Boolean insert(DadosContaUsuario dadosContaUsuario) {
        deleteAll();
        return insertOrUpdate(dadosContaUsuario);
    }

    public DadosContaUsuario getDados() {
        List<DadosContaUsuario> dadosContaUsuarios = getAll();
        if (dadosContaUsuarios.isEmpty()) return null;
        return dadosContaUsuarios.get(0);
    }
}
