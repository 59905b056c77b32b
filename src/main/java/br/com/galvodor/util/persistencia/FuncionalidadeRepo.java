/*
 * Stores Funcionalidade records through the inherited DAO and keeps their operation codes in a
 * separate operacao table that is reached only through raw SQL. insert replaces the whole set: it
 * clears both stores via deleteAll, writes each Funcionalidade, then adds one operacao row per
 * operation string. obterFuncionalidadesFull reads those rows back and groups them by
 * functionality code into each entity's operation list. The two temOperacao overloads run a SELECT
 * and report whether any row matched. Every value placed in SQL text goes through escaparAspas.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.enums.FuncionalidadeOperacao;
import br.com.galvodor.models.Funcionalidade;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FuncionalidadeRepo extends RepoBase<Funcionalidade, String> {

    public FuncionalidadeRepo(Context context) {
        super(context, Funcionalidade.class);
    }

    /**
     * The operacao rows are cleared with raw SQL before the inherited entity delete. If the raw
     * delete throws, the entity table is still cleared, but false is returned whatever that second
     * delete reports.
     */
    @Override
    public Boolean deleteAll() {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM operacao");
        try {
            Log.d("Func: ", query.toString());
            queryRaw(query.toString());
        } catch (SQLException e) {
            Log.d(FuncionalidadeRepo.class.getSimpleName(), "Erro ao deletar funcionalidades", e);
            super.deleteAll();
            return false;
        }
        return super.deleteAll();
    }

    /**
     * Rows are read by position: index 0 is the functionality code and index 1 the operation, so
     * the column order of operacao must match these positions.
     */
    public List<Funcionalidade> obterFuncionalidadesFull() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM operacao o");
        try {
            List<String[]> resultados = getListArrayString(query);
            // The result starts from the stored entities, so functionalities that have no operacao
            // rows still appear in it.
            List<Funcionalidade> funcionalidades = getAll();
            Funcionalidade novaFuncionalidade;
            // Each row is matched by a linear search over the list. For example, rows (A,x),
            // (A,y), (B,z) with only A stored give A with [x,y] appended, plus a new
            // Funcionalidade B with [z].
            for (String[] resultado : resultados) {
                boolean encontrou = false;
                for (Funcionalidade funcionalidade : funcionalidades) {
                    if (funcionalidade.getCodigoProdutoFuncionalidade().equals(resultado[0])) {
                        if (funcionalidade.getOperacoes() == null) {
                            funcionalidade.setOperacoes(new ArrayList<String>());
                        }
                        funcionalidade.getOperacoes().add(resultado[1]);
                        encontrou = true;
                        break;
                    }
                }
                if (encontrou == false) {
                    novaFuncionalidade = new Funcionalidade();
                    novaFuncionalidade.setCodigoProdutoFuncionalidade(resultado[0]);
                    novaFuncionalidade.setOperacoes(new ArrayList<String>());
                    novaFuncionalidade.getOperacoes().add(resultado[1]);
                    // If getAll failed, it returned the immutable empty list, so this add throws
                    // and the catch below returns an empty result.
                    funcionalidades.add(novaFuncionalidade);
                }
            }
            return funcionalidades;
        } catch (Exception e) {
            Log.d(FuncionalidadeRepo.class.getSimpleName(), "Erro ao buscar funcionalidades/operações", e);
            return Collections.emptyList();
        }
    }

    /**
     * The given array becomes the complete new set, because deleteAll empties both tables first.
     * If any operation insert fails, both tables are cleared again and false is returned, so no
     * partial set is left. The boolean from insertOrUpdate is not checked, so only failures of the
     * raw operation inserts end the loop.
     */
    public Boolean insert(Funcionalidade[] fncionalidades) {
        deleteAll();
        StringBuilder query;
        for (Funcionalidade funcionalidade : fncionalidades) {
            super.insertOrUpdate(funcionalidade);
            if (funcionalidade.getOperacoes() != null) {
                for (String operacao : funcionalidade.getOperacoes()) {
                    query = new StringBuilder();
                    // For code P1 and operation X, this builds INSERT INTO operacao
                    // (codigoProdutoFuncionalidade, operacao) VALUES ('P1','X').
                    query.append("INSERT INTO operacao (codigoProdutoFuncionalidade, operacao) VALUES (");
                    query.append("'");
                    query.append(escaparAspas(funcionalidade.getCodigoProdutoFuncionalidade()));
                    query.append("'");
                    query.append(",");
                    query.append("'");
                    query.append(escaparAspas(operacao));
                    query.append("'");
                    query.append(")");
                    try {
                        Log.d("Func: ", query.toString());
                        queryRaw(query.toString());
                    } catch (SQLException e) {
                        Log.d(FuncionalidadeRepo.class.getSimpleName(), "Erro ao inserir funcionalidades", e);
                        deleteAll();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Existence is decided by a primary-key lookup. A lookup that throws also counts as absent,
     * because getById returns null in that case.
     */
    public boolean temFuncionalidade(String codigoProdutoFuncionalidade) {
        Funcionalidade funcionalidade = getById(codigoProdutoFuncionalidade);
        return funcionalidade != null;
    }

    /**
     * Returns true when at least one operacao row matches both the operation and the code. A query
     * error is reported as false.
     */
    public boolean temOperacao(String codigoProdutoFuncionalidade, String operacao) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM operacao o WHERE ");
        query.append(" o.operacao = '");
        query.append(escaparAspas(operacao));
        query.append("' AND ");
        query.append(" o.codigoProdutoFuncionalidade = '");
        query.append(escaparAspas(codigoProdutoFuncionalidade));
        query.append("'");
        try {
            List<String[]> resultados = getListArrayString(query);
            return resultados != null && !resultados.isEmpty();
        } catch (SQLException e) {
            Log.d(FuncionalidadeRepo.class.getSimpleName(), "Erro ao buscar funcionalidades/operações", e);
            return false;
        }
    }

    /**
     * Joins one parenthesised pair per entry with OR and returns true if any pair has a row. Each
     * clause ends in ')', so that last character shows a clause is already present and an OR is
     * needed; the text right after WHERE ends in a space and gets none. Two entries give WHERE
     * (o.operacao = 'a' AND ...) OR (o.operacao = 'b' AND ...). An empty list leaves nothing after
     * WHERE.
     */
    public boolean temOperacao(List<FuncionalidadeOperacao> operacoes) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM operacao o WHERE ");
        for (FuncionalidadeOperacao funcionalidadeOperacao : operacoes) {
            if (query.charAt(query.length() - 1) == ')') {
                query.append(" OR ");
            }
            query.append("(o.operacao = '");
            query.append(escaparAspas(funcionalidadeOperacao.getOperacao()));
            query.append("' AND o.codigoProdutoFuncionalidade = '");
            query.append(escaparAspas(funcionalidadeOperacao.getFuncionalidade()));
            query.append("')");
        }
        try {
            List<String[]> resultados = getListArrayString(query);
            return resultados != null && !resultados.isEmpty();
        } catch (SQLException e) {
            Log.d(FuncionalidadeRepo.class.getSimpleName(), "Erro ao buscar funcionalidades/operações", e);
            return false;
        }
    }

    // Doubles single quotes so the value stays inside the SQL string literal
    private static String escaparAspas(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
