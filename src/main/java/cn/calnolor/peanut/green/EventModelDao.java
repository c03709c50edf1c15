/*
 * Maps EventModel objects to rows of the EVENT_MODEL table and back. createTable and dropTable
 * issue the DDL, and DaoMaster calls them for the whole schema. bindValues writes an entity into a
 * prepared statement at 1-based positions (property ordinal plus one), and the readEntity methods
 * read cursor columns at offset plus ordinal. After an insert, updateKeyAfterInsert copies the new
 * row id into the entity. All of these rely on the same eight-column order given in Properties.
 */
package cn.calnolor.peanut.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calnolor.peanut.model.EventModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_MODEL".
*/
public class EventModelDao extends AbstractDao<EventModel, Long> {

    /**
     * Must match the name written out in the createTable and dropTable SQL, which spell it
     * literally instead of using this constant.
     */
    public static final String TABLENAME = "EVENT_MODEL";

    /**
     * Properties of entity EventModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must follow the column order in createTable, the statement positions in
         * bindValues and the cursor offsets in readEntity; reordering one without the others
         * shifts every value into the wrong field.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public static final Property EventTime = new Property(2, long.class, "eventTime", false, "EVENT_TIME");
        public static final Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public static final Property EventName = new Property(4, String.class, "eventName", false, "EVENT_NAME");
        public static final Property EventContent = new Property(5, String.class, "eventContent", false, "EVENT_CONTENT");
        /**
         * Booleans have no SQLite type, so IS_SIGN and IS_COMPLETE are stored as INTEGER 0 or 1.
         */
        public static final Property IsSign = new Property(6, boolean.class, "isSign", false, "IS_SIGN");
        public static final Property IsComplete = new Property(7, boolean.class, "isComplete", false, "IS_COMPLETE");
    }


    public EventModelDao(DaoConfig config) {
        super(config);
    }
    
    public EventModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true this produces CREATE TABLE IF NOT EXISTS "EVENT_MODEL" (...), and
        // the trailing space in the constraint keeps the words apart. With false, as DaoMaster's
        // onCreate passes, the statement fails if the table already exists. AUTOINCREMENT keeps
        // SQLite from reusing ids of deleted rows, and only the primitive long and boolean columns
        // are NOT NULL, while the TEXT columns accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"EVENT_TIME\" INTEGER NOT NULL ," + // 2: eventTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"EVENT_NAME\" TEXT," + // 4: eventName
                "\"EVENT_CONTENT\" TEXT," + // 5: eventContent
                "\"IS_SIGN\" INTEGER NOT NULL ," + // 6: isSign
                "\"IS_COMPLETE\" INTEGER NOT NULL );"); // 7: isComplete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EventModel entity) {
        // Statements are reused, and a null field below is skipped rather than bound, so without
        // clearing, the previous entity's value would stay in that slot.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, so on insert SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        stmt.bindLong(3, entity.getEventTime());
        stmt.bindLong(4, entity.getCreateTime());
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(5, eventName);
        }
 
        String eventContent = entity.getEventContent();
        if (eventContent != null) {
            stmt.bindString(6, eventContent);
        }
        // true binds 1 and false binds 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(7, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsComplete() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EventModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        stmt.bindLong(3, entity.getEventTime());
        stmt.bindLong(4, entity.getCreateTime());
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(5, eventName);
        }
 
        String eventContent = entity.getEventContent();
        if (eventContent != null) {
            stmt.bindString(6, eventContent);
        }
        stmt.bindLong(7, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsComplete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor, for example after
        // another entity's columns in a joined query; with offset 0, _id is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventModel readEntity(Cursor cursor, int offset) {
        // Constructor argument order must match the column order. A row (5, null, 1000, 2000, "a",
        // null, 1, 0) yields id 5, phone null, eventTime 1000, createTime 2000, eventName "a",
        // eventContent null, isSign true and isComplete false.
        EventModel entity = new EventModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.getLong(offset + 2), // eventTime
            cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventContent
            cursor.getShort(offset + 6) != 0, // isSign
            cursor.getShort(offset + 7) != 0 // isComplete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventModel entity, int offset) {
        // Refreshes an existing object in place using the same offsets and null checks as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventTime(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setEventName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true, not just 1.
        entity.setIsSign(cursor.getShort(offset + 6) != 0);
        entity.setIsComplete(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(EventModel entity, long rowId) {
        // An entity inserted with a null id and given row id 7 ends up with id 7, and 7 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventModel entity) {
        // Unlike getKey, this needs a non-null entity, and a null id means the row has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
