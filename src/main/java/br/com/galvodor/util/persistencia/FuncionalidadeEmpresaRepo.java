/*
 * Stores which feature codes are enabled for each company and answers, through a raw SQL lookup,
 * whether a given company has a given feature.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.models.FuncionalidadeEmpresa;

import java.sql.SQLException;
import java.util.List;

public class FuncionalidadeEmpresaRepo extends RepoBase<FuncionalidadeEmpresa, String>{

    public FuncionalidadeEmpresaRepo(Context context) {
        super(context, FuncionalidadeEmpresa.class);
    }

    /**
     * Delegates unchanged, so unlike EmpresaRepo rows already stored are kept and the new ones are
     * added.
     */
    @Override
    public Boolean insert(List<FuncionalidadeEmpresa> lista) {
        return super.insert(lista);
    }

    /**
     * idEmpresa 12 and funcionalidade X give WHERE fe.idEmpresa = '12' AND fe.funcionalidade =
     * 'X'; SQLite converts '12' to a number for the INTEGER column. A null funcionalidade becomes
     * the text null through String.valueOf.
     */
    public boolean temFuncionalidadeEmpresa(int idEmpresa, String funcionalidade) {
        // Aspas simples duplicadas para que o valor nao altere a consulta
        String query = "SELECT * FROM funcionalidadeEmpresa fe WHERE "
                + " fe.idEmpresa = '" + idEmpresa + "' AND "
                + " fe.funcionalidade = '" + String.valueOf(funcionalidade).replace("'", "''") + "'";
        try {
            List<String[]> retorno = getListArrayString(new StringBuilder(query));
            // True when at least one row matches; a SQLException is logged and the method falls
            // through to false.
            return retorno != null && !retorno.isEmpty();
        } catch (SQLException e) {
            Log.d(FuncionalidadeEmpresaRepo.class.getSimpleName(), "Erro ao buscar funcionalidades/operações", e);
        }

        return false;
    }
}
