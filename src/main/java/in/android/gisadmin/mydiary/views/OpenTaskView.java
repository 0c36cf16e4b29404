/*
 * Builds and shows a dialog for one diary task or one phonebook task, and wires its share, edit,
 * add-to-widget and delete actions. The type argument picks the source: 1 reads through
 * selectTaskPhonebookid, any other value through selectTaskDiaryView. The first returned row fills
 * the title, category, colour strip and reminder fields, and adds one text row per note line. The
 * click handlers read state captured during construction (pid, tdate, note and the loaded list),
 * so they act on the row as it was when the dialog opened. Adding to the widget and deleting a
 * diary task end with a broadcast to MyWidgetProvider through updateWidget.
 */
package in.android.gisadmin.mydiary.views;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.android.action.MyWidgetProvider;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.AddDiaryTaskActivity;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no public methods: constructing an instance builds and shows the dialog at once, and the
 * instance lives on only through the listeners it registers.
 */
public class OpenTaskView {
    private DataHelperDiary dataHelper;
    private Context context;
    private String TAG = "OpenTaskView";
    /**
     * Only one of tdata and data is filled from the database, chosen by type; the other stays the
     * empty list made in the constructor.
     */
    private List<TaskBean> tdata;
    private List<PhoneTaskBean> data;
    private Dialog eventdialog;
    private String note;
    private TextView tvTask, tvCategory, tvStart, tvEnd, tvColor, txtSpace;
    /**
     * The note split on newlines; each element becomes one rendered row under the header.
     */
    private String separated[];
    private LinearLayout lnTextView, lnrDelete, lnrEdit, lnrShare, lnrAddToWidget;
    /**
     * Id of the shown row as a string; edit passes it to AddDiaryTaskActivity and delete uses it
     * as the key.
     */
    private String pid;
    /**
     * Date of the shown row, used only in the shared text.
     */
    private String tdate;

