/*
 * Tells whether the current user may respond to or manage occurrences. It loads the stored feature
 * list through FuncionalidadeRepo and checks operation codes under the F_OCORRENCIA feature with
 * Util.usuarioPossuiPermissao. Each call reads the repository again, and nothing is cached.
 */
package br.com.galvodor.util;

import android.content.Context;

import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

public class OcorrenciaUtil {

    public static boolean podeResponderOcorrencia(Context context) {
        FuncionalidadeRepo repository = new FuncionalidadeRepo(context);
        List<Funcionalidade> funcionalidades = repository.obterFuncionalidadesFull();
        // A null or empty feature list grants nothing.
        if (funcionalidades == null || funcionalidades.isEmpty()) return false;

        boolean podeResponderOcorrencia = Util.usuarioPossuiPermissao(
                "O_RES_OCORRENCIA",
                "F_OCORRENCIA",
                funcionalidades);

        boolean podeResponderOcorrenciaModeradores = Util.usuarioPossuiPermissao(
                "O_ADM_RES_OCORRENCIA",
                "F_OCORRENCIA",
                funcionalidades);

        // Holding either of the two operation codes is enough.
        return podeResponderOcorrenciaModeradores || podeResponderOcorrencia;
    }

    public static boolean podeGerenciarOcorrencia(Context context) {
        FuncionalidadeRepo repository = new FuncionalidadeRepo(context);
        List<Funcionalidade> funcionalidades = repository.obterFuncionalidadesFull();
        if (funcionalidades == null || funcionalidades.isEmpty()) return false;

        // Only the single management code is checked here.
        return Util.usuarioPossuiPermissao(
                "O_GER_OCORRENCIA",
                "F_OCORRENCIA",
                funcionalidades);
    }
}
