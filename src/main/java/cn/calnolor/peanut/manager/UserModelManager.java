/*
 * Wraps UserModelDao for user rows, which are keyed by id and unique by phone. insert and both
 * delete methods start a new thread and return at once, so a query made straight after may not see
 * their writes. query, queryAll and update run on the caller's thread. insert skips a user whose
 * phone already has a row, in line with the unique PHONE index.
 */
package cn.calnolor.peanut.manager;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.green.UserModelDao;
import cn.calnolor.peanut.model.UserModel;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserModelManager {
    private UserModelDao mInfoDao;

    public UserModelManager() {
        if (mInfoDao == null) {
            mInfoDao = MyApp.Companion.getInstance().getDaoSession().getUserModelDao();
        }
    }

    public void delete(final UserModel data) {
        // The lookup and the delete run on a new thread; the caller gets no result or error back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserModel daoInfo_ = query(data.getId());
                if (daoInfo_ != null) {
                    mInfoDao.deleteByKey(daoInfo_.getId());
                }
            }
        }).start();
    }

    public void insert(final UserModel daoInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looks up by phone, not id. If a row already exists for that phone, the new user
                // is dropped, not merged.
                UserModel data = query(daoInfo.getPhone());
                if (data == null) {
                    mInfoDao.insert(daoInfo);
                }
            }
        }).start();
    }

    public UserModel query(Long id) {
        QueryBuilder<UserModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(UserModelDao.Properties.Id.eq(id));
        // unique() returns null when no row has this id.
        return mQueryBuilder.build().unique();
    }

    public UserModel query(String phone) {
        QueryBuilder<UserModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(UserModelDao.Properties.Phone.eq(phone));
        return mQueryBuilder.build().unique();
    }

    public List<UserModel> queryAll() {
        QueryBuilder<UserModel> mQueryBuilder = mInfoDao.queryBuilder();
        Property id = UserModelDao.Properties.Id;
        // An INTEGER PRIMARY KEY column is never NULL, so isNotNull keeps every row. With
        // AUTOINCREMENT keys, orderDesc puts the newest inserted row first.
        mQueryBuilder.where(id.isNotNull());
        mQueryBuilder.orderDesc(id);
        return mQueryBuilder.build().list();
    }

    public void update(UserModel user) {
        UserModel daouser = query(user.getId());
        if (daouser != null) {
            // The stored id equals the one used to find it, so update then writes every column of
            // user to that row. Nothing is written if no row has this id.
            user.setId(daouser.getId());
            mInfoDao.update(user);
        }

    }

    public void delete(final Long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread like delete(UserModel) and returns nothing to the caller.
                UserModel daoInfo_ = query(id);
                if (daoInfo_ != null) {
                    mInfoDao.deleteByKey(daoInfo_.getId());
                }
            }
        }).start();

    }

}
