package cn.calnolor.peanut.green;

import cn.calnolor.peanut.model.EventModel;
import cn.calnolor.peanut.model.UserModel;

import java.util.Map;

import n.a.a.c;
import n.a.a.j.a;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c {

    private final a eventModelDaoConfig;
    private final a userModelDaoConfig;

    private final EventModelDao eventModelDao;
    private final UserModelDao userModelDao;

    public DaoSession(n.a.a.h.a db, IdentityScopeType type, Map<Class<? extends n.a.a.a<?, ?>>,
            a> daoConfigMap) {
        super(db);

        // Cloned so d(type) changes this session's copy, not the config shared in daoConfigMap. A
        // DAO class missing from the map makes get() return null and clone() throw.
        eventModelDaoConfig = daoConfigMap.get(EventModelDao.class).clone();
        eventModelDaoConfig.d(type);

        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.d(type);

        eventModelDao = new EventModelDao(eventModelDaoConfig, this);
        userModelDao = new UserModelDao(userModelDaoConfig, this);

        registerDao(EventModel.class, eventModelDao);
        registerDao(UserModel.class, userModelDao);
    }
    
    /**
     * Touches only this session's cloned configs.
     */
    public void clear() {
        eventModelDaoConfig.a();
        userModelDaoConfig.a();
    }

    public EventModelDao getEventModelDao() {
        return eventModelDao;
    }

    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

}
