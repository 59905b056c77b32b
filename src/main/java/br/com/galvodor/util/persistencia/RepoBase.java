/*
 * Shared base for the entity repositories. The constructor gets the app's ArmazenamentoDbHelper
 * from OpenHelperManager and a DAO for the entity class, and each method delegates to that DAO. T
 * is the entity type and H its id type. Most methods turn ORMLite's SQLException into a neutral
 * result (0, false, null or an empty list). getListArrayString, executePreparedQuery and queryRaw
 * instead throw it, so subclasses handle errors themselves.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class RepoBase<T, H> {

    private Dao<T, H> baseDao;
    /**
     * The connection source is kept so getAllIds and updateByIds can build TableInfo, which gives
     * the table and id column names.
     */
    private ConnectionSource cs;

    RepoBase(Context context, Class<T> classe) {
        ArmazenamentoDbHelper helper = OpenHelperManager.getHelper(context, ArmazenamentoDbHelper.class);
        cs = helper.getConnectionSource();
        try {
            baseDao = helper.getDao(classe);
        } catch (SQLException e) {
        }
    }

    void refresh(T classe) {
        try {
            baseDao.refresh(classe);
        } catch (SQLException e) {
        }
    }

    void refresh(T classe, Map<String, Object> parametros) {
        try {
            baseDao.queryForFieldValuesArgs(parametros);
            baseDao.refresh(classe);
        } catch (SQLException e) {
        }
    }

    /**
     * Returns ORMLite's count of affected rows, with 0 also standing for an exception. update and
     * delete below follow the same rule.
     */
    int create(T classe) {
        try {
            return baseDao.create(classe);
        } catch (SQLException e) {
            return 0;
        }
    }

    public int update(T classe) {
        try {
            return baseDao.update(classe);
        } catch (SQLException e) {
            return 0;
        }
    }

    int delete(T classe) {
        try {
            return baseDao.delete(classe);
        } catch (SQLException e) {
            return 0;
        }
    }

    public T getById(H id) {
        try {
            return baseDao.queryForId(id);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The error result is the immutable empty list, so callers that add to the returned list must
     * allow for that case.
     */
    public List<T> getAll() {
        try {
            return baseDao.queryForAll();
        } catch (SQLException e) {
            return Collections.emptyList();
        }
    }

    /**
     * The id column name and table name come from ORMLite's TableInfo, and all ids are returned as
     * a JSONArray. The single result column is read as INTEGER, so this fits integer keys. An
     * error returns null, not an empty array.
     */
    JSONArray getAllIds() {
        JSONArray ids = new JSONArray();

        try {
            TableInfo<T, H> tableInfo = new TableInfo<T, H>(cs, null, baseDao.getDataClass());
            String query = "SELECT " + tableInfo.getIdField().getColumnName()
                    + " FROM " + tableInfo.getTableName();
            DataType[] dataType = {DataType.INTEGER};
            List<Object[]> lista = baseDao.queryRaw(query, dataType).getResults();

            for (int i = 0; i < lista.size(); i++) {
                ids.put(lista.get(i)[0]);
            }
        } catch (SQLException e) {
            return null;
        }
        return ids;
    }

    /**
     * createOrUpdate inserts or updates depending on whether a row with the entity's id already
     * exists. A failure is logged and reported as false.
     */
    public Boolean insertOrUpdate(T classe) {
        try {
            baseDao.createOrUpdate(classe);
        } catch (SQLException e) {
            Log.d(RepoBase.class.getName(), "Erro ao inserir :: ", e);
            return false;
        }
        return true;
    }

    /**
     * Goes on past failing items and always returns true.
     */
    Boolean insertOrUpdate(List<T> classes) {
        for (int i = 0; i < classes.size(); i++) {
            try {
                baseDao.createOrUpdate(classes.get(i));
            } catch (SQLException e) {
            }
        }
        return true;
    }

    /**
     * Stops at the first failing item and logs its index. Items inserted before it remain stored.
     */
    Boolean insert(List<T> classes) {
        int i;
        for (i = 0; i < classes.size(); i++) {
            try {
                baseDao.create(classes.get(i));
            } catch (SQLException e) {
                Log.e("ERRO_POSICACAO", "Posição da lista -> " + i);
                Log.d(RepoBase.class.getName(), "Erro ao inserir :: ", e);
                return false;
            }
        }
        return true;
    }

    public Boolean deleteAll() {
        DeleteBuilder<T, H> deleteBuilder = baseDao.deleteBuilder();
        try {
            baseDao.delete(deleteBuilder.prepare());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Deletes every row whose named column equals the value, as one DELETE ... WHERE column =
     * value.
     */
    protected Boolean deleteByColumnName(String columnName, Object valorDaColuna) {
        DeleteBuilder<T, H> deleteBuilder = baseDao.deleteBuilder();
        try {
            deleteBuilder.where().eq(columnName, valorDaColuna);
            baseDao.delete(deleteBuilder.prepare());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Applies every column/value pair to the rows whose id is in ids, in a single UPDATE ... WHERE
     * id IN (...). Any SQLException gives false.
     */
    protected Boolean updateByIds(Map<String, Object> nomeDasColunasComOsSeusValores, Integer[] ids) {
        try {
            TableInfo<T, H> tableInfo = new TableInfo<T, H>(cs, null, baseDao.getDataClass());

            UpdateBuilder<T, H> updateBuilder = baseDao.updateBuilder();

            for (Map.Entry<String, Object> entry : nomeDasColunasComOsSeusValores.entrySet()) {
                updateBuilder.updateColumnValue(entry.getKey().toString(), entry.getValue());
            }

            updateBuilder.where().in(tableInfo.getIdField().getColumnName(), (Object[]) ids);

            PreparedUpdate<T> preparedUpdate = updateBuilder.prepare();

            baseDao.update(preparedUpdate);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    List<String[]> getListArrayString(StringBuilder query) throws SQLException {
        return getListArrayString(query.toString());
    }

    /**
     * Times the raw query and logs the elapsed milliseconds. Each row comes back as a String array
     * of column values in SELECT order. getResults fills the list before close, so the rows are
     * returned even when close fails.
     */
    private List<String[]> getListArrayString(String query) throws SQLException {
        long time = System.currentTimeMillis();
        GenericRawResults<String[]> raw = baseDao.queryRaw(query);
        Log.i("teste velocidade query", String.valueOf(System.currentTimeMillis() - time));
        List<String[]> results = raw.getResults();
        try {
            raw.close();
        } catch (IOException e) {
            return results;
        }
        return results;
    }

    /**
     * Returns the first row the prepared query matches, or null when none does.
     */
    T executePreparedQuery(PreparedQuery<T> preparedQuery) throws SQLException {
        return baseDao.queryForFirst(preparedQuery);
    }

    void queryRaw(String query) throws SQLException {
        baseDao.executeRaw(query);
    }

    Dao<T, H> getBaseDao() {
        return baseDao;
    }

}
