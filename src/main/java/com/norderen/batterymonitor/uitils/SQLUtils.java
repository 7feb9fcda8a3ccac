/*
 * Lazily opens one writable greenDAO database, battery.db in the app's files directory, and one
 * DaoSession over it. Static helpers then insert, query, update and delete HistoryEntity and
 * LanguageEntity rows. Every helper reaches the database through getdao, which builds the session
 * on first use via getDatabase, so no setup call is needed. The BatteryApplication instance must
 * exist before the first call. The ById helpers look the row up before acting and report the
 * outcome as a fixed English string.
 */
package com.norderen.batterymonitor.uitils;

import com.norderen.batterymonitor.base.BatteryApplication;
import com.norderen.batterymonitor.dao.DaoMaster;
import com.norderen.batterymonitor.dao.DaoSession;
import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.dao.HistoryEntityDao;
import com.norderen.batterymonitor.dao.LanguageEntity;
import com.norderen.batterymonitor.dao.LanguageEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class SQLUtils {
    /**
     * The session is built once and reused; the synchronized getter makes the first build happen
     * at most once across threads.
     */
    private static  volatile DaoSession session = null;
    public static Database sqLiteDatabase = null;

    /**
     * 判读是否存在，存在打开，不存在操作新建一个
     * @return
     */
    public static  synchronized DaoSession getdao(){

        // getdao and getDatabase are both static synchronized on SQLUtils.class, so the nested
        // call re-enters the lock already held here.
        if(session==null){
            session = new DaoMaster(getDatabase()).newSession();
        }
        return session;
    }

    /**
     * 获取读写数据库
     * @return
     */
    public synchronized static Database getDatabase(){
        if(sqLiteDatabase==null){
            //获取拿到这个路径
            String path = BatteryApplication.getBatteryApplication().getFilesDir().getAbsolutePath();
            // The database name is an absolute path under getFilesDir(). Only the writable
            // database is kept; the open helper object is not stored.
            sqLiteDatabase = new DaoMaster.DevOpenHelper(BatteryApplication.getBatteryApplication(),path+"/battery.db",null).getWritableDb();
        }
        return sqLiteDatabase;
    }


    /**
     * 模糊查询
     * @param MAC
     * @return
     */
    public static List<HistoryEntity> list(String MAC){
        // LIKE with %MAC% matches anywhere in the stored address, so "AA:BB" finds "11:AA:BB:CC".
        // A '%' or '_' inside MAC also acts as a wildcard, and SQLite's LIKE ignores ASCII case.
        return getdao().getHistoryEntityDao().queryBuilder().where(HistoryEntityDao.Properties.HisLinkBleAddress.like("%"+MAC+"%")).build().list();
    }

    /**
     * 添加一条数据 HistoryEntity对象
     * @param historyEntity
     */
    public static void insertHistoryEntity(HistoryEntity historyEntity){
        getdao().getHistoryEntityDao().insert(historyEntity);
    }

    /**
     * 添加一条数据 LanguageEntity对象
     * @param languageEntity
     */
    public static void insertLanguageEntity(LanguageEntity languageEntity){
        getdao().getLanguageEntityDao().insert(languageEntity);
    }


    /**
     * 查询全部数据
     * @return
     */
    public static List<HistoryEntity> listAllHistoryEntity(){
        return getdao().getHistoryEntityDao().loadAll();
    }



    /**
     * 查询全部数据
     * @return
     */
    public static List<LanguageEntity> listAllLanguageEntity(){
        return getdao().getLanguageEntityDao().loadAll();
    }

    /**
     * id查询一条数据
     * @param id
     * @return
     */
    public static HistoryEntity listHistoryEntityById(Long id){
        // Id is the key, so unique() gets at most one row and returns null when none matches.
        return getdao().getHistoryEntityDao().queryBuilder().where(HistoryEntityDao.Properties.Id.eq(id)).build().unique();

    }

    /**
     * 修改数据，id应该是数据库中已经存在的
     * @param historyEntity
     */
    public static void modifyHistoryEntity(HistoryEntity historyEntity){
        getdao().getHistoryEntityDao().update(historyEntity);
    }

    /**
     * 修改数据，id应该是数据库中已经存在的
     * @param languageEntity
     */
    public static void modifyLanguageEntity(LanguageEntity languageEntity){
        getdao().getLanguageEntityDao().update(languageEntity);
    }

    /**
     * 修改数据
     * @param historyEntity
     */
    public static String modifyHistoryEntityById(HistoryEntity historyEntity){
        HistoryEntityDao historyEntityDao = getdao().getHistoryEntityDao();
        // The lookup turns a missing id into the message string instead of calling update. Callers
        // compare the text exactly, including its backtick.
        HistoryEntity historyEntity1 = historyEntityDao.queryBuilder().where(HistoryEntityDao.Properties.Id.eq(historyEntity.getId())).build().unique();
        if(historyEntity1==null){
            return "this data isn`t exist";
        }
        historyEntityDao.update(historyEntity);
        return "modify success";

    }
    /**
     * 修改数据
     * @param languageEntity
     */
    public static String modifyLanguageEntityById(LanguageEntity languageEntity){
        LanguageEntityDao languageEntityDao = getdao().getLanguageEntityDao();
        LanguageEntity languageEntity1 = languageEntityDao.queryBuilder().where(LanguageEntityDao.Properties.Id.eq(languageEntity.getId())).build().unique();
        if(languageEntity1==null){
            return "this data isn`t exist";
        }
        languageEntityDao.update(languageEntity);
        return "modify success";

    }

    /**
     * 删除一条数据
     * @param historyEntityId
     */
    public static String deletHistoryEntityById(int historyEntityId){
        HistoryEntityDao historyEntityDao = getdao().getHistoryEntityDao();
        // The int argument is compared with the key column, and the found entity's own id is then
        // passed to deleteByKey.
        HistoryEntity historyEntity1 = historyEntityDao.queryBuilder().where(HistoryEntityDao.Properties.Id.eq(historyEntityId)).build().unique();
        if(historyEntity1==null){
            return "this data isn`t exist";
        }
        historyEntityDao.deleteByKey(historyEntity1.getId());
        return "delet success";
    }


    /**
     * 删除一条数据
     * @param languageEntityId
     */
    public static String deletLanguageEntityById(int languageEntityId){
        LanguageEntityDao languageEntityDao = getdao().getLanguageEntityDao();
        LanguageEntity languageEntity1 = languageEntityDao.queryBuilder().where(LanguageEntityDao.Properties.Id.eq(languageEntityId)).build().unique();
        if(languageEntity1==null){
            return "this data isn`t exist";
        }
        languageEntityDao.deleteByKey(languageEntity1.getId());
        return "delet success";
    }

    public static void deletAllHistoryEntity(){
        // Removes every row with no check and no return value.
        getdao().getHistoryEntityDao().deleteAll();
    }

    public static void deletAllLanguageEntity(){
        getdao().getLanguageEntityDao().deleteAll();
    }


}
