/*
 * Builds a greenDAO session over one Database. For EventModelDao and UserModelDao it copies the
 * shared config, sets the requested identity scope, creates the DAO bound to this session and
 * registers it under its entity class. Both DAOs work on the session's database and are reached
 * through getters, and clear() empties both identity caches at once.
 */
package cn.calnolor.peanut.green;

import cn.calnolor.peanut.model.EventModel;
import cn.calnolor.peanut.model.UserModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventModelDaoConfig;
    private final DaoConfig userModelDaoConfig;

    private final EventModelDao eventModelDao;
    private final UserModelDao userModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so initIdentityScope(type) changes this session's copy, not the config shared in daoConfigMap. A
        // DAO class missing from the map makes get() return null and clone() throw.
        eventModelDaoConfig = daoConfigMap.get(EventModelDao.class).clone();
        eventModelDaoConfig.initIdentityScope(type);

        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.initIdentityScope(type);

        // Must come after initIdentityScope, because AbstractDao reads the config's identity scope
        // in its constructor; creating the DAO first would leave it without this session's cache.
        eventModelDao = new EventModelDao(eventModelDaoConfig, this);
        userModelDao = new UserModelDao(userModelDaoConfig, this);

        // Maps each entity class to its DAO so the generic methods inherited from
        // AbstractDaoSession, such as insert or load by entity class, reach the right DAO.
        registerDao(EventModel.class, eventModelDao);
        registerDao(UserModel.class, userModelDao);
    }
    
    /**
     * Drops cached entities from both identity scopes, so later loads build new objects from the
     * database instead of returning instances cached earlier in this session.
     */
    public void clear() {
        eventModelDaoConfig.clearIdentityScope();
        userModelDaoConfig.clearIdentityScope();
    }

    public EventModelDao getEventModelDao() {
        return eventModelDao;
    }

    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

}
