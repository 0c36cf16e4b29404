/*
 * Shows one phone task from the diary database, found by the "id" intent extra. Its "MM-dd-yyyy"
 * date is split into a padded day, month name, year and weekday, and its alarm text is shown, or
 * "--:--" for one particular stored value. The lookup runs in onResume, so the screen reloads each
 * time it comes back to the front, including after the edit screen it opens. The edit icon passes
 * the same id and the loaded row's date on to AddDiaryTaskActivity.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PhoneTaskDetailActivity extends AppCompatActivity {
    private String TAG = "PhoneTaskDetailActivity";
    private ImageView ivClose, ivEdit;
    private Activity activity;
    private DataHelperDiary dataHelper;
    private TextView tvYear, tvMonth, tvDay, tvWeekDay, tvNotes, tvMyPhonebook, txtCategory, txtTime;
    private List<PhoneTaskBean> data;
    private String Id;
    /**
     * This holds Calendar.MONTH, which is zero-based, so it is shifted by one before getMonth.
     */
    private int month = 0;
    private int dd = 0, yer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_task_detail);
        activity = this;
        dataHelper = new DataHelperDiary(activity);
        initComponents();

    }

    /**
     * With no "id" extra nothing is loaded and the views keep their layout text. With one, the
     * query is expected to return at least one row, and only the first is shown.
     */
    private void getIntentData() {
        if (getIntent().getStringExtra("id") != null) {

            Id = getIntent().getStringExtra("id");
            data.clear();
            data = dataHelper.selectTaskPhonebookid(Id);

            getPhoneDataFromBean(data.get(0));
        }
    }

    @SuppressLint("SetTextI18n")
    private void getPhoneDataFromBean(PhoneTaskBean para) {

        Log.e(TAG, "getPhoneDataFromBean: " + para.getPhone_date());

        String dateString = para.getPhone_date();

        // The stored date must match this pattern. If parsing fails, the exception is only printed
        // and none of the views are filled.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

        try {

            Date d = sdf.parse(dateString);
            SimpleDateFormat dayFormate = new SimpleDateFormat("EEEE");
            String day = dayFormate.format(d);

            Log.e(TAG, "Day: " + day);

            Calendar cal = Calendar.getInstance();

            cal.setTime(d);
            month = cal.get(Calendar.MONTH);
            dd = cal.get(Calendar.DAY_OF_MONTH);
            yer = cal.get(Calendar.YEAR);

            // %02d pads single-digit days, so 5 becomes "05".
            tvDay.setText(String.format("%02d", dd));
            tvYear.setText(yer + "");
            // For example, a month index of 2 becomes 3, which getMonth maps to "March".
            tvMonth.setText(getMonth(month + 1));
            tvWeekDay.setText(day);
            tvMyPhonebook.setText(para.getPhone_title());
            txtCategory.setText(para.getCat_name());
            tvNotes.setText(para.getPhone_notes());
            // Only this exact stored value is shown as "--:--". Any other value goes through the
            // split below.
            if(para.getPhone_alarm().equals("01-01-2000 06:00 AM")){
                txtTime.setText("--:--");
            }
            else {
                String alarm = para.getPhone_alarm();
                // Splitting on single spaces expects at least three parts: date, time and AM/PM.
                // Fewer parts would make the index reads fail.
                String[] string = alarm.split(" ");

                String alarmDate = string[0];
                String alarmTime = string[1];
                String amPm = string[2];
                Log.e(TAG, "getPhoneDataFromBean: " + alarmDate+alarmTime+amPm+"->"+para.getPhone_alarm());
                txtTime.setText(alarmDate + " " + alarmTime + " " + amPm);
            }



        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    public String getMonth(int i) {
        // The empty first slot lets the numbers 1 to 12 index the names directly.
        String[] mMonths = {"", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        return mMonths[i];
    }

    private void initComponents() {


        tvYear = findViewById(R.id.tvYear);
        tvMonth = findViewById(R.id.tvMonth);
        tvDay = findViewById(R.id.tvDay);
        tvWeekDay = findViewById(R.id.tvWeekDay);
        tvMyPhonebook = findViewById(R.id.tvMyPhonebook);
        tvNotes = findViewById(R.id.tvNotes);
        txtCategory = findViewById(R.id.txtCategory);
        txtTime = findViewById(R.id.txtTime);
        ivClose = findViewById(R.id.ivClose);
        ivEdit = findViewById(R.id.ivEdit);

        data = new ArrayList<>();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddDiaryTaskActivity.class);
                intent.putExtra("action", "edit");
                intent.putExtra("id", Id);
                intent.putExtra("selected", "1");
                // The date comes from the row loaded in the last onResume.
                intent.putExtra("date", data.get(0).getPhone_date());
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        // The data is reloaded on every resume, so any changes saved on the edit screen show up
        // when the user returns.
        getIntentData();
        super.onResume();
    }
}
