/*
 * Opens the shared SQLite file and keeps its schema in step with the code through SQLiteOpenHelper
 * callbacks. The constructor fills a map from table name to column definitions, and createTables
 * turns each entry into a CREATE TABLE if not exists statement. onCreate builds every mapped
 * table. onUpgrade drops legacy tables from very old files, creates whatever is missing, then adds
 * later SmsTable columns only when they are absent, so each step can run again without failing.
 * onDowngrade drops the three tables.
 */
package app.p2t.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.entity.SmsBox;
import app.db.entity.SmsTable;
import app.db.entity.VoiceTable;

import app.util.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    private Logger logger = Logger.getLogger("DBHelper");
    public final static String DB_NAME = "com.bratedex.p2tcore.P2TDB";
    /**
     * Maps a table name to its column definitions. Each inner array holds the column name at index
     * 0 and its SQL type text at index 1, as createTable reads them.
     */
    private HashMap<String, String[][]> tables;
    /**
     * Opening an empty file at version 1 creates nothing. Opening a file stored at a higher
     * version with it makes SQLiteOpenHelper call onDowngrade, which drops the tables.
     */
    public final static int VERSION_NO_TABLES = 1;
    public final static int VERSION_20190425 = 2019042501;
    /**
     * 初始化数据库
     */
    public final static int VERSION_20190603 = 2019060301;
    /**
     * 增加视频功能
     */
    public final static int VERSION_20190604 = 2019060401;
    /**
     * 增加视频缩略图
     */
    public final static int VERSION_20190731 = 2019073101;

    /**
     * 增加rtc 消息格式
     */
    public final static int VERSION_20200319 = 2020031901;

    private DatabaseHelper2(Context context, int version) {
        super(context, DB_NAME, null, version);
        // Both branches build a fresh map, but only the versioned branch registers the Voice,
        // SmsTable and SmsBox schemas. A helper made with VERSION_NO_TABLES therefore creates
        // nothing in onCreate or onUpgrade.
        if (version == VERSION_NO_TABLES) {
            tables = new HashMap<>();
        } else {
            tables = new HashMap<>();
            tables.put("Voice", VoiceTable.COLUMNS);
            tables.put("SmsTable", SmsTable.COLUMNS);
            tables.put("SmsBox", SmsBox.COLUMNS);

            logger.debug("new ");
        }
    }

    /**
     * @param needTables true to create tables
     */
    public static DatabaseHelper2 getInstance(Context context, boolean needTables) {
        // needTables picks the version the file is opened at. The latest constant lets
        // SQLiteOpenHelper run onCreate or onUpgrade as needed; version 1 creates no tables.
        if (needTables) {
            return new DatabaseHelper2(context, VERSION_20200319);
        } else {
            return new DatabaseHelper2(context, VERSION_NO_TABLES);
        }
    }

    private void createTables(SQLiteDatabase db) {
        // The try wraps the whole loop, so the first failing table stops the tables after it. The
        // error is printed and swallowed rather than aborting the open. HashMap iteration gives no
        // fixed creation order.
        try {
            Set<Map.Entry<String, String[][]>> set = tables.entrySet();

            Iterator<Map.Entry<String, String[][]>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String[][]> entry = iter.next();

                createTable(db, entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createTable(SQLiteDatabase db, String tableName, String[][] columnDefs) {

        logger.debug("createTable " + tableName);
        StringBuilder createTableSql = new StringBuilder();

        createTableSql.append("CREATE TABLE if not exists ");
        createTableSql.append(tableName);
        createTableSql.append("(");

        // Commas go only between entries. For example, table T with definitions {a, TEXT} and {b,
        // INTEGER} yields CREATE TABLE if not exists T(a TEXT,b INTEGER);
        for (int i = 0, len = columnDefs.length; i < len; i++) {
            if (i > 0) {
                createTableSql.append(",");
            }
            createTableSql.append(columnDefs[i][0]).append(" ").append(columnDefs[i][1]);
        }
        createTableSql.append(");");
        String sql = createTableSql.toString();
        createTableSql.setLength(0);
        db.execSQL(sql);

    }

    private void dropTable(SQLiteDatabase db, String tableName) {

        // Each drop swallows its own error, so one failed drop in onDowngrade does not stop the
        // drops that follow.
        try {
            StringBuilder createTableSql = new StringBuilder();

            createTableSql.append("DROP TABLE IF EXISTS ").append(tableName);
            db.execSQL(createTableSql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.debug("createTable ");

        createTables(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db, "Voice");
        dropTable(db, "SmsTable");
        dropTable(db, "SmsBox");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Files older than VERSION_20190603 lose Voice, SmsTable and the legacy IMsg table, and
        // createTables below rebuilds the first two from the current definitions. SmsBox is kept.
        if (oldVersion < VERSION_20190603) {
            db.execSQL("DROP TABLE IF EXISTS Voice;");
            db.execSQL("DROP TABLE IF EXISTS SmsTable;");
            db.execSQL("DROP TABLE IF EXISTS  IMsg;");

        }
        // Runs on every upgrade to create any mapped table that is still absent. Tables that
        // already exist keep their old columns, which is why the column checks below are needed.
        createTables(db);
        if (oldVersion < VERSION_20190604) {
            // The query is used only to read column names. getColumnIndex returns -1 for an absent
            // column, so ALTER runs only when needed. For example, a file stored at
            // VERSION_20190604 skips this block but enters both blocks below.
            Cursor cursor = db.rawQuery("SELECT * FROM SmsTable", null);
            int temColumn = -1;
            temColumn = cursor.getColumnIndex("VideoUrl");
            if (temColumn == -1) {
                db.execSQL("ALTER TABLE SmsTable add column VideoUrl TEXT;");
            }

            temColumn = cursor.getColumnIndex("VideoLocal");
            if (temColumn == -1) {
                db.execSQL("ALTER TABLE SmsTable add column VideoLocal TEXT;");
            }
            cursor.close();

        }

        if (oldVersion < VERSION_20190731) {
            Cursor cursor = db.rawQuery("SELECT * FROM SmsTable", null);
            int temColumn = -1;

            temColumn = cursor.getColumnIndex("ThumbLocal");
            if (temColumn == -1) {
                db.execSQL("ALTER TABLE SmsTable add column ThumbLocal TEXT;");
            }
            cursor.close();

        }

        // Each block opens its own cursor, so it sees the columns added by earlier blocks, and
        // closes it before the next block runs.
        if (oldVersion < VERSION_20200319) {
            Cursor cursor = db.rawQuery("SELECT * FROM SmsTable", null);
            int temColumn = -1;

            temColumn = cursor.getColumnIndex("RtcState");
            if (temColumn == -1) {
                db.execSQL("ALTER TABLE SmsTable add column RtcState INTEGER;");
            }

            temColumn = cursor.getColumnIndex("RtcType");
            if (temColumn == -1) {
                db.execSQL("ALTER TABLE SmsTable add column RtcType INTEGER;");
            }
            cursor.close();


        }
    }

}
