package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.ApkInstaller;

import java.io.File;

/**
 * Asks the user to let the app install packages (Android O and up), then installs the downloaded
 * apk.
 */
public class UnknownResourcePromptActivity extends FragmentActivity {

    private static final String EXTRA_APK_PATH = "extra.apk.path";

    private static final int REQUEST_INSTALL_PERMISSION = 1;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, UnknownResourcePromptActivity.class).putExtra(EXTRA_APK_PATH, path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_allow_install_unknown_apps)
                .setPositiveButton(R.string.label_confirm, (dialog, which) -> startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())),
                        REQUEST_INSTALL_PERMISSION))
                .setNegativeButton(R.string.label_cancel, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL_PERMISSION) {
            String path = getIntent().getStringExtra(EXTRA_APK_PATH);
            if (path != null) {
                ApkInstaller.install(this, new File(path));
            }
            finish();
        }
    }
}
