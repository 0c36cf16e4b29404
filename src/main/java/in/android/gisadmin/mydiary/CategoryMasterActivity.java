/*
 * Lets the user add a diary category, or edit and delete an existing one, each with a name and
 * three colours. The launching intent supplies the mode, the category id and name, and the three
 * starting colour codes. onCreate copies these into fields, binds the views and then attaches
 * listeners. Picking a colour updates its swatch and a top-to-bottom gradient preview of all three
 * colours. Saving or deleting goes through DataHelperDiary, then calls Webservice.updateLoader
 * with the REFRESH_SELECT key and closes the screen; a failure only shows a toast and keeps the
 * screen open.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

public class CategoryMasterActivity extends AppCompatActivity {

    /**
     * Holds this activity once onCreate runs, and serves as the context for the database helper,
     * dialogs and toasts.
     */
    private Activity activity = null;
    private LinearLayout lnrBack, lnrColor1, lnrColor2, lnrColor3;
    private ImageView ivSearch, ivEdit, ivDone;
    private TextView tvTitle, tvColor1, tvColor2, tvColor3, tvColor4;
    private EditText etCategory;
    private String cat = "";
    private String action = "";
    private String cat_id = "";
    private DataHelperDiary dataHelper;
    /**
     * Current colour strings in a form Color.parseColor accepts. They start from the intent, are
     * replaced by chooseColor, and are the values written on save.
     */
    private String color1 = "", color2 = "", color3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_master);
        activity = this;
        // Order matters: initVariables must fill action and the colour fields before
        // initComponents and initToolbar read them, and views must be bound before setListeners
        // attaches handlers to them.
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        dataHelper = new DataHelperDiary(activity);
        // Copies the intent extras; color1 to color3 must be parseable colour strings, because
        // initComponents passes them straight to Color.parseColor, which throws
        // IllegalArgumentException on an unknown format.
        cat = getIntent().getStringExtra("cat");
        cat_id = getIntent().getStringExtra("cat_id");
        action = getIntent().getStringExtra("action");
        color1 = getIntent().getStringExtra("color1");
        color2 = getIntent().getStringExtra("color2");
        color3 = getIntent().getStringExtra("color3");
    }

    private void initComponents() {
        initToolbar();
        lnrColor1 = (LinearLayout) findViewById(R.id.lnrColor1);
        lnrColor2 = (LinearLayout) findViewById(R.id.lnrColor2);
        lnrColor3 = (LinearLayout) findViewById(R.id.lnrColor3);

        tvColor1 = (TextView) findViewById(R.id.tvColor1);
        tvColor2 = (TextView) findViewById(R.id.tvColor2);
        tvColor3 = (TextView) findViewById(R.id.tvColor3);
        tvColor4 = (TextView) findViewById(R.id.tvColor4);

        etCategory = (EditText) findViewById(R.id.etCategory);
        etCategory.setText(cat);

        // Each swatch shows its own colour, while tvColor4 gets the combined gradient from
        // setColor.
        tvColor1.setBackgroundColor(Color.parseColor(color1));
        tvColor2.setBackgroundColor(Color.parseColor(color2));
        tvColor3.setBackgroundColor(Color.parseColor(color3));

        // Draws the preview once at start so it matches the intent colours before any pick is
        // made.
        setColor();
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrBack = (LinearLayout) findViewById(R.id.lnrBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        ivDone = (ImageView) findViewById(R.id.ivDone);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Only the exact value "add" selects add mode, where no category exists yet, so the delete
        // control is hidden; any other value is treated as update.
        if (action.equals("add")) {
            tvTitle.setText(getString(R.string.add_category));
            ivEdit.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getString(R.string.update_category));
            // the rotated "add" icon serves as the delete button
            ivEdit.setImageResource(R.drawable.ic_add);
            ivEdit.setRotation(45);
        }
        ivDone.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

    }

    private void setListeners() {
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnrColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor(1);
            }
        });

        lnrColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor(2);
            }
        });

        lnrColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor(3);
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String category = etCategory.getText().toString();

                if (action.equals("add")) {
                    // A save needs a non-empty name and a first colour other than #ffffffff, which
                    // this check treats as no colour chosen; colours two and three are not
                    // checked. For example, the name "Work" with color1 "#ffffffff" falls to the
                    // else branch and, since the name is set, asks for a colour.
                    if (!category.equals("") && category.length() > 0 && !"#ffffffff".equals(color1)) {
                        // The insert reports success as a boolean. Only on true does the screen
                        // signal the change and finish, so on false the user stays here with their
                        // input intact.
                        if (dataHelper.insertCategory(category, color1, color2, color3, 0)) {
                            Toast.makeText(activity, getString(R.string.category_added), Toast.LENGTH_SHORT).show();
                            Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.category_not_added), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The name is tested first, so an empty name produces the name prompt even
                        // when the colour is also missing.
                        if (TextUtils.isEmpty(category) || category.isEmpty())
                            Toast.makeText(activity, getString(R.string.enter_category), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity, getString(R.string.enter_color), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Update mode applies the same rules as add, but writes to the row identified
                    // by cat_id from the intent.
                    if (!category.equals("") && category.length() > 0 && !"#ffffffff".equals(color1)) {
                        if (dataHelper.updateCategory(cat_id, category, color1, color2, color3)) {
                            Toast.makeText(activity, getString(R.string.category_updated), Toast.LENGTH_SHORT).show();
                            Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.category_not_updated), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (TextUtils.isEmpty(category) || category.isEmpty())
                            Toast.makeText(activity, getString(R.string.enter_category), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity, getString(R.string.enter_color), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks for confirmation first; only the Yes button reaches the database.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(getString(R.string.delete));
                alertDialog.setMessage(getString(R.string.are_you_sure_delete));
                alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // On success the change is signalled and the screen closes; on failure it
                        // stays open. In both cases the dialog is dismissed afterwards.
                        if (dataHelper.deleteCategory(cat_id, "1")) {
                            Toast.makeText(activity, getString(R.string.category_deleted), Toast.LENGTH_SHORT).show();
                            Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.category_not_deleted), Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                });

                alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Sets colour 1, 2 or 3 of the category to one of the named colours (arrays diary_color_names /
     * diary_color_codes) and shows it.
     */
    private void chooseColor(final int which) {
        // The tapped index from diary_color_names is used directly as an index into
        // diary_color_codes, so the two arrays must have the same length and order.
        final String[] codes = getResources().getStringArray(R.array.diary_color_codes);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.enter_color));
        builder.setItems(R.array.diary_color_names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // A which of 1 or 2 maps to colour one or two; any other value, including the 3
                // passed by the third row, sets colour three.
                if (which == 1) {
                    color1 = codes[i];
                    tvColor1.setBackgroundColor(Color.parseColor(color1));
                } else if (which == 2) {
                    color2 = codes[i];
                    tvColor2.setBackgroundColor(Color.parseColor(color2));
                } else {
                    color3 = codes[i];
                    tvColor3.setBackgroundColor(Color.parseColor(color3));
                }
                // Redraws the gradient so the preview reflects the new pick alongside the two
                // unchanged colours.
                setColor();
            }
        });
        builder.show();
    }

    private void setColor() {
        // In array order, the gradient runs from colour 1 at the top, through colour 2 in the
        // middle, to colour 3 at the bottom of tvColor4.
        int[] colors = {
                Color.parseColor(color1),
                Color.parseColor(color2),
                Color.parseColor(color3)
        };

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // A zero radius keeps the preview's corners square.
        gradientDrawable.setCornerRadius(0f);
        tvColor4.setBackground(gradientDrawable);
    }

}
