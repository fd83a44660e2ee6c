/*
 * Maps listaMestra objects to the LISTA_MESTRA table, whose only column is the integer primary key
 * ID. It follows the same greenDAO pattern as the other DAOs. DaoMaster calls the static create
 * and drop methods, bindValues handles writes and the readEntity pair handles reads. In all of
 * them column index 0 is bound at position 1.
 */
package com.lanvivex.projetos.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LISTA_MESTRA".
*/
public class listaMestraDao extends AbstractDao<listaMestra, Long> {

    public static final String TABLENAME = "LISTA_MESTRA";

    /**
     * Properties of entity listaMestra.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public listaMestraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert with a null id gets the
        // next free value.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTA_MESTRA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTA_MESTRA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, listaMestra entity) {
        // Without this, a null id would keep the value bound for the last entity instead of going
        // in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public listaMestra readEntity(Cursor cursor, int offset) {
        listaMestra entity = new listaMestra( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, listaMestra entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected Long updateKeyAfterInsert(listaMestra entity, long rowId) {
        // Copies the assigned row id back so the entity can later be updated or deleted by its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(listaMestra entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
