/*
 * Imports a bundled asset file of areas into the Area table on a JobIntentService worker, skipping
 * the work once a stored flag is set. onCreate gets the ORMLite helper and onDestroy releases it.
 * The import first parses every data line into memory, then clears the table and inserts all rows
 * in one batch. Only after that does it set the flag that onHandleWork checks.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.bratavik.android.truck.manager.database.Area;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 加载assets目录下area数据到数据库
 */
public class LoadAreaFileService extends JobIntentService {

    private static final String TAG = "AreaDataInitLoader";

    private static final String SEPARATOR = ",";

    private static final String AREA_FILE_NAME = "area_list.txt";

    /**
     * Column positions in each comma-separated line. For "11,Name,1,2" the code parses to 11, the
     * parent code is "1" and the level is "2", with the last two kept as strings.
     */
    private static final int COLUMN_CODE = 0;

    private static final int COLUMN_NAME = 1;

    private static final int COLUMN_PARENT_CODE = 2;

    private static final int COLUMN_LEVEL = 3;

    private volatile OrmDBHelper dbHelper;

    public static void start(@NonNull Context context) {
        OsUtils.startServiceCompat(context, new Intent(context, LoadAreaFileService.class));
    }

    private void importAreas() {
        try (InputStreamReader is = new InputStreamReader(getResources().getAssets().open(AREA_FILE_NAME), "UTF-8");BufferedReader br = new BufferedReader(is)) {
            final List<Area> areas = new ArrayList<>();
            String line;
            int index = 0;
            String[] parts;
            // One timestamp is shared by every row of this import as its child update time.
            final long now = System.currentTimeMillis();
            while ((line = br.readLine()) != null) {
                // The first line is skipped as a header.
                if (index == 0) {
                    index++;
                    continue;
                }
                parts = line.split(SEPARATOR);
                Area area = new Area();
                area.setChildUpdateTime(now);
                area.setCode(Long.parseLong(parts[COLUMN_CODE]));
                area.setName(parts[COLUMN_NAME]);
                area.setParentCode(parts[COLUMN_PARENT_CODE]);
                area.setLevel(parts[COLUMN_LEVEL]);
                areas.add(area);
                index++;
            }
            // Parsing has already finished, so a malformed line fails before the table is cleared.
            // The clear and all inserts then run as one ORMLite batch.
            dbHelper.getAreaDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    TableUtils.clearTable(dbHelper.getConnectionSource(), Area.class);
                    for (Area area : areas) {
                        dbHelper.getAreaDao().create(area);
                    }
                    return null;
                }
            });
            RomCacheUtils.setSwitch1Store3(true);
        } catch (IOException | SQLiteException e) {
            Log.e(TAG, "import areas failed", e);
        }
    }

    private void releaseDatabase() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (!RomCacheUtils.isSwitch1Store3()) {
            // The flag is set by importAreas only after a successful import, so a failed import is
            // tried again.
            importAreas();
        }
    }

    @Override
    public void onCreate() {
        if (null == dbHelper) {
            dbHelper = OpenHelperManager.getHelper(this, OrmDBHelper.class);
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseDatabase();
    }
}
