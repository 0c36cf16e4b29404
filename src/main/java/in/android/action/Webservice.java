/*
 * Holds app-wide settings as public static fields, along with a few small static helpers. The
 * settings are service endpoint URLs, a namespace, storage and preference names, SMS provider
 * settings and a long run of string constants. Only REFRESH_SELECT, REFRESH_SELECT1 and
 * package_name are final, so any code can reassign the rest at runtime and every later reader sees
 * the new value. overlayList, overlayTitle and isLast are shared mutable state with no
 * synchronization. The helpers do not call each other: they hide the keyboard, send refresh
 * broadcasts, close streams and Excel workbooks, create a storage folder from a type code, and
 * extract a YouTube video id.
 */
package in.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.like.view.R;

import in.android.app.AppController;
import in.android.gisadmin.mydiary.bean.CallBean;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * All members are static, so fields and helpers are reached through the class name without
 * creating an instance.
 */
public class Webservice {

    /**
     * Kept apart from URL, so the two endpoints can be reassigned independently of each other.
     */
    public static String Teach_URL = "http://service.example/Teaching_Schedule_WebService.asmx";

    public static String ChangeChapterVideo = "change_chapter_video";

    /**
     * Starts null and stays null until some code assigns a list, so readers must check for null
     * before iterating.
     */
    public static ArrayList<CallBean> overlayList;

    /**
     * Starts as an empty string rather than null, so it can be concatenated or shown before
     * anything sets it.
     */
    public static String overlayTitle = "";


    /**
     * Final broadcast action strings that can be passed as refreshType to updateLoader. Only
     * receivers registered for the same action string get the resulting broadcast.
     */
    public static final String REFRESH_SELECT = "in.android.gisadmin.REFRESH_SELECT";
    public static final String REFRESH_SELECT1 = "in.android.gisadmin.REFRESH_SELECT1";

    public static String sel_app_version = "sel_app_version";

    public static final String package_name = "in.android.gisadmin";
    public static String preference_name = "VSCHOOLADMIN";

    /**
     * Base endpoints held in mutable public fields: reassigning one redirects every reader that
     * looks it up afterwards.
     */
    public static String URL = "http://service.example/webservice.asmx";
    public static String URL_HOSTEL = "http://service.example/hostel_webservice.asmx";
    public static String STUDENTURL = "http://service.example/WebService_Studnet_Wall.asmx";

    public static String LIVETVToken = "live_channle";
    public static String LIVETVURL = "http://tv.example/webservice.asmx";
    public static String Token = "school";
    /**
     * The default namespace of ASP.NET .asmx services, which matches the .asmx endpoint URLs in
     * this class.
     */
    public static String NAMESPACE = "http://tempuri.org/";

    /**
     * createFolders prefixes every path it builds with db_name. db_name, College_Name and
     * diary_name are separate fields even where their values coincide, so changing one does not
     * change the others.
     */
    public static String db_name = "gisadmin";
    public static String College_Name = "GIS Admin";
    public static String diary_name = "gisadmin";

    //SMS PROVIDER INFO
    public static String SMS_USERNAME = "sms_user";
    public static String SMS_PASSWORD = "YOUR_SMS_PASSWORD";
    public static String SMS_SENDERID = "YOUR_SENDER_ID";

    public static String SMS_TYPE = "3";
    public static String SMS_URL = "https://www.bulksmsgateway.in/sendmessage.php";

    public static String forgotPassword = "forgot_password";

    public static String userLogin = "employee_login";
    public static String updateStudentStatus = "change_student_status";
    public static String InsertTeacherInAttendance = "insert_emp_in_att";
    public static String InsertOutAttendance = "insert_emp_out_att";
    public static String studentByStandardClass = "get_student_by_standard_and_class";
    public static String AttendaceReportDateWise = "display_date_wise_emp_attendnace";
    public static String AttendaceReportEmployeeWise = "display_emp_wise_attendnace";
    public static String TimetableReportEmployeeWise = "display_employee_wise_timetable";
    public static String TimetableReportStandardWise = "display_standard_wise_timetable";


    public static String DISPLAY_DATE_WISE_ATTENDENCE = "display_date_wise_attendence";
    public static String ABSENT_REPORT_DATE_WISE = "absent_report_date_wise";
    public static String DIS_STUDENT_FOR_DAILY_TEST_MARKS_ENTRY = "dis_student_for_daily_test_marks_entry";

