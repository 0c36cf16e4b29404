/*
 * Holds the endpoint addresses and operation names the screens use, and creates the app's storage
 * folder. The .php fields are built by appending script names to one base address. URL, NAMESPACE
 * and the plain name fields drive the SOAP calls, where an operation name is the request name and,
 * after NAMESPACE, the SOAP action. Every field is public, static and not final, so any class can
 * read or reassign it.
 */
package in.android.gisadmin.inquiry.action;

import android.content.Context;
import android.os.Environment;

import in.android.gisadmin.R;

import java.io.File;

public class Webservice {

    /**
     * This is the base for the script fields below. They are concatenated once when the class
     * loads, so a later change to URLS does not reach them.
     */
    private static String URLS = "http://college.example/mcq/api/admin/";
    public static String department = URLS + "view_department.php";
    public static String login = URLS + "admin_login.php";
    public static String stream = URLS + "view_stream.php";
    public static String examname = URLS + "exam_name.php";
    public static String viewresult = URLS + "view_result.php";
    public static String viewgeneralresult = URLS + "view_general.php";
    public static String viewtop = URLS + "view_top.php";
    public static String viewabsent = URLS + "view_absent.php";
    public static String viewfail = URLS + "view_fail.php";
    public static String viewanalysis = URLS + "view_analysis.php";
    public static String viewlist = URLS + "view_list.php";
    /**
     * HttpTransportSE posts every SOAP request to this address, for example the
     * confirm_counsilor_wise_admission call made by ConfirmFacultyReportActivity.
     */
    public static String URL = "http://inquiry.example/webservice.asmx";
    public static String NAMESPACE = "http://tempuri.org/";
    /**
     * The bulk SMS gateway (the screens post to it over https) and the college portal
     * scripts, read from here so that a run can point them at another server.
     */
    public static String SMS_URL = "https://login.bulksmsgateway.in/sendmessage.php";
    public static String SMS_URL_HTTP = "http://login.bulksmsgateway.in/sendmessage.php";
    public static String view_original = "http://college.example/online1/api/view_original.php";
    public static String view_college = "http://college-portal.example/online1/api/view_college.php";
    /**
     * ConfirmFacultyReportActivity sends this value as the token property of its SOAP request.
     */
    public static String Token = "YOUR_API_TOKEN";
    public static String display_live_inq_status = "display_live_inq_status";
    public static String display_standard_by_institute = "display_standard_by_institute";
    public static String view_detail_inquiry = "view_detail_inquiry";
    public static String view_detail_followup = "view_detail_followup";
    public static String display_live_adm_status = "display_live_adm_status";
    public static String display_standard_by_institute_for_admission = "display_standard_by_institute_for_admission";
    public static String view_detail_admission = "view_detail_admission";
    public static String select_standard_wise_admission = "select_standard_wise_admission";
    public static String get_snd_wise_adm = "get_snd_wise_adm";
    public static String display_form_taken = "display_form_taken";
    public static String display_form_stock = "display_form_stock";
    public static String DisplayInquiryChart = "select_inquiry_chart";
    public static String DisplayDataInquiryChart = "select_data_inquiry_chart";
    public static String get_inquiry_by_status = "get_inquiry_by_status";
    public static String display_councillor = "display_councillor";
    public static String view_counsilor_report = "view_counsilor_report";
    public static String display_inquiry_by_counsillor = "display_inquiry_by_counsillor";
    public static String confirm_counsilor_wise_admission = "confirm_counsilor_wise_admission";

    public static String DisplayInstitute = "display_institute";
    public static String DisplayCity = "display_city";
    public static String MasterSearch = "master_search";
    public static String MasterSearchExcel = "master_search_to_excel";
    public static String master_search_for_inquiry = "master_search_for_inquiry";
    public static String DisplayLiveFollowup = "display_live_fp_status";
    public static String DisplayLiveFollowupDetail = "get_snd_wise_fp";
    /**
     * This holds the same operation name as display_councillor, so both fields call one SOAP
     * operation.
     */
    public static String DisplayCounsler = "display_councillor";
    public static String DisplayFollowup = "display_followup";

	public static int seconds=1;
	public static int minutes;

    /**
     * Returns a folder named after the app_name string resource. It goes under the external
     * storage root when storage is mounted and under the app's private files directory otherwise.
     * mkdirs runs only when the folder is missing, and the File is returned in both cases.
     */
    public static File createFolders(Context context) {

        File file = null;
		String str_folder = context.getString(R.string.app_name) + "/";
		final String state = Environment.getExternalStorageState();
		// MEDIA_MOUNTED means the storage is present with read and write access; read-only or
		// absent storage takes the internal branch.
		if (Boolean.valueOf(state.equals(Environment.MEDIA_MOUNTED))) {
			String extPath = "/" + str_folder;
			String Parent = Environment.getExternalStorageDirectory().toString();
			file = new File(Parent + extPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
            file = new File(context.getFilesDir(), str_folder);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
        return file;
    }
}
