/*
 * Shows the user's public events, loaded from a SOAP web service, and lets them add or edit one in
 * a form that animates open over the list. onCreate reads the user's rights and starts loading the
 * list with displayEvent, then wires the form. The form, the standard picker and the two upload
 * tasks share state kept in activity fields: the typed text, the picked image as Base64, the
 * chosen standard ids and the add/edit mode. addEvent and updateEvent run off the main thread; on
 * success they pass the refresh action and true to Webservice.updateLoader, the action name the
 * receiver registered in onResume checks before reloading the list.
 */
package in.android.gisadmin.publicevent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StudentStanardSelectionAdapter;
import in.android.bean.EventBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.publicevent.adapter.DisplayPublicEventAdapter;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class PublicEventsActivity extends AppCompatActivity {
    private String TAG = PublicEventsActivity.this.getClass().getSimpleName();
    private Activity activity = PublicEventsActivity.this;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private RecyclerView rcvEvent;
    /**
     * Filled by displayEvent and handed to the adapter; each successful load clears and refills
     * this same list rather than replacing it.
     */
    private List<EventBean> EventList;
    private ImageView ivBack, ivAdd, ivLoding;
    private TextView tvToolbarTitle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The first and fourth "~"-separated entries of the public-event rights string. "true" in
     * part1 shows the add button; "true" in part4 allows loading the list, both at start-up and in
     * the refresh receiver.
     */
    private String part1, part4;
    private UserPreference userPreference;
    private DisplayPublicEventAdapter eventAdapter;
    private LinearLayout lnrFeed;
    private EditText etTitel, etFeed;
    private TextView ivImage;
    /**
     * Request code for the gallery pick; onActivityResult acts only on this code.
     */
    private static final int SELECT_FILE = 2;
    private TextView tvStandard, tvClose;
    /**
     * Selectable standards built by addStandard. The picker adapter and
     * setStandardSelectionForEdit set each entry's selected flag, and both the form's close path
     * and the add button clear them all.
     */
    private List<StreamBean> semesterList;
    /**
     * Single-line Base64 of the picked image; empty means no new image. Add mode refuses to submit
     * while it is empty, but edit mode sends whatever it holds, so an edit without a new pick
     * sends an empty string.
     */
    private String base64Img = "";
    private String imageName = "";
    /**
     * Comma-separated standard ids, each followed by a comma, such as "5,13,". Empty means none
     * chosen, which blocks submitting in both modes.
     */
    private String selected_st_id = "";
    /**
     * "add" or "edit"; decides which task the OK button runs. It takes filterDataE's fs argument
     * and goes back to "add" through the add button or a successful update.
     */
    private String fStatus = "add";
    /**
     * Id of the event being edited; updateEvent reads it on its worker thread and then clears it.
     */
    private String e_id;

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps a receiver live only while the
        // activity is in the foreground; a refresh broadcast sent while it is paused is not
        // received.
        registerReceiver();
    }

    /**
     * Builds a fresh filter and receiver on each call and stores them in the fields, so onPause
     * always unregisters the one registered last.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT")) {
                    // Only a true "flag" extra triggers a reload, and it passes through the same
                    // connection and part4 checks as the first load in initComponents.
                    boolean refresh = intent.getBooleanExtra("flag", false);
                    if (refresh) {
                        String tchId = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            if (part4.equals("true")) {
                                // The id passed here is not read by displayEvent, which takes the
                                // user id from loginPreference itself.
                                new displayEvent().execute(
                                        new String[]{
                                        tchId
                                });
                            } else {
                                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_event), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_events);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        // Order matters: initComponents uses the detector and lists created by initVariables, and
        // setListners needs the views that initComponents finds.
        initVariables();
        initComponents();
        setListners();
    }

    @SuppressLint("SetTextI18n")
    private void initComponents() {
        lnrFeed = (LinearLayout) findViewById(R.id.lnrFeed);
        etTitel = (EditText) findViewById(R.id.etTitel);
        etFeed = (EditText) findViewById(R.id.etFeed);
        ivImage = (TextView) findViewById(R.id.ivImage);
        tvStandard = (TextView) findViewById(R.id.tvStandard);
        tvClose = (TextView) findViewById(R.id.tvClose);
        ivAdd = (ImageView) findViewById(R.id.ivNew);
        ivAdd.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvToolbarTitle = (TextView) findViewById(R.id.tvNameApp);
        tvToolbarTitle.setText(getString(R.string.guest_events));

        rcvEvent = (RecyclerView) findViewById(R.id.rcvEvent);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvEvent.setLayoutManager(linearLayoutManager);
        // The one loading indicator that all three tasks show and hide.
        ivLoding = (ImageView) findViewById(R.id.ivLoding);

        String tchId = loginPreference.getId();
        // The rights string must hold at least four "~"-separated parts, or reading index 3
        // throws. Example: "true~a~b~false" shows the add button but refuses to load the list.
        String[] rights = userPreference.getPublic_Event_master().split("~");
        part1 = rights[0];
        part4 = rights[3];
        if (part1.equals("true")) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
        if (detector.isConnectingToInternet()) {
            if (part4.equals("true")) {
                new displayEvent().execute(
                        new String[]{
                        tchId
                });
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_event), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the connection detector and both lists and fills the standards, all of which later
     * steps expect to be non-null.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        EventList = new ArrayList<>();
        semesterList = new ArrayList<>();
        addStandard();
    }

    /**
     * Loads an existing event into the form and opens it; fs becomes the mode. base64Img is
     * cleared, so an update without a new pick sends no image data, while imageName keeps the
     * existing name. selected_st_id is the saved comma list, whose entries
     * setStandardSelectionForEdit ticks.
     */
    public void filterDataE(String title, String feed, String e_id,String imageName,String fs,String selected_st_id) {
        this.e_id = e_id;
        etFeed.setText(feed);
        etTitel.setText(title);
        ivImage.setText(imageName);
        fStatus = fs;
        this.imageName = imageName;
        base64Img = "";
        this.selected_st_id = selected_st_id;
        setStandardSelectionForEdit();
        openCloseDialog(true);
    }

    private void setStandardSelectionForEdit() {
        // Each saved id is checked against every standard by name. Codes for the pre-primary and
        // stream standards are first turned into their display names; for 1 to 10 the id already
        // equals the name. Example: "14,3" ticks Nursery and 3 and gives "Standard 3,Standard
        // Nursery,", because each match is prepended.
        String selectedStId[] = selected_st_id.split(",");
        String stdName = "";
        for (String anArr : selectedStId) {
            System.out.println(anArr);
            for (int j = 0; j < semesterList.size(); j++) {
                Log.d(TAG, "semesterList--" + semesterList.get(j).getName());
                // anArr is reassigned inside the inner loop, so after the first match it holds the
                // name, no later branch fires, and the name comparison below keeps working for the
                // remaining standards.
                if (anArr.equals("13"))
                    anArr = "Playhouse";

                else if (anArr.equals("14"))
                    anArr = "Nursery";

                else if (anArr.equals("15"))
                    anArr = "LKG";

                else if (anArr.equals("16"))
                    anArr = "HKG";

                else if (anArr.equals("11a"))
                    anArr = "11 Arts";

                else if (anArr.equals("11c"))
                    anArr = "11 Commerce";

                else if (anArr.equals("11s"))
                    anArr = "11 Science";

                else if (anArr.equals("12a"))
                    anArr = "12 Arts";

                else if (anArr.equals("12c"))
                    anArr = "12 Commerce";

                else if (anArr.equals("12s"))
                    anArr = "12 Science";

                if (anArr.equals(semesterList.get(j).getName())) {
                    semesterList.get(j).setSelected(true);
                    stdName = "Standard " + semesterList.get(j).getName() + "," + stdName;
                }
            }
        }
        tvStandard.setText(stdName);
    }

    /**
     * true grows the form from zero height, false shrinks it away. Both take 300 ms and pivot on
     * the view's bottom edge, since pivotY is 1.0 relative to the view itself.
     */
    public void openCloseDialog(boolean opened) {
        if (opened) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300L);
            lnrFeed.startAnimation(scaleAnimation);
            lnrFeed.setVisibility(View.VISIBLE);
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300L);
            lnrFeed.startAnimation(scaleAnimation);
            // The form is hidden at once while the shrink animation plays; clearing the fields
            // waits for the animation to end, about 300 ms later.
            lnrFeed.setVisibility(View.GONE);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Resets the visible inputs, their error marks and the standard selection. The
                    // image data, image name, mode and event id stay as they are until the add
                    // button or filterDataE resets them.
                    etFeed.setText("");
                    etFeed.setError(null);
                    etTitel.setText("");
                    etTitel.setError(null);
                    ivImage.setText("");
                    ivImage.setError(null);
                    tvStandard.setText("");
                    tvStandard.setError(null);
                    selected_st_id = "";
                    for (int i = 0; i < semesterList.size(); i++)
                        semesterList.get(i).setSelected(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave the current image untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_FILE:
                    Uri selectedImageUri = data.getData();
                    String[] projection = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(selectedImageUri, projection, null, null, null);
                    // The first row's DATA column holds the file path; every exit below closes the
                    // cursor before returning or moving on.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String filePath = cursor.getString(columnIndex);
                    if (filePath == null) {
                        // No file path (a cloud or document image): the image is read through its Uri.
                        filePath = CompressImage.copyToCache(activity, selectedImageUri);
                        if (filePath == null) {
                            cursor.close();
                            return;
                        }
                    }
                    File file = new File(filePath);
                    long fileSize = file.length();

                    // The limit is in bytes from File.length, so nearly every image goes through
                    // CompressImage, and the name and Base64 then come from the compressed file's
                    // path rather than the original.
                    if (fileSize > 300) {
                        CompressImage compressImage = new CompressImage(activity);
                        String x = compressImage.compressImage(filePath);
                        cursor.close();
                        // The shown name is the last "/" segment of the path, so
                        // ".../Pictures/a.jpg" gives "a.jpg".
                        String[] img = x.split("/");
                        imageName = img[img.length - 1];
                        ivImage.setText(imageName);
                        base64Conversion(x);
                    } else {
                        cursor.close();
                        String[] img = filePath.split("/");
                        imageName = img[img.length - 1];
                        ivImage.setText(imageName);
                        base64Conversion(filePath);
                    }
                    break;
            }

        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and then encodes it. Base64.DEFAULT inserts
     * line breaks, which are stripped along with spaces so the service gets one unbroken string.
     * If the file can't be opened, base64Img keeps its previous value; a read error partway
     * through encodes only the bytes read so far.
     */
    private void base64Conversion(String image) {
        File file = new File(image);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file.getAbsolutePath());

            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bytes = output.toByteArray();
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            base64Img = encodedString.replace("\n", "").replace(" ", "");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open form first and leaves the activity only when the form is already
        // hidden. Cancel, the close button and the toolbar back arrow all come through here.
        if (lnrFeed.getVisibility()==View.VISIBLE){
            openCloseDialog(false);
        }else
        finish();
    }

    private void setListners() {
        TextView tvOk = (TextView) findViewById(R.id.tvOk);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitel.getText().toString();
                String desc = etFeed.getText().toString();
                if (detector.isConnectingToInternet()) {
                    // Edit mode needs a title, a description and at least one standard, but no new
                    // image. Only one field error shows at a time, with the title checked first.
                    if (fStatus.equals("edit")) {
                        if (desc.isEmpty() || title.isEmpty() ) {
                            if (title.isEmpty()) {
                                etTitel.setError(getString(R.string.enter_title));
                            } else {
                                etFeed.setError(getString(R.string.enter_description));
                            }
                        } else {
                            if (!selected_st_id.isEmpty()) {
                                // The update parameters put the Base64 data before the image name,
                                // and updateEvent reads them in that order.
                                new updateEvent().execute(new String[]{
                                        title, desc, base64Img, imageName, selected_st_id
                                });
                                // The form closes while the request runs. The values were already
                                // copied into the task's parameters, so the clearing done when the
                                // close animation ends does not touch them.
                                onBackPressed();
                            } else {
                                tvStandard.setError(getString(R.string.select_standard));
                            }
                        }
                    } else {
                        // Add mode also needs an image; errors show in the order title, image,
                        // description.
                        if (desc.isEmpty() || title.isEmpty() || base64Img.isEmpty()) {
                            if (title.isEmpty()) {
                                etTitel.setError(getString(R.string.enter_title));
                            } else if (base64Img.isEmpty()) {
                                ivImage.setError(getString(R.string.select_image));
                            } else {
                                etFeed.setError(getString(R.string.enter_description));
                            }
                        } else {
                            if (!selected_st_id.isEmpty()) {
                                // Here the image name comes before the Base64 data, the reverse of
                                // the update call; addEvent reads index 3 as the image data.
                                new addEvent().execute(new String[]{
                                        title, desc, imageName, base64Img, selected_st_id
                                });
                                onBackPressed();
                            } else {
                                tvStandard.setError(getString(R.string.select_standard));
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the gallery; the chosen image comes back through onActivityResult with
                // SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all form state, including the image data and event id that closing the
                // form leaves behind, so a new event starts empty in add mode.
                fStatus = "add";
                e_id = "";
                ivImage.setText("");
                base64Img = "";
                imageName = "";
                etFeed.setText("");
                etTitel.setText("");
                tvStandard.setText("");
                selected_st_id = "";
                for (int i = 0; i < semesterList.size(); i++)
                    semesterList.get(i).setSelected(false);
                openCloseDialog(true);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The empty listener makes the form clickable, so taps on its background are consumed
        // instead of reaching views behind it.
        lnrFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

    /**
     * Fills the standards in display order with their ids. Index 0 is "Select All" with id "0".
     * For 1 to 10 the id equals the name; the others use codes that setStandardSelectionForEdit
     * converts back to these names.
     */
    private void addStandard() {
        semesterList.clear();
        semesterList.add(new StreamBean("0", "Select All"));
        semesterList.add(new StreamBean("13", "Playhouse"));
        semesterList.add(new StreamBean("14", "Nursery"));
        semesterList.add(new StreamBean("15", "LKG"));
        semesterList.add(new StreamBean("16", "HKG"));

        semesterList.add(new StreamBean("1", "1"));
        semesterList.add(new StreamBean("2", "2"));
        semesterList.add(new StreamBean("3", "3"));
        semesterList.add(new StreamBean("4", "4"));
        semesterList.add(new StreamBean("5", "5"));
        semesterList.add(new StreamBean("6", "6"));
        semesterList.add(new StreamBean("7", "7"));
        semesterList.add(new StreamBean("8", "8"));
        semesterList.add(new StreamBean("9", "9"));
        semesterList.add(new StreamBean("10", "10"));

        semesterList.add(new StreamBean("11s", "11 Science"));
        semesterList.add(new StreamBean("11c", "11 Commerce"));
        semesterList.add(new StreamBean("11a", "11 Arts"));
        semesterList.add(new StreamBean("12s", "12 Science"));
        semesterList.add(new StreamBean("12c", "12 Commerce"));
        semesterList.add(new StreamBean("12a", "12 Arts"));
    }

    /**
     * Shows the standard picker over the shared semesterList, so ticks made in the adapter change
     * the entries directly and outlast the dialog. Tapping outside does not dismiss it. The back
     * arrow closes it without rebuilding the ids or the label, and any ticks changed in the dialog
     * stay in the list.
     */
    private void openDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_standard_selection, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        final ImageView ivBack = (ImageView) dialogView.findViewById(R.id.ivBack);
        final ImageView ivNew = (ImageView) dialogView.findViewById(R.id.ivNew);
        final TextView tvNameApp = (TextView) dialogView.findViewById(R.id.tvNameApp);
        final RecyclerView rvPopupData = (RecyclerView) dialogView.findViewById(R.id.rvPopupData);
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tvNameApp.setText(getString(R.string.select_standard));
        ivNew.setImageResource(R.drawable.ic_done);
        StudentStanardSelectionAdapter modelAdapter = new StudentStanardSelectionAdapter(activity, semesterList, 0, null);
        rvPopupData.setAdapter(modelAdapter);

        final AlertDialog b = dialogBuilder.create();
        b.show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.cancel();
            }
        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the ids and label from every ticked entry. Each one is prepended, so
                // the result runs in reverse list order with a trailing comma: ticking Playhouse
                // and 5 gives "5,13," and "Standard 5,Standard Playhouse,". A ticked "Select All"
                // adds "0" as well.
                b.cancel();
                selected_st_id = "";
                String stdName = "";
                for (int i = 0; i < semesterList.size(); i++) {
                    if (semesterList.get(i).isSelected()) {
                        selected_st_id = (semesterList.get(i).getStreem_id()) + "," + selected_st_id;
                        stdName = "Standard " + semesterList.get(i).getName() + "," + stdName;
                    }
                }
                tvStandard.setText(stdName);
            }
        });
    }


    /****************************************************************************************************
     /                                        Update Event                                               /
     /****************************************************************************************************/
    private class updateEvent extends AsyncTask<String, Void, String> {
        /**
         * Shows the animated loader over the rest of the screen while the update runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
            ivLoding.bringToFront();
        }

        @Override
        protected String doInBackground(String... params) {

            // Sends the edited event to the update operation. e_id is read and cleared here on the
            // worker thread, so updating again without a new filterDataE call sends an empty event
            // id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePublicEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("name", params[0]);
            request.addProperty("desc", params[1]);
            request.addProperty("base64", params[2]);
            request.addProperty("image_name", params[3]);
            request.addProperty("event_id", e_id);
            e_id = "";
            request.addProperty("modify_by", loginPreference.getId());
            request.addProperty("snd_list", params[4]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on ksoap2's .NET serialization mode for the request envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.updatePublicEvent, envelope);
                ServiceConnection serviceCon = androidHttpTransport
                        .getServiceConnection();

                serviceCon.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // A transport or parse failure leaves the response null. The method then returns null
            // and onPostExecute says the event was not updated.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (response != null)
                result = response.toString();

            // Resets the transport and closes its connection whether or not the call worked, then
            // returns either null or the response text.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            ivLoding.setVisibility(View.GONE);
            // A non-null reply must be a JSON object whose "Success" value ends with "1"; a reply
            // that isn't JSON only logs the exception and shows no message.
            if (aVoid != null) {

                try {
                    JSONObject jObj = new JSONObject(aVoid);
                    if (jObj.getString("Success").endsWith("1")) {
                        // On success the mode goes back to "add", and the refresh action reloads
                        // the list through the receiver.
                        fStatus = "add";
                        Toast.makeText(activity, getString(R.string.event_updated), Toast.LENGTH_SHORT).show();
                        Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                    } else
                        Toast.makeText(activity, getString(R.string.event_not_updated), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(activity, getString(R.string.event_not_updated), Toast.LENGTH_SHORT).show();
        }
    }


    /****************************************************************************************************
     /                                        Add Event                                               /
     /****************************************************************************************************/
    private class addEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same loader handling as the update task.
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
            ivLoding.bringToFront();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the new event to the insert operation with the creator's id; params index 3 is
            // the Base64 data and index 2 the image name.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPublicEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("name", params[0]);
            request.addProperty("desc", params[1]);
            request.addProperty("base64", params[3]);
            request.addProperty("image_name", params[2]);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("snd_list", params[4]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.insertPublicEvent, envelope);
                ServiceConnection serviceCon = androidHttpTransport
                        .getServiceConnection();

                serviceCon.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            ivLoding.setVisibility(View.GONE);
            if (aVoid != null) {
                // A "[]" reply shows no message at all. Any other reply must be a JSON object with
                // "Success" exactly "1" for the list to reload and the created message to show.
                if (!aVoid.equals("[]")) {
                    try {
                        JSONObject jObj = new JSONObject(aVoid);
                        if (jObj.getString("Success").equals("1")) {
                            Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                            Toast.makeText(activity, getString(R.string.event_created), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activity, getString(R.string.event_not_created), Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else
                Toast.makeText(activity, getString(R.string.event_not_created), Toast.LENGTH_SHORT).show();
            super.onPostExecute(aVoid);
        }
    }


    /****************************************************************************************************
     /                                        Display Events                                               /
     /****************************************************************************************************/
    private class displayEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the two upload tasks, this one does not bring the loader to the front.
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... params) {
            // Asks for the events visible to the logged-in user; the parameters passed to execute
            // are not used.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPublicEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.displayPublicEvent, envelope);
                ServiceConnection serviceCon = androidHttpTransport
                        .getServiceConnection();

                serviceCon.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            ivLoding.setVisibility(View.GONE);
            if (aVoid != null) {
                if (!aVoid.equals("[]")) {
                    Log.e("EventDisplay", "--" + aVoid);
                    try {
                        JSONObject jsonObj = new JSONObject(aVoid);
                        // Only a "Success" of "1" replaces the list; any other value, a "[]"
                        // reply, a null reply or a parse error leaves the previous list on screen.
                        if (jsonObj.getString("Success").equals("1")) {
                            if (EventList.size() > 0)
                                EventList.clear();
                            // Gson maps each element of "result" onto an EventBean. A new adapter
                            // is then built over the refilled list and attached, and the loader
                            // view is passed to the adapter as well.
                            JSONArray jsonArray = jsonObj.getJSONArray("result");
                            Gson gson = new Gson();
                            EventBean data = new EventBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                data = gson.fromJson(jsonArray.get(i).toString(), EventBean.class);
                                EventList.add(data);
                            }
                            eventAdapter = new DisplayPublicEventAdapter(activity, EventList,ivLoding);
                            rcvEvent.setAdapter(eventAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            super.onPostExecute(aVoid);
        }
    }
}
