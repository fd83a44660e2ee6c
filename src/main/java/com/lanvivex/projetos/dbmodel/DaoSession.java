/*
 * Groups the DAOs of the five entity tables of one database into a single session. The constructor
 * copies each DAO's config from the given map, gives each copy an identity scope of the requested
 * type, builds the DAO on it with this session, and registers it under its entity class. The
 * getters hand out those instances, and clear() empties every scope.
 */
package com.lanvivex.projetos.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig usuarioDaoConfig;
    private final DaoConfig empresaDaoConfig;
    private final DaoConfig projetoDaoConfig;
    private final DaoConfig pastaDaoConfig;
    private final DaoConfig listaMestraDaoConfig;

    private final usuarioDao usuarioDao;
    private final empresaDao empresaDao;
    private final projetoDao projetoDao;
    private final pastaDao pastaDao;
    private final listaMestraDao listaMestraDao;

    /**
     * The map must hold a config for each of the five DAO classes, otherwise get returns null and
     * the clone call fails. Cloning first means initIdentityScope works on this session's own copy
     * rather than on the map's entry.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        usuarioDaoConfig = daoConfigMap.get(usuarioDao.class).clone();
        usuarioDaoConfig.initIdentityScope(type);

        empresaDaoConfig = daoConfigMap.get(empresaDao.class).clone();
        empresaDaoConfig.initIdentityScope(type);

        projetoDaoConfig = daoConfigMap.get(projetoDao.class).clone();
        projetoDaoConfig.initIdentityScope(type);

        pastaDaoConfig = daoConfigMap.get(pastaDao.class).clone();
        pastaDaoConfig.initIdentityScope(type);

        listaMestraDaoConfig = daoConfigMap.get(listaMestraDao.class).clone();
        listaMestraDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs carry an identity scope, since each DAO receives
        // its config at construction.
        usuarioDao = new usuarioDao(usuarioDaoConfig, this);
        empresaDao = new empresaDao(empresaDaoConfig, this);
        projetoDao = new projetoDao(projetoDaoConfig, this);
        pastaDao = new pastaDao(pastaDaoConfig, this);
        listaMestraDao = new listaMestraDao(listaMestraDaoConfig, this);

        // Registration links each entity class to its DAO, so the session's generic entity
        // operations can find the right one.
        registerDao(usuario.class, usuarioDao);
        registerDao(empresa.class, empresaDao);
        registerDao(projeto.class, projetoDao);
        registerDao(pasta.class, pastaDao);
        registerDao(listaMestra.class, listaMestraDao);
    }
    
    /**
     * Empties only the cached entities of all five identity scopes. Rows in the database are
     * untouched, so later loads read them again from the table.
     */
    public void clear() {
        usuarioDaoConfig.getIdentityScope().clear();
        empresaDaoConfig.getIdentityScope().clear();
        projetoDaoConfig.getIdentityScope().clear();
        pastaDaoConfig.getIdentityScope().clear();
        listaMestraDaoConfig.getIdentityScope().clear();
    }

    public usuarioDao getUsuarioDao() {
        return usuarioDao;
    }

    public empresaDao getEmpresaDao() {
        return empresaDao;
    }

    public projetoDao getProjetoDao() {
        return projetoDao;
    }

    public pastaDao getPastaDao() {
        return pastaDao;
    }

    public listaMestraDao getListaMestraDao() {
        return listaMestraDao;
    }

}