    /**
     * type 1 means a phonebook task and any other value a diary task; id is the row id, turned
     * into a string for the queries.
     */
    public OpenTaskView(int id, final int type, final Context ctx) {
        context = ctx;
        data = new ArrayList<>();
        tdata = new ArrayList<>();
        dataHelper = new DataHelperDiary(ctx);
        String id1 = String.valueOf(id);
        if (type == 1) {
            data = dataHelper.selectTaskPhonebookid(id1);
        } else {
            tdata = dataHelper.selectTaskDiaryView(id1);
        }
        eventdialog = new Dialog(context);
        eventdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eventdialog.setCancelable(true);
        eventdialog.setContentView(R.layout.task_view_dialog);
        // The dialog fills the screen width and is only as tall as its content.
        eventdialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvColor = (TextView) eventdialog.findViewById(R.id.tvColor);
        tvCategory = (TextView) eventdialog.findViewById(R.id.tvCategory);
        tvTask = (TextView) eventdialog.findViewById(R.id.tvTask);
        tvStart = (TextView) eventdialog.findViewById(R.id.tvStart);
        tvEnd = (TextView) eventdialog.findViewById(R.id.tvEnd);
        txtSpace = (TextView) eventdialog.findViewById(R.id.txtSpace);

        if (type == 1) {
            // The query must return at least one row, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            PhoneTaskBean bean=data.get(0);
            pid=String.valueOf(bean.getPhone_id());
            tvTask.setText(bean.getContactName());
            tdate = bean.getPhone_date();
            tvCategory.setText(bean.getCat_name());
            tvColor.setBackground(setColor(bean));
            // That fixed alarm value is shown as no time, with both reminder fields set to "--:--"
            // instead of split.
            if (bean.getPhone_alarm().equals("01-01-2000 06:00 AM")) {
                tvStart.setText("--:--");
                tvEnd.setText("--:--");
            } else {
                String string = bean.getPhone_alarm();
                // The alarm needs at least two spaces: a value like "<date> 09:30 PM" gives the
                // date in tvStart and "09:30 PM" in tvEnd, while fewer parts make parts[2] throw.
                String[] parts = string.split(" ");
                String part1 = parts[0];
                String part2 = parts[1];
                String part3 = parts[2];
                tvStart.setText(part1);
                tvEnd.setText(part2 + " " + part3);
            }
            tvColor.setBackground(setColor(bean));
            note = bean.getPhone_notes();
            // split drops trailing empty strings, so "buy\nmilk\n" gives two rows, and an empty
            // note gives one row holding just "- ".
            separated = note.split("\n");
            lnTextView = (LinearLayout) eventdialog.findViewById(R.id.lnTextView);
            lnrDelete = (LinearLayout) eventdialog.findViewById(R.id.lnrDelete);
            lnrEdit = (LinearLayout) eventdialog.findViewById(R.id.lnrEdit);
            lnrShare = (LinearLayout) eventdialog.findViewById(R.id.lnrShare);
            lnrAddToWidget = (LinearLayout) eventdialog.findViewById(R.id.lnrAddToWidget);
            // Hiding add-to-widget for phonebook tasks is what lets its handler assume tdata has a
            // row.
            lnrAddToWidget.setVisibility(View.GONE);
            txtSpace.setVisibility(View.GONE);
        } else {
            TaskBean bean = tdata.get(0);
            pid = String.valueOf(bean.getTask_id());
            tvTask.setText(bean.getTask_title());
            tvCategory.setText(bean.getCat_name());
            tdate = bean.getTask_date();
            tvColor.setBackground(setColor(bean));
            if (bean.getTask_alarm().equals("01-01-2000 06:00 AM")) {
                tvStart.setText("--:--");
                tvEnd.setText("--:--");
            } else {
                String string = bean.getTask_alarm();
                String[] parts = string.split(" ");
                String part1 = parts[0];
                String part2 = parts[1];
                String part3 = parts[2];
                tvStart.setText(part1);
                tvEnd.setText(part2 + " " + part3);
            }
            tvColor.setBackground(setColor(bean));
            note = bean.getTask_notes();
            separated = note.split("\n");
            lnTextView = (LinearLayout) eventdialog.findViewById(R.id.lnTextView);
            lnrDelete = (LinearLayout) eventdialog.findViewById(R.id.lnrDelete);
            lnrEdit = (LinearLayout) eventdialog.findViewById(R.id.lnrEdit);
            lnrShare = (LinearLayout) eventdialog.findViewById(R.id.lnrShare);
            lnrAddToWidget = (LinearLayout) eventdialog.findViewById(R.id.lnrAddToWidget);
            lnrAddToWidget.setVisibility(View.VISIBLE);
            txtSpace.setVisibility(View.VISIBLE);
        }

        // One text view and one separator bar per note line, added in pairs, so two note lines add
        // four children to lnTextView.
        TextView textView[] = new TextView[separated.length];
        View lineBar[] = new View[separated.length];
        for (int i = 0; i < separated.length; i++) {
            textView[i] = new TextView(context);
            lineBar[i] = new View(context);
            RelativeLayout.LayoutParams rP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams Line = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels; text size 12 below is in sp.
            rP.leftMargin = 50;
            rP.topMargin = 5;
            rP.bottomMargin = 5;
            // A 2-pixel-high bar in the background colour separates consecutive note rows.
            Line.height = 2;
            textView[i].setText("- " + separated[i]);
            textView[i].setTextSize(12);
            textView[i].setTypeface(Typeface.SERIF);
            textView[i].setTextColor(context.getResources().getColor(R.color.black));
            textView[i].setPadding(10, 0, 0, 0);
            textView[i].setLayoutParams(rP);
            lineBar[i].setBackgroundColor(context.getResources().getColor(R.color.general_background));
            lineBar[i].setLayoutParams(Line);
            lnTextView.addView(textView[i]);
            lnTextView.addView(lineBar[i]);
        }

        lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the views' current text, so a task with no reminder shares "--:--"
                // for both reminder date and time.
                String msg = "\n Task Name :-" + tvTask.getText().toString() + "\n Category :- " + tvCategory.getText().toString() + "\n Reminder Date :- " + tvStart.getText().toString() + "\n Reminder Time :- " + tvEnd.getText().toString() + "\n Task Date :- " + tdate + "\n Task Note :- " + note
                        + "\n ";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "My Diary Share : \n" + msg);
                sendIntent.setType("text/plain");
                context.startActivity(sendIntent);
            }

        });

        // Edit opens AddDiaryTaskActivity with action "edit", the row id and its date; "selected"
        // tells it which kind of task the id refers to.
        lnrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type != 1) {
                    Intent intent = new Intent(context, AddDiaryTaskActivity.class);
                    intent.putExtra("action", "edit");
                    intent.putExtra("id", pid);
                    // "0" marks a diary task here and "1" a phonebook task in the other branch.
                    intent.putExtra("selected", "0");
                    intent.putExtra("date", tdata.get(0).getTask_date());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddDiaryTaskActivity.class);
                    intent.putExtra("action", "edit");
                    intent.putExtra("id", pid);
                    intent.putExtra("selected", "1");
                    intent.putExtra("date", data.get(0).getPhone_date());
                    context.startActivity(intent);
                }
                // The dialog closes once the editor is started, so it never shows values that the
                // edit may change.
                eventdialog.dismiss();
            }
        });

        lnrAddToWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reached for diary tasks, because the button is hidden when type is 1.
                TaskBean bean = tdata.get(0);

                String string = bean.getTask_alarm();
                String date = bean.getTask_date();
                Log.d(TAG, "date-" + date);
                Log.d(TAG, "string-" + string);
                // Same three-part split as in the constructor; an alarm with fewer than two spaces
                // throws here too.
                String[] parts = string.split(" ");
                String part1 = parts[0]; // date
                String part2 = parts[1]; // time
                String part3 = parts[2]; // AM/PM

                Log.d(TAG, "PART1-" + part1);
                Log.d(TAG, "PART2-" + part2);
                Log.d(TAG, "PART3-" + part3);

                Log.e(TAG, "onClick: " + bean.getTask_id());
                Log.e(TAG, "isAvailable: " + bean.isWidget());

                // Either flag counts as already added; then nothing is written and no widget
                // broadcast is sent.
                if (bean.isWidget() || bean.getTask_w_status().equals("1")){
                    Toast.makeText(ctx, context.getString(R.string.task_already_available_in_widget), Toast.LENGTH_SHORT).show();
                }else {
                    // The in-memory bean is updated first because updateTaskDiary takes the status
                    // from it. The category id must parse as an int. The task date stays, and
                    // task_org_date gets today as yyyy-MM-dd, as a save in AddDiaryTaskActivity
                    // writes it (the reminder queries read it with julianday()).
                    bean.isWidget=true;
                    bean.setTask_w_status("1");

                    dataHelper.updateTaskDiary(String.valueOf(bean.getTask_id()),Integer.parseInt(bean.getTask_cat_id())
                            ,bean.getTask_title(),bean.getTask_w_status(),bean.getTask_from(),bean.getTask_to()
                    ,bean.getTask_repeat(),bean.getTask_alarm(),bean.getTask_notes(),date,new SimpleDateFormat("yyyy-MM-dd").format(new Date()),bean.getTask_duration());

                    // The widget broadcast is sent only after the database write has returned.
                    updateWidget();
                    Toast.makeText(ctx, context.getString(R.string.task_successfully_added_to_widget), Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the dialog closes whether or not anything changed.
                eventdialog.dismiss();
            }
        });

        // Delete asks for confirmation first; both answers also close the task dialog.
        lnrDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(context.getString(R.string.remove_task));
                alertDialog.setMessage(context.getString(R.string.are_you_sure_you_want_to_remove_task));
                alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1) {
                            // Only a return of exactly 1 counts as success and sends the
                            // REFRESH_SELECT signal through Webservice.updateLoader.
                            if (dataHelper.deleteTaskPhonebook(pid) == 1) {
                                Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                                Toast.makeText(context, context.getString(R.string.task_deleted), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, context.getString(R.string.task_not_deleted), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (dataHelper.deleteTaskDiary(pid) == 1) {
                                Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                                Toast.makeText(context, context.getString(R.string.task_deleted), Toast.LENGTH_SHORT).show();
                                // Only diary deletions refresh the widget, since add-to-widget
                                // exists only for diary tasks.
                                updateWidget();
                            } else {
                                Toast.makeText(context, context.getString(R.string.task_not_deleted), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The confirmation dialog closes by itself on a button press; this closes
                        // the task dialog whatever the outcome.
                        eventdialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes both dialogs, so the user returns to the list rather
                        // than to the task view.
                        dialog.dismiss();
                        eventdialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });


        // Shown last, after every view is filled and every listener is set.
        eventdialog.show();

    }

    /**
     * Sends the "update_widget" action to MyWidgetProvider at once through a broadcast
     * PendingIntent; a cancelled intent is only logged.
     */
    private void updateWidget() {
        try {
            Intent intent = new Intent(context, MyWidgetProvider.class);
            intent.setAction("update_widget");
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
            // and makes a new one, which send() then fires.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Error widgetTrial()=" + e.toString());
        }
    }

    /**
     * Turns the category's three colour strings into a top-to-bottom gradient with square corners
     * for the colour strip.
     */
    private GradientDrawable setColor(PhoneTaskBean bean) {
        String color1 = bean.getCat_color1();
        String color2 = bean.getCat_color2();
        String color3 = bean.getCat_color3();
        int[] colors = new int[3];
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot read.
        int start = Color.parseColor(color1);
        int center = Color.parseColor(color2);
        int end = Color.parseColor(color3);
        colors[0] = start;
        colors[1] = center;
        colors[2] = end;
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    /**
     * Same gradient as the PhoneTaskBean overload, built from the diary task's category colours.
     */
    private GradientDrawable setColor(TaskBean bean) {
        String color1 = bean.getCat_color1();
        String color2 = bean.getCat_color2();
        String color3 = bean.getCat_color3();
        int[] colors = new int[3];
        int start = Color.parseColor(color1);
        int center = Color.parseColor(color2);
        int end = Color.parseColor(color3);
        colors[0] = start;
        colors[1] = center;
        colors[2] = end;
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }
}
