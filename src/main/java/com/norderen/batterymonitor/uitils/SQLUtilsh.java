/*
 * Static helpers over a greenDAO database stored as battery.db in the app's private files
 * directory, reading and writing history and language entities. Every public operation goes
 * through getdao, which lazily opens the database via getDatabase and then creates one DaoSession,
 * so the first call of any method performs the open. The database and the session are held in
 * static fields and reused for the life of the process.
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

public  class SQLUtilsh {


    /**
     * Created once by getdao and reused by all callers; volatile makes the assigned reference
     * visible to other threads.
     */
    private  static volatile DaoSession session = null;
    /**
     * Set by getDatabase on first use; while it is null, the next getDatabase call opens the file.
     */
    public static Database sqLiteDatabase =null;
    public static void  insertLanguageBylanguage(LanguageEntity languageEntity){
        getdao().getLanguageEntityDao().insert(languageEntity);
    }
    public static void  insertHistory(HistoryEntity historyEntity){
        getdao().getHistoryEntityDao().insert(historyEntity);
    }
    public static HistoryEntity listHistoryKey(String  id){

        // Matches the Id column with SQL LIKE against the given string; greenDAO's unique returns
        // null when no row matches and throws when more than one does.
        return  getdao().getHistoryEntityDao().queryBuilder().where(HistoryEntityDao.Properties.Id.like(id)).build().unique();
    }
    /**
     *
     * @param id  id
     * @param pagesize  每页长度
     * @return
     */
    public static List<HistoryEntity> listHistory(int id,int pagesize){

        // Returns rows whose Id differs from id, in ascending Id order, at most pagesize of them:
        // ids 1 to 5 with id 3 and pagesize 2 leave 1, 2, 4, 5 and return 1 and 2.
        return getdao().getHistoryEntityDao().queryBuilder().where(HistoryEntityDao.Properties.Id.notEq(id)).orderAsc(HistoryEntityDao.Properties.Id).limit(pagesize).build().list();

    }

    public static List<HistoryEntity> listAllHistory(){

        return getdao().getHistoryEntityDao().loadAll();

    }
    /**
     *
     * @param id  id
     * @param pagesize  每页长度
     * @return
     */
    public static List<LanguageEntity> listLanguage(int id,int pagesize){

        // Same paging as listHistory: ids 1, 2, 3 with id 1 and pagesize 5 return 2 and 3.
        return getdao().getLanguageEntityDao().queryBuilder().where(LanguageEntityDao.Properties.Id.notEq(id)).orderAsc(LanguageEntityDao.Properties.Id).limit(pagesize).build().list();

    }

    public static List<LanguageEntity> listAllLanguage(){

        // The isNotNull condition plus ascending order returns every language row sorted by Id,
        // whereas listAllHistory uses loadAll with no ordering clause.
        return getdao().getLanguageEntityDao().queryBuilder().where(LanguageEntityDao.Properties.Id.isNotNull()).orderAsc(LanguageEntityDao.Properties.Id).build().list();

    }

    public static LanguageEntity listLanguageByKey(String  id ){

        return  getdao().getLanguageEntityDao().queryBuilder().where(LanguageEntityDao.Properties.Id.like(id)).build().unique();
    }
    public static  void deletLanguageByKey(  Long id ){

        // Deletes by primary key; a key with no row leaves the table unchanged.
        getdao().getLanguageEntityDao().deleteByKey(id);
    }
    public static  void deletALLLanguage(  ){

        getdao().getLanguageEntityDao().deleteAll();
    }

    public static  void deletHistory(  ){

        getdao().getHistoryEntityDao().deleteAll();
    }
    public static  void deletHistory( HistoryEntity historyEntity ){

        getdao().getHistoryEntityDao().delete(historyEntity);
    }
    public static void  modifyLanguage(LanguageEntity languageEntity ){

        // update finds the row by the entity's key, so the entity must already carry one.
        getdao().getLanguageEntityDao().update(languageEntity);
    }

    public static void  insertOrReplace( LanguageEntity languageEntity ){

        // Writes a new row or overwrites the row with the same key, where a plain insert would
        // raise a constraint error on a duplicate key.
        getdao().getLanguageEntityDao().insertOrReplace(languageEntity);
    }

    public static void  deletLanguage( LanguageEntity languageEntity ){

        getdao().getLanguageEntityDao().delete(languageEntity);
    }

    public static synchronized  Database     getDatabase(){

        // Synchronized, so concurrent first callers open the helper only once.
        if(sqLiteDatabase ==null){

            String filedir = BatteryApplication.getBatteryApplication().getFilesDir().getAbsolutePath();
            // Passing an absolute path under getFilesDir places the database file there instead of
            // in the default databases directory.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BatteryApplication.getBatteryApplication(), filedir + "/battery.db", null);
            sqLiteDatabase = helper.getWritableDb();
        }

        return  sqLiteDatabase;
    }
    public    synchronized static DaoSession   getdao(){

        // getdao and getDatabase both lock the class, so the nested getDatabase call re-enters the
        // same lock and the session is built at most once.
        if (  session ==null){

            session = new DaoMaster(getDatabase()).newSession();
        }

        return  session;
    }

}
