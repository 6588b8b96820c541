/*
 * Static helpers that read and write PushInfo rows through the shared DatabaseManager, mostly
 * keyed by the msg_id column. Each call fetches the singleton with the given context; closeDb
 * releases the helper, and the next call reopens it.
 */
package com.calrelix.lib.push.database;

import android.content.Context;

import com.calrelix.lib.push.bean.PushInfo;

import java.util.HashMap;
import java.util.List;

public class PushMessageController {
    
    public static PushInfo getPushInfo(Context context,long msgId){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        return (PushInfo) dbm.query(PushInfo.class, "msg_id", msgId);
        
    }
    
    /**
     * Returns messages whose status is 0 or 4.
     */
    public static List<PushInfo> getPushInfoUnSent(Context context){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        return dbm.queryForAllIn(PushInfo.class, "status",0,4);
    }
    
    public static void removePushInfo(Context context,long msgId){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        dbm.remove(PushInfo.class, "msg_id", msgId);
    }
    
    /**
     * Observers are notified only if a row with this msg_id changed.
     */
    public static void updatePushInfoStatus(Context context, long msgId, int status){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        HashMap<String, Object> kv = new HashMap<String, Object>();
        kv.put("status", status);
        dbm.update(PushInfo.class, kv, "msg_id", msgId);
    }
    
    /**
     * Goes through createOrUpdate, so an existing row with the same id is overwritten.
     */
    public static void save(Context context,PushInfo pushInfo){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        dbm.createOrUpdate(pushInfo);
    }
    
    public static void remove(Context context,PushInfo pushInfo){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        dbm.remove(pushInfo);
    }
    
    /**
     * Creates the singleton if absent just to release it; later calls build a fresh one.
     */
    public static void closeDb(Context context){
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        dbm.releaseHelper();
    }
}
