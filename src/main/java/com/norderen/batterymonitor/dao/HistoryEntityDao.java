/*
 * Maps HistoryEntity objects to rows of the fourteen-column HISTORY_ENTITY table for greenDAO.
 * createTable and dropTable build and remove the schema. bindValues writes an entity's fields into
 * an insert or update statement at bind indices 1..14. readKey and both readEntity methods read
 * them back from cursor columns offset..offset+13. The column order in Properties, the CREATE
 * statement, the binds and the cursor reads must stay the same; a change in one place alone shifts
 * values into the wrong fields. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity.
 */
package com.norderen.batterymonitor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_ENTITY".
*/
public class HistoryEntityDao extends AbstractDao<HistoryEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "HISTORY_ENTITY";

    /**
     * Properties of entity HistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, its cursor offset in readEntity
         * and, plus one, its bind index; the order follows the HistoryEntity constructor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TestTitleTime = new Property(1, String.class, "testTitleTime", false, "TEST_TITLE_TIME");
        public final static Property TestType = new Property(2, String.class, "testType", false, "TEST_TYPE");
        /**
         * The only field besides the id stored as INTEGER; it is bound with bindLong and read with
         * getLong, while the other columns are TEXT.
         */
        public final static Property TimeStanp = new Property(3, Long.class, "timeStanp", false, "TIME_STANP");
        public final static Property HisLinkBleAddress = new Property(4, String.class, "hisLinkBleAddress", false, "HIS_LINK_BLE_ADDRESS");
        public final static Property HisLinkBleName = new Property(5, String.class, "hisLinkBleName", false, "HIS_LINK_BLE_NAME");
        public final static Property DcjcDcdy_valCur = new Property(6, String.class, "dcjcDcdy_valCur", false, "DCJC_DCDY_VAL_CUR");
        public final static Property DcjcCcaValueCur = new Property(7, String.class, "dcjcCcaValueCur", false, "DCJC_CCA_VALUE_CUR");
        public final static Property DcjcRatedCapacityStr = new Property(8, String.class, "dcjcRatedCapacityStr", false, "DCJC_RATED_CAPACITY_STR");
        public final static Property DcjcNeiZu = new Property(9, String.class, "dcjcNeiZu", false, "DCJC_NEI_ZU");
        public final static Property SohValue = new Property(10, String.class, "sohValue", false, "SOH_VALUE");
        public final static Property SocValue = new Property(11, String.class, "socValue", false, "SOC_VALUE");
        public final static Property DcjcResult = new Property(12, String.class, "dcjcResult", false, "DCJC_RESULT");
        public final static Property CcaType = new Property(13, String.class, "ccaType", false, "CCA_TYPE");
    }


    /**
     * The DaoConfig holds the table name, the column list and the statements derived from the
     * Properties above.
     */
    public HistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; DevOpenHelper's
        // onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite assign increasing ids that are
        // never reused, even after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEST_TITLE_TIME\" TEXT," + // 1: testTitleTime
                "\"TEST_TYPE\" TEXT," + // 2: testType
                "\"TIME_STANP\" INTEGER," + // 3: timeStanp
                "\"HIS_LINK_BLE_ADDRESS\" TEXT," + // 4: hisLinkBleAddress
                "\"HIS_LINK_BLE_NAME\" TEXT," + // 5: hisLinkBleName
                "\"DCJC_DCDY_VAL_CUR\" TEXT," + // 6: dcjcDcdy_valCur
                "\"DCJC_CCA_VALUE_CUR\" TEXT," + // 7: dcjcCcaValueCur
                "\"DCJC_RATED_CAPACITY_STR\" TEXT," + // 8: dcjcRatedCapacityStr
                "\"DCJC_NEI_ZU\" TEXT," + // 9: dcjcNeiZu
                "\"SOH_VALUE\" TEXT," + // 10: sohValue
                "\"SOC_VALUE\" TEXT," + // 11: socValue
                "\"DCJC_RESULT\" TEXT," + // 12: dcjcResult
                "\"CCA_TYPE\" TEXT);"); // 13: ccaType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error;
        // DevOpenHelper.onUpgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntity entity) {
        // Null fields skip their bind; clearing first makes those columns NULL.
        stmt.clearBindings();
 
        // A new entity has a null id, so index 1 stays NULL and SQLite assigns the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal: id is ordinal 0 and bind
            // 1, ccaType ordinal 13 and bind 14.
            stmt.bindLong(1, id);
        }
 
        String testTitleTime = entity.getTestTitleTime();
        if (testTitleTime != null) {
            stmt.bindString(2, testTitleTime);
        }
 
        String testType = entity.getTestType();
        if (testType != null) {
            stmt.bindString(3, testType);
        }
 
        Long timeStanp = entity.getTimeStanp();
        if (timeStanp != null) {
            // timeStanp is a Long, so it is bound as an integer, not as a string.
            stmt.bindLong(4, timeStanp);
        }
 
        String hisLinkBleAddress = entity.getHisLinkBleAddress();
        if (hisLinkBleAddress != null) {
            stmt.bindString(5, hisLinkBleAddress);
        }
 
        String hisLinkBleName = entity.getHisLinkBleName();
        if (hisLinkBleName != null) {
            stmt.bindString(6, hisLinkBleName);
        }
 
        String dcjcDcdy_valCur = entity.getDcjcDcdy_valCur();
        if (dcjcDcdy_valCur != null) {
            stmt.bindString(7, dcjcDcdy_valCur);
        }
 
        String dcjcCcaValueCur = entity.getDcjcCcaValueCur();
        if (dcjcCcaValueCur != null) {
            stmt.bindString(8, dcjcCcaValueCur);
        }
 
        String dcjcRatedCapacityStr = entity.getDcjcRatedCapacityStr();
        if (dcjcRatedCapacityStr != null) {
            stmt.bindString(9, dcjcRatedCapacityStr);
        }
 
        String dcjcNeiZu = entity.getDcjcNeiZu();
        if (dcjcNeiZu != null) {
            stmt.bindString(10, dcjcNeiZu);
        }
 
        String sohValue = entity.getSohValue();
        if (sohValue != null) {
            stmt.bindString(11, sohValue);
        }
 
        String socValue = entity.getSocValue();
        if (socValue != null) {
            stmt.bindString(12, socValue);
        }
 
        String dcjcResult = entity.getDcjcResult();
        if (dcjcResult != null) {
            stmt.bindString(13, dcjcResult);
        }
 
        String ccaType = entity.getCcaType();
        if (ccaType != null) {
            // Index 14 is the last of the fourteen columns; a new column needs bind 15 here and in
            // the other overload.
            stmt.bindString(14, ccaType);
        }
    }

    /**
     * Same binding for the platform statement type; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntity entity) {
        // Null fields skip their bind; clearing first makes those columns NULL.
        stmt.clearBindings();
 
        // Identical to the DatabaseStatement overload above, index for index.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String testTitleTime = entity.getTestTitleTime();
        if (testTitleTime != null) {
            stmt.bindString(2, testTitleTime);
        }
 
        String testType = entity.getTestType();
        if (testType != null) {
            stmt.bindString(3, testType);
        }
 
        Long timeStanp = entity.getTimeStanp();
        if (timeStanp != null) {
            stmt.bindLong(4, timeStanp);
        }
 
        String hisLinkBleAddress = entity.getHisLinkBleAddress();
        if (hisLinkBleAddress != null) {
            stmt.bindString(5, hisLinkBleAddress);
        }
 
        String hisLinkBleName = entity.getHisLinkBleName();
        if (hisLinkBleName != null) {
            stmt.bindString(6, hisLinkBleName);
        }
 
        String dcjcDcdy_valCur = entity.getDcjcDcdy_valCur();
        if (dcjcDcdy_valCur != null) {
            stmt.bindString(7, dcjcDcdy_valCur);
        }
 
        String dcjcCcaValueCur = entity.getDcjcCcaValueCur();
        if (dcjcCcaValueCur != null) {
            stmt.bindString(8, dcjcCcaValueCur);
        }
 
        String dcjcRatedCapacityStr = entity.getDcjcRatedCapacityStr();
        if (dcjcRatedCapacityStr != null) {
            stmt.bindString(9, dcjcRatedCapacityStr);
        }
 
        String dcjcNeiZu = entity.getDcjcNeiZu();
        if (dcjcNeiZu != null) {
            stmt.bindString(10, dcjcNeiZu);
        }
 
        String sohValue = entity.getSohValue();
        if (sohValue != null) {
            stmt.bindString(11, sohValue);
        }
 
        String socValue = entity.getSocValue();
        if (socValue != null) {
            stmt.bindString(12, socValue);
        }
 
        String dcjcResult = entity.getDcjcResult();
        if (dcjcResult != null) {
            stmt.bindString(13, dcjcResult);
        }
 
        String ccaType = entity.getCcaType();
        if (ccaType != null) {
            stmt.bindString(14, ccaType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. 0 for a plain query, so
        // id is column 0 and ccaType column 13. The arguments follow the HistoryEntity
        // constructor's parameter order.
        HistoryEntity entity = new HistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // testTitleTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // testType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeStanp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hisLinkBleAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hisLinkBleName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dcjcDcdy_valCur
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dcjcCcaValueCur
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dcjcRatedCapacityStr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dcjcNeiZu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sohValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // socValue
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dcjcResult
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ccaType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistoryEntity entity, int offset) {
        // Writes every field of an existing instance, so a column stored as NULL also sets that
        // field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestTitleTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTestType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStanp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setHisLinkBleAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHisLinkBleName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDcjcDcdy_valCur(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDcjcCcaValueCur(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDcjcRatedCapacityStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDcjcNeiZu(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSohValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSocValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDcjcResult(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCcaType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HistoryEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id equals _id, so the entity gets the
        // key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoryEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that instances can be changed in place, so update and refresh work on
        // them.
        return true;
    }
    
    @Override
    public boolean hasKey(HistoryEntity entity) {
        // False until the entity is inserted or given an id. Unlike getKey, a null entity throws
        // here.
        return entity.getId() != null;
    }

}
