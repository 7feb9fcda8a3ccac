/*
 * Maps LanguageEntity objects to the LANGUAGE_ENTITY table for greenDAO. createTable and dropTable
 * manage the schema. The bindValues pair copies an entity into a statement, and readKey and the
 * readEntity pair copy a cursor row back. After an insert, updateKeyAfterInsert stores the new row
 * id in the entity. Properties, the CREATE statement, the bind indexes and the cursor offsets
 * share one column order, so they must change together.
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
 * DAO for table "LANGUAGE_ENTITY".
*/
public class LanguageEntityDao extends AbstractDao<LanguageEntity, Long> {

    public static final String TABLENAME = "LANGUAGE_ENTITY";

    /**
     * Properties of entity LanguageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position used by the cursor reads below. true
         * marks this as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Languageq = new Property(1, String.class, "languageq", false, "LANGUAGEQ");
        public final static Property Languageh = new Property(2, String.class, "languageh", false, "LANGUAGEH");
        public final static Property Languagechar = new Property(3, String.class, "languagechar", false, "LANGUAGECHAR");
    }


    public LanguageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LanguageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement runs on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LANGUAGEQ\" TEXT," + // 1: languageq
                "\"LANGUAGEH\" TEXT," + // 2: languageh
                "\"LANGUAGECHAR\" TEXT);"); // 3: languagechar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageEntity entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // is then left unbound and is written as SQL NULL. Bind indexes start at 1, one above the
        // Properties position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT key assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String languageq = entity.getLanguageq();
        if (languageq != null) {
            stmt.bindString(2, languageq);
        }
 
        String languageh = entity.getLanguageh();
        if (languageh != null) {
            stmt.bindString(3, languageh);
        }
 
        String languagechar = entity.getLanguagechar();
        if (languagechar != null) {
            stmt.bindString(4, languagechar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageEntity entity) {
        // Does the same steps as the DatabaseStatement variant, for the platform SQLiteStatement
        // type. The two must stay in step whenever a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String languageq = entity.getLanguageq();
        if (languageq != null) {
            stmt.bindString(2, languageq);
        }
 
        String languageh = entity.getLanguageh();
        if (languageh != null) {
            stmt.bindString(3, languageh);
        }
 
        String languagechar = entity.getLanguagechar();
        if (languagechar != null) {
            stmt.bindString(4, languagechar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with an
        // offset of 4 the id is read from column 4 and languagechar from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LanguageEntity readEntity(Cursor cursor, int offset) {
        LanguageEntity entity = new LanguageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // languageq
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // languageh
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // languagechar
        );
        return entity;
    }
     
    /**
     * Refills an existing instance instead of creating one, overwriting all four fields, with null
     * for each NULL column.
     */
    @Override
    public void readEntity(Cursor cursor, LanguageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguageq(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguageh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguagechar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LanguageEntity entity, long rowId) {
        // Writing the row id into the entity is what makes hasKey true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LanguageEntity entity) {
        // Unlike hasKey, this accepts a null entity and returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(LanguageEntity entity) {
        // Calls getId directly, so a null entity throws a NullPointerException here.
        return entity.getId() != null;
    }

}
