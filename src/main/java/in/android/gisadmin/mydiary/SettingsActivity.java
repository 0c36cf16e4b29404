/*
 * Runs the diary's settings screen. Its rows open the notification and category screens, a
 * password dialog, an about dialog, a backup dialog and a contact scan. Export copies the app's
 * DiaryDB.db into the folder from Webservice.createFolders and encrypts it there with AES/CBC,
 * using a key derived by PBKDF2. It writes the salt and IV beside the encrypted file, and the
 * online path zips all three on a background AsyncTask and hands the zip to a share chooser.
 * Import reads the salt and IV back, decrypts eDiaryDB.db and overwrites the live database file;
 * the picked-file route first unzips into the external Diary/Database folder and then calls
 * importDB. The fields currentDialog, ZipFileList, mCompressFiles and zipFileName carry state
 * between dialog callbacks and the tasks, so export and import expect openBackupDialog to have
 * created currentDialog first.
 */
package in.android.gisadmin.mydiary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.preference.PasswordPreference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Holds this activity as the Context used by dialogs, intents and toasts, including inside
     * anonymous listeners and the two AsyncTask inner classes.
     */
    private Activity activity;
    private Toolbar toolbar;

    private LinearLayout lnrBack;
    private ImageView ivSearch, ivEdit;
    private TextView tvTitle;
    private FrameLayout frmCurrent;
    private LinearLayout lnrCategory;
    private LinearLayout lnrNotification;
    private LinearLayout lnrPassword;
    private LinearLayout lnrBackup;
    private LinearLayout lnrAbout;
    private LinearLayout lnrContact;
    /**
     * The open backup dialog, set by openBackupDialog. exportDB, importDB and onActivityResult
     * call cancel on it.
     */
    private AlertDialog currentDialog;

    private PasswordPreference passwordPreference;
    /**
     * Copy of the "selected" intent extra. The click handlers call equals on it, so the launching
     * intent is expected to carry this extra.
     */
    private String selected;
    private DataHelperDiary dataHelper;
    /**
     * Request code passed to both permission request calls and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CONTACT = 79;
    private ProgressBar progressBar;

    /**
     * Receives the last path from the picker's result in onActivityResult and is passed to unzip.
     */
    private String file = null;
    /**
     * Request code for PickFilesActivity; onActivityResult only acts on results carrying this
     * code.
     */
    private int PICK_FILE = 123;

    /**
     * Absolute paths of the files to pack. exportDB fills it before CompressFiles starts, zip
     * reads it, and publish uses its size as the divisor for percentages.
     */
    private ArrayList<String> ZipFileList;
    private CompressFiles mCompressFiles;
    /**
     * Set in CompressFiles.doInBackground and read in onPostExecute to build the shared file's
     * URI.
     */
    private String zipFileName;
    private TextView mProgressView;

    /**
     * Returns a File inside <external storage root>/<Webservice.diary_name>/Diary/Database and
     * creates the folders if needed; the zip file itself is not created here. For zipName "x.zip"
     * the result is that folder plus "/x.zip".
     */
    public static File getOutputZipFile(String zipName) {
        File folder;
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Webservice.diary_name + "/Diary/Database");
        File pdfFile;
        // Because of the short-circuit, mkdirs is only tried when the folder is missing. null
        // comes back only when the folder is absent and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        } else {
            pdfFile = new File(folder.getPath() + File.separator + zipName);
        }
        return pdfFile;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Assigned before the init calls, because PasswordPreference and DataHelperDiary receive
        // it as their context.
        activity = SettingsActivity.this;

        // Order matters: setListeners attaches to views that initComponents and initToolbar look
        // up, so calling it earlier would dereference null fields.
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        passwordPreference = new PasswordPreference(activity);
        selected = getIntent().getStringExtra("selected");
        dataHelper = new DataHelperDiary(activity);
        ZipFileList = new ArrayList<>();
    }

    private void initComponents() {

        initToolbar();
        lnrCategory = (LinearLayout) findViewById(R.id.lnrCategory);
        lnrNotification = (LinearLayout) findViewById(R.id.lnrNotification);
        lnrPassword = (LinearLayout) findViewById(R.id.lnrPassword);
        lnrBackup = (LinearLayout) findViewById(R.id.lnrBackup);
        lnrAbout = (LinearLayout) findViewById(R.id.lnrAbout);
        lnrContact = (LinearLayout) findViewById(R.id.lnrContact);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts the contact-scan bar at zero. getAllContacts later shows it and moves it.
        progressBar.setProgress(0);
    }

    @SuppressLint("WrongViewCast")
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lnrBack = (LinearLayout) findViewById(R.id.lnrBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        frmCurrent = (FrameLayout) findViewById(R.id.frmCurrent);

        // Hides the toolbar's current-entry, search and edit controls, which this screen does not
        // use.
        frmCurrent.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.master_settings));
        // The progress text that CompressFiles writes into while zipping.
        mProgressView = (TextView) findViewById(R.id.progress_text_view);
    }

    /**
     * Attaches a click handler to each settings row. Each handler only launches a screen or opens
     * a dialog; the real work lives in the methods they call.
     */
    private void setListeners() {

        lnrNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NotiSettingsActivity.class);
                startActivity(intent);
            }
        });

        lnrContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askForContactPermission();
            }
        });

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lnrPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPasswordDialog();
            }
        });

        lnrAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAboutDialog();
            }
        });

        frmCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches start HomeDiaryActivity with an empty id. Only the "selected"
                // extra differs, and any value other than "0" is forwarded as "1".
                if (selected.equals("0")) {
                    Intent intent = new Intent(activity, HomeDiaryActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("selected", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, HomeDiaryActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("selected", "1");
                    startActivity(intent);
                }
            }
        });

        lnrBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBackupDialog();
            }
        });

        lnrCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With "0" only id and selected are sent. Otherwise the category list opens in
                // "add" mode with an empty category, an empty cat_id and three white colours.
                if (selected.equals("0")) {
                    Intent intent = new Intent(activity, CategortListActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("selected", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, CategortListActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("selected", "1");
                    intent.putExtra("action", "add");
                    intent.putExtra("cat", "");
                    intent.putExtra("cat_id", "");
                    intent.putExtra("color1", "#ffffffff");
                    intent.putExtra("color2", "#ffffffff");
                    intent.putExtra("color3", "#ffffffff");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the password dialog from custom_password. A stored password prefills both fields and
     * checks the switch. Toggling the switch while a password is stored asks whether to remove it,
     * and OK saves only when the switch is on and both fields are equal.
     */
    private void openPasswordDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_password, null);
        alertdialog.setView(view);

        final TextView cancel = (TextView) view.findViewById(R.id.tvCancel);
        final TextView ok = (TextView) view.findViewById(R.id.tvOk);
        final EditText tvNpass = (EditText) view.findViewById(R.id.tvNpass);
        final EditText tvNCpass = (EditText) view.findViewById(R.id.tvNCpass);
        final LinearLayout lnrBack = (LinearLayout) view.findViewById(R.id.lnrBack);

        final LinearLayout passok = (LinearLayout) view.findViewById(R.id.passok);
        final Switch okPass = (Switch) view.findViewById(R.id.okPass);

        // The dialog is shown before the fields are filled, and both happen before any listener is
        // attached.
        final AlertDialog dialog = alertdialog.create();
        dialog.show();

        // The switch is checked here, before its listener is set below, so this prefill does not
        // trigger the removal prompt.
        String paasword = passwordPreference.getPaasword();
        if (paasword != null && paasword.length() > 0) {
            tvNpass.setText(paasword);
            tvNCpass.setText(paasword);
            okPass.setChecked(true);
        }
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Fires on every change in either direction but ignores the new state b. It acts only when
        // a password is already stored, so turning the switch on with no stored password does
        // nothing here.
        okPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String paasword = passwordPreference.getPaasword();
                if (paasword != null && paasword.length() > 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle(getString(R.string.remove_password));
                    alert.setMessage(getString(R.string.are_you_sure_you_want_to_remove_password));
                    alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Removing clears the preference, closes both dialogs and restarts at
                            // HomeDiaryActivity. finish drops this settings screen from the back
                            // stack.
                            passwordPreference.clear();
                            Toast.makeText(activity, getString(R.string.password_removed), Toast.LENGTH_SHORT).show();
                            dialogInterface.dismiss();

                            Intent intent = new Intent(activity, HomeDiaryActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Declining closes both the confirmation and the password dialog, so
                            // the switch's toggled state is discarded with it.
                            dialogInterface.dismiss();
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String npass = tvNpass.getText().toString();
                String ncpass = tvNCpass.getText().toString();

                // Saving needs the switch on and the two entries equal as exact strings. Two empty
                // fields count as equal and store an empty string.
                if (okPass.isChecked()) {
                    if (npass.equals(ncpass)) {
                        passwordPreference.setPassword(npass);
                        Toast.makeText(activity, getString(R.string.password_set), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, HomeDiaryActivity.class);
                        startActivity(intent);
                        finish();

                        dialog.cancel();
                    } else {
                        Toast.makeText(activity, getString(R.string.password_not_matched), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.password_switch_not_set), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the about dialog. Its second button opens a web page in another app, flagged as a new
     * task and document with no history, and cancel closes the dialog.
     */
    private void openAboutDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_about, null);
        alertdialog.setView(view);

        final TextView cancel = (TextView) view.findViewById(R.id.tvCancel);
        final TextView ok = (TextView) view.findViewById(R.id.tvNeverss);

        final AlertDialog dialog = alertdialog.create();
        String paasword = passwordPreference.getPaasword();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            }
        });

        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the backup dialog with four actions. Phone export ("0") only encrypts locally, and
     * Google export ("1") also zips and shares. Phone import decrypts from the local folder, and
     * Google import first lets the user pick a zip through PickFilesActivity.
     */
    private void openBackupDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_backup, null);
        alertdialog.setView(view);

        final LinearLayout lnrBack = (LinearLayout) view.findViewById(R.id.lnrBack);
        final TextView google = (TextView) view.findViewById(R.id.tvGoogle);
        final TextView phone = (TextView) view.findViewById(R.id.tvPhone);
        final TextView googleImport = (TextView) view.findViewById(R.id.tvGoogleImport);
        final TextView phoneImport = (TextView) view.findViewById(R.id.tvPhoneImport);

        // Kept in a field rather than a local so that exportDB, importDB and onActivityResult,
        // which run later, can close it.
        currentDialog = alertdialog.create();

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDB("0");
            }
        });

        phoneImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importDB("0");
            }
        });

        currentDialog.show();

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDialog.cancel();
            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDB("1");
            }
        });

        googleImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through onActivityResult under the PICK_FILE request code.
                Intent intent = new Intent(activity, PickFilesActivity.class);
                intent.putExtra("chat", "chat");
                startActivityForResult(intent, PICK_FILE);
            }
        });

    }

    /**
     * Handles the picked backup. "file_path" is split on commas and the loop keeps only the last
     * entry: "a.zip,b.zip" leaves file = "b.zip". If the extra is absent, fileIds stays null and
     * reading its length throws, which the catch turns into a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FILE) {
            if (resultCode == RESULT_OK) {
                    String[] fileIds = null;
                    try {
                        if (data.hasExtra("file_path")) {
                            fileIds = data.getStringExtra("file_path").split(",");
                        }
                        for (int i = 0; i < fileIds.length; i++) {
                            file = fileIds[i];
                        }
                        Toast.makeText(activity, getString(R.string.just_wait), Toast.LENGTH_SHORT).show();
                        currentDialog.cancel();

                        // Built with a trailing "/" because unzip joins destDir and each entry
                        // name by plain concatenation.
                        String where = Environment.getExternalStorageDirectory() + "/" + Webservice.diary_name + "/Diary/Database/";
                        unzip(file,where);

                    } catch (Exception e) {
                        Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
                    }
            }
        }
    }

    /**
     * Exports the database in three stages: a plain copy of DiaryDB.db, an encrypted copy plus
     * salt.enc and iv.enc, then deletion of the plain copy. The online value selects between a
     * toast ("0") and zipping and sharing (anything else). Any exception closes the dialog and
     * shows the failure toast.
     */
    private void exportDB(String online) {
        FileInputStream Fis = null;
        OutputStream output = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // getDatabasePath resolves the app-private location of DiaryDB.db, the same file
            // importDB later overwrites.
            String productName = getDatabasePath("DiaryDB.db").getPath();
            File dbFile = new File(productName);
             Fis = new FileInputStream(dbFile);

            String del = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            File f = Webservice.createFolders(activity, "db");

            // All four paths sit in one folder with fixed names, so each export overwrites the
            // previous export's files.
            String exportFolder = f + "/"+"DiaryDB.db";
            String encryptedDatabaseExport = f + "/"+"eDiaryDB.db";        // the file we write the encrypted database after encrypting the database
            String saltDir = f + "/"+"salt.enc";                          // the file we write the used salt for the password to
            String ivDir = f + "/"+"iv.enc";
             output = new FileOutputStream(exportFolder);
            byte[] buffer = new byte[1024];
            int length;
            // Plain copy loop. FileInputStream returns -1 at end of file, which ends the loop.
            while ((length = Fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            Fis.close();

            // Second pass: the plain copy is read back and written out as ciphertext.
            fis = new FileInputStream(exportFolder);
             fos = new FileOutputStream(encryptedDatabaseExport);

            // the encryption pbe key
            final String _passphrase = "PASSPHRASE_PLACEHOLDER";

            // generate a secure pseudo-random salt
            byte[] salt = new byte[8];
            // Each export uses a fresh random 8-byte salt. It is saved to salt.enc because
            // importDB needs the same salt to derive the same key again.
            final SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(salt);

            // write the salt
            final FileOutputStream fos_salt = new FileOutputStream(saltDir);
            fos_salt.write(salt);
            fos_salt.close();

            // use the salt to get a secure key
            final PBEKeySpec pbeKeySpec = new PBEKeySpec(_passphrase.toCharArray(), salt,
                    65536, 256);
            // PBKDF2 with HMAC-SHA1, 65536 iterations and a 256-bit output gives an AES-256 key.
            // importDB repeats these exact parameters with the same passphrase, so a change here
            // must be made there too or old exports stop decrypting.
            final SecretKeyFactory pbeKeyFactory= SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            final SecretKey secret = pbeKeyFactory.generateSecret(pbeKeySpec);
            final SecretKeySpec _secretKeySpec = new SecretKeySpec(secret.getEncoded(), "AES");

            // generate an iv and store it
            final Cipher cipher_enc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Initialising without an IV lets the provider choose a random one. It is read back
            // from getParameters and saved to iv.enc: 16 bytes for AES, which is exactly what
            // importDB reads.
            cipher_enc.init(Cipher.ENCRYPT_MODE, _secretKeySpec);
            final AlgorithmParameters params = cipher_enc.getParameters();
            final FileOutputStream fos_ivDir = new FileOutputStream(ivDir);
            fos_ivDir.write(params.getParameterSpec(IvParameterSpec.class).getIV());
            fos_ivDir.close();

            final byte[] inbuffer = new byte[64];
            int bytesRead;
            byte[] outbuffer;
            // Encrypts in 64-byte chunks. CBC keeps partial 16-byte blocks buffered, so update can
            // return fewer bytes than it was given. doFinal flushes the rest with PKCS5 padding: a
            // 100-byte file becomes 112 bytes, and a 96-byte file also becomes 112 because a full
            // pad block is added.
            while ((bytesRead = fis.read(inbuffer)) != -1)
            {
                outbuffer = cipher_enc.update(inbuffer, 0, bytesRead);
                fos.write(outbuffer);
            }

            outbuffer = cipher_enc.doFinal();
            if (outbuffer != null)
                fos.write(outbuffer);

            fis.close();
            fos.flush();
            fos.close();

            File unencryptedDatabaseFile = new File(f+"/"+"DiaryDB.db");
            File enc = new File(f+"/"+"eDiaryDB.db");

            // delete the unencrypted file after encrypting it
            unencryptedDatabaseFile.delete();

            // With "0" the export ends with a toast. Otherwise the encrypted file, salt and IV are
            // queued and CompressFiles zips them on the thread-pool executor. The backup dialog
            // closes in both cases.
            if (online.equals("0")) {
                Toast.makeText(activity, getString(R.string.db_exported), Toast.LENGTH_SHORT).show();
            } else {
                // Cleared first so a repeated export does not zip entries left from an earlier
                // run.
                ZipFileList.clear();
                ZipFileList.add(encryptedDatabaseExport);
                ZipFileList.add(saltDir);
                ZipFileList.add(ivDir);
                mCompressFiles =new CompressFiles();
                mCompressFiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            currentDialog.cancel();
        } catch (final Exception e) {
            currentDialog.cancel();
            Toast.makeText(activity, getString(R.string.db_not_exported), Toast.LENGTH_LONG).show();
        } finally {
            // Hands all four streams to Webservice.closeQuietly, which also covers streams still
            // open when an exception cut the steps above short.
            Webservice.closeQuietly(Fis, output, fis, fos);
        }
    }

    /**
     * Reverses exportDB. It reads the 8-byte salt and 16-byte IV, derives the same key, decrypts
     * eDiaryDB.db into DiaryDB.db in the same folder, copies that over the live database and
     * deletes the decrypted copy. A wrong salt or IV, or a damaged file, usually fails in doFinal,
     * which lands in the catch and its toast.
     */
    private void importDB(String online) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            File f = Webservice.createFolders(activity, "db");
            String passphrase = "PASSPHRASE_PLACEHOLDER";
            // Here exportFolder names the encrypted input and eDiaryDb names the decrypted output.
            String exportFolder = f+"/"+"eDiaryDB.db";
            String eDiaryDb = f + "/"+"DiaryDB.db";
            String saltFile = f + "/"+"salt.enc";
            String ivFile = f + "/"+"iv.enc";

            File e_file = new File(exportFolder);
            File e_db = new File(eDiaryDb);
            File e_salt = new File(saltFile);
            File e_iv = new File(ivFile);

            fis = new FileInputStream(e_salt);
            byte[] salt = new byte[8];
            // Each is a single read into a fixed-size array whose size matches what exportDB
            // wrote: 8 bytes of salt and 16 of IV.
            fis.read(salt);
            fis.close();

            fis = new FileInputStream(e_iv);
            byte[] iv = new byte[16];
            fis.read(iv);
            fis.close();

            PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase.toCharArray(), salt,
                    65536, 256);
            SecretKeyFactory pbeKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secret = pbeKeyFactory.generateSecret(pbeKeySpec);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Unlike encryption, decryption must be given the stored IV explicitly. Without the
            // matching IV the first block decrypts wrongly.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            fis = new FileInputStream(e_file);
            fos = new FileOutputStream(e_db);

            byte[] in = new byte[64];
            int read;
            // Decrypts in 64-byte chunks. update can return no output while a block is still
            // incomplete, hence the null check before writing.
            while ((read = fis.read(in)) != -1) {
                byte[] output = cipher.update(in, 0, read);
                if (output != null)
                    fos.write(output);
            }

            byte[] output = cipher.doFinal();
            if (output != null)
                fos.write(output);
            fis.close();
            fos.flush();
            fos.close();

            System.out.println("File Decrypted.");

            // The live database is replaced only when the external storage root is writable.
            // Otherwise the decrypted file stays in the folder, no success toast appears and the
            // dialog stays open.
            if (sdCard.canWrite()) {
                String backupDBPath = f+"/"+"DiaryDB.db";
                File currentDB = getDatabasePath("DiaryDB.db");
                File backupDB = new File(backupDBPath);
                FileChannel src = new FileInputStream(backupDB).getChannel();
                // FileOutputStream without append truncates the live database, and transferFrom
                // then copies src.size() bytes starting at position 0.
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();

                File unencryptedDatabaseFile = new File(f+"/"+"DiaryDB.db");
                File enc = new File(f+"/"+"eDiaryDB.db");

                // delete the decrypted copy after restoring it
                unencryptedDatabaseFile.delete();

                Toast.makeText(activity, getString(R.string.db_imported), Toast.LENGTH_SHORT).show();
                currentDialog.cancel();
            }
        } catch (Exception e) {
            currentDialog.cancel();
            Toast.makeText(activity, getString(R.string.db_not_imported), Toast.LENGTH_LONG).show();
        } finally {
            Webservice.closeQuietly(fis, fos);
        }
    }

    private static final int BUFFER = 2048;

    /**
     * Extracts every entry of the zip into destDir and then runs importDB("0"). Any exception
     * prints its trace and shows a toast, and in that case importDB is not called. Nothing escapes
     * the method despite its throws clause.
     */
    public void unzip(String zipFilePath, String destDir) throws IOException {
        try {
            File dir = new File(destDir);
            // create output directory if it doesn't exist
            if (!dir.isDirectory())
                dir.mkdirs();

            FileInputStream fis;
            fis = new FileInputStream(zipFilePath);
            ZipInputStream zis = new ZipInputStream(fis);
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    // destDir and the entry name are concatenated directly, so destDir must end
                    // with a separator.
                    File newFile = new File(destDir + fileName);
                    // skip entries that would land outside the target directory
                    if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        // Example: with dir "/s/Database", an entry "../x.db" resolves to
                        // "/s/x.db", which lacks the "/s/Database/" prefix and is skipped.
                        continue;
                    }
                    if (ze.isDirectory()) {
                        if (!newFile.isDirectory())
                            newFile.mkdirs();
                    } else {
                        FileOutputStream fos = new FileOutputStream(destDir + fileName, false);
                        try {
                            // Copies the entry one byte at a time until the entry's stream reports
                            // -1.
                            for (int c = zis.read(); c != -1; c = zis.read()) {
                                fos.write(c);
                            }

                            zis.closeEntry();

                        } finally {
                            fos.close();
                        }
                    }
                }
            } finally {
                zis.close();
            }
            // Runs only after every entry is written and the zip stream is closed, so the
            // extracted files are complete when importDB reads them.
            importDB("0");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.backup_file_not_read), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from zip on the background thread. It forwards to the running CompressFiles, so
     * mCompressFiles must be set before zip runs.
     */
    public void setCompressProgress(int progress) {
        mCompressFiles.publish(progress);
    }

    /**
     * Writes every path in ZipFileList as one entry of a new zip at _zipFile. Progress is reported
     * before each file as its 1-based position. Exceptions are only printed, so CompressFiles
     * still reports success afterwards.
     */
    public void zip(String _zipFile) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < ZipFileList.size(); i++) {
                setCompressProgress(i + 1);
                FileInputStream fi = new FileInputStream(ZipFileList.get(i));
                origin = new BufferedInputStream(fi, BUFFER);

                // Entries are named after the text following the last "/": "/d/eDiaryDB.db"
                // becomes "eDiaryDB.db". importDB expects these same bare names later.
                ZipEntry entry = new ZipEntry(ZipFileList.get(i).substring(
                        ZipFileList.get(i).lastIndexOf("/") + 1));

                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Zips the export on a background thread. onPreExecute shows 0%, doInBackground builds a
     * timestamped file and calls zip, publish turns file counts into percentages, and
     * onPostExecute shares the result.
     */
    private class CompressFiles extends AsyncTask<Void,Integer,Boolean> {

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            try {
                mProgressView.setText("0% " + getString(R.string.completed));
            } catch (Exception localException) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Date cd = new Date();
            // The file name is the current time in yyyyMMdd_HHmmss form followed by
            // "_MyDiary.zip", so each run writes a new zip.
            String zipstamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(cd);
            File mFolder = getOutputZipFile(zipstamp + "_MyDiary.zip");
            // If the folder cannot be created, nothing is zipped and zipFileName keeps whatever
            // value it had before.
            if (mFolder != null) {
                zipFileName = mFolder.getAbsolutePath();
                if (ZipFileList.size() > 0) {
                    zip(zipFileName);
                }
            }
            return true;
        }

        void publish(int progress) {
            // Turns a file count into a percentage with integer division. With three files, counts
            // 1, 2 and 3 give 33, 66 and 100.
            publishProgress((int)((progress * 100) / ZipFileList.size()));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                mProgressView.setText(values[0] + "%" + getString(R.string.completed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setText("100 %" + getString(R.string.completed));
            Toast.makeText(activity, getString(R.string.share_file), Toast.LENGTH_SHORT).show();

            // The FileProvider authority is the package name plus ".provider" and has to match a
            // provider declared in the manifest. The read-grant flag lets the chosen app open the
            // URI.
            Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(zipFileName));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Choose an application:"));
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Before Android M, permissions are granted at install, so the scan starts at once. From M on,
     * if READ_CONTACTS is missing, either a rationale dialog is shown whose dismissal sends the
     * request, or the request goes out directly. The answer arrives in onRequestPermissionsResult.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.contacts_access_needed));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage(getString(R.string.please_confirm_contacts_access));
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Activity.requestPermissions exists only from API 23, which this
                            // branch already guarantees. The annotation records that.
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
                }
            } else {
                getContact();
            }
        } else {
            getContact();
        }
    }

    /**
     * Asks for confirmation. On yes, all stored contacts are deleted before getAllContacts starts,
     * so the table is rebuilt from scratch by the task.
     */
    private void getContact() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(getString(R.string.contact_scan));
        alert.setMessage(getString(R.string.are_you_want_to_contact_scan));
        alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataHelper.deleteContactAll();
                getAllContacts getAllContacts = new getAllContacts();
                getAllContacts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContact();
                } else {
                    finish();
                    Toast.makeText(activity, getString(R.string.no_pemission_for_contacts), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the device contacts in display-name order and stores their cleaned phone numbers
     * through DataHelperDiary. total holds the contact count and temp counts contacts processed so
     * far; together they drive the progress bar.
     */
    public class getAllContacts extends AsyncTask<String, Integer, String> {

        int total = 0;
        int temp = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setVisibility(View.VISIBLE);
            // Percentage of contacts processed: temp 50 of total 250 gives 20. total is never zero
            // here, because publishProgress is only called inside the loop, which runs only when
            // the cursor has rows.
            progressBar.setProgress((progress[0] * 100) / total);
        }

        @Override
        protected String doInBackground(String... urls) {
            // no collects, comma-joined, the numbers already seen for the current contact and is
            // reset for each contact.
            String no = "", contactId, names;
            ArrayList<String> nos = new ArrayList<>();
            Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
            Uri phoneContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver
                    .query(contactUri, null, null, null,
                            ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            total = cursor.getCount();

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    temp++;
                    no = "";
                    contactId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                    names = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Only contacts whose HAS_PHONE_NUMBER value is above zero get a second query
                    // for their phone rows, matched by contact id.
                    if (Integer
                            .parseInt(cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                        Cursor pCur = contentResolver.query(
                                phoneContentUri,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{contactId}, null);
                        while (pCur.moveToNext()) {
                            String phone = pCur
                                    .getString(pCur
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Cleans the number by removing parentheses, spaces, hyphens and every
                            // "+91" substring, then one leading "0". Example: "+91 (12) 345-67890"
                            // becomes "1234567890", and "012345 67890" becomes "1234567890".
                            phone = phone.replace("(", "");
                            phone = phone.replace(")", "");
                            phone = phone.replace(" ", "");
                            phone = phone.replace("-", "");
                            phone = phone.replace("+91", "");

                            String st = phone.isEmpty() ? "" : phone.substring(0, 1);
                            if (st.equals("0")) {
                                phone = "" + phone.substring(1);
                            }

                            // The duplicate test is a substring match on the comma string, so a
                            // number contained in an earlier one also counts as seen. The length
                            // check below runs regardless, so addMyContact is called for each
                            // qualifying phone row.
                            if (!no.contains(phone)) {

                                nos.add(phone);
                                no = no + phone + ",";

                            }

                            // Only numbers of at least 10 characters after cleanup are stored.
                            if (phone.length()>=10){
                                dataHelper.addMyContact(contactId,names,phone);
                            }
                        }
                        pCur.close();
                    }

                    try {
                        // Pauses one millisecond per contact, then reports how many contacts are
                        // done so far.
                        Thread.sleep(1l);
                        publishProgress(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
            return "1";
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Hides the progress bar and reports completion once the whole contact list has been
            // processed.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getString(R.string.all_contact_sync_successfully), Toast.LENGTH_SHORT).show();
        }
    }

}
