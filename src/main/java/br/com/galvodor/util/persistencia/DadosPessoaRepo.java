/*
 * Persists people along with their associated users and each user's data record, one level below
 * what ContratoRepo writes. Rows are written with insertOrUpdate and rows already present are
 * kept, but any failed write empties all three tables.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.MDadoUsuario;
import br.com.galvodor.models.UsuariosAssociado;

import java.util.Collection;
import java.util.List;

public class DadosPessoaRepo extends RepoBase<DadosPessoa, Integer>{
    private UsuarioAssociadoRepo usuarioAssociadoRepo;
    private MDadoUsuarioRepo mDadoUsuarioRepo;

    public DadosPessoaRepo(Context context) {
        super(context, DadosPessoa.class);
        this.usuarioAssociadoRepo = new UsuarioAssociadoRepo(context);
        this.mDadoUsuarioRepo = new MDadoUsuarioRepo(context);
    }

    /**
     * Package-private, reached from ContratoRepo in this package. Each person is written first,
     * then each of its associated users with the person set as parent, then that user's
     * MDadoUsuario.
     */
    @Override
    Boolean insert (List<DadosPessoa> pessoas) {
        for (DadosPessoa pessoa : pessoas) {
            boolean result = insertOrUpdate(pessoa);
            if (!result) {
                // People, associated users and user data are all emptied, so rows stored for
                // earlier people do not stay behind.
                limparTudo();
                return false;
            }

            Collection<UsuariosAssociado> usuariosAssociados = pessoa.getUsuariosAssociados();
            // getUsuariosAssociados is iterated directly, so it must return a collection, empty
            // for a person without users.
            for (UsuariosAssociado usuariosAssociado : usuariosAssociados) {
                usuariosAssociado.setDadosPessoa(pessoa);
                MDadoUsuario mDadoUsuario = usuariosAssociado.getMDadoUsuario();
                boolean associado = usuarioAssociadoRepo.insertOrUpdate(usuariosAssociado);
                // The && skips writing the user data when the associated user failed, so data is
                // never written without its user.
                boolean mDadoUsuarioResult = associado && mDadoUsuarioRepo.insertOrUpdate(mDadoUsuario);
                if (!associado || !mDadoUsuarioResult) {
                    limparTudo();
                    return false;
                }
            }
        }
        return true;
    }

    private void limparTudo() {
        deleteAll();
        mDadoUsuarioRepo.deleteAll();
        usuarioAssociadoRepo.deleteAll();
    }
}
