/*
 * Holds one process-wide set of data access objects over a single SQLite handle. The constructor
 * opens the file through DatabaseHelper2, wraps the handle in the Voice, SmsTable and SmsBox DAOs,
 * then wraps each DAO in the service object that the getters return. init builds the shared
 * instance once, and getInstance falls back to the application context. Transaction calls pass
 * straight to the shared handle, so begin, mark successful and end must be paired on one thread.
 */
package app.p2t.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.core.AppState;
import app.p2t.db.dao.SmsBoxDao;
import app.p2t.db.dao.SmsTableDao;
import app.p2t.db.dao.VoiceDao;
import app.p2t.db.dao.impl.SmsBoxDaoImpl;
import app.p2t.db.dao.impl.SmsTableDaoImpl;
import app.p2t.db.dao.impl.VoiceDaoImpl;
import app.sms.dao.FileDao;
import app.sms.dao.SmsDao;
import app.p2t.core.db.service.impl.FileDaoImpl;
import app.db.voice.SmsDaoImpl;

import app.util.log.Logger;

public class DbManager {
    /**
     * volatile, so the unsynchronized null check in init and getInstance sees only a fully built
     * manager published by another thread.
     */
    private static volatile DbManager instance;
    private SQLiteDatabase database;
    private VoiceDao voiceDao;
    private SmsTableDao smsTableDao;
    private SmsBoxDao smsBoxDao;
    private Logger logger = Logger.getLogger("DBHelper");
    private DatabaseHelper2 helper;
    private FileDao voiceService;
    private SmsDao smsTableService;
    private app.sms.dao.SmsBoxDao smsBoxService;

    public DbManager(Context context) {
        logger.debug("new DBManager");

        // Opens with true, so a fresh file gets its tables and an older one is upgraded.
        helper = DatabaseHelper2.getInstance(context, true);

        // If a writable handle cannot be opened, a readable one is used instead. The DAOs may then
        // hold a handle that rejects writes.
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            database = helper.getReadableDatabase();
            e.printStackTrace();
        }
        voiceDao = new VoiceDaoImpl(database);
        smsTableDao = new SmsTableDaoImpl(database);
        smsBoxDao = new SmsBoxDaoImpl(database);

        // service
        voiceService = new FileDaoImpl(voiceDao);
        smsTableService = new SmsDaoImpl(smsTableDao);
        smsBoxService = new app.db.voice.SmsBoxDaoImpl(smsBoxDao);
    }

    /**
     * initialize the shared DbManager
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
    }

    /**
     * get the shared DbManager
     */
    public static DbManager getInstance() {
        // Builds the manager lazily from the application context when init was never called.
        if (instance == null) {
            // use appstate to create a DbManager instance
            init(AppState.getAppContext());
        }
        return instance;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public  void      closeDatabase(){
        database.close();
    }

    public synchronized  void resetDatabase(){
        // The handle is closed before the file is deleted. Services fetched earlier still wrap the
        // closed handle, so callers must fetch them again from getInstance afterwards.
        closeDatabase();
        // delete
        Context context=AppState.getAppContext();
        context.deleteDatabase(DatabaseHelper2.DB_NAME);

        // Clears the shared instance so init builds a new manager on a freshly opened handle.
        instance = null;
        init(AppState.getAppContext());
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public app.sms.dao.SmsBoxDao getSmsBoxService() {
        return smsBoxService;
    }

    public SmsDao getSmsTableService() {
        return smsTableService;
    }

    public FileDao getVoiceService() {
        return voiceService;
    }

    public boolean isInTransaction() {
        return false;
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
