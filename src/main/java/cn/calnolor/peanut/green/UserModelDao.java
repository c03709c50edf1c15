/*
 * Maps UserModel objects to rows of the USER_MODEL SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates, loads or deletes. Writes go through bindValues,
 * which fills statement parameters 1 to 9 from the entity. Reads go through readKey and the two
 * readEntity methods, which take columns starting at a cursor offset. The column order is shared
 * by the Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal plus one) and
 * the cursor offsets, so all four must change together. The two list fields are stored as single
 * TEXT values through StringConverter, which appends "><" after every element.
 */
package cn.calnolor.peanut.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calnolor.peanut.manager.StringConverter;
import cn.calnolor.peanut.model.UserModel;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table {@link UserModel}.
 */
public class UserModelDao extends AbstractDao<UserModel, Long> {

    /**
     * The SQL in createTable and dropTable writes this same name out literally, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "USER_MODEL";

    /**
     * Properties of entity UserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal here equals the cursor offset
         * read in readEntity and is one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        /**
         * Declared as String because the column holds joined text, while the entity field is a
         * List<String> that themeListConverter converts in both directions.
         */
        public final static Property ThemeList = new Property(2, String.class, "themeList", false, "THEME_LIST");
        public final static Property DisplayBg = new Property(3, String.class, "displayBg", false, "DISPLAY_BG");
        public final static Property NoDisplayBg = new Property(4, String.class, "noDisplayBg", false, "NO_DISPLAY_BG");
        /**
         * The only primitive-typed property: it is always bound and always read, and is never
         * null.
         */
        public final static Property IsWarn = new Property(5, boolean.class, "isWarn", false, "IS_WARN");
        public final static Property WarnType = new Property(6, String.class, "warnType", false, "WARN_TYPE");
        public final static Property SortType = new Property(7, String.class, "sortType", false, "SORT_TYPE");
        public final static Property BgList = new Property(8, String.class, "bgList", false, "BG_LIST");
    }

    /**
     * There is one converter per list column, and each is used only for its own column in
     * bindValues and readEntity.
     */
    private final StringConverter themeListConverter = new StringConverter();
    private final StringConverter bgListConverter = new StringConverter();

    public UserModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so a repeated call with
        // ifNotExists true leaves both in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A row inserted with _id left unbound gets its key from SQLite, and updateKeyAfterInsert
        // writes that key back. IS_WARN is the only NOT NULL column. The unique index on PHONE
        // makes an insert fail when another row already has the same non-null phone.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"THEME_LIST\" TEXT," + // 2: themeList
                "\"DISPLAY_BG\" TEXT," + // 3: displayBg
                "\"NO_DISPLAY_BG\" TEXT," + // 4: noDisplayBg
                "\"IS_WARN\" INTEGER NOT NULL ," + // 5: isWarn
                "\"WARN_TYPE\" TEXT," + // 6: warnType
                "\"SORT_TYPE\" TEXT," + // 7: sortType
                "\"BG_LIST\" TEXT);"); // 8: bgList
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_MODEL_PHONE ON \"USER_MODEL\"" +
                " (\"PHONE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite drops the PHONE index together with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserModel entity) {
        // Clearing first matters because statements are reused. Without it, a field that is null
        // now would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // Left unbound when null, so an insert lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        List<String> themeList = entity.getThemeList();
        if (themeList != null) {
            // Example: ["a", "b"] is stored as "a><b><". An empty list is stored as "", not NULL.
            stmt.bindString(3, themeListConverter.convertToDatabaseValue(themeList));
        }
 
        String displayBg = entity.getDisplayBg();
        if (displayBg != null) {
            stmt.bindString(4, displayBg);
        }
 
        String noDisplayBg = entity.getNoDisplayBg();
        if (noDisplayBg != null) {
            stmt.bindString(5, noDisplayBg);
        }
        // Bound unconditionally as 1 or 0 because the column is NOT NULL.
        stmt.bindLong(6, entity.getIsWarn() ? 1L: 0L);
 
        String warnType = entity.getWarnType();
        if (warnType != null) {
            stmt.bindString(7, warnType);
        }
 
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(8, sortType);
        }
 
        List<String> bgList = entity.getBgList();
        if (bgList != null) {
            stmt.bindString(9, bgListConverter.convertToDatabaseValue(bgList));
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserModel entity) {
        // Same mapping as the SQLiteStatement overload, but for greenDAO's own statement type; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        List<String> themeList = entity.getThemeList();
        if (themeList != null) {
            stmt.bindString(3, themeListConverter.convertToDatabaseValue(themeList));
        }
 
        String displayBg = entity.getDisplayBg();
        if (displayBg != null) {
            stmt.bindString(4, displayBg);
        }
 
        String noDisplayBg = entity.getNoDisplayBg();
        if (noDisplayBg != null) {
            stmt.bindString(5, noDisplayBg);
        }
        stmt.bindLong(6, entity.getIsWarn() ? 1L: 0L);
 
        String warnType = entity.getWarnType();
        if (warnType != null) {
            stmt.bindString(7, warnType);
        }
 
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(8, sortType);
        }
 
        List<String> bgList = entity.getBgList();
        if (bgList != null) {
            stmt.bindString(9, bgListConverter.convertToDatabaseValue(bgList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0, so callers can tell a missing key from key
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column, so the mapping also works when this row's
        // columns do not start at 0. For example, with offset 3, phone is read from column 4.
        UserModel entity = new UserModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : themeListConverter.convertToEntityProperty(cursor.getString(offset + 2)), // themeList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayBg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noDisplayBg
            cursor.getShort(offset + 5) != 0, // isWarn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // warnType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sortType
            cursor.isNull(offset + 8) ? null : bgListConverter.convertToEntityProperty(cursor.getString(offset + 8)) // bgList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserModel entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructing
        // readEntity, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThemeList(cursor.isNull(offset + 2) ? null : themeListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setDisplayBg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoDisplayBg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // IS_WARN is NOT NULL, so no isNull check is needed. Any non-zero value reads as true: 1
        // gives true and 0 gives false.
        entity.setIsWarn(cursor.getShort(offset + 5) != 0);
        entity.setWarnType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A stored "" gives an empty list, not null; only a NULL column gives null.
        entity.setBgList(cursor.isNull(offset + 8) ? null : bgListConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UserModel entity, long rowId) {
        // Writes the SQLite row id back into the entity. Because _id is INTEGER PRIMARY KEY, the
        // row id is the key: an insert returning 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserModel entity) {
        // Reports a key only when the id is set. An entity inserted with a null id gets its id
        // from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }
    
}
