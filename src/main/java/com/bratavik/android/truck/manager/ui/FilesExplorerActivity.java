/*
 * Lets a user browse the app's private directory tree on the device and read a file's text. The
 * list starts at the contents of the parent of getFilesDir(). Tapping a directory replaces the
 * list with that directory's entries, and tapping a file opens FileContentDialogFragment, which
 * reads the file on a pool thread. The adapter contents, currentDirectory and depth must change
 * together: entering a directory sets all three, and back undoes one level at a time until depth
 * is 0, when the activity closes.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesExplorerActivity extends BaseActivity {
    /**
     * Holds the entries now shown. It is replaced whole on each descent or ascent and never edited
     * in place.
     */
    private FileListAdapter adapter;
    private ListView listView;

    /**
     * Directory whose entries are on screen. It stays unset at the starting level and is only read
     * by onBackPressed when depth is above 0.
     */
    private File currentDirectory;

    /**
     * Number of directories entered below the starting listing. Back climbs only while it is
     * positive, so the user never goes above the parent of getFilesDir().
     */
    private int depth;

    /**
     * Copies the entries that listFiles returns into a new list, in the order File gives them.
     * Callers that descend first check listFiles for null.
     */
    @androidx.annotation.NonNull
    private List<File> listFilesIn(File dir) {
        List<File> fileList = new ArrayList<>();
        for (File file : dir.listFiles()) {
            fileList.add(file);
        }
        return fileList;
    }

    /**
     * Lists the siblings of the given file, meaning the contents of its parent. onCreate uses this
     * for the starting view and onBackPressed uses it to move up.
     */
    private List<File> listParentFiles(File file) {
        return listFilesIn(file.getParentFile());
    }

    private void setupToolbar() {
        TitleBar toolbar = TitleBar.createThemed(this);
        toolbar.setTitle(getPageTitle(), 1);
        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_settings_developer_files_explorer);
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        // The parent is listed from the old currentDirectory before the field moves up; swapping
        // the two lines would list the grandparent. Example: at depth 1 in P/files, back lists P,
        // sets currentDirectory to P and sets depth to 0.
        if (depth > 0) {
            depth--;
            adapter.setFiles(listParentFiles(currentDirectory));
            currentDirectory = currentDirectory.getParentFile();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_files_explorer);
        setupToolbar();
        listView = findViewById(R.id.list_view);
        adapter = new FileListAdapter();
        listView.setAdapter(adapter);
        // Listing the parent of the files directory shows the files directory itself next to its
        // siblings. currentDirectory is left unset here.
        adapter.setFiles(listParentFiles(getFilesDir()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                app.monitor.Analytics.onItemViewClicked(parent, view, position, id);
                File file = (File) adapter.getItem(position);
                if (file == null) {
                    return;
                }
                if (file.isFile()) {
                    FileContentDialogFragment contentDialogFragment = new FileContentDialogFragment();
                    // The fragment keeps the path in its arguments, so the dialog can be recreated
                    // without this File object.
                    ComponentUtils.showDialog(contentDialogFragment.withFile(file), getSupportFragmentManager(), "show content!");
                } else {
                    // A directory is entered only when listFiles succeeds. This is the same test
                    // getView uses to show the arrow, so unreadable directories do nothing when
                    // tapped.
                    if (file.isDirectory() && file.listFiles() != null) {
                        adapter.setFiles(listFilesIn(file));
                        depth++;
                        currentDirectory = file;
                    }
                }

            }
        });
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the title event and then closes this screen.
        handleTitleHolderEvent(event);
        finish();
    }

    /**
     * Full-screen dialog that shows one file as plain text with a cancel button. The view is built
     * in onCreateDialog, and the read is started in onResume and runs as this Runnable.
     */
    public static class FileContentDialogFragment extends SafeDialogFragment implements Runnable {
        private static final String ARG_PATH = "path";
        private File file;
        private TextView contentView;

        /**
         * The path is kept in the arguments too, so a dialog the system recreates (after a
         * rotation) reads the same file.
         */
        private FileContentDialogFragment withFile(File file) {
            this.file = file;
            Bundle args = new Bundle();
            args.putString(ARG_PATH, file.getAbsolutePath());
            setArguments(args);
            return this;
        }

        @Override
        public void onResume() {
            app.monitor.Analytics.onFragmentResumed2(this);
            super.onResume();
            // Each resume schedules run() again, so the text is re-read whenever the dialog comes
            // back. contentView already exists because onCreateDialog runs before onResume.
            app.thread.ThreadPoolManager.executeParallelWithPriority(this, app.thread.ThreadPoolManager.PRIORITY_NORMAL);
        }

        @Override
        public void run() {
            // Reads the whole file into one string on the pool thread. Only the setText call is
            // posted to the main thread, because views may only be touched there.
            final String text = FileUtils.readFile(file.getAbsolutePath());
            com.bratavik.android.utils.OsUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    contentView.setText(text);
                }
            });
        }


        @androidx.annotation.NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The file is rebuilt from the arguments, so an instance the system recreates, which
            // never had withFile called, still knows its path.
            file = new File(getArguments().getString(ARG_PATH));
            Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
            LinearLayout container = new LinearLayout(getActivity());
            container.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(getActivity());
            TextView textView = new TextView(getActivity());
            scrollView.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView = textView;
            // A height of 0 with weight 1 lets the scroll view take all the space above the
            // button, so long text scrolls and the button stays visible.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            container.addView(scrollView, params);
            Button button = new Button(getActivity());
            button.setText(R.string.cancel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    dismiss();
                }
            });
            container.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            // With this off, back presses and outside taps do not dismiss the dialog; only the
            // cancel button closes it.
            setCancelable(false);
            dialog.setContentView(container);
            dialog.show();

            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Zero decor padding plus MATCH_PARENT width and height make the window fill the
                // screen edge to edge, anchored at the bottom.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
            return dialog;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            app.monitor.Analytics.onFragmentHidden2(this, hidden);
            super.onHiddenChanged(hidden);
        }

        @Override
        public void onPause() {
            app.monitor.Analytics.onFragmentPaused2(this);
            super.onPause();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
            super.setUserVisibleHint(isVisibleToUser);
        }
    }


    /**
     * List adapter over File entries that shows each name, with an arrow on directories that can
     * be opened.
     */
    private class FileListAdapter extends BaseAdapter {
        private List<File> files = new ArrayList<>();

        /**
         * A null list is ignored and the current entries stay. Otherwise the entries are copied,
         * so later changes to the caller's list do not reach the adapter.
         */
        public void setFiles(List<File> files) {
            if (files != null) {
                this.files.clear();
                this.files.addAll(files);
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated only when no recycled view is given. The holder kept in the tag
            // lets each later bind skip findViewById.
            if (convertView == null) {
                FileItemViewHolder viewHolder = new FileItemViewHolder();
                convertView = LayoutInflater.from(FilesExplorerActivity.this).inflate(R.layout.layout_item_files_explorer, null);
                viewHolder.nameView = convertView.findViewById(R.id.text_view);
                convertView.setTag(viewHolder);
            }
            FileItemViewHolder viewHolder = (FileItemViewHolder) convertView.getTag();
            File file = files.get(position);
            if (file != null) {
                viewHolder.nameView.setText(file.getName());
                // The right arrow marks only directories whose listing succeeds, matching the rule
                // the item click uses to descend. Reused views get their drawable cleared so an
                // old arrow does not stay.
                if (file.isDirectory() && file.listFiles() != null) {
                    viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_purple_right, 0);
                } else {
                    viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            return convertView;
        }

        private class FileItemViewHolder {
            TextView nameView;
        }
    }
}
