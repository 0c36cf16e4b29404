/*
 * Caches per-module string values for the current user in a private preferences file, one key per
 * module such as "Student_Master" or "Homework". setInitials writes 44 of these keys in a single
 * commit, and each getter reads one key back. A getter returns an empty string when its key is
 * absent, so callers always get a non-null String, and getPublic_Event_master is the one getter
 * with a different default. clear removes every key, so all getters return their defaults until
 * setInitials runs again.
 */
package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class UserPreference {
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String PREFER_NAME = Webservice.preference_name + "UserPreference";
    /**
     * Keys are matched exactly, case included, so "Student_List" and "Student_list" below are two
     * separate entries.
     */
    private String student_leave_master="Student_Leave_Master";
    private String subject_master="Subject_Master";
    private String student_master="Student_Master";
    private String employee_master="Employee_Master";
    private String gallery_master="Gallery_Master";
    private String userfull_link_master="Userfull_Link_Master";
    private String hostel_activity="Hostel_Activity";
    private String canteen_item_master="Canteen_item_Master";
    private String public_event_master="Public_Event_Master";
    /**
     * setInitials has no parameter for this key; only getFee_title_master reads it.
     */
    private String fee_title_master="Fee_Title_Master";
    /**
     * The key text is lower case, unlike most of its neighbours; renaming it would leave values
     * already saved under "fee_master" unread.
     */
    private String fee_master="fee_master";
    private String hostel_building_master="Hostel_Building_Master";
    private String driver_master="Driver_Master";
    private String bus_master="Bus_Master";
    private String root_master="Root_Master";
    private String wall_master="Wall_Master";
    private String video_master="Video_Master";
    private String event_master="Event_Master";
    /**
     * The stored key carries a "_Master" suffix that the field name lacks; setInitials and
     * getAcademic_calender both go through this field, so they agree.
     */
    private String academic_calender="Academic_Calender_Master";
    private String MCQ_exam="MCQ_Exam_Master";
    private String result_master="Result_Master";
    private String upload_student="Upload_Student";
    private String guest_user_list="Guest_User_List_Master";
    private String quotes_master="Quotes_Master";
    private String digital_library_master="Digital_Library_Master";
    private String timeTable_master="TimeTable_Master";
    private String public_wall_master="Public_Wall_Master";
    private String progress_module_master="Progress_Module_Master";
    private String progress_chart_master="Progress_Chart_Master";
    private String student_notice_master="Student_Notice_Master";
    private String teacher_notice_master="Teacher_Notice_Master";
    private String public_feedback_master="Public_Feedback_Master";
    private String hostel_in_out="Hostel_In_Out";
    /**
     * None of the keys from here through talk is written by setInitials; their getters return the
     * empty-string default unless the file already holds a value under that exact name.
     */
    private static String post_master="Post_Master";
    private static String student_list_master="Student_List";
    private static String study_video_master="Study_Video_Master";
    /**
     * Differs from student_list_master only in the case of one letter; getStudent_listr reads this
     * one.
     */
    private static String student_list="Student_list";
    private static String college_notice="College_Notice";
    private static String talk_master="Talk_Master";
    private static String notice_master="Notice_Master";
    private static String talk="Talk";
    /**
     * This key and the ones after it, through Feedback, are written by setInitials from its last
     * twelve parameters.
     */
    private String employee_leave_master="Employee_Leave_Master";
    private String student_i_card="StudentICard";
    private String student_wall="StudentWall";
    private String student_progress_chart="StudentProgressChart";
    private String home_work="Homework";
    private String teaching_schedule="TeachingSchedule";
    private String study_tube_video_book="StudyTubeVideoBook";
    private String study_tube_blueprint="StudyTubeBluePrint";
    private String study_tube_essay="StudyTubeEssay";
    private String study_tube_question_paper="StudyTubeQuestionPaper";
    private String Teacherlist="Teacherlist";
    private String Feedback="Feedback";

    /**
     * getSharedPreferences returns the same object for the same name within the process, so
     * several UserPreference instances share their values; each instance holds its own Editor,
     * taken once here and reused by every writer.
     */
    public UserPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key in the file, not only the ones setInitials writes.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * All 44 arguments are positional Strings, so swapping two of them compiles and silently
     * stores each value under the other's key; callers must follow this parameter order. The order
     * of the putString calls below does not matter, because each value goes to its own key and
     * nothing is saved until commit.
     */
    public void setInitials(String str_student_leave_master,
                            String str_subject_master,
                            String str_student_master,
                            String str_employee_master,
                            String str_gallery_master,
                            String str_userfull_link_master,
                            String str_hostel_activity,
                            String str_canteen_item_master,
                            String str_public_event_master,
                            String str_fee_master,
                            String str_hostel_building_master,
                            String str_driver_master,
                            String str_bus_master,
                            String str_root_master,
                            String str_wall_master,
                            String str_video_master,
                            String str_event_master,
                            String str_academic_calender,
                            String str_MCQ_exam,
                            String str_result_master,
                            String str_upload_student,
                            String str_guest_user_list,
                            String str_quotes_master,
                            String str_digital_library_master,
                            String str_timeTable_master,
                            String str_public_wall_master,
                            String str_progress_module_master,
                            String str_progress_chart_master,
                            String str_student_notice_master,
                            String str_teacher_notice_master,
                            String str_public_feedback_master,
                            String str_hostel_in_out,
                            String str_employee_leave_master,
                            String str_student_i_card,
                            String str_student_wall,
                            String str_student_progress_chart,
                            String str_home_work,
                            String str_teaching_schedule,
                            String str_study_tube_video_book,
                            String str_study_tube_blueprint,
                            String str_study_tube_essay,
                            String str_study_tube_question_paper,
                            String str_Teacherlist,
                            String str_Feedback
    ) {
        // Passing null for any argument removes that key instead of storing null, so its getter
        // falls back to the default; for public_event_master that default is
        // "true~true~true~true".
        editor.putString(student_leave_master, str_student_leave_master);
        editor.putString(subject_master, str_subject_master);
        editor.putString(student_master, str_student_master);
        editor.putString(employee_master, str_employee_master);
        editor.putString(gallery_master, str_gallery_master);
        editor.putString(userfull_link_master, str_userfull_link_master);
        editor.putString(hostel_activity, str_hostel_activity);
        // public_event_master is put before canteen_item_master although the parameters come the
        // other way round; each put still pairs the matching key and argument.
        editor.putString(public_event_master, str_public_event_master);
        editor.putString(canteen_item_master, str_canteen_item_master);
        editor.putString(fee_master, str_fee_master);
        editor.putString(hostel_building_master, str_hostel_building_master);
        editor.putString(driver_master, str_driver_master);
        editor.putString(bus_master, str_bus_master);
        editor.putString(root_master, str_root_master);
        editor.putString(wall_master, str_wall_master);
        editor.putString(video_master, str_video_master);
        editor.putString(event_master, str_event_master);
        editor.putString(academic_calender, str_academic_calender);
        editor.putString(MCQ_exam, str_MCQ_exam);
        editor.putString(result_master, str_result_master);
        editor.putString(upload_student,str_upload_student);
        editor.putString(guest_user_list,str_guest_user_list);
        editor.putString(quotes_master,str_quotes_master);
        editor.putString(digital_library_master,str_digital_library_master);
        editor.putString(timeTable_master,str_timeTable_master);
        editor.putString(public_wall_master,str_public_wall_master);
        editor.putString(progress_module_master,str_progress_module_master);
        editor.putString(progress_chart_master,str_progress_chart_master);
        editor.putString(student_notice_master,str_student_notice_master);
        editor.putString(teacher_notice_master,str_teacher_notice_master);
        editor.putString(public_feedback_master,str_public_feedback_master);
        editor.putString(hostel_in_out,str_hostel_in_out);
        editor.putString(employee_leave_master,str_employee_leave_master);
        editor.putString(student_i_card,str_student_i_card);
        editor.putString(student_wall,str_student_wall);
        editor.putString(student_progress_chart,str_student_progress_chart);
        editor.putString(home_work,str_home_work);
        editor.putString(teaching_schedule,str_teaching_schedule);
        editor.putString(study_tube_video_book,str_study_tube_video_book);
        editor.putString(study_tube_blueprint,str_study_tube_blueprint);
        editor.putString(study_tube_essay,str_study_tube_essay);
        editor.putString(study_tube_question_paper,str_study_tube_question_paper);
        editor.putString(Teacherlist,str_Teacherlist);
        editor.putString(Feedback,str_Feedback);
        // One commit saves all 44 values together; commit runs synchronously on the calling thread
        // and returns a success flag that is not used here.
        editor.commit();
    }

    /**
     * Like every getter below, reads one key and returns "" when it is missing, for example before
     * the first setInitials or after clear.
     */
    public String getStudyTubeQuestionPaper() {
        return pref.getString(study_tube_question_paper, "");
    }

    public String getTeacherlist() {
        return pref.getString(Teacherlist, "");
    }

    public String getFeedback() {
        return pref.getString(Feedback, "");
    }

    public String getStudyTubeEssay() {
        return pref.getString(study_tube_essay,"");
    }

    public String getStudyTubeBluePrint() {
        return pref.getString(study_tube_blueprint, "");
    }

    public String getStudyTubeVideoBook() {
        return pref.getString(study_tube_video_book, "");
    }

    public String getTeachingSchedule() {
        return pref.getString(teaching_schedule, "");
    }

    public String getHomeWork() {
        return pref.getString(home_work, "");
    }

    public String getStudentProgressChart() {
        return pref.getString(student_progress_chart, "");
    }

    public String getStudentWall() {
        return pref.getString(student_wall, "");
    }

    public String getStudentICard() {
        return pref.getString(student_i_card, "");
    }

    /**
     * Reads the value setInitials takes as its 33rd argument.
     */
    public String getEmployee_leave_master(){
        return pref.getString(employee_leave_master,"");
    }
    public String getStudent_leave_master(){
        return pref.getString(student_leave_master,"");
    }
    public String getSubject_master(){
        return pref.getString(subject_master,"");
    }
    public String getStudent_master(){
        return pref.getString(student_master,"");
    }
    public String getEmployee_master(){
        return pref.getString(employee_master,"");
    }
    public String getgallery_master(){
        return pref.getString(gallery_master,"");
    }
    public String getuserfull_link_master(){
        return pref.getString(userfull_link_master,"");
    }
    public String getHostel_activity(){
        return pref.getString(hostel_activity,"");
    }
    public String getCanteen_item_master(){
        return pref.getString(canteen_item_master,"");
    }
    /**
     * setInitials never writes Fee_Title_Master, so for a file filled only through this class this
     * returns "".
     */
    public String getFee_title_master(){
        return pref.getString(fee_title_master,"");
    }
    /**
     * Reads the lower-case "fee_master" key, which setInitials fills from its str_fee_master
     * argument.
     */
    public String getfee_master(){
        return pref.getString(fee_master,"");
    }
    public String getHostel_building_master(){
        return pref.getString(hostel_building_master,"");
    }
    public String getBus_master(){
        return pref.getString(bus_master,"");
    }
    public String getRoot_master(){
        return pref.getString(root_master,"");
    }
    public String getWall_master(){
        return pref.getString(wall_master,"");
    }
    public String getVideo_master(){
        return pref.getString(video_master,"");
    }
    public String getEvent_master(){
        return pref.getString(event_master,"");
    }
    public String getAcademic_calender(){
        return pref.getString(academic_calender,"");
    }
    public String getMCQ_exam(){
        return pref.getString(MCQ_exam,"");
    }
    public String getResult_master(){
        return pref.getString(result_master,"");
    }
    public String getUpload_student(){
        return pref.getString(upload_student,"");
    }
    public String getGuest_user_list(){
        return pref.getString(guest_user_list,"");
    }
    public String getQuotes_master(){
        return pref.getString(quotes_master,"");
    }
    public String getDigital_library_master(){
        return pref.getString(digital_library_master,"");
    }
    public String getTimeTable_master(){
        return pref.getString(timeTable_master,"");
    }
    public String getpublic_wall_master(){
        return pref.getString(public_wall_master,"");
    }
    public String getProgress_module_master(){
        return pref.getString(progress_module_master,"");
    }
    public String getProgress_chart_master(){
        return pref.getString(progress_chart_master,"");
    }
    public String getStudent_notice_master(){
        return pref.getString(student_notice_master,"");
    }
    public String getTeacher_notice_master(){
        return pref.getString(teacher_notice_master,"");
    }
    public String getpublic_feedback_master(){
        return pref.getString(public_feedback_master,"");
    }
    public String gethostel_in_out(){
        return pref.getString(hostel_in_out,"");
    }
    /**
     * Post_Master is not written by setInitials, so the result is "" unless the file already holds
     * that key.
     */
    public String getPost_master(){
        return pref.getString(post_master,"");
    }

    /**
     * No method in this class writes Study_Video_Master, so after clear this returns "".
     */
    public String getStudy_video_master() {
        return pref.getString(study_video_master,"");
    }

    /**
     * Reads "Student_list" with a lower-case l, not the "Student_List" key held in
     * student_list_master; setInitials writes neither.
     */
    public String getStudent_listr(){
        return pref.getString(student_list,"");
    }

    /**
     * Unlike the other getters, an absent key gives four "true" fields joined by "~" instead of
     * "". For example, right after clear, splitting the result on "~" gives an array of four
     * "true" strings.
     */
    public String getPublic_Event_master() {
        return pref.getString(public_event_master, "true~true~true~true");
    }

    /**
     * "Talk" is not written by setInitials, so after clear this returns "".
     */
    public String getTalk() {
        return pref.getString(talk, "");
    }

    /**
     * Notice_Master is likewise outside setInitials and reads as "" after clear.
     */
    public String getNotice_master() {
        return pref.getString(notice_master, "");
    }
}
