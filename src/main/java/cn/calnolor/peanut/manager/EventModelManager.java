/*
 * Wraps EventModelDao with lookups, inserts, updates and deletes of event rows, all run on the
 * calling thread. Most queries first restrict rows to the phone saved as a preference. They then
 * add further conditions, which greenDAO joins with AND, and sort by creation time or event time.
 * The deletes and update first load the row by id and act only when it exists, so an unknown id is
 * silently ignored.
 */
package cn.calnolor.peanut.manager;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.green.EventModelDao;
import cn.calnolor.peanut.model.EventModel;
import cn.calnolor.peanut.tool.SPUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class EventModelManager {
    /**
     * Set in the constructor and used by every method.
     */
    private EventModelDao mInfoDao;

    public EventModelManager() {
        if (mInfoDao == null) {
            // Takes the DAO from the session held by the MyApp instance, so that instance must
            // exist before a manager is built.
            mInfoDao = MyApp.Companion.getInstance().getDaoSession().getEventModelDao();
        }
    }

    public void delete(EventModel data) {
        // The id is passed as a primitive long, so data must carry a non-null id. When no row is
        // found, the table is left unchanged.
        EventModel eventModel1 = query(data.getId());
        if (eventModel1 != null) {
            mInfoDao.deleteByKey(eventModel1.getId());
        }

    }

    public void deleteAll() {
        mInfoDao.deleteAll();
    }

    /**
     * Writes before it returns, so a query made right after sees it. A null id means a new row;
     * any other id is written as an update.
     */
    public void insert(final EventModel eventModel) {
        if (eventModel.getId()==null) {
            mInfoDao.insert(eventModel);
        } else {
            mInfoDao.update(eventModel);
        }
    }

    public EventModel query(long id) {
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(EventModelDao.Properties.Id.eq(id));
        // unique() returns null when no row matches. _id is the primary key, so at most one row
        // can match.
        return mQueryBuilder.build().unique();
    }

    public List<EventModel> queryAll_EventTime(long eventTime) {
        // Every query here except queryAll_phone and queryAll_phone2 is limited to the phone saved
        // under the "phone" preference key in "cn.calnolor.peanut".
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        WhereCondition phoneq = EventModelDao.Properties.Phone.eq(phone);
        WhereCondition eventq = EventModelDao.Properties.EventTime.eq(eventTime);
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(phoneq);
        // Each where call adds a condition joined to the previous ones with AND. Only rows with
        // this phone and exactly this eventTime are returned.
        mQueryBuilder.where(eventq);
        // 按添加日期排序
        mQueryBuilder.orderAsc(EventModelDao.Properties.CreateTime);
        return mQueryBuilder.build().list();
    }

    public List<EventModel> queryAll_EventTime_isSign(long eventTime) {
        // When no phone is saved, the default "" is used, so only rows whose phone is "" match.
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        WhereCondition phoneq = EventModelDao.Properties.Phone.eq(phone);
        WhereCondition eventq = EventModelDao.Properties.EventTime.eq(eventTime);
        // IsSign is fixed at false here, so only rows with that flag unset are returned;
        // queryAll_isSign takes the flag as a parameter instead.
        WhereCondition isSign = EventModelDao.Properties.IsSign.eq(false);
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(phoneq);
        mQueryBuilder.where(eventq);
        mQueryBuilder.where(isSign);
        // 按添加日期排序
        mQueryBuilder.orderAsc(EventModelDao.Properties.CreateTime);
        return mQueryBuilder.build().list();
    }

    public List<EventModel> queryAll_isSign(boolean isSign) {
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        WhereCondition phoneq = EventModelDao.Properties.Phone.eq(phone);
        WhereCondition isS = EventModelDao.Properties.IsSign.eq(isSign);
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(phoneq);
        mQueryBuilder.where(isS);
        // 按事件时间排序
        mQueryBuilder.orderAsc(EventModelDao.Properties.EventTime);
        return mQueryBuilder.build().list();
    }

    public List<EventModel> queryAll_phone(String phone) {
        // Filters by the given phone, not the saved preference.
        WhereCondition phoneq = EventModelDao.Properties.Phone.eq(phone);
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(phoneq);
        // 按添加日期排序
        mQueryBuilder.orderAsc(EventModelDao.Properties.CreateTime);
        return mQueryBuilder.build().list();
    }
    public List<EventModel> queryAll_phone2() {
        // Applies no filter, so it returns the events of every phone, oldest created first.
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.orderAsc(EventModelDao.Properties.CreateTime);
        return mQueryBuilder.build().list();
    }

    public List<EventModel> queryAll_str(String str, boolean is) {
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        WhereCondition phoneq = EventModelDao.Properties.Phone.eq(phone);
        // Substring match: str "tea" matches content "green tea". An empty str matches every
        // non-NULL content, and % or _ inside str act as LIKE wildcards.
        WhereCondition strq = EventModelDao.Properties.EventContent.like("%" + str + "%");
        WhereCondition ise = EventModelDao.Properties.IsSign.eq(is);
        QueryBuilder<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.where(phoneq);
        mQueryBuilder.where(strq);
        mQueryBuilder.where(ise);
        mQueryBuilder.orderAsc(EventModelDao.Properties.EventTime);
        return mQueryBuilder.build().list();
    }

    /**
     * synchronized makes calls to update on this instance run one at a time. If the looked-up row
     * is missing, nothing is written.
     */
    public synchronized void update(EventModel data) {
        EventModel lisinfo = query(data.getId());
        if (lisinfo != null) {
            mInfoDao.update(data);
        }
    }

    public void delete(long id) {
        // Same lookup-then-delete as the other delete: nothing happens for an id with no row.
        EventModel data = query(id);
        if (data != null) {
            mInfoDao.deleteByKey(data.getId());
        }
    }

}
