/*
 * Lets an admin create a new school event or edit an existing one. An event has a title, a
 * description, an optional image, the standards it targets, an event type (registration or
 * suggestion) and up to four optional answer choices. onCreate binds the views, fills the standard
 * and type lists and wires the listeners. When the screen is started with "action" and "bean"
 * extras, it also loads an existing event into the form. The OK button validates the form, then
 * starts one of two AsyncTasks that send the fields as a SOAP call and read a JSON reply whose
 * "Success" value decides whether the screen closes. The UI thread writes shared fields such as
 * selected_st_id, base64Img, imageName, event_type, isOptions and the option strings, and those
 * tasks read them in the background.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.EventTypeSpinnerAdapter;
import in.android.adapter.StudentStanardSelectionAdapter;
import in.android.bean.EventBean;
import in.android.bean.StreamBean;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AddEventActivity extends AppCompatActivity {

    /**
     * Log tag used by setStandardSelectionForEdit when it lists the standard names.
     */
    private String TAG = "AddEventActivity";
    private Activity activity = this;
    private TextView tvToolbarTitle, tvCancel, tvOk, ivImage, tvStandard;
    private ImageView ivNew, ivBack;
    private LinearLayout lnrFeed, lnrOption;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Request code for the gallery pick; onActivityResult acts only on results carrying this code.
     */
    private static final int SELECT_FILE = 2;
    private ProgressDialog dialog;
    /**
     * base64Img holds the picked image as one unbroken Base64 line and is empty when no new image
     * was picked. imageName is the file name sent with it. selected_st_id is a comma-joined list
     * of standard ids such as "5,13,".
     */
    private String base64Img = "", imageName = "", selected_st_id = "";
    private EditText etFeed, etTitel, etOptionA, etOptionB, etOptionC, etOptionD;
    private List<StreamBean> semesterList;
    /**
     * fStatus is "add" or "edit" and picks which task OK starts. event_type is "r", "s" or empty
     * until a type is chosen. opta to optd hold the trimmed option texts that both tasks send.
     */
    private String fStatus = "add", event_type = "",opta="",optb="",optc="",optd="";
    private Spinner spEventType;
    private EventTypeSpinnerAdapter eventTypeAdapter;
    private List<StreamBean> typeList;
    private EventBean eventBean;
    /**
     * Id of the event being edited; only the update task sends it, and it is cleared after a
     * successful update.
     */
    private String e_id;
    private CheckBox chkEventOption;
    /**
     * Mirrors the option checkbox. When true, OK demands at least two filled options and the tasks
     * send opt as true.
     */
    private boolean isOptions=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // Views are bound first because addStandard, called from initVariable, attaches the
        // adapter to spEventType and would otherwise reach an unbound spinner.
        initConponenet();
        initVariable();
        // Listeners are set before filterDataE so that its setChecked and setSelection calls reach
        // them, which sets isOptions and event_type for the loaded event.
        setListners();
        if (getIntent().hasExtra("action") && getIntent().hasExtra("bean")) {
            fStatus = getIntent().getStringExtra("action");
            eventBean = (EventBean) getIntent().getSerializableExtra("bean");
            // The event's own snd value becomes selected_st_id, the list of standard ids that is
            // shown, preselected and sent again on update.
            filterDataE(eventBean, fStatus,eventBean.getSnd());
        }
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        semesterList = new ArrayList<>();
        typeList = new ArrayList<>();
        // One progress dialog is shared by both tasks, and the user cannot dismiss it while a
        // request runs.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        addStandard();
        loginPreference.getId();
    }

    private void initConponenet() {
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);
        lnrFeed = findViewById(R.id.lnrFeed);
        lnrOption = findViewById(R.id.lnrOption);
        etTitel = findViewById(R.id.etTitel);
        etFeed = findViewById(R.id.etFeed);
        ivImage = findViewById(R.id.ivImage);
        tvStandard = findViewById(R.id.tvStandard);
        chkEventOption = findViewById(R.id.chkEventOption);
        etOptionA = findViewById(R.id.etOptionA);
        etOptionB = findViewById(R.id.etOptionB);
        etOptionC = findViewById(R.id.etOptionC);
        etOptionD = findViewById(R.id.etOptionD);
        spEventType = findViewById(R.id.spEventType);
        tvToolbarTitle = findViewById(R.id.tvNameApp);
        ivNew = findViewById(R.id.ivNew);
        // The toolbar's add icon has no use on this screen, so it is hidden.
        ivNew.setVisibility(View.GONE);
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle.setText(getString(R.string.add_event));
    }

    /**
     * Marks the standards listed in selected_st_id as selected in semesterList and writes their
     * names to tvStandard, so the selection dialog opens with the saved choice ticked. The ids
     * handled by the mapping below are turned into display names before matching. The plain ids
     * "1" to "10" match directly because their names equal their ids.
     */
    private void setStandardSelectionForEdit() {
        String standard = "";
        // String.split drops trailing empty pieces, so "5,13," yields just "5" and "13" and no
        // empty id is looked up.
        String[] select = selected_st_id.split(",");
        for (String s : select) {
            System.out.println(s);
            for (int a = 0; a < semesterList.size(); a++) {
                Log.d(TAG, "semesterList--" + semesterList.get(a).getName());
                // map stored standard ids to their display names
                if (s.equals("13")) {
                    s = "Playhouse";
                } else if (s.equals("14")) {
                    s = "Nursery";
                } else if (s.equals("15")) {
                    s = "LKG";
                } else if (s.equals("16")) {
                    s = "HKG";
                } else if (s.equals("11a")) {
                    s = "11 Arts";
                } else if (s.equals("11c")) {
                    s = "11 Commerce";
                } else if (s.equals("11s")) {
                    s = "11 Science";
                } else if (s.equals("12a")) {
                    s = "12 Arts";
                } else if (s.equals("12c")) {
                    s = "12 Commerce";
                } else if (s.equals("12s")) {
                    s = "12 Science";
                }

                // Names are prepended, so the ids "13,5" give "Standard 5,Standard Playhouse,"
                // with a trailing comma and the order reversed from the list.
                if (s.equals(semesterList.get(a).getName())) {
                    semesterList.get(a).setSelected(true);
                    standard = "Standard " + semesterList.get(a).getName() + "," + standard;
                }
            }
        }
        tvStandard.setText(standard);
    }

    //adding standards and event types to array lists
    private void addStandard() {
        // Clears semesterList, but typeList is only appended to, so each call adds the three types
        // again; it is called once, from initVariable.
        semesterList.clear();
        // Entry 0 is "Select All". Its id "0" is collected by the done handler like any other
        // entry whenever its selected flag is set.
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

        // Position 0 is a placeholder; OK refuses to submit while the spinner is on it.
        typeList.add(new StreamBean("0", "Select Event Type"));
        typeList.add(new StreamBean("1", "Registration"));
        typeList.add(new StreamBean("2", "Suggestion"));

        eventTypeAdapter = new EventTypeSpinnerAdapter(activity, typeList);
        spEventType.setAdapter(eventTypeAdapter);
        spEventType.setSelection(0);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks the connection, then validates and submits through AsyncUpdateCat in edit mode or
        // addEvent in any other mode.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String feed = etFeed.getText().toString();
                String title = etTitel.getText().toString();

                // With no connection only a toast is shown; nothing is validated or sent.
                if (detector.isConnectingToInternet()) {

                    //check is already exist to be update
                    if (fStatus.equals("edit")) {
                        // All four must hold: a description, a title, at least one standard and a
                        // real event type.
                        if (!feed.isEmpty() && !title.isEmpty() && !selected_st_id.isEmpty() && spEventType.getSelectedItemPosition() != 0) {

                            // With options on, each box is trimmed and counted. For example, A
                            // "Yes", B empty, C "No" and D empty give ic 2, so the update goes out
                            // with opt_b and opt_d empty.
                            if (isOptions) {
                                opta = etOptionA.getText().toString().trim();
                                optb = etOptionB.getText().toString().trim();
                                optc = etOptionC.getText().toString().trim();
                                optd = etOptionD.getText().toString().trim();
                                int ic = 0;

                                if (!opta.equalsIgnoreCase("")) {
                                    ic = ic + 1;

                                    opta = etOptionA.getText().toString().trim();
                                } else {
                                    opta = "";
                                }

                                if (!optb.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optb = etOptionB.getText().toString().trim();
                                } else {
                                    optb = "";
                                }

                                if (!optc.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optc = etOptionC.getText().toString().trim();
                                } else {
                                    optc = "";
                                }

                                if (!optd.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optd = etOptionD.getText().toString().trim();
                                } else {
                                    optd = "";
                                }

                                // Fewer than two filled options blocks the request and leaves the
                                // form unchanged.
                                if (ic >= 2)
                                    new AsyncUpdateCat().execute(title, feed, base64Img, imageName, selected_st_id);
                                else
                                    Toast.makeText(activity, "Please fill atleast two options", Toast.LENGTH_SHORT).show();

                            } else
                                new AsyncUpdateCat().execute(title, feed, base64Img, imageName, selected_st_id);


                        } else {
                            // Errors are checked in the order title, standards, type, description,
                            // and only the first missing one is shown per press.
                            if (title.isEmpty())
                                etTitel.setError(getString(R.string.enter_title));
                            else if (selected_st_id.isEmpty())
                                tvStandard.setError(getString(R.string.select_standard));
                            else if (spEventType.getSelectedItemPosition() == 0)
                                Toast.makeText(activity, "Please Select Event Type", Toast.LENGTH_SHORT).show();
                            else if (feed.isEmpty())
                                etFeed.setError(getString(R.string.enter_description));
                        }
                    }
                    //fetch value from the user input and add it in database
                    else {
                        // Same checks as edit mode. addEvent takes the image name before the
                        // Base64 text, the reverse of the order AsyncUpdateCat takes.
                        if (!feed.isEmpty() && !title.isEmpty() && !selected_st_id.isEmpty() && spEventType.getSelectedItemPosition() != 0) {

                            // When options are off, opta to optd are not read again and keep the
                            // values from the last options-on submit, or stay empty if there was
                            // none.
                            if (isOptions) {
                                opta = etOptionA.getText().toString().trim();
                                optb = etOptionB.getText().toString().trim();
                                optc = etOptionC.getText().toString().trim();
                                optd = etOptionD.getText().toString().trim();
                                int ic = 0;

                                if (!opta.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    opta = etOptionA.getText().toString().trim();
                                } else {
                                    opta = "";
                                }

                                if (!optb.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optb = etOptionB.getText().toString().trim();
                                } else {
                                    optb = "";
                                }

                                if (!optc.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optc = etOptionC.getText().toString().trim();
                                } else {
                                    optc = "";
                                }

                                if (!optd.equalsIgnoreCase("")) {
                                    ic = ic + 1;
                                    optd = etOptionD.getText().toString().trim();
                                } else {
                                    optd = "";
                                }

                                // The same two-option minimum applies as in edit mode; ic counts
                                // only non-empty trimmed boxes.
                                if (ic >= 2)
                                    new addEvent().execute(title, feed,imageName, base64Img,selected_st_id);
                                else
                                    Toast.makeText(activity, "Please fill atleast two options", Toast.LENGTH_SHORT).show();

                            }else
                             new addEvent().execute(title, feed,imageName, base64Img,selected_st_id);


                        } else {
                            if (title.isEmpty())
                                etTitel.setError(getString(R.string.enter_title));
                            else if (selected_st_id.isEmpty())
                                tvStandard.setError(getString(R.string.select_standard));
                            else if (spEventType.getSelectedItemPosition() == 0)
                                Toast.makeText(activity, "Please Select Event Type", Toast.LENGTH_SHORT).show();
                            else if (feed.isEmpty())
                                etFeed.setError(getString(R.string.enter_description));
                        }
                    }
                } else
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

        //select image for event
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open the gallery in order to select image
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back through onActivityResult with the SELECT_FILE
                // request code.
                startActivityForResult(galleryIntent, SELECT_FILE);
            }
        });

        tvStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Standards are chosen in a dialog; selected_st_id changes only when that dialog's
                // done icon is pressed.
                openDialog();

            }
        });

        chkEventOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only hides the option boxes. Their text stays and is read again if
                // the box is checked before the next submit.
                if(isChecked){
                    lnrOption.setVisibility(View.VISIBLE);
                    isOptions = true;
                }else{
                    isOptions= false;
                    lnrOption.setVisibility(View.GONE);
                }
            }
        });


        spEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves event_type unchanged, so it keeps the last real type chosen;
                // submission is still blocked while position 0 is shown.
                StreamBean streamBean = typeList.get(position);
                if (!streamBean.getStreem_id().equalsIgnoreCase("0")) {
                    // The type is picked by display name: "Registration" maps to "r" and
                    // "Suggestion" maps to "s".
                    if (streamBean.getName().equalsIgnoreCase("Registration"))
                        event_type = "r";
                    else if(streamBean.getName().equalsIgnoreCase("Suggestion"))
                        event_type = "s";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows semesterList in a RecyclerView inside a dialog that cannot be dismissed by touching
     * outside. Only its own back and done icons close it.
     */
    private void openDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);

        builder.setView(view);
        builder.setCancelable(false);

        final ImageView ivBack = view.findViewById(R.id.ivBack);
        final ImageView ivDone = view.findViewById(R.id.ivNew);
        final TextView tvNameApp = view.findViewById(R.id.tvNameApp);


        RecyclerView rvPopupData = view.findViewById(R.id.rvPopupData);
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));


        tvNameApp.setText(getString(R.string.select_standard));

        ivDone.setImageResource(R.drawable.ic_done);


        // The adapter gets the same semesterList instance whose isSelected flags the done handler
        // reads later.
        StudentStanardSelectionAdapter adapter = new StudentStanardSelectionAdapter(activity, semesterList, 0, null);
        rvPopupData.setAdapter(adapter);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        dialog.show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the dialog without rebuilding selected_st_id or the label.
                dialog.cancel();

            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Rebuilt from scratch from every selected entry, with ids prepended. Picking
                // Playhouse and 5 gives "5,13," and a label listing 5 before Playhouse, each name
                // after the standard string resource.
                selected_st_id = "";
                String standard = "";
                for (int i = 0; i < semesterList.size(); i++) {
                    if (semesterList.get(i).isSelected()) {
                        selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                        standard = getString(R.string.standard) + " " + semesterList.get(i).getName() + "," + standard;
                    }
                }

                // If nothing is selected, both become empty, and OK then flags the standards
                // field.
                tvStandard.setText(standard);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored and leave the current image in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                filePath(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Turns the gallery Uri into a file path, compresses larger files, and stores the file name
     * and Base64 text in imageName and base64Img. requestCode and resultCode are passed in but not
     * read.
     */
    private void filePath(int requestCode, int resultCode, Intent data) {

        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the media store for the DATA column, which holds a file path when the image is a
        // local file.
        Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        if (picturePath == null) {
            // No file path (a cloud or document image): the image is read through its Uri.
            picturePath = CompressImage.copyToCache(activity, uri);
            if (picturePath == null) {
                cursor.close();
                // Without a readable copy, the pick is dropped and the previous image and name
                // stay.
                return;
            }
        }

        File f = new File(picturePath);
        // File.length is in bytes, so every image above 300 bytes goes through CompressImage, and
        // the compressed file's path replaces the original from here on.
        if (f.length() > 300) {
            CompressImage compressImage = new CompressImage(activity);
            String filePath = compressImage.compressImage(picturePath);

            cursor.close();

            // The name sent is the last path segment; for example,
            // "/storage/emulated/0/DCIM/IMG_1.jpg" gives "IMG_1.jpg".
            String[] path = filePath.split("/");

            imageName = path[path.length - 1];
            ivImage.setText(imageName);
            base64Conversion(filePath);
        } else {
            cursor.close();
            String[] path = picturePath.split("/");
            imageName = path[path.length - 1];
            ivImage.setText(imageName);
            base64Conversion(picturePath);
        }
    }

    //convert image into base 64
    private void base64Conversion(String imagePath) {

        // Reads the whole file into memory and stores it in base64Img as a single Base64 line; the
        // file's size decides the memory used.
        File file = new File(imagePath);

        //read the file into a byte array
        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes;
            // Reads in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                // An IOException mid-read ends the loop, and whatever bytes were read so far are
                // still encoded below.
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the read failed.
                Webservice.closeQuietly(inputStream);
            }
            bytes = output.toByteArray();
            // Base64.DEFAULT breaks its output into lines, so the line breaks and any spaces are
            // removed below to send one unbroken string.
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            base64Img = encodedString.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // the picked file could not be read, so fall back to the image the event already has
            base64Img = "";
            imageName = eventBean != null ? eventBean.getImage() : "";
            ivImage.setText(imageName);
            Toast.makeText(activity, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads an existing event into the form and relabels OK as UPDATE. base64Img is cleared, so an
     * update without a new pick sends an empty image body with the existing image name.
     */
    public void filterDataE(EventBean eventBean, String fStatus,String selId) {
        tvOk.setText("UPDATE");
        e_id = eventBean.getEvent_id();
        etFeed.setText(eventBean.getDesc());
        etTitel.setText(eventBean.getName());
        ivImage.setText(eventBean.getImage());
        this.fStatus = fStatus;
        imageName = eventBean.getImage();
        base64Img = "";
        selected_st_id = selId;
        // Every pass sets the same position: 1 for type "r" and 2 for any other type. The spinner
        // listener then fills event_type from that position.
        for (int i = 0; i < typeList.size(); i++) {
            if (eventBean.getType().equalsIgnoreCase("r"))
                spEventType.setSelection(1);
            else
                spEventType.setSelection(2);
        }

        // Checking the box runs its listener, which sets isOptions to match the event and shows
        // the option boxes.
        if (eventBean.isOpt()){
            chkEventOption.setChecked(true);
            lnrOption.setVisibility(View.VISIBLE);
            etOptionA.setText(eventBean.getOpt_a());
            etOptionB.setText(eventBean.getOpt_b());
            etOptionC.setText(eventBean.getOpt_c());
            etOptionD.setText(eventBean.getOpt_d());
        }else {
            chkEventOption.setChecked(false);
            lnrOption.setVisibility(View.GONE);
        }

        // Must run after selected_st_id is set here, since it reads that field.
        setStandardSelectionForEdit();
    }

    /**
     * Creates a new event through the insertEvent SOAP operation. execute takes the title,
     * description, image name, Base64 image and standard ids, in that order.
     */
    private class addEvent extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared progress dialog covers the screen until onPostExecute dismisses it.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.insertEvent);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("name", strings[0]);
            soapObject.addProperty("desc", strings[1]);
            // strings[3] is the Base64 text and strings[2] the file name, matching the argument
            // order the OK handler uses.
            soapObject.addProperty("base64", strings[3]);
            soapObject.addProperty("image_name", strings[2]);
            // The creator id comes from LoginPreference.
            soapObject.addProperty("create_by", loginPreference.getId());
            soapObject.addProperty("snd_list", strings[4]);
            // event_type, isOptions and the option strings are read from the activity's fields at
            // send time rather than passed as arguments.
            soapObject.addProperty("type", event_type);
            soapObject.addProperty("opt", isOptions);
            soapObject.addProperty("opt_a", opta);
            soapObject.addProperty("opt_b", optb);
            soapObject.addProperty("opt_c", optc);
            soapObject.addProperty("opt_d", optd);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the request in the style that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace plus the operation name, and the Connection:
                // close header asks the server not to keep the connection open.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertEvent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A network, parse or fault error leaves primitive null, so null is returned and
            // onPostExecute hides the progress dialog and reports that the event was not created.
            String response = null;

            if (primitive != null) {
                response = primitive.toString();
            }
            // The transport is reset and its connection disconnected after every call, whatever
            // the outcome of the request.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // A null reply or "[]" shows the not-created message. The reply must be a JSON object
            // with "Success" exactly "1" to count as success. A reply without that key throws and
            // is swallowed.
            if (s != null&&!s.equals("[]")) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String msg = jsonObject.getString("Success");
                    if (msg.equals("1")) {
                        // On success the refresh action is passed to Webservice.updateLoader
                        // before the screen closes.
                        Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                        Toast.makeText(activity, getString(R.string.event_created), Toast.LENGTH_SHORT).show();
                        // Closing the screen returns to whatever started it; the form is not
                        // cleared.
                        onBackPressed();
                    } else
                        Toast.makeText(activity, getString(R.string.event_not_created), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(activity, getString(R.string.event_not_created), Toast.LENGTH_SHORT).show();

            super.onPostExecute(s);
        }
    }

    /**
     * Updates event e_id through the updateEvent SOAP operation. execute takes the title,
     * description, Base64 image, image name and standard ids, in that order; the image pair is
     * reversed from addEvent.
     */
    private class AsyncUpdateCat extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            SoapObject soapObject1 = new SoapObject(Webservice.NAMESPACE, Webservice.updateEvent);
            soapObject1.addProperty("token", Webservice.Token);
            soapObject1.addProperty("name", args[0]);
            soapObject1.addProperty("desc", args[1]);
            soapObject1.addProperty("base64", args[2]);
            soapObject1.addProperty("image_name", args[3]);
            soapObject1.addProperty("event_id", e_id);
            // The current user's id is sent as modify_by, taking the place of create_by in
            // addEvent.
            soapObject1.addProperty("modify_by", loginPreference.getId());
            soapObject1.addProperty("snd_list", args[4]);
            soapObject1.addProperty("type", event_type);
            soapObject1.addProperty("opt", isOptions);
            soapObject1.addProperty("opt_a", opta);
            soapObject1.addProperty("opt_b", optb);
            soapObject1.addProperty("opt_c", optc);
            soapObject1.addProperty("opt_d", optd);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapPrimitive primitive = null;
            String response = null;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject1);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Uses the same transport pattern as addEvent: the SOAPAction from the namespace
                // and operation name, Connection: close, then reset and disconnect.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateEvent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (primitive != null) {
                response = primitive.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            // Unlike addEvent there is no "[]" check. Such a reply, or one without a "Success"
            // key, throws inside the try and is caught below with no toast shown.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("Success");
                    // Because endsWith is used, any Success value whose last character is 1 counts
                    // as success, for example "1" or "11".
                    if (message.endsWith("1")) {
                        // After a successful update the screen goes back to add mode and clears
                        // e_id before closing.
                        fStatus = "add";
                        e_id = "";
                        Toast.makeText(activity, getString(R.string.event_updated), Toast.LENGTH_SHORT).show();
                        Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
                        onBackPressed();
                    } else
                        Toast.makeText(activity, getString(R.string.event_not_updated), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(activity, getString(R.string.event_not_updated), Toast.LENGTH_SHORT).show();
        }
    }
}
