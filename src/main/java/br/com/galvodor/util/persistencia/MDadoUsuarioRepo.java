package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.MDadoUsuario;

/**
 * The user data rows of the associated users, keyed by idUsuario, with only the base operations.
 */
class MDadoUsuarioRepo extends RepoBase<MDadoUsuario, Long> {

    MDadoUsuarioRepo(Context context) {
        super(context, MDadoUsuario.class);
    }
}
