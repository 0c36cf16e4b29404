/*
 * Shows one diary task handed over by a widget click: its title, category, a three-colour gradient
 * swatch, the alarm date and time, and one row per note line. The TaskBean arrives as the
 * serializable "Task_Bean" extra and is kept in a field that the three action buttons read later.
 * Edit and add open AddDiaryTaskActivity with the task's date and close this screen. Delete writes
 * the task back through DataHelperDiary with status "0", then broadcasts an "update_widget" action
 * to MyWidgetProvider before finishing.
 */
package in.android.gisadmin;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.MyWidgetProvider;
import in.android.gisadmin.mydiary.AddDiaryTaskActivity;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetTaskDetailActivity extends AppCompatActivity {
    private String TAG = "WidgetTaskDetailActivity";
    private TextView tvColor,tvCategory,tvTask,tvStart,tvEnd,tvDiff;
    private LinearLayout lnr_widget_edit,lnr_widget_delete,lnr_widget_NewAdd,lnTextView;
    /**
     * Set once in onCreate and shared by setViews, deleteTask and all three click listeners.
     */
    private TaskBean taskBean;
    private String tdate,note;
    private String[] separated;
    private DataHelperDiary dataHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_widget_task_detail);
        Log.d(TAG, "onCreate");
        if (getIntent().getExtras() != null) {
            taskBean = (TaskBean) getIntent().getSerializableExtra("Task_Bean");
        }
        // initView has to run first, because setViews writes into the views it looks up and
        // deleteTask uses the DataHelperDiary it creates.
        initView();
        setViews(taskBean);
    }

    private void setViews(TaskBean bean) {
        tvTask.setText(bean.getTask_title());
        tvCategory.setText(bean.getCat_name());
        tdate =bean.getTask_date();

        // The swatch background is the gradient built by setColor from the category's three
        // colours.
        tvColor.setBackground(setColor(bean));
        String[] dt;
        // This alarm value marks a task without a set time
        if(bean.getTask_alarm().equals("01-01-2000 06:00 AM")){
            tvStart.setText("--:--");
            tvEnd.setText("--:--");
        }else{
           // The alarm splits on spaces into a date part, a clock time and an AM/PM marker. The
           // start view gets the date, and the end view gets the time joined back to the marker,
           // so "09:30" and "PM" become "09:30 PM".
           dt = bean.getTask_alarm().split(" ");
            String d=dt[0];
            String t=dt[1];
            String m=dt[2];
            tvStart.setText(d);
            tvEnd.setText(t+" "+m);
        }

        note=bean.getTask_notes();
        // A note with no line breaks yields one element, and an empty note yields one empty
        // element, so at least one row and divider are always added. Trailing empty lines are
        // dropped by split.
        separated = note.split("\n");
        int l=separated.length;
        TextView[] tv=new TextView[l];
        View[] v=new View[l];
        // One text line plus a thin divider for each note line
        for(int i=0; i<l; i++) {

            tv[i]=new TextView(this);
            v[i]=new View(this);
            RelativeLayout.LayoutParams txtSmallParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams txtSmallParam2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and the divider height are raw pixel values, not density-scaled.
            txtSmallParam.leftMargin=50;
            txtSmallParam.topMargin=5;
            txtSmallParam.bottomMargin=5;
            txtSmallParam2.height=2;

            // Every note line is shown with a leading "- ".
            tv[i].setText("- "+separated[i]);
            tv[i].setTextSize(12f);
            tv[i].setTypeface(Typeface.SERIF);
            tv[i].setTextColor( getResources().getColor(R.color.black));
            tv[i].setPadding(10,0,0,0);
            tv[i].setLayoutParams(txtSmallParam);

            v[i].setBackgroundColor(getResources().getColor(R.color.general_background));
            v[i].setLayoutParams(txtSmallParam2);

            lnTextView.addView(tv[i]);
            // Each text row is followed directly by its divider view, so the container alternates
            // text, divider, text, divider.
            lnTextView.addView(v[i]);

        }

    }

    private void initView() {
        tvColor = (TextView) findViewById(R.id.tvColor);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTask = (TextView) findViewById(R.id.tvTask);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvDiff = (TextView) findViewById(R.id.tvDiff);
        lnTextView = (LinearLayout) findViewById(R.id.lnTextView);
        lnr_widget_edit = (LinearLayout) findViewById(R.id.lnr_widget_edit);
        lnr_widget_delete = (LinearLayout) findViewById(R.id.lnr_widget_delete);
        lnr_widget_NewAdd = (LinearLayout) findViewById(R.id.lnr_widget_NewAdd);
        // The helper is created here so deleteTask can use it later without reopening it for each
        // click.
        dataHelper = new DataHelperDiary(WidgetTaskDetailActivity.this);
        lnr_widget_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit passes the task id as a string, "0" for selected and the task date.
                // finish() closes this screen, so Back from the editor does not come back here.
                Intent intent = new Intent(WidgetTaskDetailActivity.this.getApplicationContext(), AddDiaryTaskActivity.class);
                intent.putExtra("action", "edit_from_widget");
                intent.putExtra("id", String.valueOf(taskBean.getTask_id()));
                intent.putExtra("selected", "0");
                intent.putExtra("date", taskBean.getTask_date());
                startActivity(intent);
                finish();
            }
        });
        lnr_widget_NewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WidgetTaskDetailActivity.this.getApplicationContext(), AddDiaryTaskActivity.class);
                intent.putExtra("action", "add");
                // Add sends an empty id and reuses only the current task's date.
                intent.putExtra("id", "");
                intent.putExtra("selected", "0");
                intent.putExtra("date", taskBean.getTask_date());
                startActivity(intent);
                finish();
            }
        });
        lnr_widget_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 deleteTask(taskBean.getTask_id());
            }
        });
    }

    // Marks the task as deleted by saving it with status "0"
    private void deleteTask(int task_id) {
        // The date and time parts are taken from the alarm in the same way setViews does. The
        // task date and the other fields are written back unchanged; task_org_date gets today as
        // yyyy-MM-dd, as a save in AddDiaryTaskActivity writes it.
        String[] dt = taskBean.getTask_alarm().split(" ");
        String d = dt[0];
        String t = dt[1];
        String m = dt[2];


        // Every field is passed back as read, apart from the status argument "0". Integer.parseInt
        // throws NumberFormatException if the stored category id is not numeric.
        boolean i = dataHelper.updateTaskDiary(String.valueOf(task_id),
                Integer.parseInt(taskBean.getTask_cat_id()), taskBean.getTask_title(),
                "0", taskBean.getTask_from(),
                taskBean.getTask_to(), taskBean.getTask_repeat(),
                taskBean.getTask_alarm(), taskBean.getTask_notes(),
                taskBean.getTask_date(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()), taskBean.getTask_duration());

        // Only a successful update refreshes the widget and closes the screen. On failure a toast
        // is shown and the screen stays open, so the user can retry.
        if (i) {
            Toast.makeText(getApplicationContext(), getString(R.string.task_deleted_from_widget), Toast.LENGTH_SHORT).show();
            updateWidget();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.task_not_deleted_from_widget), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateWidget() {
        try {
            Intent intent = new Intent(this, MyWidgetProvider.class);
            intent.setAction("update_widget");
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code
            // and intent before making this one. send() fires the broadcast at once, and a
            // CanceledException is only logged.
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pintent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
     * anything it cannot parse. The three colours run top to bottom, with square corners.
     */
    private GradientDrawable setColor(TaskBean bean) {
        String cats1 = bean.getCat_color1();
        String cats2 = bean.getCat_color2();
        String cats3 = bean.getCat_color3();
        int[] colors = {Color.parseColor(cats1),Color.parseColor(cats2),Color.parseColor(cats3)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0);
        return gd;
    }
}
