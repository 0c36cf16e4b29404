package in.android.gisadmin.mydiary.bean;

/**
 * An entry of Webservice.overlayList, the list behind the incoming-call overlay.
 */
public class CallBean {
}
