/*
 * Maps projeto objects to the PROJETO table for greenDAO. DaoMaster uses the static create and
 * drop methods, and bindValues writes an entity into an insert or update statement. readKey and
 * the readEntity pair read it back from a cursor, and getByID fetches one project of one login.
 * The Properties ordinals, DDL column order, bind positions and cursor offsets describe the same
 * six columns and must change together.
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
 * DAO for table "PROJETO".
*/
public class projetoDao extends AbstractDao<projeto, Long> {

    public static final String TABLENAME = "PROJETO";

    /**
     * Properties of entity projeto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property IdEmpresa = new Property(1, Long.class, "idEmpresa", false, "ID_EMPRESA");
        public final static Property Nome = new Property(2, String.class, "nome", false, "NOME");
        public final static Property DtUpdate = new Property(3, Long.class, "dtUpdate", false, "DT_UPDATE");
        public final static Property Login = new Property(4, String.class, "login", false, "LOGIN");
        /**
         * Declared Boolean but stored in an INTEGER column, since SQLite has no boolean type.
         */
        public final static Property Selecionada = new Property(5, Boolean.class, "selecionada", false, "SELECIONADA");
    }


    public projetoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true lets the call run on a database where the table may already exist; with false,
        // execSQL throws SQLException in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJETO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"ID_EMPRESA\" INTEGER," + // 1: idEmpresa
                "\"NOME\" TEXT," + // 2: nome
                "\"DT_UPDATE\" INTEGER," + // 3: dtUpdate
                "\"LOGIN\" TEXT," + // 4: login
                "\"SELECIONADA\" INTEGER);"); // 5: selecionada
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJETO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, projeto entity) {
        // The statement is reused, and a null field below is not bound. Clearing here makes that
        // field NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEmpresa = entity.getIdEmpresa();
        if (idEmpresa != null) {
            stmt.bindLong(2, idEmpresa);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(3, nome);
        }
 
        Long dtUpdate = entity.getDtUpdate();
        if (dtUpdate != null) {
            stmt.bindLong(4, dtUpdate);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(5, login);
        }
 
        Boolean selecionada = entity.getSelecionada();
        if (selecionada != null) {
            // true binds 1 and false binds 0; null is skipped and stays NULL.
            stmt.bindLong(6, selecionada ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public projeto readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its index, and SQL NULL stays Java null. For
        // selecionada any non-zero value reads as true, so 1 gives true and 0 gives false.
        projeto entity = new projeto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEmpresa
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nome
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dtUpdate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // login
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // selecionada
        );
        return entity;
    }
     
    /**
     * Refills an object already in memory instead of creating one, using the same null and boolean
     * rules as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, projeto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEmpresa(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDtUpdate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLogin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelecionada(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(projeto entity, long rowId) {
        // Stores SQLite's new row id in the entity, so a project inserted with a null id then
        // knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(projeto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true tells greenDAO that entities of this type can be updated and refreshed in place.
        return true;
    }

    /**
     * Matches on login as well as id, so an id owned by another login gives null.
     */
    public projeto getByID(long idProject, String userLogin) {
        // The two where conditions are joined with AND. limit(1) keeps the list to one element; Id
        // is the primary key, so no more could match anyway.
        List<projeto> projectQuery = queryBuilder()
                .where(Properties.Login.eq(userLogin),
                        Properties.Id.eq(idProject))
                .limit(1)
                .list();

        // No match gives null rather than an exception, so callers must check the result.
        return (projectQuery.size() > 0) ? projectQuery.get(0) : null;
    }
}
