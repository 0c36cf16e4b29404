/*
 * Lets the user pick .zip files found anywhere under external storage and returns their absolute
 * paths, joined by commas, as the file_path extra of the result. On each resume a background task
 * walks the storage tree into its own list, then on the main thread appends the results to
 * documentListData, sorts them by name and refreshes the adapter. Selection changes arrive as a
 * broadcast with a package-specific action; the receiver reads the static selected count and
 * either opens a confirm dialog (when started with a chat extra) or shows the count and an OK
 * button. Confirming, cancelling in chat mode, or going back all reset the selection.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.FilesListAdapter;
import in.android.gisadmin.mydiary.bean.FileBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

public class PickFilesActivity extends AppCompatActivity {

    private Activity activity;
    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvToolbarTitle,tvClear;
    private RecyclerView rvFiles;
    private SearchView searchview;
    private GridLayoutManager mLayoutManager;
    private FilesListAdapter adapter;
    private ProgressBar progress;
    private ArrayList<FileBean> documentListData;
    private readingFiles scanTask;
    private ExtensionFilenameFilter filter;
    /**
     * Only names ending with these suffixes pass the filter, and directories always pass so the
     * walk can descend; matching is case-sensitive, so a name ending in .ZIP is skipped.
     */
    private String[] pattern = {".zip"};
    private String TAG = "PickFilesData";

    /**
     * Static, so it can be read and written outside this instance; reset to 0 in initVariables,
     * reloadFiles, on confirm and on back.
     */
    public static int selected;
    public static final String EXTRA_FILE_PATH = "file_path";
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Built in onCreate from the package name, so it is null until then and must be set before
     * onResume builds the IntentFilter from it.
     */
    public static String SELECT_REFRESH;

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts a full storage scan one second later on a background task, over an
        // emptied list so that the files of an earlier scan are not listed twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanTask != null) {
                    scanTask.cancel(true);
                }
                // Clearing first keeps the earlier scan's files from appearing twice; cancelling
                // the old task also matters, because a cancelled AsyncTask skips onPostExecute and
                // so cannot append its results too.
                documentListData.clear();
                adapter.notifyDataSetChanged();
                scanTask = new readingFiles();
                scanTask.execute(Environment.getExternalStorageDirectory());
            }
        }, 1000);

        // Paired with unregisterReceiver in onPause, so the receiver is registered only while the
        // activity is resumed.
        registerReceiver();
    }

    /**
     * Registered Broadcast method
     */
    public void registerReceiver() {

        intentFilter = new IntentFilter(SELECT_REFRESH);

        broadcastReceiver = new BroadcastReceiver() {
            @SuppressLint("SetTextI18n")

            @Override
            public void onReceive(Context context, Intent intent) {
                // requireNonNull throws if a broadcast arrives with no action.
                if (Objects.requireNonNull(intent.getAction()).equals(SELECT_REFRESH)) {
                    if (selected != 0) {
                        // In chat mode any nonzero count opens the confirm dialog at once;
                        // otherwise the title shows the count, such as 3 followed by the selected
                        // text, and the OK view appears.
                        if (getIntent().hasExtra("chat")) {
                            confirmFiles(getString(R.string.are_you_sure_you_want_to_attach) + selected + getString(R.string.db_files));
                        } else {
                            tvToolbarTitle.setText(selected + getString(R.string.selected));
                            tvClear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvToolbarTitle.setText(getString(R.string.choose_files));
                        tvClear.setVisibility(View.GONE);
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_files);

        activity = PickFilesActivity.this;

        SELECT_REFRESH = getApplicationContext().getPackageName() + ".SELECT_REFRESH";

        initVariables();
        initComponents();
        setListener();
    }

    private void initVariables() {
        selected = 0;
        documentListData = new ArrayList<>();
        filter = new ExtensionFilenameFilter(pattern);
    }

    private void initComponents() {
        initToolbar();
        progress = findViewById(R.id.progress);
        searchview = findViewById(R.id.searchview);
        rvFiles = findViewById(R.id.rvFiles);

        mLayoutManager = new GridLayoutManager(activity, 1);
        rvFiles.setLayoutManager(mLayoutManager);
        rvFiles.setItemAnimator(new DefaultItemAnimator());
        rvFiles.setAdapter(adapter);

        // documentListData is passed to the adapter, and the scan and reloadFiles change that same
        // list and then call notifyDataSetChanged.
        adapter = new FilesListAdapter(activity, documentListData);
        rvFiles.setAdapter(adapter);

        Log.e(TAG, ""+documentListData.size());
        // The spinner stays visible until a scan finishes and onPostExecute hides it.
        progress.setVisibility(View.VISIBLE);


    }

    @SuppressLint("WrongViewCast")
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
        tvClear = toolbar.findViewById(R.id.tvClear);
        ivBack = toolbar.findViewById(R.id.ivBack);
        tvToolbarTitle.setText(getString(R.string.choose_files));
        tvClear.setText(getString(R.string.ok));
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFiles(getString(R.string.are_you_sure_you_want_to_attach) + selected + getString(R.string.files));
            }
        });

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is handed to the adapter's Filter on every keystroke; returning false
                // leaves SearchView's default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Unchecks every file and zeroes the count; clearing a non-empty query fires
     * onQueryTextChange, which re-filters the list, so notifyDataSetChanged is called directly
     * only when the query is already empty.
     */
    private void reloadFiles() {
        for (int i = 0; i < documentListData.size(); i++) {
            documentListData.get(i).setSelected(false);
        }
        selected = 0;
        if (searchview.getQuery().toString().length() > 0) {
            searchview.setQuery("", false);
            searchview.clearFocus();
        } else {
            adapter.notifyDataSetChanged();
        }
        tvClear.setVisibility(View.GONE);
    }

    protected void confirmFiles(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view =getLayoutInflater().inflate(R.layout.custom_file_confirmation_dialog, null);
        builder.setView(view);
        TextView msgView = view.findViewById(R.id.tvMsg);
        TextView cancelView = view.findViewById(R.id.tvCancel);
        TextView okView = view.findViewById(R.id.tvOk);

        msgView.setText(message);
        // Not cancellable, so the dialog closes only through its own OK or Cancel views.
        builder.setCancelable(false);

        AlertDialog b = builder.create();
        b.show();

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String list = "";

                for (int i = 0; i < documentListData.size(); i++) {
                    if (documentListData.get(i).isSelected()) {
                        // Each selected path is prepended, so the string lists paths in reverse
                        // list order and ends with a comma: selecting /x/a.zip then /x/b.zip gives
                        // /x/b.zip,/x/a.zip, .
                        list = documentListData.get(i).getPath() + "," + list;
                    }
                }

                // An empty string means nothing was selected; the dialog is dismissed, but the
                // activity stays open and shows a toast.
                if (list.length() > 0) {
                    selected = 0;
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_FILE_PATH, list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(activity, getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                }
               b.cancel();

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                b.cancel();
                // Only in chat mode does cancelling clear the selection, matching the receiver
                // opening this dialog automatically in that mode.
                if (getIntent().hasExtra("chat")) {
                    reloadFiles();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the title reads Choose Files, back ends the activity with RESULT_CANCELED and an
        // empty path; otherwise the press only clears the selection and restores the title.
        if (tvToolbarTitle.getText().toString().equalsIgnoreCase("Choose Files")) {
            selected = 0;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILE_PATH, "");
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            reloadFiles();
            tvToolbarTitle.setText(getString(R.string.choose_files));
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class readingFiles extends AsyncTask<File, Void, Void> {
        /**
         * Results gather in this task-local list so the background thread never touches
         * documentListData, which changes only on the main thread in onPostExecute.
         */
        private final ArrayList<FileBean> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(File... dirs) {
            searchFiles(dirs[0], found);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
            documentListData.addAll(found);
            // The whole list is re-sorted after appending, comparing file names
            // case-insensitively.
            Collections.sort(documentListData, new FileComparator());
            adapter.notifyDataSetChanged();
        }
    }

    private class FileComparator implements Comparator<FileBean> {
        public int compare(FileBean arg0, FileBean arg1) {
            return arg0.getFilename().compareToIgnoreCase(arg1.getFilename());
        }
    }

    /**
     * Unlike the scan task, this overload adds straight into documentListData on the calling
     * thread.
     */
    public void searchFiles(File directory) {
        searchFiles(directory, documentListData);
    }

    private void searchFiles(File directory, ArrayList<FileBean> out) {
        // listFiles returns null for a non-directory or an unreadable path, which ends that branch
        // of the walk.
        File listFile[] = directory.listFiles(filter);

        if (listFile != null) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    // Directories whose names start with a dot are not entered, but matching files
                    // whose names start with a dot are still listed.
                    if (!file.getName().startsWith(".")) {
                        searchFiles(file, out);
                    }
                } else {
                    // Each entry gets the name, the size text, the last-modified day as
                    // dd/MM/yyyy, an unselected flag and the absolute path.
                    out.add(new FileBean(file.getName(), "" + getLength(file.length()), DateFormat.format("dd/MM/yyyy", new Date((file.lastModified()))).toString(), false, file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Integer division truncates: 1,500,000 bytes gives 1464 KB, which is at least 1024, so the
     * result is 1 MB; anything under 1024 bytes shows as 0 KB.
     */
    private String getLength(long len) {
        long kb = len / 1024;
        String length;
        if (kb >= 1024) {
            long mb = kb / 1024;
            length = (mb + " MB");
        } else {
            length = (kb + " KB");
        }
        return length;
    }

    private class ExtensionFilenameFilter implements FilenameFilter {
        private String[] Extensions;

        ExtensionFilenameFilter(String[] extensions) {
            Extensions = extensions;
        }

        public boolean accept(File dir, String name) {
            // Every entry is checked against the disk, so a directory passes whatever its name.
            if (new File(dir, name).isDirectory()) {
                return true;
            }
            if (Extensions != null && Extensions.length > 0) {
                for (String extension : Extensions) {
                    if (name.endsWith(extension)) {
                        return true;
                    }
                }
            } else return true;
            return false;

        }
    }

}
