/*
 * Wraps one shared ORMLite helper in a process-wide singleton and offers generic count, create,
 * update, delete and query calls for any entity class. Each call looks up the DAO for the entity's
 * class, taken from the argument or from the object's runtime class, and runs the statement. Any
 * SQLException becomes a log entry plus a fallback result: -1 or 0 for counts, an empty list, or
 * null. Successful creates, updates and single or collection removes send a change notification on
 * a content URI built from the class name, so observers can refresh. Map-based filters go through
 * whereAll, and releaseHelper drops both the helper and the singleton so the next getInstance
 * opens fresh ones.
 */
package com.calrelix.lib.push.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DatabaseManager<T> {

	/**
	 * Shared instance; built lazily by getInstance and cleared by releaseHelper.
	 */
	private static DatabaseManager mInstance;

	private Context context;

	/**
	 * Supplies every DAO; releaseHelper sets it to null, after which this instance must not be
	 * used again.
	 */
	public SQLiteHelperOrm db;
	
	/**
	 * When an instance already exists it is returned as is, so the context passed on later calls
	 * is ignored until releaseHelper resets it.
	 */
	public static DatabaseManager getInstance(Context context){
		if(mInstance == null){
			mInstance = new DatabaseManager(context);
		}
		return mInstance;
	}

	private DatabaseManager(Context context){
		this.context = context;
		db = SQLiteHelperOrm.getHelper(context);
	}
	
	/**
	 * Releases the helper through OpenHelperManager and forgets the singleton, so a later
	 * getInstance creates a new manager and gets a new helper.
	 */
	public void releaseHelper() {
		if (db != null) {
			OpenHelperManager.releaseHelper();
			db = null;			
		}
		mInstance = null;
    }
	
	/**
	 * Returns the table's row count cast to int, or 0 if the query fails.
	 */
	public int count(Class<T> po) {
		Dao<T, Long> dao;
		int i = 0;
		try {
			dao = db.getDao(po);
			i = (int) dao.countOf();
		} catch (SQLException e) {
			Log.e("DbHelper", "count",e);
		}
		return i;
	}
	
	public void notify(Class po){
		//通知数据库有变
		context.getContentResolver().notifyChange(Uri.parse("content://"+po.getName()),null);
	}
		
	/**
	 * Returns the DAO's changed-row count; -1 means the insert threw, and only then is the
	 * notification skipped.
	 */
	public int create(final T po) {
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao((Class<T>) po.getClass());
			i = dao.create(po);			
		} catch (SQLException e) {
			Log.e("DbHelper", "create",e);
		}
		if (i != -1){
			//通知数据库有变
			notify(po.getClass());
		}
		return i;
	}
	
	/**
	 * Inserts all items in one callBatchTasks call, using the first item's class to pick the DAO,
	 * so the list should hold one entity type. A null or empty list does nothing, and failures are
	 * only logged or printed.
	 */
	public void create(final  List<T> po) {	
		if (po == null || po.size() == 0){
			return;
		}		
		
		Dao<T, Long> dao;
		try {
			dao = db.getDao((Class<T>) po.get(0).getClass());			
			dao.callBatchTasks(new Callable<Object>() {
					 public Object call() throws Exception {
				       for (T item : po){
				    	   // Each inserted item triggers its own notification, so n items send n
				    	   // change events.
				    	   dao.create(item);
				    	   //通知数据库有变
				    	   notify(item.getClass());					
				       }
				       return null;
				     }
				     
				     // Shadows the outer notify with the same URI rule, so the loop above calls
				     // this copy.
				     private void notify(Class po){
				    	//通知数据库有变
							context.getContentResolver().notifyChange(Uri.parse("content://"+po.getName()),null);
				     }
				   });			
		} catch (SQLException e) {
			Log.e("DbHelper", "create",e);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts or updates by id and returns getNumLinesChanged; -1 means the call threw.
	 */
	public int createOrUpdate(T po){
		int i = -1;
		Dao dao;
		try {
			dao = db.getDao((Class)po.getClass());
			CreateOrUpdateStatus status = dao.createOrUpdate(po);	
			i = status.getNumLinesChanged();
			
		} catch (SQLException e) {
			Log.e("DbHelper", "createOrUpdate",e);
		}		
		if (i != -1){
			//通知数据库有变
			notify(po.getClass());
		}
		return i;
	}
	
	/**
	 * Notifies only when at least one row was deleted; returns -1 on failure.
	 */
	public int remove(T po){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao((Class<T>) po.getClass());
			i = dao.delete(po);			
		} catch (SQLException e) {
			Log.e("DbHelper", "remove",e);
		}
		if (i > 0){
			//通知数据库有变
			notify(po.getClass());
		}
		return i;
	}
	
	/**
	 * Expects a non-empty collection: its first element's class picks both the DAO and the
	 * notification URI.
	 */
	public int remove(Collection<T> po){
		int i = -1;
		Dao dao;
		try {
			dao = db.getDao((Class) po.iterator().next().getClass());
			i = dao.delete(po);			
		} catch (SQLException e) {
			Log.e("DbHelper", "remove",e);
		}
		if (i > 0){
			//通知数据库有变
			notify(po.iterator().next().getClass());
		}
		return i;
	}
	
	/**
	 * Sets each column in kv to its value on rows where fieldName equals value; e.g. kv {status:
	 * 2} with msg_id 7 runs SET status = 2 WHERE msg_id = 7. Returns rows changed, or -1 on
	 * failure.
	 */
	public int update(Class<T> po,HashMap<String, Object> kv,String fieldName,Object value){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			UpdateBuilder<T, Long> updateBuilder =  dao.updateBuilder();
			updateBuilder.where().eq(fieldName, value);
			
			for(String key : kv.keySet()){
				updateBuilder.updateColumnValue(key, kv.get(key));
			}
			i = updateBuilder.update();
						
		} catch (SQLException e) {
			Log.e("DbHelper", "update",e);
		}
		if(i>0){
			//通知数据库有变
			notify(po);
		}
		return i;
	}
	
	/**
	 * Like the single-field update, but the filter is every entry of where joined by AND; an empty
	 * where adds no WHERE clause, so every row is updated.
	 */
	public int update(Class<T> po,HashMap<String, Object> kv,HashMap<String, Object> where){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			UpdateBuilder<T, Long> updateBuilder =  dao.updateBuilder();
			
			whereAll(updateBuilder, where);
			
			for(String key : kv.keySet()){
				updateBuilder.updateColumnValue(key, kv.get(key));
			}
			i = updateBuilder.update();
						
		} catch (SQLException e) {
			Log.e("DbHelper", "update",e);
		}
		if(i>0){
			//通知数据库有变
			notify(po);
		}
		return i;
	}
	
	/**
	 * Writes all fields of the object to the row with its id; notifies only when a row changed.
	 */
	public int update(T po){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao((Class<T>) po.getClass());
			i = dao.update(po);		
		} catch (SQLException e) {
			Log.e("DbHelper", "update",e);
		}
		if(i>0){
			//通知数据库有变
			notify(po.getClass());
		}
		return i;
	}
	
	/**
	 * Batch form of createOrUpdate with the same empty-list and first-item-class rules as the
	 * batch create.
	 */
	public void createOrUpdate(final  List<T> po) {	
		if (po == null || po.size() == 0){
			return;
		}		
		
		Dao<T, Long> dao;
		try {
			dao = db.getDao((Class<T>) po.get(0).getClass());			
			dao.callBatchTasks(new Callable<Object>() {
					 public Object call() throws Exception {
				       for (T item : po){
				    	   dao.createOrUpdate(item);
				    	   //通知数据库有变
				    	   notify(item.getClass());					
				       }
				       return null;
				     }
				     
				     private void notify(Class po){
				    	//通知数据库有变
							context.getContentResolver().notifyChange(Uri.parse("content://"+po.getName()),null);
				     }
				   });			
		} catch (SQLException e) {
			Log.e("DbHelper", "create",e);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the deleted count or -1; an empty map deletes every row. No change notification is
	 * sent here.
	 */
	public int remove(Class<T> po,Map<String,Object> where){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			DeleteBuilder<T, Long> dBuilder = dao.deleteBuilder();
			
			whereAll(dBuilder, where);
			
			i = dao.delete(dBuilder.prepare());			
		} catch (SQLException e) {
			Log.e("DbHelper", "remove",e);
		}
		return i;
	}
	
	/**
	 * Deletes rows where fieldName equals value and returns the count or -1, without notifying
	 * observers.
	 */
	public int remove(Class<T> po,String fieldName,Object value){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			DeleteBuilder<T, Long> dBuilder = dao.deleteBuilder();
			
			dBuilder.where().eq(fieldName, value);
			
			i = dao.delete(dBuilder.prepare());			
		} catch (SQLException e) {
			Log.e("DbHelper", "remove",e);
		}
		return i;
	}
	
	/**
	 * A delete builder with no where clause removes every row of the table.
	 */
	public int removeAll(Class<T> po){
		int i = -1;
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			DeleteBuilder<T, Long> dBuilder = dao.deleteBuilder();			
			i = dao.delete(dBuilder.prepare());			
		} catch (SQLException e) {
			Log.e("DbHelper", "remove",e);
		}
		return i;
	}

	public List<T> queryForAll(Class<T> po) {
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			return dao.queryForAll();
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAll",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Defaults to descending order.
	 */
	public List<T> queryForAllOrderby(Class<T> po,String fieldName){
		return queryForAllOrderby(po, fieldName, false);
	}
	
	/**
	 * A null or empty fieldName leaves the query unordered; all rows are returned.
	 */
	public List<T> queryForAllOrderby(Class<T> po,String fieldName,boolean asc){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			if (!TextUtils.isEmpty(fieldName)) {
				builder.orderBy(fieldName, asc);
			}
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAllOrderby",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Combines the map filter with optional ordering; an empty map returns all rows.
	 */
	public List<T> queryForAllOrderby(Class<T> po,Map<String, Object> where,String fieldName,boolean asc){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			if (!TextUtils.isEmpty(fieldName)) {
				builder.orderBy(fieldName, asc);
			}
			
			whereAll(builder, where);
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAllOrderby",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Filters on one column = value and orders by fieldName when it is given.
	 */
	public List<T> queryForAllOrderby(Class<T> po,String where_id,Object where_value,String fieldName,boolean asc){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			if (!TextUtils.isEmpty(fieldName)) {
				builder.orderBy(fieldName, asc);
			}
			
			builder.where().eq(where_id, where_value);
			
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAllOrderby",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Returns rows whose fieldName value is any of obj, e.g. status IN (0, 4).
	 */
	public List<T> queryForAllIn(Class<T> po,String fieldName,Object... obj){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);			
			QueryBuilder<T, Long> builder = dao.queryBuilder();			
			builder.where().in(fieldName, obj);
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAllOrderby",e);
		}
		return new ArrayList();
	}	
	
	/**
	 * Returns the first row matching all entries of where, or null when none match or the query
	 * fails.
	 */
	public T query(Class<T> po,Map<String,Object> where){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			
			
			whereAll(builder, where);
			List<T> list = dao.query(builder.prepare());
			if(list != null && list.size() > 0){
				return list.get(0);
			}
		} catch (SQLException e) {
			Log.e("DbHelper", "queryForAllOrderby",e);
		}
		return null;
	}
	
	/**
	 * Returns the first row whose fieldName equals value, or null.
	 */
	public T query(Class<T> po,String fieldName,Object value){
		Dao<T, Long> dao;
		try {
			dao = db.getDao(po);
			List<T> list = dao.queryForEq(fieldName,value);
			if(list != null && list.size() > 0){
				return list.get(0);
			}
		} catch (SQLException e) {
			Log.e("DbHelper", "count",e);
		}
		return null;
	}
	
	/**
	 * Looks up by primary key; null when absent or on failure.
	 */
	public T query(Class<T> po,long id){
		Dao<T, Long> dao;
		T t = null;
		try {
			dao = db.getDao(po);
			t = dao.queryForId(id);			
		} catch (SQLException e) {
			Log.e("DbHelper", "query",e);
		}
		return t;
	}
	
	/**
	 * Runs the same filtered, ordered query as queryForAllOrderby but returns the underlying
	 * Android Cursor instead of objects; the cast relies on ORMLite's Android results type.
	 */
	public Cursor getQuery(Class<T> po,String where_id,Object where_value, String fieldName,boolean asc){
		
		CloseableIterator<T> iterator = null;
		try {
			Dao<T, Long> dao = db.getDao(po);
			
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			
			 if (!TextUtils.isEmpty(fieldName)) {
			        builder.orderBy(fieldName, asc);
		     }
			 
			 builder.where().eq(where_id, where_value);
			 
			 // On success the iterator stays open because the returned Cursor belongs to it, so
			 // closing the Cursor is the caller's job; it is closed here only after an exception.
			 iterator =  dao.iterator(builder.prepare());
			 
			 AndroidDatabaseResults results =
	                    (AndroidDatabaseResults) iterator.getRawResults();
			 
			 return results.getRawCursor();
		} catch (SQLException e) {
			Log.e("DbHelper", "getQuery",e);
			if (iterator != null) {
				iterator.closeQuietly();
			}
		}
		return null;
	}
	
	/**
	 * Exposes the DAO for calls not covered here; returns null if the lookup fails.
	 */
	public Dao<T, Long> getDao(Class<T> po){
		Dao<T, Long> dao = null;
		try {
			dao = db.getDao(po);
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		return dao;
	}

	/**
	 * Puts every entry of where on the builder as column = value, joined by AND.
	 */
	private void whereAll(StatementBuilder<T, Long> builder, Map<String, Object> where) throws SQLException {
		Where<T, Long> w = null;
		// An empty map adds no where clause at all, so the statement matches every row.
		for(String key : where.keySet()){
			// The first pair opens the clause with where() and each later pair chains and(),
			// giving a = 1 AND b = 2 for {a: 1, b: 2} in map iteration order.
			w = w == null ? builder.where() : w.and();
			w.eq(key, where.get(key));
		}
	}
	
}