    public static String DISPLAY_TOPIK_FILE_BY_TYPE = "display_topik_file_by_type";

    public static String DisplayTeacherInAttendance = "display_month_wise_employee_att_sp";

    public static String DisplayStandard = "display_teaching_snd_and_class_sp";
    public static String DisplaySubject = "display_teaching_schedule_wise_subject_sp";
    public static String DisplaySyllabus = "display_employee_and_class_wise_syllabus";
    public static String Get_Emp_Rights_for_android = "get_emp_rights_for_android";
    public static String DisplayBooks = "display_book_for_emp";
    public static String DisplayAdminProfile = "select_employee";
    public static String UpdateAdminProfile = "update_employee_profile";
    public static String changePassword = "change_employee_password";
    public static String DisplayEmployeeOwnLeave = "display_emp_leave_by_emp";
    public static String DisplayEmployeeLeaveForAdmin = "display_employee_leave_for_admin";
    public static String UpdateEmpLeaveStatusReason = "update_emp_leave_status_reason";
    public static String unitProgress = "display_unit_progress_for_student";

    public static String InsertUnitProgress = "insert_unit_progress";
    public static String UpdateUnitProgress = "update_unit_progress";
    public static String SELECT_UNIT_PROGRESS = "select_unit_progress";
    public static String DELETE_UNIT_PROGRESS = "delete_unit_progress";

    public static String InsertChapter = "insert_complete_chapter";
    public static String ApprovedChapter = "insert_approve_chapter";

    public static String DISPLAY_UNIT_PROGRESS_BY_EMPLOYEE = "display_unit_progress_by_employee";

    public static String DISPLAY_DATE_WISE_UNIT_PROGRESS = "display_date_wise_unit_progress";

    public static String DisplayProgress = "get_student_progress_chart";
    public static String DisplayProgressMonth = "get_progress_month";
    public static String DisplayGuestEventInterested = "display_public_event_intrested_user";
    public static String DisplayGuestPostLike = "display_public_post_like";



    public static String insert_hostel_post = "insert_hostel_post";
    public static String update_hostel_post = "update_hostel_post";
    public static String delete_hostel_post_file = "delete_hostel_post_file";
    public static String delete_hostel_post = "delete_hostel_post";
    public static String select_hostel_post = "select_hostel_post";
    public static String display_hostel_post_for_admin = "display_hostel_post_for_admin";

    public static String display_canteen_category = "display_canteen_category";
    public static String display_canteen_item_by_category = "display_canteen_item_by_category";




    public static String DisplayGallery = "display_gallery";
    public static String InsertGallery = "insert_gallery";
    public static String DeleteGallery = "delete_gallery";
    public static String EditGallery = "update_gallery";
    public static String DisplayGalleryImage = "display_gallery_image";
    public static String InsertGalleryImage = "insert_gallery_image";
    public static String DeleteGalleryImage = "delete_gallery_image";

    public static String DISPLAY_LEAVE_REPORT_FOR_STUDENT = "display_leave_report_for_student";

    public static String displayPostForAdmin = "display_post_for_admin";
    public static String displayPostByUser = "display_post_by_user";
    public static String selectPost = "select_post";
    public static String insertPost = "insert_post";
    public static String updatePost = "update_post";
    public static String deletePost = "delete_post";
    public static String deletePostFile1 = "delete_post_file";

    public static String dislpayPostComment = "dislpay_post_comment";
    public static String insertPostComment = "insert_post_comment";
    public static String updatePostComment = "update_post_comment";
    public static String deletePostComment = "delete_post_comment";

    public static String dislpayPostLike = "dislpay_post_like";
    public static String insertPostLike = "insert_post_like";

    public static String displayResultList = "display_result_for_employee";
    /**
     * Holds the same string as displayYear further down, so either field yields the same value.
     */
    public static String displayYearResult = "display_year";

    public static String resultPdf = "display_result_pdf";

    public static String InsertEmployeeLeave = "insert_employee_leave";
    public static String select_employee_leave = "select_employee_leave";
    public static String update_employee_leave = "update_employee_leave";
    public static String delete_employee_leave = "delete_employee_leave";
    public static String displayLeaveAdmin = "display_leave_for_employee_sp";
    public static String display_all_leave_for_admin_sp = "display_all_leave_for_admin_sp";

