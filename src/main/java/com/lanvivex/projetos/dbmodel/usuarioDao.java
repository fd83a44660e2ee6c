/*
 * Maps usuario objects to the USUARIO table with three columns, id, login and password, following
 * the same greenDAO pattern as the other DAOs. LoginActivity queries it by login and password for
 * offline sign-in. After an online sign-in it writes to it with insertOrReplace.
 */
package com.lanvivex.projetos.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USUARIO".
*/
public class usuarioDao extends AbstractDao<usuario, Long> {

    public static final String TABLENAME = "USUARIO";

    /**
     * Properties of entity usuario.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The DDL below makes neither Login nor Password unique, so nothing at table level stops
         * two rows with the same login.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Login = new Property(1, String.class, "login", false, "LOGIN");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    }


    public usuarioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No constraint besides the primary key, so login and password may be NULL or repeated.
        db.execSQL("CREATE TABLE " + constraint + "\"USUARIO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"LOGIN\" TEXT," + // 1: login
                "\"PASSWORD\" TEXT);"); // 2: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USUARIO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, usuario entity) {
        // Clears the last entity's values, so a null login or password is written as NULL rather
        // than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(2, login);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from the first column at offset, so greenDAO can look up an entity
        // without building it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public usuario readEntity(Cursor cursor, int offset) {
        usuario entity = new usuario( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // login
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // password
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, usuario entity, int offset) {
        // Overwrites all three fields, so a column that is NULL in the row becomes null in the
        // entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(usuario entity, long rowId) {
        // After an insert the entity carries the row id SQLite chose. A later insertOrReplace of
        // the same object then replaces that row instead of adding one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(usuario entity) {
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
