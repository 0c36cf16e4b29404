/*
 * Builds the staff home screen in two passes. onCreate draws the menu at once with only the
 * modules that need no right, then starts two background SOAP calls side by side. One fetches the
 * employee's rights and redraws the menu when they arrive. The other fills the institute spinner
 * and restores the last chosen row. Both tasks go through the shared call helper and report back
 * on the UI thread. The spinner listener writes the chosen institute into LoginPreference, while
 * rightsLoaded and the stored rights decide which tiles and text rows showMenu builds.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.InstituteSpinnerAdapter;
import in.android.adapter.MainMenuAdapter;
import in.android.bean.HomeMenuBean;
import in.android.bean.InquiryBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

/**
 * The staff dashboard. It loads the employee's rights into UserPreference, lets the employee pick
 * the institute that the other screens send as ins_id, shows the menu tiles whose view right is
 * given, lists the other modules, and opens the own profile or logs out.
 */
public class HomeActivity extends AppCompatActivity {
    /** The modules of get_emp_rights_for_android, in the order UserPreference.setInitials takes them. */
    private static final String[] RIGHTS = {"student_leave", "subject", "student", "employee", "gallery",
            "userfull_link", "hostel_activity", "canteen_item", "public_event", "fee", "hostel_building", "driver",
            "bus", "root", "wall", "video", "event", "academic_calender", "MCQ_exam", "result", "upload_student",
            "guest_user_list", "quotes", "digital_library", "timeTable", "public_wall", "progress_module",
            "progress_chart", "student_notice", "teacher_notice", "public_feedback", "hostel_in_out",
            "employee_leave", "student_i_card", "student_wall", "student_progress_chart", "home_work",
            "teaching_schedule", "study_tube_video_book", "study_tube_blueprint", "study_tube_essay",
            "study_tube_question_paper", "Teacherlist", "Feedback"};