    public static String displayClass = "display_class";
    public static String displayStreemAndSemWiseSubject = "display_streem_and_sem_wise_subject";
    public static String displayLessions = "get_chapter_by_subject_and_sem";
    public static String displayLessions1 = "get_chapter_by_subject";

    /**
     * Holds the same string as displayStandard further down.
     */
    public static String DISPLAY_STANDARD = "display_standard";
    public static String DISPLAY_STUDENT_PANDING_POST = "display_student_panding_post";
    public static String DISPLAY_NOTICE_FOR_EMPLOYEE = "display_notice_for_employee";
    public static String DISPLAY_DAILY_TEST_FOR_EMP = "display_daily_test_for_emp";

    public static String DISPLAY_TEACHER_LIST_BY_INSTITUTE = "display_teacher_list_by_institute";

    public static String displayPublicPostForAdmin = "display_public_post_for_admin";
    public static String displayPublicPostByUser = "display_public_post_by_user";
    public static String selectPublicPost = "select_public_post";
    public static String insertPublicPost = "insert_public_post";
    public static String updatePublicPost = "update_public_post";
    public static String deletePublicPost = "delete_public_post";
    public static String delete_public_post_file = "delete_public_post_file";
    public static String dislpayGuestPostComment = "display_public_post_comment";
    public static String InsertGuestPostComment = "insert_public_post_comment";
    public static String updateGuestPostComment = "update_public_post_comment";

    public static String deleteGuestPostComment = "delete_public_post_comment";

    public static String displayPublicEvent = "display_all_public_event";
    public static String insertPublicEvent = "insert_public_event";
    public static String updatePublicEvent = "update_public_event";
    public static String deletePublicEvent = "delete_public_event";
    public static String displayPublicFeedback = "display_public_feedback_for_employee";
    public static String InsertGuestPostLike = "insert_public_post_like_dislike";

    public static String deleteEvent = "delete_event";
    public static String displayAllEvent = "display_all_event";
    public static String insertEvent = "insert_event";
    public static String updateEvent = "update_event";
    public static String displayIntUser = "display_int_user";
    public static String printEventIntrestedUser = "print_event_intrested_user";
    public static String printPublicEventIntrestedUser = "print_public_event_intrested_user";

    public static String displayAllStudent = "display_all_student";
    public static String displayEmployee = "display_all_Employee";
    public static String displayAttendanceDateClassWise = "datewise_class_att_status";
    public static String displayStudentList = "display_student_and_marks";
    public static String check_student = "select_student_by_roll_no_and_gr_no";

    public static String checkClassAttendance = "check_class_att";
    public static String dailyAttendanceReport = "get_att_date_streem_sem_class_wise";
    public static String listEmpAttendance = "list_att_by_emp";

    public static String displaySubject = "get_subject_by_standard";
    public static String INSERT_DAILY_TEST_MARKS = "insert_daily_test_marks";


    public static String select_Personal_notice = "select_student_notice";
    public static String update_personal_notice = "update_student_notice";
    public static String deletePersonalNoticeFile1 = "delete_student_notice_file";
    public static String select_notice = "select_notice";
    public static String update_notice = "update_notice";
    public static String delete_notice = "delete_notice";
    public static String deleteNoticeFile1 = "delete_notice_file";
    public static String display_admin_notice_for_teacher = "display_admin_notice_for_teacher";
    public static String printDailyAttendance = "print_daily_attendance_report";
    public static String printStudentAttendance = "print_student_attendance_report";
    public static String studentAttendance = "student_attendance";

    public static String PRINT_ABSENT_REPORT_DATE_WISE = "print_absent_report_date_wise";

    public static String addAttendance = "insert_attendance";
    public static String updateAttendance = "update_attendance";
    public static String deleteAttendance = "delete_attendance";
    public static String selectAttendance = "select_att";
    public static String addNotice = "insert_notice";

    /**
     * Holds the same string as displayVideoForAdmin just below.
     */
    public static String displayVideoAdmin = "display_video_for_admin";
    public static String displayVideoCategory = "display_video_category";
    public static String insertVideo = "insert_video";
    public static String updateVideo = "update_video";
    public static String deleteVideo = "delete_video";
    public static String addVideoView = "insert_video_view";

    public static String displayVideoForAndroid = "display_video_for_android";
    public static String displayVideoForAdmin = "display_video_for_admin";

