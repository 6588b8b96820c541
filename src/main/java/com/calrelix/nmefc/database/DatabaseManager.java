package com.calrelix.nmefc.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DatabaseManager<T> {

    /**
     * Raw-typed shared instance, so one object serves every entity class; the generic T is only
     * checked per call at the call site.
     */
    private static DatabaseManager mInstance = null;
    private Context context = null;
    /**
     * Set to null by releaseHelper; after that this instance has no helper and callers are
     * expected to fetch a new one through getInstance.
     */
    public SQLiteHelperOrm db = null;

    /**
     * Creates the instance on the first call only; later calls return the same object and their
     * Context argument is not used, so the Context from the first call is the one kept for
     * notifications.
     */
    public static DatabaseManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseManager(context);
        }
        return mInstance;
    }

    private DatabaseManager(Context context) {
        this.context = context;
        db = SQLiteHelperOrm.getHelper(context);
    }

    /**
     * Hands the helper back to OpenHelperManager and clears the singleton, so a later getInstance
     * opens the helper again instead of reusing this released instance.
     */
    public void releaseHelper() {
        if (null != db) {
            OpenHelperManager.releaseHelper();
            db = null;
        }
        mInstance = null;
    }


    /**
     * countOf returns a long that is narrowed to int here; on an SQLException the result stays 0,
     * so an empty table and a failed count look the same.
     */
    public int count(Class<T> po) {
        int result = 0;
        try {
            Dao<T, Long> dao = db.getDao(po);
            result = (int) dao.countOf();
        } catch (SQLException e) {
            Log.e("DbHelper", "count", e);
        }
        return result;
    }

    public void notify(Class clazz) {
        context.getContentResolver().
                notifyChange(Uri.parse("content://" + clazz.getName()), null);
    }

    /**
     * Returns the row count from dao.create, or -1 after an SQLException; the notification fires
     * for any value other than -1, including 0.
     */
    public int create(T po) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao((Class<T>) po.getClass());
            result = dao.create(po);
        } catch (SQLException e) {
            Log.e("DbHelper", "create", e);
        }

        if (result != -1) {
            notify(po.getClass());
        }
        return result;
    }


    /**
     * Null or empty lists return before any database work. The DAO is chosen from the first
     * element's class, so every element is written through that one DAO. callBatchTasks runs the
     * whole loop as one batch, and each element posts its own notification, so inserting five rows
     * of one class notifies the same URI five times. Errors are logged or printed and nothing is
     * returned to the caller.
     */
    public void create(final List<T> po) {
        if (po == null || po.size() == 0) {
            return;
        }
        try {
            final Dao<T, Long> dao = db.getDao((Class<T>) po.get(0).getClass());

            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (T data : po) {
                        dao.create(data);
                        notify(data.getClass());
                    }
                    return null;
                }

                // Needed as a local method: inside this anonymous class the inherited
                // Object.notify() would hide the outer notify(Class), so without it the call in
                // call() would not compile.
                private void notify(Class<? extends Object> clazz) {
                    context.getContentResolver().
                            notifyChange(Uri.parse("content://" + clazz.getName()), null);
                }
            });
        } catch (SQLException e) {
            Log.e("DbHelper", "create", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getNumLinesChanged reports rows touched by the insert or update; the notification fires
     * unless an SQLException left the result at -1.
     */
    public int createOrUpdate(T po) {
        int result = -1;
        try {
            Dao dao = db.getDao(po.getClass());
            result = dao.createOrUpdate(po).getNumLinesChanged();
        } catch (SQLException e) {
            Log.e("DbHelper", "createOrUpdate", e);
        }
        if (result != -1) {
            notify(po.getClass());
        }
        return result;
    }

    /**
     * Deletes by the object's id; the notification fires only when at least one row was removed,
     * so a missing row (result 0) stays silent.
     */
    public int remove(T po) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao((Class<T>) po.getClass());
            result = dao.delete(po);
        } catch (SQLException e) {
            Log.e("DbHelper", "remove", e);
        }
        if (result > 0) {
            notify(po.getClass());
        }
        return result;
    }


    /**
     * A null or empty collection returns -1, the same value as a failed delete.
     */
    public int remove(Collection<T> po) {
        if (po == null || po.isEmpty()) {
            return -1;
        }
        // the DAO and the notification belong to the element type, not the collection type
        Class<?> clazz = po.iterator().next().getClass();
        int result = -1;
        try {
            Dao dao = db.getDao(clazz);
            result = dao.delete(po);
        } catch (SQLException e) {
            Log.e("DbHelper", "remove", e);
        }
        if (result > 0) {
            notify(clazz);
        }
        return result;
    }


    /**
     * Every row where whereKeyString equals whereValue receives all column values in key, with map
     * keys as column names and map values as new values; the result is the number of rows changed.
     */
    public int update(Class<T> po, HashMap<String, Object> key, String whereKeyString, Object whereValue) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao(po);
            UpdateBuilder<T, Long> ub = dao.updateBuilder();
            ub.where().eq(whereKeyString, whereValue);
            for (String keyString : key.keySet()) {
                Object arg1 = key.get(keyString);
                ub.updateColumnValue(keyString, arg1);
            }
            result = ub.update();
        } catch (SQLException e) {
            Log.e("DbHelper", "update", e);
        }
        if (result > 0) {
            notify(po);
        }
        return result;
    }

    //  更新内容，where 条件只能是等于
    public int update(Class<T> po, HashMap<String, Object> key, HashMap<String, Object> where) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao(po);
            UpdateBuilder<T, Long> ub = dao.updateBuilder();
            // Conditions are joined by and() only between entries, so {a=1, b=2} yields a = 1 AND
            // b = 2; an empty where map adds no clause and the update applies to every row.
            if (where.size() > 0) {
                Where<T, Long> w = ub.where();
                Iterator iter = where.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                    Object whereKeyString = entry.getKey();
                    Object whereValue = entry.getValue();
                    w.eq((String) whereKeyString, whereValue);
                    if (iter.hasNext()) {
                        w.and();
                    }
                }
            }


            for (String keyString : key.keySet()) {
                Object arg1 = key.get(keyString);
                ub.updateColumnValue(keyString, arg1);
            }
            result = ub.update();

        } catch (SQLException e) {
            Log.e("DbHelper", "update", e);
        }
        if (result > 0) {
            notify(po);
        }
        return result;

    }

    /**
     * Updates the row whose id matches po; the result is rows changed, -1 on error, and a
     * notification only follows when it is above 0.
     */
    public int update(T po) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao((Class<T>) po.getClass());
            result = dao.update(po);

        } catch (SQLException e) {
            Log.e("DbHelper", "update", e);
        }
        if (result > 0) {
            notify(po.getClass());
        }
        return result;
    }

    /**
     * Same flow as the batch create: DAO from the first element's class, one batch for the loop,
     * one notification per element, null or empty input skipped.
     */
    public void createOrUpdate(final List<T> po) {
        if (po == null || po.size() == 0) {
            return;
        }
        try {
            final Dao<T, Long> dao = db.getDao((Class<T>) po.get(0).getClass());

            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (T data : po) {
                        dao.createOrUpdate(data);
                        notify(data.getClass());
                    }
                    return null;
                }

                // Local method for the same reason as in the batch create: the inherited
                // no-argument Object.notify() would otherwise hide the outer notify(Class).
                private void notify(Class<? extends Object> clazz) {
                    context.getContentResolver().
                            notifyChange(Uri.parse("content://" + clazz.getName()), null);
                }
            });

        } catch (SQLException e) {
            Log.e("DbHelper", "create", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Deletes rows matching every key=value pair in kv; unlike the object-based removes, no
     * notification is posted.
     */
    public int remove(Class<T> po, Map<String, Object> kv) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao(po);
            DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
            Where<T, Long> clause = deleteBuilder.where();
            boolean firstWhere = true;
            for (String key : kv.keySet()) {
                // The firstWhere flag puts and() before every condition but the first, so three
                // entries give x AND y AND z.
                if (!firstWhere)
                    clause.and();
                clause.eq(key, kv.get(key));
                firstWhere = false;
            }
            result = dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "remove", e);
        }
        return result;
    }

    /**
     * Single equality delete; returns rows deleted or -1, and posts no notification.
     */
    public int remove(Class<T> po, String key, Object value) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao(po);
            DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(key, value);
            result = dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "remove", e);
        }
        return result;
    }


    /**
     * The delete builder has no where clause, so every row of the table is deleted; no
     * notification follows.
     */
    public int removeAll(Class<T> po) {
        int result = -1;
        try {
            Dao<T, Long> dao = db.getDao(po);
            DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
            result = dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "remove", e);
        }
        return result;
    }

    /**
     * Returns an empty list on failure, so callers cannot tell a failed read from an empty table.
     */
    public List<T> queryForAll(Class<T> po) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            return dao.queryForAll();
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAll", e);
        }
        return new ArrayList<T>();
    }

    /**
     * Passes isAsc as false, so a given orderFlag sorts descending.
     */
    public List<T> queryForAll(Class<T> po, String orderFlag) {
        return queryForAll(po, orderFlag, false);
    }

    public List<T> queryForAll(Class<T> po, String orderFlag, boolean isAsc) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder qb = dao.queryBuilder();
            // A null or empty orderFlag skips ordering and leaves row order to the database.
            if (!TextUtils.isEmpty(orderFlag)) {
                qb.orderBy(orderFlag, isAsc);
            }
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAll", e);
        }
        return new ArrayList<T>();
    }

    public List<T> queryForAll(Class<T> po, Map<String, Object> kv, String orderFlag, boolean isAsc) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder<T, Long> qb = dao.queryBuilder();
            if (!TextUtils.isEmpty(orderFlag)) {
                qb.orderBy(orderFlag, isAsc);
            }
            // Each entry becomes column = value, joined by AND; an empty map returns all rows,
            // ordered as requested.
            if (kv.size() > 0) {
                Where<T, Long> w = qb.where();
                Iterator iter = kv.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                    Object keyString = entry.getKey();
                    Object arg1 = entry.getValue();
                    w.eq((String) keyString, arg1);
                    if (iter.hasNext()) {
                        w.and();
                    }
                }
            }
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAll", e);
        }
        return new ArrayList<T>();

    }


    //     获取所有结果，排序仅支持order By 后面直接跟字段即可的情况，比如:Table.COLUMN_NAME_MESSAGE_DATE + " desc"
    public List<T> queryForAllOrderbyRaw(Class<T> po, Map<String, Object> kv, String orderbyRaw) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder<T, Long> qb = dao.queryBuilder();
            // The string is placed after ORDER BY as given, without column name checks or quoting.
            if (!TextUtils.isEmpty(orderbyRaw)) {
                qb.orderByRaw(orderbyRaw);
            }
            if (kv.size() > 0) {
                Where<T, Long> w = qb.where();
                Iterator iter = kv.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                    Object keyString = entry.getKey();
                    Object arg1 = entry.getValue();
                    w.eq((String) keyString, arg1);
                    if (iter.hasNext()) {
                        w.and();
                    }
                }
            }
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAllOrderbyRaw", e);
        }
        return new ArrayList<T>();

    }

    /**
     * One equality filter plus optional ordering; a failure returns an empty list.
     */
    public List<T> queryForAll(Class<T> po, String key, Object value, String orderFlag, boolean isAsc) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder qb = dao.queryBuilder();
            if (!TextUtils.isEmpty(orderFlag)) {
                qb.orderBy(orderFlag, isAsc);
            }
            qb.where().eq(key, value);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAll", e);
        }
        return new ArrayList<T>();
    }

    public T query(Class<T> po, Map<String, Object> kv) {

        T result = null;
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder<T, Long> qb = dao.queryBuilder();
            // With an empty kv no where clause is added, so the first row of the table is
            // returned; no ordering is set, so which row comes first is up to the database.
            if (kv.size() > 0) {
                Where<T, Long> w = qb.where();
                Iterator iter = kv.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                    Object keyString = entry.getKey();
                    Object arg1 = entry.getValue();
                    w.eq((String) keyString, arg1);
                    if (iter.hasNext()) {
                        w.and();
                    }
                }
            }
            List<T> queryResult = dao.query(qb.prepare());
            if (null != queryResult && queryResult.size() > 0)
                result = queryResult.get(0);
        } catch (SQLException e) {
            Log.e("DbHelper", "queryForAll", e);
        }


        return result;
    }


    /**
     * queryForEq matches field = value; only the first of the matches is returned, or null when
     * none match or the query fails.
     */
    public T query(Class<T> po, String field, Object value) {
        T result = null;
        try {
            Dao<T, Long> dao = db.getDao(po);
            List<T> queryResult = dao.queryForEq(field, value);
            if (null != queryResult && queryResult.size() > 0)
                result = queryResult.get(0);
        } catch (SQLException e) {
            Log.e("DbHelper", "count", e);
        }
        return result;
    }


    /**
     * Looks up by primary id, with the long boxed to the DAO's Long id type; null means no such
     * row or an error.
     */
    public T query(Class<T> po, long id) {
        T result = null;
        try {
            Dao<T, Long> dao = db.getDao(po);
            result = dao.queryForId(id);
        } catch (SQLException e) {
            Log.e("DbHelper", "query", e);
        }
        return result;
    }


    /**
     * Each row comes back as a String[] of column values; getResults reads all rows at once. On
     * failure the result is null rather than an empty list.
     */
    public List<String[]> queryRaw(Class<T> po, String rawQuerySql) {
        List<String[]> results = null;
        try {
            Dao<T, Long> dao = db.getDao(po);
            GenericRawResults<String[]> rawResults =
                    dao.queryRaw(rawQuerySql);

            results = rawResults.getResults();
        } catch (SQLException e) {
            Log.e("DbHelper", "query", e);
        }
        return results;
    }

    /**
     * 应尽量使用queryForAll，并配合源数据层，过滤比对，而不使用queryRaw
     *
     * @param po
     * @param expression : "where expression , PAUSED=?", rawSql
     * @param arguments  :  arg1, where arg
     * @return
     */
    public List<T> queryRaw(Class<T> po, String expression, ArgumentHolder... arguments) {
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder qb = dao.queryBuilder();
            // expression is a raw where fragment whose ? placeholders are bound, in order, from
            // arguments.
            qb.where().raw(expression, arguments);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e("DbHelper", "queryRaw", e);
        }
        return new ArrayList<T>();
    }

    /**
     * Returns the Android cursor behind an ORMLite iterator for rows where field equals value,
     * optionally ordered; null on failure.
     */
    public Cursor getQuery(Class<T> po, String field, Object value, String orderFlag, boolean isAsc) {
        CloseableIterator<T> iterator = null;
        try {
            Dao<T, Long> dao = db.getDao(po);
            QueryBuilder qb = dao.queryBuilder();
            if (!TextUtils.isEmpty(orderFlag)) {
                qb.orderBy(orderFlag, isAsc);
            }
            qb.where().eq(field, value);
            iterator = dao.iterator(qb.prepare());
            // The cast relies on the helper being ORMLite's Android backend, whose results expose
            // the underlying Cursor.
            AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
            // The cursor stays open for the caller, who closes it when done.
            return results.getRawCursor();
        } catch (SQLException e) {
            Log.e("DbHelper", "getQuery", e);
            // On failure the iterator is closed so its cursor is not left open, and null is
            // returned.
            if (iterator != null) {
                iterator.closeQuietly();
            }
        }
        return null;
    }


    /**
     * Exposes the DAO for calls this class does not wrap; returns null with a printed stack trace
     * if the lookup fails.
     */
    public Dao<T, Long> getDao(Class<T> po) {
        Dao<T, Long> dao = null;
        try {
            dao = db.getDao(po);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }
}
