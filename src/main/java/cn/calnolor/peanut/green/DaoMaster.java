package cn.calnolor.peanut.green;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors. Raising it runs onUpgrade on existing databases,
     * which in DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every DAO registered in the constructor needs its table created and dropped here too.
        EventModelDao.createTable(db, ifNotExists);
        UserModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventModelDao.dropTable(db, ifExists);
        UserModelDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so CREATE fails instead of silently skipping when a table already
            // exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in both tables are lost; onCreate then rebuilds them empty at the new
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here, or DaoSession's lookup in daoConfigMap returns null
        // and its clone() throws.
        registerDaoClass(EventModelDao.class);
        registerDaoClass(UserModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database through a {@link DevOpenHelper}, which drops all tables
     * on a version upgrade.
     * <p>
     * WARNING: Drops all table on Upgrade! Use only during development.
     *
     * @param context   The context to use to open the database.
     * @param name      The name of the database to open.
     * @return A database access session to use.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and DaoMaster.
        Database writableDb = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(writableDb);
        return daoMaster.newSession();
    }
}