    public static String displayVideoComment = "dislpay_video_comment";
    public static String insertVideoComment = "insert_video_comment";
    public static String updateVideoComment = "update_video_comment";
    public static String deleteVideoComment = "delete_video_comment";

    public static String displayTimetableAdmin = "get_timetable_for_emplyee";

    public static String displayStandard = "display_standard";


    public static String displayStudentDoc = "view_student_document";

    public static String displayQuestionPaper = "display_old_que_paper_by_subject";
    public static String displayQuestionPaperDetail = "select_old_que_paper";
    public static String insertQuestionPaper = "insert_old_que_paper";
    public static String updateQuestionPaper = "update_old_que_paper";
    public static String deleteQuestionPaper = "delete_old_que_paper";
    public static String deleteQuestionPaperFile = "delete_old_que_paper_file";

    public static String displayEassy = "display_sa_by_subject";
    public static String displayEassyDetail = "select_sa";
    public static String insertEassy = "insert_sa";
    public static String updateEassy = "update_sa";
    public static String deleteEassy = "delete_sa";
    public static String deleteEassyFile = "delete_sa_file";

    public static String displayCalendar = "display_calendar_for_employee";
    public static String insertCalenderEvent = "insert_calender_event";
    public static String updateCalenderEvent = "update_calender_event";
    public static String deleteCalenderEvent = "delete_calendar_event";

    public static String displayMcqExam = "display_exam_by_employee";
    public static String displayMcqExamDetails = "display_all_student_test_result";

    public static String displayInquiry = "display_inquiry";
    public static String addInquiry = "insert_inquiry";

    public static String deleteHomeWork = "delete_homework";
    public static String addHomeWork = "insert_homework";
    public static String displayHomeWork = "display_homework_for_employee";
    public static String updateHomeWork = "update_homework";
    public static String displayHomeWorkByClass = "display_homework_for_student";

    public static String addGeneralNotice = "insert_student_notice";
    public static String deleteGeneralNotice = "delete_student_notice";
    public static String displayProfile = "select_student_general_and_acadamic_information_sp";
    public static String displayLiveChannel = "display_live_channel";
    public static String displayYear = "display_year";
    public static String displayInstitue = "display_institute";
    public static String displayCollege = "display_college";
    public static String DisplayStudentWall = "display_student_post_for_admin";

    public static String displayUsefulLinks = "display_usefull_link_emp_wise";
    public static String addUsefulLinks = "insert_usefull_link";
    public static String editUsefulLinks = "update_usefull_link";
    public static String deleteUsefulLinks = "delete_usefull_link";

    public static String displayQuotesByEmployee = "display_quote_for_employee";
    public static String insertQuotes = "insert_quote";
    public static String updateQuote = "update_quote";
    public static String deleteQuote = "delete_quote";

    public static String birthdayWishList = "display_birtday_list";

    public static String deleteFeedback = "delete_feedback";
    public static String insertFeedback = "insert_feedback";
    public static String updateFeedback = "update_feedback";
    public static String insertFeedbackReply = "insert_feedback_replay";
    public static String updateFeedbackReply = "update_feedback_replay";
    public static String deleteFeedbackReply = "delete_feedback_replay";
    public static String displayFeedbackReply = "display_feedback_replay";
    public static String displayFeedbackForAdmin = "display_feedback_for_employee";

    public static String insert_admin_notice = "insert_admin_notice";
    public static String update_admin_notice = "update_admin_notice";
    public static String select_admin_notice = "select_admin_notice";
    public static String display_admin_notice = "display_admin_notice";
    public static String delete_admin_notice = "delete_admin_notice";
    public static String delete_admin_notice_file = "delete_admin_notice_file";

    public static String insertBluePrint = "insert_blueprint";
    public static String updateBluePrint = "update_blueprint";
    public static String deleteBluePrint = "delete_blueprint";
    public static String delete_blueprint_file = "delete_blueprint_file";
    public static String displayBluePrint = "display_blueprint_by_subject";

    public static String DISPLAY_STORY_BORD_BY_SUBJECT = "display_story_bord_by_subject";

    public static String deleteUser = "delete_student";

    public static String displayAllQuotes = "display_quote";

    public static String display_streem = "display_streem";

    public static String select_student = "select_student";
    public static String displayBusList = "display_bus_root_for_user";
    public static String displayBusInfo = "display_bus_root_detail";
    public static String displayBusLiveStatus = "display_bus_live_status";

