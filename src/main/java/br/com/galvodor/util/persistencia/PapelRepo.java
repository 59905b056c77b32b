/*
 * Stores the role hierarchy, saving each child as its own row linked to its parent. A selecionado
 * flag marks the selected role. getAll is narrowed to top-level roles, so selecionarPapel and any
 * caller of getAll see only roots, while obterPapelSelecionado searches every row.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.Papel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PapelRepo extends RepoBase<Papel, Integer> {

    public PapelRepo(Context context) {
        super(context, Papel.class);
    }

    /**
     * Replaces all roles. Each child gets its parent link set before it is saved, and then the
     * parent itself is saved. The result is always true; individual save failures are not
     * reported.
     */
    public Boolean insert(Papel[] papeis) {
        deleteAll();
        for (Papel papel : papeis) {
            if (papel.getPapeisFilhos() != null) {
                for (Papel papelFilho : papel.getPapeisFilhos()) {
                    papelFilho.setPapelPai(papel);
                    super.insertOrUpdate(papelFilho);
                }
            }
            super.insertOrUpdate(papel);
        }
        return true;
    }

    /**
     * Clears the flag on every top-level role, sets it on the matching id and writes each role
     * back, so at most one root stays selected. Child rows are not touched here.
     */
    public void selecionarPapel(int idPapel) {
        List<Papel> papeis = getAll();
        if (papeis != null) {
            for (Papel papel : papeis) {
                papel.setSelecionado(false);
                if (papel.getIdPapel() == idPapel) {
                    papel.setSelecionado(true);
                }
                update(papel);
            }
        }
    }

    /**
     * Takes the first flagged id and reloads that role by primary key. No flagged row, or any
     * error, gives null.
     */
    public Papel obterPapelSelecionado() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT idPapel FROM papel p WHERE p.selecionado = 1");
        try {
            List<String[]> resultados = getListArrayString(query);
            if (resultados != null && !resultados.isEmpty()) {
                return getById(Integer.valueOf(resultados.get(0)[0]));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Loads the ids of rows without a parent and fetches each one by id. A lookup that fails adds
     * a null entry to the list.
     */
    @Override
    public List<Papel> getAll() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT idPapel FROM papel p WHERE p.idPapelPai IS NULL");
        try {
            List<String[]> resultados = getListArrayString(query);
            List<Papel> papeis = new ArrayList<>();
            if (resultados != null) {
                for (String[] resultado : resultados) {
                    papeis.add(getById(Integer.valueOf(resultado[0])));
                }
            }
            return papeis;
        } catch (SQLException e) {
            return Collections.emptyList();
        }
    }
}
