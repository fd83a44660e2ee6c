/*
 * Declares the local SQLite schema as five tables, one per DAO class, and builds sessions over
 * them. The static create and drop methods run each DAO's own DDL in one fixed order.
 * DevOpenHelper calls those methods when the file is first made or its version changes. The
 * constructor registers the same five DAO classes so that each DaoSession gets their configs. A
 * new table must be added to all three lists.
 */
package com.lanvivex.projetos.dbmodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes every existing install run onUpgrade, which
     * drops and recreates all tables, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        usuarioDao.createTable(db, ifNotExists);
        empresaDao.createTable(db, ifNotExists);
        projetoDao.createTable(db, ifNotExists);
        pastaDao.createTable(db, ifNotExists);
        listaMestraDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        usuarioDao.dropTable(db, ifExists);
        empresaDao.dropTable(db, ifExists);
        projetoDao.dropTable(db, ifExists);
        pastaDao.dropTable(db, ifExists);
        listaMestraDao.dropTable(db, ifExists);
    }

    /** Opens the database file and creates the tables on first use; an upgrade starts it anew. */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false is enough here because SQLiteOpenHelper calls onCreate only for a database
            // file that has no version yet, so none of the tables exist.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(usuarioDao.class);
        registerDaoClass(empresaDao.class);
        registerDaoClass(projetoDao.class);
        registerDaoClass(pastaDao.class);
        registerDaoClass(listaMestraDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
