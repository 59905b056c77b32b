/*
 * Stores companies and tracks the selected one through the selecionada column, in the same pattern
 * as ContratoRepo. insert replaces the whole table, while ContratoRepo writes companies one at a
 * time with insertOrUpdate so they accumulate.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.models.Empresa;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class EmpresaRepo extends RepoBase<Empresa, Integer>{
    public EmpresaRepo(Context context) {
        super(context, Empresa.class);
    }

    /**
     * Empties the table first, so the list passed in becomes the complete set of companies.
     */
    @Override
    public Boolean insert(List<Empresa> empresas) {
        deleteAll();
        return super.insert(empresas);
    }

    /**
     * Every company is updated: all are set false, then the one with a matching id true. An id
     * that matches none leaves no company selected.
     */
    public void selecionarEmpresa(int idEmpresa) {
        List<Empresa> empresas = getAll();
        for (Empresa empresa : empresas) {
            empresa.setSelecionada(false);

            if (empresa.getIdEmpresa() == idEmpresa) {
                empresa.setSelecionada(true);
            }

            update(empresa);
        }
    }

    public void removerSelecaoEmpresa() {
        try {
            // A failure is only logged, not reported through ACRA as in ContratoRepo, and the
            // method returns normally.
            queryRaw("UPDATE empresa SET selecionada = 0 WHERE selecionada = 1");
        } catch (SQLException e) {
            Log.d(EmpresaRepo.class.getSimpleName(), "Erro ao remover seleção de Empresas", e);
        }
    }

    /**
     * Returns the first company with selecionada true, or null when none is selected or the query
     * throws.
     */
    public Empresa obterEmpresaSelecionada() {
        Empresa empresa = null;
        try {
            QueryBuilder<Empresa, Integer> builder = getBaseDao().queryBuilder();
            Where<Empresa, Integer> where = builder.where();

            where.eq("selecionada", true);

            empresa = builder.queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return empresa;
    }
}
