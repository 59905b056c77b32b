/*
 * Stores associated users together with each user's MDadoUsuario record, which lives in a second
 * repository. Both sets are replaced together.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.UsuariosAssociado;

import java.util.List;

public class UsuarioAssociadoRepo extends RepoBase<UsuariosAssociado, Integer> {

    private MDadoUsuarioRepo mDadoUsuarioRepo;

    UsuarioAssociadoRepo(Context context) {
        super(context, UsuariosAssociado.class);
        mDadoUsuarioRepo = new MDadoUsuarioRepo(context);
    }

    @Override
    public Boolean insert(List<UsuariosAssociado> usuariosAssociado) {
        deleteAll();
        mDadoUsuarioRepo.deleteAll();
        for (UsuariosAssociado usuarioAssociado : usuariosAssociado) {
            if (!insertOrUpdate(usuarioAssociado) || !mDadoUsuarioRepo.insertOrUpdate(usuarioAssociado.getMDadoUsuario())) {
                deleteAll();
                mDadoUsuarioRepo.deleteAll();
                return false;
            }
        }
        return true;
    }
}
