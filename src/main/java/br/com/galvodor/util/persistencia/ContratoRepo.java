/*
 * Stores contracts together with the company and people each contract carries, and tracks which
 * contract is selected. insert replaces the whole set: it empties contracts, companies and people,
 * writes the contracts, then each contract's company and people, and DadosPessoaRepo cascades
 * further to associated users. Selection is a boolean column that selecionarContrato sets on at
 * most one row.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.acra.ACRA;

public class ContratoRepo extends RepoBase<Contrato, Integer> {
    /**
     * Company and person repositories built from the same context; insert and limparTudo write
     * through them.
     */
    private EmpresaRepo empresaRepo;
    private DadosPessoaRepo dadosPessoaRepo;

    public ContratoRepo(Context context) {
        super(context, Contrato.class);
        this.empresaRepo = new EmpresaRepo(context);
        this.dadosPessoaRepo = new DadosPessoaRepo(context);
    }

    /**
     * Returns true only when the contracts, every company and every person list were stored; any
     * false result leaves all three tables emptied.
     */
    @Override
    public Boolean insert(List<Contrato> contratos) {
        limparTudo();
        boolean result = super.insert(contratos);
        if (result) {
            for (Contrato contrato : contratos) {
                // insertOrUpdate rather than EmpresaRepo.insert, whose deleteAll would wipe the
                // companies stored for earlier contracts; two contracts of one company update a
                // single row.
                boolean empresaResult = empresaRepo.insertOrUpdate(contrato.getEmpresa());
                // On failure, contracts, companies and people are emptied and false is returned.
                if (!empresaResult) {
                    limparTudo();
                    return false;
                }
                Collection<DadosPessoa> pessoas = contrato.getListaPessoas();
                if (pessoas != null) {
                    for (DadosPessoa pessoa : pessoas) {
                        // Sets the back-reference so each person row is stored against this
                        // contract.
                        pessoa.setContrato(contrato);
                    }
                    // DadosPessoaRepo.insert does not clear its table first, so the people of all
                    // contracts accumulate.
                    boolean pessoaResult = dadosPessoaRepo.insert(new ArrayList<>(pessoas));
                    if (!pessoaResult) {
                        limparTudo();
                        return false;
                    }
                }
            }
            return true;
        } else {
            limparTudo();
            return false;
        }
    }

    private void limparTudo() {
        deleteAll();
        empresaRepo.deleteAll();
        dadosPessoaRepo.deleteAll();
    }

    /**
     * Rewrites every contract, one update per row: all are set false and the one whose id matches
     * is set true. With contracts 5 and 7 and idContrato 7, only 7 ends selected; an id matching
     * none leaves every row unselected.
     */
    public void selecionarContrato(int idContrato) {
        List<Contrato> contratos = getAll();
        for (Contrato contrato : contratos) {
            contrato.setSelecionado(false);

            if (contrato.getIdContrato() == idContrato) {
                contrato.setSelecionado(true);
            }

            update(contrato);
        }
    }

    public void removerSelecaoContrato() {
        try {
            // Clears the flag in one statement without loading rows; a failure is reported through
            // ACRA and logged, not thrown.
            queryRaw("UPDATE contrato SET selecionado = 0 WHERE selecionado = 1");
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
            Log.d(ContratoRepo.class.getSimpleName(), "Erro ao remover seleção de Contratos", e);
        }
    }

    /**
     * Returns the first row with selecionado true, or null when none is selected or the query
     * throws.
     */
    public Contrato obterContratoSelecionado() {
        Contrato contrato = null;
        try {
            QueryBuilder<Contrato, Integer> builder = getBaseDao().queryBuilder();
            Where<Contrato, Integer> where = builder.where();

            where.eq("selecionado", true);

            contrato = builder.queryForFirst();
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return contrato;
    }

}
