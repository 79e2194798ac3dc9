package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bratavik.android.truck.manager.R;

import java.util.ArrayList;
import java.util.List;

import app.monitor.Analytics;

/**
 * 权限检查: lists the runtime permissions the app asks for, each with whether it is granted now.
 * Tapping a row opens the app's page in the system settings, where the user can change it; the
 * list is read again on every resume, so it shows the result on return.
 */
public class PermissionCheckActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_permission_check_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_permission_check_text);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onViewClicked(view);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(readPermissionStates());
        adapter.notifyDataSetChanged();
    }

    /**
     * One line per dangerous permission of the manifest: its label and 已开启 / 未开启.
     */
    private List<String> readPermissionStates() {
        List<String> rows = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return rows;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo permissionInfo;
                try {
                    permissionInfo = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) != PermissionInfo.PROTECTION_DANGEROUS) {
                    continue;
                }
                boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                rows.add(permissionInfo.loadLabel(pm) + "：" + (granted ? "已开启" : "未开启"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        return rows;
    }
}