    public static String bus_tracking_route_date_wise = "bus_tracking_root_date_wise";
    public static String bus_tracking_report = "bus_tracking_report";

    public static String DISPLAY_IN_OUT_STATUS_BY_STUDENT = "display_in_out_status_by_student";
    public static String display_class_by_class_teacher = "display_class_by_class_teacher";
    public static String display_datewise_in_out_reister = "display_datewise_in_out_reister";

    public static String DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT = "display_subject_syllabus_by_subject";
    public static String DISPLAY_TOPIK_BY_UNIT = "display_topik_by_unit";
    public static String DISPLAY_SUBJECT_VIDEO_BY_SUBJECT = "display_subject_video_by_subject";
    public static String DISPLAY_AUDIO_BY_SUBJECT = "display_audio_by_subject";
    public static String DISPLAY_UNIT_FOR_EMP = "display_unit_for_emp";
    public static String DISPLAY_HOMEWORK_QUERY_BY_HOMEWORK = "display_homework_query_by_homework";
    public static String DISPLAY_VIS_BY_SUBJECT = "display_vis_by_subject";
    public static String DISPLAY_AUDIO_BY_CHAPTER = "display_audio_by_chapter";
    public static String DISPLAY_VIS_BY_CHAPTER = "display_vis_by_chapter";
    public static String DISPLAY_HOMEWORK_QUERY_REPLAY = "display_homework_query_replay";
    public static String INSERT_HOMEWORK_QUERY_REPLAY = "insert_homework_query_replay";
    public static String DELETE_HOMEWORK_FILE = "delete_homework_file";
    public static String SELECT_HOMEWORK = "select_homework";
    public static String DELETE_HOMEWORK_QUERY_REPLAY = "delete_homework_query_replay";
    public static String CREATE_DAILY_TEST = "create_daily_test";
    public static String display_homework_submit_for_employee = "display_homework_submit_for_employee";
    public static String display_homework_submit_for_stduent = "display_homework_submit_for_stduent";
    public static String leave_hide = "leave_hide";
    public static String leave_appleave_approve = "leave_appleave_approve";
    public static String STUDENT_POST_APPROVE = "student_post_approve";
    public static String studentDisplayLike = "display_like";
    public static String display_hostel_building = "display_hostel_building";
    public static String display_floor_wise_hostel_room = "display_floor_wise_hostel_room";
    public static String display_building_wise_hostel_floor = "display_building_wise_hostel_floor";

    public static String display_fee_detail = "display_fee_detail";
    public static String insert_fee = "insert_fee";

    public static String insert_hostel_in_out = "insert_hostel_in_out";
    public static String delete_hostel_in_out = "delete_hostel_in_out";
    public static String display_hostel_room_wise_student = "display_hostel_room_wise_student";
    /**
     * Defaults to false until some code assigns it, and any code can read or change it.
     */
    public static boolean isLast;


    public static String studentInsertLike = "student_like_unlike_student_post";


    public static String studentDeleteComment = "delete_comment";
    /**
     * Holds the same string as deletePost.
     */
    public static String studentDeletePost = "delete_post";


    public static String studentDisplayComment = "display_comment";
    public static String studentInsertComment = "insert_comment";
    public static String studentUpdateComment = "update_comment";

    /**
     * Hides the soft keyboard for the activity's window. It takes an Activity rather than a plain
     * Context because it needs the currently focused view.
     */
    public static void hideKeyboard(Activity c) {
        //Find the currently focused view, so we can grab the correct window token from it.
        InputMethodManager imm = (InputMethodManager)c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = c.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(c);
        }
        // Passing no flags asks for the keyboard to be hidden even if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }


