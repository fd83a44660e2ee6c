package com.renmevo.lanvivex.projetosnew;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivex.projetos.dbmodel.DaoMaster;
import com.lanvivex.projetos.dbmodel.DaoSession;

/**
 * Opens the local database once for the whole app and keeps the login state that the launcher
 * sets and every screen reads.
 */
public class CustonApplication extends Application {

    DaoSession daoSession;
    String userLogin;
    String session;
    boolean onLineMode;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "lanvivex-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
