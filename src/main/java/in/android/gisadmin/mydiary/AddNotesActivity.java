/*
 * Lets the user edit a multi-line note that arrives in the "notes" extra. The text is split on
 * newlines into a fixed list of 250 TaskBean rows shown by TaskNotesAdapter, and the whole text is
 * also placed in an EditText. Done joins the non-empty row texts back together with newlines and
 * returns them as "notes" with RESULT_OK. Back returns RESULT_CANCELED with an empty "notes".
 * initVariables must run before initComponents, since the adapter is built from notesList.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.TaskNotesAdapter;
import in.android.gisadmin.mydiary.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class AddNotesActivity extends AppCompatActivity {

    /**
     * prevNote starts empty but is replaced by the intent extra in initVariables.
     */
    private String TAG = "AddNotesAct", prevNote = "";
    private Activity activity;
    private TextView tvTitle;
    private LinearLayout lnrBack;
    private ImageView ivSearch, ivEdit, ivDone;
    private RecyclerView rvNotes;
    private GridLayoutManager mLayoutManager;
    private TaskNotesAdapter adapter;
    private ArrayList<TaskBean> notesList;
    private EditText etNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);
        activity = this;
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        // The caller must pass a non-null "notes" extra, because it is split on the next step.
        prevNote = getIntent().getStringExtra("notes");
        notesList = new ArrayList<>();

        // For example, "milk\neggs" gives two parts. An empty string gives one empty part, which
        // still becomes a filled row.
        String[] array = prevNote.split("\n");

        // The row count is always 250. With 3 lines you get 3 filled rows and 247 blank TaskBeans,
        // and any lines past the 250th are dropped.
        for (int i = 0; i < 250; i++) {
            if (i < array.length)
                notesList.add(new TaskBean(array[i], true));
            else
                notesList.add(new TaskBean());
        }
    }

    private void initComponents() {
        initToolbar();
        etNotes = findViewById(R.id.etNotes);
        rvNotes = findViewById(R.id.rvNotes);
        mLayoutManager = new GridLayoutManager(activity, 1);
        rvNotes.setLayoutManager(mLayoutManager);
        rvNotes.setItemAnimator(new DefaultItemAnimator());

        adapter = new TaskNotesAdapter(activity, notesList);
        rvNotes.setAdapter(adapter);

        etNotes.setText(prevNote);
        // Puts the cursor after the existing text so typing continues at the end.
        if (prevNote != null && prevNote.length() > 0)
            etNotes.setSelection(prevNote.length());
    }

    @SuppressLint({"WrongViewCast", "SetTextI18n"})
    private void initToolbar() {
        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivDone = findViewById(R.id.ivDone);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.add_notes));

        // Done starts visible even before any typing. After that, the text watcher decides its
        // visibility.
        ivDone.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
    }

    private void setListeners() {
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is built from the adapter's rows, not from etNotes.
                String notes = "";
                List<TaskBean> data = adapter.getData();
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Empty rows are skipped and each kept row is trimmed. For example, rows
                        // "a ", "", " b" give "a\nb". A row holding only spaces passes the length
                        // check and adds an empty segment, so "a", "  " gives "a\n".
                        if (data.get(i).getTask_notes() != null && data.get(i).getTask_notes().length() > 0) {
                            if (notes.length() > 0)
                                notes = notes + "\n" + data.get(i).getTask_notes().trim();
                            else
                                notes = data.get(i).getTask_notes().trim();
                        }
                    }
                }
                Log.e(TAG, "--" + notes);
                // When no row has text, the tap does nothing and the screen stays open.
                if (notes != null && notes.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("notes", notes);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        etNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the EditText drives Done's visibility. Edits made in the row list do not
                // change it.
                if (s.length() > 0)
                    ivDone.setVisibility(View.VISIBLE);
                else
                    ivDone.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancelled result still carries an empty "notes" extra, so a caller reading it gets
        // "" instead of null.
        Intent intent = new Intent();
        intent.putExtra("notes", "");
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
}
