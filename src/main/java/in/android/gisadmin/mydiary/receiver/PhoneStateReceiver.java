/*
 * Watches phone-state broadcasts and, when an incoming call's number belongs to a contact with
 * phone tasks dated today or later, shows those tasks in a draggable overlay window. onReceive
 * resolves the number to a contact id through contactIdByPhoneNumber, loads phone tasks from
 * DataHelperDiary and keeps copies of the matching ones in orgPhoneTaskList. On the ringing and
 * off-hook states it calls customAlertDialog if the task-notification preference is "true". The
 * overlay view and its WindowManager live in static fields, so a later broadcast, the close button
 * and the static closePopup all act on the same window.
 */
package in.android.gisadmin.mydiary.receiver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.PhoneTaskListAdapter;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.preference.NotificationPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Formatting then parsing the current date through this day-level pattern drops the time of
     * day, so task dates compare by calendar day. Stored task dates must also be in MM-dd-yyyy,
     * since getPhone_date strings are parsed with it.
     */
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "MM-dd-yyyy");
    private DataHelperDiary databaseAdapter;
    private NotificationPreference Npreference;
    private PhoneTaskListAdapter phoneTaskListAdapter;
    /**
     * Raw rows from selectTaskPhone, replaced on each lookup.
     */
    private List<PhoneTaskBean> phoneTaskList = new ArrayList<PhoneTaskBean>();
    /**
     * Copies of the tasks that match the caller and are not past due; the overlay's adapter is
     * built from this list.
     */
    private List<PhoneTaskBean> orgPhoneTaskList = new ArrayList<PhoneTaskBean>();

    /**
     * Static so that closePopup, which has no instance, can find and remove the overlay added by
     * any receiver instance.
     */
    private static View mFloatingView;
    private static WindowManager mWindowManager;
    public static Dialog dialogBuilder;
    private String cId;
    private String TAG = getClass().getName();

    /****
     * Method for Getting Contact ID
     *******/
    public static final String contactIdByPhoneNumber(Context context, String phoneNumber) {
        // Asks the contacts provider's phone-lookup filter for rows matching the number. If
        // several rows match, the loop leaves the id of the last one. Null is returned for a null
        // or empty number, for no match, or for a null cursor.
        String contactId = null;
        if (phoneNumber == null || phoneNumber.length() <= 0)
            return contactId;
        Cursor cursor = context
                .getContentResolver()
                .query(Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber)),
                        new String[]{ContactsContract.PhoneLookup._ID}, null,
                        null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }

            // Closed before returning so the query's cursor is released.
            cursor.close();
        }
        return contactId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh database helper and preference reader are made on every broadcast, using the
        // broadcast's context.
        databaseAdapter = new DataHelperDiary(context);
        Npreference = new NotificationPreference(context);
        Date date = new Date();

        String today = shortDateFormat.format(date);
        try {
            // EXTRA_STATE carries the call-state string compared against RINGING and OFFHOOK
            // further down. An exception anywhere in this block, including one from parsing a
            // stored date, skips the rest and is only printed.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String phoneNumber = intent .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Log.d(TAG, "incomingNumber--" + phoneNumber);
            if(phoneNumber.startsWith("+91") || phoneNumber.startsWith("0")){
                // Match on the last ten digits when the number carries a prefix
                String strLastTenDi = "";
                // A prefixed number shorter than ten characters leaves strLastTenDi empty, and the
                // length check below then skips matching altogether. For example, +919876543210
                // yields 9876543210.
                if(phoneNumber.length() >=10){
                    strLastTenDi = phoneNumber.substring(phoneNumber.length() - 10);
                }
                Log.d(TAG, "strLastTenDi--" + strLastTenDi);

                if (strLastTenDi.length() > 0) {
                    cId = contactIdByPhoneNumber(context, strLastTenDi);
                    // A task list is built only when the provider knows the number and
                    // checkContact returns a non-negative value for its id.
                    if (cId != null && databaseAdapter.checkContact(cId) >= 0) {
                        phoneTaskList = databaseAdapter.selectTaskPhone();
                        // Emptied before refilling so results from an earlier call on this
                        // instance are not kept.
                        orgPhoneTaskList.clear();
                        for (int i = 0; i < phoneTaskList.size(); i++) {
                            // Stored numbers must equal the ten-digit suffix exactly, apart from
                            // letter case, so a task saved with the +91 prefix does not match
                            // here.
                            if (phoneTaskList.get(i).getContactNumber().equalsIgnoreCase(strLastTenDi)) {
                                // compareTo <= 0 keeps tasks dated today or later. A task dated
                                // yesterday makes today compare as 1 and is dropped; one dated
                                // today gives 0 and is kept.
                                if (shortDateFormat.parse(today).compareTo(shortDateFormat.parse(phoneTaskList.get(i).getPhone_date())) <= 0) {
                                    // Each field is copied into a new bean, so orgPhoneTaskList
                                    // holds its own objects rather than those returned by the
                                    // database helper.
                                    PhoneTaskBean ptBean = new PhoneTaskBean();
                                    ptBean.setPhone_id(phoneTaskList.get(i).getPhone_id());
                                    ptBean.setPhone_cat_id(phoneTaskList.get(i).getPhone_cat_id());
                                    ptBean.setPhone_k_id(phoneTaskList.get(i).getPhone_k_id());
                                    ptBean.setPhone_title(phoneTaskList.get(i).getPhone_title());
                                    ptBean.setContactName(phoneTaskList.get(i).getContactName());
                                    ptBean.setContactNumber(phoneTaskList.get(i).getContactNumber());
                                    ptBean.setPhone_from(phoneTaskList.get(i).getPhone_from());
                                    ptBean.setPhone_to(phoneTaskList.get(i).getPhone_to());
                                    ptBean.setPhone_repeat(phoneTaskList.get(i).getPhone_repeat());
                                    ptBean.setPhone_alarm(phoneTaskList.get(i).getPhone_alarm());
                                    ptBean.setPhone_notes(phoneTaskList.get(i).getPhone_notes());
                                    ptBean.setPhone_image(phoneTaskList.get(i).getPhone_image());
                                    ptBean.setPhone_date(phoneTaskList.get(i).getPhone_date());
                                    ptBean.setPhone_duration(phoneTaskList .get(i).getPhone_duration());
                                    ptBean.setCat_name(phoneTaskList.get(i).getCat_name());
                                    ptBean.setCat_color1(phoneTaskList.get(i).getCat_color1());
                                    ptBean.setCat_color2(phoneTaskList.get(i).getCat_color2());
                                    ptBean.setCat_color3(phoneTaskList.get(i).getCat_color3());
                                    orgPhoneTaskList.add(ptBean);
                                }
                            }
                        }
                    }
                }
            }else{
                // Numbers without the prefixes are looked up and matched exactly as received.
                if(phoneNumber.length() > 0){
                    cId = contactIdByPhoneNumber(context, phoneNumber);
                    if (cId != null && databaseAdapter.checkContact(cId) >= 0) {
                        phoneTaskList = databaseAdapter.selectTaskPhone();
                        orgPhoneTaskList.clear();
                        for (int i = 0; i < phoneTaskList.size(); i++) {
                            if (phoneTaskList.get(i).getContactNumber().equalsIgnoreCase(phoneNumber)) {
                                if (shortDateFormat.parse(today).compareTo(shortDateFormat.parse(phoneTaskList.get(i).getPhone_date())) <= 0) {
                                    PhoneTaskBean ptBean = new PhoneTaskBean();
                                    ptBean.setPhone_id(phoneTaskList.get(i).getPhone_id());
                                    ptBean.setPhone_cat_id(phoneTaskList.get(i).getPhone_cat_id());
                                    ptBean.setPhone_k_id(phoneTaskList.get(i).getPhone_k_id());
                                    ptBean.setPhone_title(phoneTaskList.get(i).getPhone_title());
                                    ptBean.setContactName(phoneTaskList.get(i).getContactName());
                                    ptBean.setContactNumber(phoneTaskList.get(i).getContactNumber());
                                    ptBean.setPhone_from(phoneTaskList.get(i).getPhone_from());
                                    ptBean.setPhone_to(phoneTaskList.get(i).getPhone_to());
                                    ptBean.setPhone_repeat(phoneTaskList.get(i).getPhone_repeat());
                                    ptBean.setPhone_alarm(phoneTaskList.get(i).getPhone_alarm());
                                    ptBean.setPhone_notes(phoneTaskList.get(i).getPhone_notes());
                                    ptBean.setPhone_image(phoneTaskList.get(i).getPhone_image());
                                    ptBean.setPhone_date(phoneTaskList.get(i).getPhone_date());
                                    ptBean.setPhone_duration(phoneTaskList .get(i).getPhone_duration());
                                    ptBean.setCat_name(phoneTaskList.get(i).getCat_name());
                                    ptBean.setCat_color1(phoneTaskList.get(i).getCat_color1());
                                    ptBean.setCat_color2(phoneTaskList.get(i).getCat_color2());
                                    ptBean.setCat_color3(phoneTaskList.get(i).getCat_color3());
                                    orgPhoneTaskList.add(ptBean);
                                }
                            }
                        }
                    }
                }
            }

            // Other states, such as idle, show nothing here. Closing the overlay is left to the
            // close button or to closePopup.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (orgPhoneTaskList.size() > 0) {
                    // getTaksNotification returns "true" when the key was never set, so the
                    // overlay shows by default.
                    if (Npreference.getTaksNotification().equals("true")) {
                        customAlertDialog(context);
                    }
                }
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                if (orgPhoneTaskList.size() > 0) {
                    if (Npreference.getTaksNotification().equals("true")) {
                        customAlertDialog(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void customAlertDialog(final Context context) {
        try {
            RecyclerView taskData;
            // Off-hook after ringing comes here again: the overlay still shown is replaced.
            if (mFloatingView != null && mFloatingView.getParent() != null) {
                mWindowManager.removeView(mFloatingView);
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            mFloatingView = inflater.inflate(R.layout.custom_notification_call, null);
            int LAYOUT_FLAG;
            // TYPE_APPLICATION_OVERLAY is required for overlay windows from API 26 on, and earlier
            // releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // The window wraps its content and is translucent. With FLAG_NOT_FOCUSABLE it never
            // takes key focus, so key input goes to the window behind it.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With CENTER gravity, params.x and params.y are offsets from the screen center, and
            // these are what the drag handler below changes.
            params.gravity = Gravity.CENTER;

            // Assigned after the earlier-overlay removal above, so that removal uses the manager
            // kept from the previous call.
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager != null) {
                // An earlier overlay was removed above, so mFloatingView is the one shown.
                mWindowManager.addView(mFloatingView, params);

            }
            LinearLayout llDialogMain = mFloatingView.findViewById(R.id.dialogMain);
            LinearLayout llBackMain = mFloatingView.findViewById(R.id.backMain);
            ImageView ivClose = mFloatingView.findViewById(R.id.ivClose);
            ImageView ivMinimize = mFloatingView.findViewById(R.id.ivMinimize);
            TextView tvTitle = mFloatingView.findViewById(R.id.tvTitle);
            taskData = mFloatingView.findViewById(R.id.taskData);

            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only removes the view from the window, and mFloatingView keeps its
                    // reference. getParent returning null afterwards is what stops closePopup and
                    // the next call from removing it again.
                    if (mFloatingView != null) {
                        mWindowManager.removeView(mFloatingView);
                    }
                }
            });

            ivMinimize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"Comming soon",Toast.LENGTH_SHORT).show();
                }
            });

            // Dragging the dialog body moves the whole overlay window.
            mFloatingView.findViewById(R.id.dialogMain).setOnTouchListener(
                    new View.OnTouchListener() {
                        private int initialX;
                        private int initialY;
                        private float initialTouchX;
                        private float initialTouchY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                // Returning true on the down event is what makes the view receive
                                // the following move events.
                                case MotionEvent.ACTION_DOWN:
                                    //remember the initial position.
                                    initialX = params.x;
                                    initialY = params.y;

                                    //get the touch location
                                    initialTouchX = event.getRawX();
                                    initialTouchY = event.getRawY();
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    return true;
                                case MotionEvent.ACTION_MOVE:

                                    // The new position is the start position plus the finger's
                                    // travel in raw screen pixels. Start (0,0) with a touch down
                                    // at (100,200) moved to (130,180) gives x=30, y=-20.
                                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    //Update the layout with new X & Y coordinate
                                    mWindowManager.updateViewLayout(mFloatingView, params);
                                    return true;
                            }
                            // Other actions, such as cancel, are not consumed.
                            return false;
                        }
                    }
            );

            // Only the first task's contact name becomes the title, and later iterations change
            // nothing. The title stays null if the list is empty.
            String contactName = null;
            for(int i =0;i< orgPhoneTaskList.size();i++){
                PhoneTaskBean ptBean = orgPhoneTaskList.get(i);
                if (i == 0) {
                    contactName = ptBean.getContactName() ;
                }
            }
            tvTitle.setText(contactName);
            // A one-span grid lays the tasks out as a single column.
            taskData.setLayoutManager(new GridLayoutManager(context, 1));
            taskData.setItemAnimator(new DefaultItemAnimator());
            phoneTaskListAdapter = new PhoneTaskListAdapter(context, orgPhoneTaskList);
            taskData.setAdapter(phoneTaskListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for other code to dismiss the overlay. It does nothing if no overlay was
     * created, if the overlay is already detached, or if no window manager was obtained.
     */
    public static void closePopup(){
        if (mFloatingView != null && mFloatingView.getParent() != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatingView);
        }
    }
}
