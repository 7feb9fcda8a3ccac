/*
 * Builds the greenDAO session objects for the history and language tables. Each DAO config is
 * cloned from the shared map and given its own identity scope. A DAO is then made on that config
 * and registered by entity class, so the base session's generic calls reach it. clear() empties
 * both identity caches.
 */
package com.norderen.batterymonitor.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyEntityDaoConfig;
    private final DaoConfig languageEntityDaoConfig;

    private final HistoryEntityDao historyEntityDao;
    private final LanguageEntityDao languageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Both DAO classes must be keys in the map, or get returns null and clone throws. Cloning
        // keeps this session's cache apart from the caches of other sessions.
        historyEntityDaoConfig = daoConfigMap.get(HistoryEntityDao.class).clone();
        historyEntityDaoConfig.initIdentityScope(type);

        languageEntityDaoConfig = daoConfigMap.get(LanguageEntityDao.class).clone();
        languageEntityDaoConfig.initIdentityScope(type);

        historyEntityDao = new HistoryEntityDao(historyEntityDaoConfig, this);
        languageEntityDao = new LanguageEntityDao(languageEntityDaoConfig, this);

        registerDao(HistoryEntity.class, historyEntityDao);
        registerDao(LanguageEntity.class, languageEntityDao);
    }
    
    public void clear() {
        historyEntityDaoConfig.clearIdentityScope();
        languageEntityDaoConfig.clearIdentityScope();
    }

    public HistoryEntityDao getHistoryEntityDao() {
        return historyEntityDao;
    }

    public LanguageEntityDao getLanguageEntityDao() {
        return languageEntityDao;
    }

}