    /**
     * Sends a broadcast whose action is refreshType, carrying the boolean under the extra key
     * "flag". For example, updateLoader(ctx, REFRESH_SELECT, true) delivers an Intent with action
     * in.android.gisadmin.REFRESH_SELECT and flag=true to receivers registered for that action.
     */
    public static void updateLoader(Context context, String refreshType, boolean flag) {
        Intent intent = new Intent(refreshType);
        intent.putExtra("flag", flag);
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts like updateLoader, but also copies six string extras from the given intent under
     * the same keys. The intent must be non-null, and any extra it lacks is copied through as
     * null.
     */
    public static void updateFeedback(Context context, String refreshType, boolean flag, Intent intent) {
        Intent intentSet = new Intent(refreshType);
        intentSet.putExtra("flag", flag);
        intentSet.putExtra("user_name", intent.getStringExtra("user_name"));
        intentSet.putExtra("date", intent.getStringExtra("date"));
        intentSet.putExtra("feedback", intent.getStringExtra("feedback"));
        intentSet.putExtra("f_id", intent.getStringExtra("f_id"));
        intentSet.putExtra("r_id", intent.getStringExtra("r_id"));
        intentSet.putExtra("logo_user", intent.getStringExtra("logo_user"));
        context.sendBroadcast(intentSet);
    }

    /** Closes each of these streams that was opened; an error in closing one is ignored. */
    public static void closeQuietly(Closeable... streams) {
        // Closes the streams in argument order and skips nulls, so callers can pass a stream that
        // was never opened. Only IOException is swallowed: an unchecked exception from one close
        // stops the loop and leaves later streams unclosed. An empty argument list does nothing.
        for (Closeable c : streams) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes an Excel workbook and closes it, also when writing throws (that IOException still
     * reaches the caller); a failed close is only logged.
     */
    public static void writeAndClose(WritableWorkbook workbook) throws IOException {
        try {
            workbook.write();
        } finally {
            // Runs after write whether or not write threw, so the workbook is released on both
            // paths. Any exception from close other than WriteException leaves the method and
            // replaces one that write had already thrown.
            try {
                workbook.close();
            } catch (WriteException e) {
                // A WriteException from close is only printed, so the caller sees success whenever
                // write itself succeeded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a short type code to a path under db_name, creates that folder if it is absent, and
     * returns it. Codes are compared with equals, so they are case-sensitive, and a null code
     * throws NullPointerException. Any unknown code falls back to the same Documents folder as
     * "d".
     */
    public static File createFolders(Context context, String fileType) {
        // With db_name set to "gisadmin", every relative path starts with "gisadmin/". For
        // example, "dx" becomes "gisadmin/Diary/xls" and "db" becomes "gisadmin/Diary/Database".
        String rootFolderName = Webservice.db_name + "/";
        String type = fileType;
        File mediaStorage = null;
        if (type.equals("i")) {

            // Reads the app_name string resource through AppController's context, not the context
            // argument, so this folder is named after the app's name resource.
            type = rootFolderName + "Media/" + AppController.getContext().getResources().getString(R.string.app_name);

        } else if (type.equals("d")) {
            type = rootFolderName + "Media/Documents";
        } else if (type.equals("c")) {
            type = rootFolderName + "Media/Contacts";
        } else if (type.equals("a")) {
            type = rootFolderName + "Media/Audio";
        } else if (type.equals("b")) {
            type = rootFolderName + "Media/Books";
        } else if (type.equals("r")) {
            type = rootFolderName + "Reports";
        } else if (type.equals("dp")) {
            type = rootFolderName + "Diary/pdf";
        } else if (type.equals("dx")) {
            type = rootFolderName + "Diary/xls";
        } else if (type.equals("db")) {
            type = rootFolderName + "Diary/Database";
        } else {
            type = rootFolderName + "Media/Documents";
        }

        // When external storage is mounted, the folder tree goes under the external storage root.
        // Otherwise it goes into the private files directory of the passed context.
        if (Boolean.valueOf(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {


            // The leading slash joins the storage root to the relative path. For example, a root
            // of /sdcard with code "r" gives /sdcard/gisadmin/Reports.
            String folder_main = "/" + type;

            String settedSDPath = Environment.getExternalStorageDirectory().toString();


            mediaStorage = new File(settedSDPath + folder_main);
            if (!mediaStorage.exists()) {
                // mkdirs also creates any missing parent folders. Its return value is ignored, so
                // the File is returned whether or not the folder could be created.
                mediaStorage.mkdirs();
            }
        } else {
            // The same relative path is resolved under getFilesDir(), so this branch does not
            // touch external storage.
            mediaStorage = new File(context.getFilesDir(), type);
            if (!mediaStorage.exists()) {
                mediaStorage.mkdirs();
            }
        }
        return mediaStorage;
    }


    /**
     * Returns the video id found in a YouTube URL, or the input unchanged when no known form
     * matches, so a bare id passed in comes back as is. A null input throws NullPointerException.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        // find stops at the first match, so when a URL contains several markers, the one earliest
        // in the URL decides the id.
        if (matcher.find()) {
            return matcher.group();
        }
        return inUrl;
    }
}