    /**
     * Kept as a field so the anonymous listeners and inner tasks can use the activity as their
     * Context.
     */
    private Activity activity = HomeActivity.this;
    private RecyclerView rvMenu;
    private LinearLayout llModules;
    private Spinner spInstitute;
    private TextView tvName, tvLogout;
    private ImageView ivProfile, ivLoader;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private UserPreference userPreference;
    /**
     * Filled by displayInstitute and read by the spinner listener by position, so list index and
     * spinner position must stay in step; it is cleared before each refill.
     */
    private List<InquiryBean> instituteList = new ArrayList<>();
    /** Whether the rights are loaded: until then no module that needs a right shows (guest events' stored right defaults to all). */
    private boolean rightsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);

        rvMenu = findViewById(R.id.rvMenu);
        llModules = findViewById(R.id.llModules);
        spInstitute = findViewById(R.id.spInstitute);
        tvName = findViewById(R.id.tvName);
        tvLogout = findViewById(R.id.tvLogout);
        ivProfile = findViewById(R.id.ivProfile);
        ivLoader = findViewById(R.id.ivLoader);
        // Three tiles per row; tiles appear in the order of the menu calls in showMenu.
        rvMenu.setLayoutManager(new GridLayoutManager(activity, 3));
        tvName.setText(loginPreference.getName());

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks before reloading the name.
                startActivityForResult(new Intent(activity, ProfileActivity.class), 1);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are cleared before leaving, so the next login starts with no
                // stored rights or institute.
                loginPreference.clear();
                userPreference.clear();
                Intent intent = new Intent(activity, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops this screen and everything under it, so Back from
                // login cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        spInstitute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes instituteList directly, which works because the adapter is
                // built from that same list. The id is saved for other screens' requests, and the
                // position so displayInstitute can select the same row next time.
                loginPreference.setInstituteID(instituteList.get(position).getInstitute_id());
                loginPreference.setSpinnerInstitutePos(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Drawn before any network call, so before the rights arrive only modules given a null
        // right appear; getRights draws again once the rights load.
        showMenu();
        // The two tasks run independently and may finish in either order; neither uses the other's
        // result.
        if (detector.isConnectingToInternet()) {
            new getRights().execute();
            new displayInstitute().execute();
        } else {
            // Offline no rights are fetched, so rightsLoaded stays false and the screen keeps only
            // the right-free modules.
            Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a profile screen closing with RESULT_OK updates the name; a cancel leaves it as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tvName.setText(loginPreference.getName());
        }
    }

    /** A null right is a module every employee may open. */
    private boolean allowed(String right) {
        if (right == null) {
            return true;
        }
        // Until getRights finishes, any non-null right is refused, even one stored from an earlier
        // session.
        if (!rightsLoaded) {
            return false;
        }
        // A right is a '~'-separated string, and only its fourth part decides visibility. Example:
        // 'true~false~false~true' splits into 4 parts with part[3] 'true', so it shows.
        // 'true~true' has 2 parts and is refused, as is the default 'false~false~false~false'.
        String[] part = right.split("~");
        return part.length > 3 && part[3].equals("true");
    }

    /**
     * Refused entries are simply left out, so the remaining tiles keep their call order.
     */
    private void menu(List<HomeMenuBean> list, String name, int image, String right) {
        if (allowed(right)) {
            list.add(new HomeMenuBean(name, image));
        }
    }

    /** A module that no tile opens: a line of text that starts its screen, where the right allows. */
    private void module(final String name, final Class<?> screen, String right) {
        if (!allowed(right)) {
            return;
        }
        // Each row is a new TextView; the removeAllViews in showMenu is what keeps repeated calls
        // from stacking rows.
        TextView item = new TextView(activity);
        item.setText(name);
        item.setPadding(24, 24, 24, 24);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's label is passed on as the 'title' extra of the screen it opens.
                startActivity(new Intent(activity, screen).putExtra("title", name));
            }
        });
        llModules.addView(item);
    }

    /**
     * Rebuilds both the tile grid and the text rows from scratch on each call, so it can run at
     * start and again after the rights load without duplicates.
     */
    private void showMenu() {
        UserPreference u = userPreference;
        List<HomeMenuBean> list = new ArrayList<>();
        menu(list, "School Wall", R.drawable.menu_school_wall, u.getWall_master());
        menu(list, "Learning Tube", R.drawable.menu_learning_tube, u.getVideo_master());
        menu(list, "My Subject", R.drawable.menu_my_subject, u.getSubject_master());
        menu(list, "Students", R.drawable.menu_students, u.getStudent_master());
        menu(list, "Time Table", R.drawable.menu_time_table, u.getTimeTable_master());
        // Attendance and Birthday reuse the student right, so they appear and disappear together
        // with Students.
        menu(list, "Attendance", R.drawable.menu_attendance, u.getStudent_master());
        menu(list, "Homework", R.drawable.menu_homework, u.getHomeWork());
        menu(list, "Leave", R.drawable.menu_leave, u.getStudent_leave_master());
        menu(list, "MCQ Result", R.drawable.menu_mcq_result, u.getMCQ_exam());
        menu(list, "Unit Progress", R.drawable.menu_unit_progress, u.getProgress_module_master());
        menu(list, "Digital Books", R.drawable.menu_digital_books, u.getDigital_library_master());
        menu(list, "Bus Route", R.drawable.menu_bus_route, u.getBus_master());
        menu(list, "Calendar", R.drawable.menu_calendar, u.getAcademic_calender());
        menu(list, "Event Reg.", R.drawable.menu_event, u.getEvent_master());
        menu(list, "Feedback", R.drawable.menu_feedback, u.getFeedback());
        menu(list, "Quotes", R.drawable.menu_quotes, u.getQuotes_master());
        menu(list, "Gallery", R.drawable.menu_gallery, u.getgallery_master());
        menu(list, "Birthday", R.drawable.menu_birthday, u.getStudent_master());
        menu(list, "Useful Link", R.drawable.menu_useful_link, u.getuserfull_link_master());
        menu(list, "Progress Chart", R.drawable.menu_progress_chart, u.getStudentProgressChart());
        menu(list, "Guest Wall", R.drawable.menu_guest_wall, u.getpublic_wall_master());
        // Class Test and Result share the result right.
        menu(list, "Class Test", R.drawable.menu_class_test, u.getResult_master());
        menu(list, "Result", R.drawable.menu_result, u.getResult_master());
        // A new adapter replaces the old one on each call.
        rvMenu.setAdapter(new MainMenuAdapter(activity, list));

        // Without this the second showMenu call would append every row again.
        llModules.removeAllViews();
        // A null right makes a row visible always, even before the rights load or when offline.
        module(getString(R.string.about), CompanyDetailActivity.class, null);
        module(getString(R.string.module_teacher_attendance), TeacherAttendanceActivity.class, null);
        module(getString(R.string.module_daily_attendance_report), AttendanceReportDateWiseClass.class, null);
        module(getString(R.string.module_student_attendance_report), in.android.gisadmin.attendance.activity.StudentAttendaceReportActivity.class, null);
        module(getString(R.string.master_reports), MasterReportActivity.class, null);
        module(getString(R.string.module_my_leave), in.android.gisadmin.facultyLeave.activity.DisplayAdminOwnLeave.class, null);
        module(getString(R.string.module_staff_leave), in.android.gisadmin.facultyLeave.activity.DisplayAdminLeaveActivity.class, u.getEmployee_leave_master());
        module(getString(R.string.leave_reports), in.android.gisadmin.report.leaveReport.LeaveReportMainActivity.class, u.getStudent_leave_master());
        // The student wall and its post approval share one right, as do the two teaching schedule
        // rows below.
        module(getString(R.string.student_wall), in.android.gisadmin.studentWall.activity.DispalyStudentWallActivity.class, u.getStudentWall());
        module(getString(R.string.student_post_approval), in.android.gisadmin.studentWall.activity.DispalyStudentPendingPostlActivity.class, u.getStudentWall());
        module("Staff Notices", in.android.gisadmin.noticeTeacher.activity.DisplayMyTeacherNotice.class, null);
        module("Student Notices", in.android.gisadmin.notice.activity.DisplayNotice.class, u.getStudent_notice_master());
        module("Guest Events", in.android.gisadmin.publicevent.PublicEventsActivity.class, u.getPublic_Event_master());
        module("Guest Feedback", in.android.gisadmin.publicfeedback.PublicFeedbackActivity.class, u.getpublic_feedback_master());
        module("Teacher List", in.android.gisadmin.teacherList.activities.DisplayTeacherListActivity.class, u.getTeacherlist());
        module("Unit progress by class", UnitProgressActivity.class, u.getProgress_module_master());
        module("Teaching schedule", in.android.gisadmin.teachingSchedule.activity.TeachingScheduleActivity.class, u.getTeachingSchedule());
        module("Teaching schedule report", in.android.gisadmin.teachingScheduleReport.activity.TeachingScheduleReportActivity.class, u.getTeachingSchedule());
        module(getString(R.string.live_channel), in.android.gisadmin.livetv.LiveTvActivity.class, null);
        module(getString(R.string.news_paper), in.android.gisadmin.newspaper.DisplayNewsActivity.class, null);
        module("Hostel Buildings", in.android.gisadmin.hostel.activity.HostelBuildingActivity.class, u.getHostel_building_master());
        module("Hostel Posts", in.android.gisadmin.hostel.activity.DisplayHostelPost.class, u.getHostel_activity());
        module("Hostel In/Out", in.android.gisadmin.hostel.activity.HostelInOutDisplay.class, u.gethostel_in_out());
        module("Canteen", in.android.gisadmin.canteen.activity.CanteenCategoryActivity.class, null);
        module("Fees Scanner", in.android.gisadmin.fees.FeesScanner.class, null);
        module("ID Card Scanner", in.android.gisadmin.iCard.activity.ICardScannerActivity.class, null);
        module("Admission Inquiry", in.android.gisadmin.inquiry.activity.HomeActivity.class, null);
        module(getString(R.string.inquiry), DisplayInquiryActivity.class, null);
        module(getString(R.string.my_diary), in.android.gisadmin.mydiary.HomeDiaryActivity.class, null);
    }

    /**
     * Runs one SOAP request on the calling thread, so it belongs in doInBackground. It returns the
     * primitive response as text, or null when the response is null.
     */
    private static String call(SoapObject request) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the request in the form .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        try {
            // The SOAP action is the namespace followed by the request's method name, so callers
            // only build the SoapObject.
            httpTransportSE.call(Webservice.NAMESPACE + request.getName(), envelope);
            // A response that is not a primitive throws ClassCastException here, which the callers
            // catch and turn into null.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            return response == null ? null : response.toString();
        } finally {
            // Runs whether the call succeeded or threw, so the transport is reset and disconnected
            // every time.
            httpTransportSE.reset();
            httpTransportSE.getServiceConnection().disconnect();
        }
    }

    class getRights extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.Get_Emp_Rights_for_android);
            request.addProperty("token", Webservice.Token);
            // The employee id is read from the stored login, so that login must already hold it.
            request.addProperty("emp_id", loginPreference.getId());
            try {
                return call(request);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure rightsLoaded stays false, so the menu keeps only its right-free entries.
            if (result == null) {
                Toast.makeText(activity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                Map<String, String> rights = new HashMap<>();
                // When Success is not '1' the map stays empty, so every module gets the denied
                // default below, yet rightsLoaded still becomes true.
                if (jsonObject.getString("Success").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject right = jsonArray.getJSONObject(i);
                        // A module listed twice keeps its last rights value.
                        rights.put(right.getString("module"), right.getString("rights"));
                    }
                }
                // Each RIGHTS entry fills the same slot of r, and r is passed to setInitials by
                // index, so RIGHTS and the 44-argument call must change together. A module missing
                // from the reply gets 'false~false~false~false', which allowed refuses.
                String[] r = new String[RIGHTS.length];
                for (int i = 0; i < RIGHTS.length; i++) {
                    r[i] = rights.containsKey(RIGHTS[i]) ? rights.get(RIGHTS[i]) : "false~false~false~false";
                }
                userPreference.setInitials(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11],
                        r[12], r[13], r[14], r[15], r[16], r[17], r[18], r[19], r[20], r[21], r[22], r[23], r[24],
                        r[25], r[26], r[27], r[28], r[29], r[30], r[31], r[32], r[33], r[34], r[35], r[36], r[37],
                        r[38], r[39], r[40], r[41], r[42], r[43]);
                // Set only after setInitials has stored the new rights, so the showMenu that
                // follows reads them.
                rightsLoaded = true;
                showMenu();
            } catch (Exception e) {
                // A malformed reply lands here before rightsLoaded is set, which leaves the menu
                // as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the institutes for the spinner and shows the animated loader while the call runs.
     */
    class displayInstitute extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayInstitue);
            request.addProperty("token", Webservice.Token);
            try {
                return call(request);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // On failure the spinner keeps whatever it had; the loader is already hidden above.
            if (result == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Cleared so a reload doesn't duplicate entries. It is cleared even when Success
                // isn't '1', which leaves the spinner empty.
                instituteList.clear();
                if (jsonObject.getString("Success").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Gson maps each result object to an InquiryBean, whose institute id the
                        // spinner listener reads.
                        instituteList.add(gson.fromJson(jsonArray.get(i).toString(), InquiryBean.class));
                    }
                }
                spInstitute.setAdapter(new InstituteSpinnerAdapter(activity, instituteList));
                int pos = loginPreference.getSpinnerInstitutePos();
                // The saved position is restored only while it is in range. With 3 institutes, a
                // saved 4 is skipped and the spinner keeps the row the adapter starts on.
                if (pos < instituteList.size()) {
                    spInstitute.setSelection(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
