/*
 * Maps empresa objects to the EMPRESA table for greenDAO. The static methods create and drop the
 * table, bindValues writes an entity into an insert or update statement, and the readEntity pair
 * rebuild or refill an entity from a cursor row. The Properties ordinals 0 to 3, the DDL column
 * order, the bind positions 1 to 4 and the cursor offsets describe the same columns and must
 * change together.
 */
package com.lanvivex.projetos.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "EMPRESA".
*/
public class empresaDao extends AbstractDao<empresa, Long> {

    public static final String TABLENAME = "EMPRESA";

    /**
     * Properties of entity empresa.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index. true marks Id as the primary key, so SQLite
         * assigns it when it is left null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Nome = new Property(1, String.class, "nome", false, "NOME");
        public final static Property DtUpdate = new Property(2, Long.class, "dtUpdate", false, "DT_UPDATE");
        public final static Property Login = new Property(3, String.class, "login", false, "LOGIN");
    }


    public empresaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false
        // execSQL throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMPRESA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"NOME\" TEXT," + // 1: nome
                "\"DT_UPDATE\" INTEGER," + // 2: dtUpdate
                "\"LOGIN\" TEXT);"); // 3: login
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPRESA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, empresa entity) {
        // The statement is reused, so old values must be cleared. A field skipped below because it
        // is null then goes in as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the column index: id at column 0 binds at
            // position 1.
            stmt.bindLong(1, id);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(2, nome);
        }
 
        Long dtUpdate = entity.getDtUpdate();
        if (dtUpdate != null) {
            stmt.bindLong(3, dtUpdate);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(4, login);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start at any column, so the same reader works on a cursor that puts
        // other tables' columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public empresa readEntity(Cursor cursor, int offset) {
        empresa entity = new empresa( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nome
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dtUpdate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // login
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, empresa entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDtUpdate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLogin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(empresa entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a caller holding it sees its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(empresa entity) {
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

    /**
     * Matches on login as well as id, so an id owned by another login gives null.
     */
    public empresa getByID(long idCompany, String userLogin) {
        // The two where conditions are joined with AND. Id is the primary key, so at most one row
        // can match, and limit(1) caps the list anyway.
        List<empresa> companyQuery = queryBuilder()
                .where(Properties.Login.eq(userLogin),
                        Properties.Id.eq(idCompany))
                .limit(1)
                .list();

        // An empty list becomes null, so callers must check the result before using it.
        return (companyQuery.size() > 0) ? companyQuery.get(0) : null;
    }
}
