package cn.calnolor.peanut.manager;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.green.EventModelDao;
import cn.calnolor.peanut.model.EventModel;
import cn.calnolor.peanut.tool.SPUtils;

import java.util.List;

import n.a.a.k.f_2;
import n.a.a.k.h_2;

public class EventModelManager {
    private EventModelDao mInfoDao;

    public EventModelManager() {
        if (mInfoDao == null) {
            mInfoDao = MyApp.Companion.getInstance().getDaoSession().getEventModelDao();
        }
    }

    /**
     * Deletes only when a row with this id is found; a missing row is ignored.
     */
    public void delete(EventModel data) {
        EventModel eventModel1 = query(data.getId());
        if (eventModel1 != null) {
            mInfoDao.deleteByKey(eventModel1.getId());
        }

    }

    public void deleteAll() {
        mInfoDao.deleteAll();
    }

    /**
     * Returns before the write happens, because the work runs on a new thread, so a query made
     * right after may not see it. A null id means a new row; any other id is written as an update.
     */
    public void insert(final EventModel eventModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (eventModel.getId()==null) {
                    mInfoDao.insert(eventModel);
                } else {
                    mInfoDao.update(eventModel);
                }
            }
        }).start();
    }

    public EventModel query(long id) {
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(EventModelDao.Properties.Id.a(id));
        return (EventModel) mQueryBuilder.c().g();
    }

    public List<EventModel> queryAll_EventTime(long eventTime) {
        // Every query here except queryAll_phone and queryAll_phone2 is limited to the phone saved
        // under the "phone" preference key in "cn.calnolor.peanut".
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        h_2 phoneq = EventModelDao.Properties.Phone.a(phone);
        h_2 eventq = EventModelDao.Properties.EventTime.a(eventTime);
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(phoneq);
        mQueryBuilder.m(eventq);
        // 按添加日期排序
        mQueryBuilder.j(EventModelDao.Properties.CreateTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }

    public List<EventModel> queryAll_EventTime_isSign(long eventTime) {
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        h_2 phoneq = EventModelDao.Properties.Phone.a(phone);
        h_2 eventq = EventModelDao.Properties.EventTime.a(eventTime);
        // Only events with isSign false are returned; the flag is fixed, not taken from an
        // argument.
        h_2 isSign = EventModelDao.Properties.IsSign.a(false);
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(phoneq);
        mQueryBuilder.m(eventq);
        mQueryBuilder.m(isSign);
        // 按添加日期排序
        mQueryBuilder.j(EventModelDao.Properties.CreateTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }

    public List<EventModel> queryAll_isSign(boolean isSign) {
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        h_2 phoneq = EventModelDao.Properties.Phone.a(phone);
        h_2 isS = EventModelDao.Properties.IsSign.a(isSign);
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(phoneq);
        mQueryBuilder.m(isS);
        // 按事件时间排序
        mQueryBuilder.j(EventModelDao.Properties.EventTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }

    public List<EventModel> queryAll_phone(String phone) {
        h_2 phoneq = EventModelDao.Properties.Phone.a(phone);
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(phoneq);
        // 按添加日期排序
        mQueryBuilder.j(EventModelDao.Properties.CreateTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }
    /**
     * There is no phone filter here, so events of every phone are returned.
     */
    public List<EventModel> queryAll_phone2() {
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.j(EventModelDao.Properties.CreateTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }

    public List<EventModel> queryAll_str(String str, boolean is) {
        String phone = SPUtils.Companion.getData("phone", "", "cn.calnolor.peanut");
        h_2 phoneq = EventModelDao.Properties.Phone.a(phone);
        // The search text is wrapped in % on both ends, e.g. "tea" becomes "%tea%".
        h_2 strq = EventModelDao.Properties.EventContent.c("%" + str + "%");
        h_2 ise = EventModelDao.Properties.IsSign.a(is);
        f_2<EventModel> mQueryBuilder = mInfoDao.queryBuilder();
        mQueryBuilder.m(phoneq);
        mQueryBuilder.m(strq);
        mQueryBuilder.m(ise);
        mQueryBuilder.j(EventModelDao.Properties.EventTime);
        return (List<EventModel>) mQueryBuilder.c().f();
    }

    /**
     * The row must already exist; an unknown id is ignored rather than inserted.
     */
    public synchronized void update(EventModel data) {
        EventModel lisinfo = query(data.getId());
        if (lisinfo != null) {
            mInfoDao.update(data);
        }
    }

    /**
     * Looks the row up first, so an unknown id does nothing.
     */
    public void delete(long id) {
        EventModel data = query(id);
        if (data != null) {
            mInfoDao.deleteByKey(data.getId());
        }
    }

}
