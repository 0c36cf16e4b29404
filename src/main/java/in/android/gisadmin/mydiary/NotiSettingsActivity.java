/*
 * Shows and edits the notification settings: two notification flags kept as "true"/"false" strings
 * in NotificationPreference, and tone, vibration and light choices kept in SettingsPreference.
 * onCreate must build the preference objects and the three empty option lists first, then find the
 * views and give the switches their saved states, then attach listeners, and only then fill the
 * lists and set the summary texts. Each row opens a dialog over one of the shared lists. OK saves
 * the first entry whose selected flag is set, and the close icon clears every flag.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.LightsColorAdapter;
import in.android.gisadmin.mydiary.adapter.TonesAdapter;
import in.android.gisadmin.mydiary.adapter.VibrateAdapter;
import in.android.gisadmin.mydiary.bean.NotificationBean;
import in.android.gisadmin.mydiary.preference.NotificationPreference;
import in.android.gisadmin.mydiary.preference.SettingsPreference;

import java.util.ArrayList;
import java.util.List;

public class NotiSettingsActivity extends AppCompatActivity
{

    private Activity activity;
    private Toolbar toolbar;
    private LinearLayout lnrBack, lnrLight, lnrTone, lnrVibrate;
    private ImageView ivEdit, ivSearch;
    private TextView tvToolbarTitle, tvTone, tvVibrate, tvLight;
    private SettingsPreference preference;
    private NotificationPreference Npreference;
    private Switch swCNoti, swTNoti, swTone, swVibrate, swLight;

    private List<NotificationBean> ringtoneList, vibrateList, lightList;
    private String Nstatus, Tstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_settings);

        // The preferences built in initVariables take this reference, so it is assigned before any
        // of the init calls.
        activity = NotiSettingsActivity.this;
        initVariables();
        initComponents();
        // Listeners are attached only after initComponents has given the switches their saved
        // states, so those setChecked calls do not fire the listeners and write the same values
        // back.
        setListeners();
        // Each list method appends to its list, so these run once per activity instance; calling
        // them again would duplicate every entry.
        listRingtones();
        listVibrate();
        listLights();
    }

    @SuppressLint("SetTextI18n")
    public void listRingtones()
    {
        // When no tone title is stored, the summary shows the default label rather than an empty
        // text.
        if (preference.getTonTitle() != null)
            tvTone.setText(preference.getTonTitle());
        else
            tvTone.setText(getString(R.string.lbl_default));

        // The cursor lists the notification sounds the device's RingtoneManager reports;
        // TYPE_NOTIFICATION limits it to that kind.
        RingtoneManager ringtoneManager = new RingtoneManager(NotiSettingsActivity.this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();

        // The two fixed entries take positions 0 and 1 ahead of the device tones. selectTones
        // treats index 1 as "None", so this order must not change.
        ringtoneList.add(new NotificationBean("Default", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false));
        ringtoneList.add(new NotificationBean("None", null, false));

        while (cursor.moveToNext())
        {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // getRingtoneUri takes the cursor position, so it must be read while the cursor is
            // still on the current row.
            Uri notificationUri = ringtoneManager.getRingtoneUri(cursor.getPosition());
            ringtoneList.add(new NotificationBean(notificationTitle, notificationUri, false));
        }
    }

    @SuppressLint("SetTextI18n")
    public void listVibrate()
    {
        // Index 1 is the "None" entry with an empty type, which selectVibrates relies on. The
        // other type codes are the same ones compared against getVibrate below.
        vibrateList.add(new NotificationBean("Default", "d"));
        vibrateList.add(new NotificationBean("None", ""));
        vibrateList.add(new NotificationBean("Short", "s"));
        vibrateList.add(new NotificationBean("Long", "l"));

        // A null or empty stored value shows "none". A non-empty code other than "d", "s" or "l"
        // matches no branch and leaves the text as the layout set it.
        if (preference.getVibrate() != null && preference.getVibrate().length() > 0)
        {
            if (preference.getVibrate().equals("d"))
                tvVibrate.setText(getString(R.string.lbl_default));
            else if (preference.getVibrate().equals("s"))
                tvVibrate.setText(getString(R.string.lbl_short));
            else if (preference.getVibrate().equals("l"))
                tvVibrate.setText(getString(R.string.lbl_long));
        }
        else
            tvVibrate.setText(getString(R.string.none));
    }

    @SuppressLint("SetTextI18n")
    public void listLights()
    {
        // As with vibration, index 1 is "None". The type strings are the same ones compared
        // against getLightColor below.
        lightList.add(new NotificationBean("White", "white"));
        lightList.add(new NotificationBean("None", ""));
        lightList.add(new NotificationBean("Red", "red"));
        lightList.add(new NotificationBean("Green", "green"));
        lightList.add(new NotificationBean("Blue", "blue"));

        // Null or empty shows "none". An unrecognised colour string leaves the text unchanged.
        if (preference.getLightColor() != null && preference.getLightColor().length() > 0)
        {
            if (preference.getLightColor().equals("white"))
                tvLight.setText(getString(R.string.white));
            else if (preference.getLightColor().equals("red"))
                tvLight.setText(getString(R.string.red));
            else if (preference.getLightColor().equals("green"))
                tvLight.setText(getString(R.string.green));
            else if (preference.getLightColor().equals("blue"))
                tvLight.setText(getString(R.string.blue));
        }
        else
            tvLight.setText(getString(R.string.none));
    }

    private void initVariables()
    {
        preference = new SettingsPreference(activity);
        Npreference = new NotificationPreference(activity);

        ringtoneList = new ArrayList<>();
        vibrateList = new ArrayList<>();
        lightList = new ArrayList<>();
    }

    private void initComponents()
    {
        initToolbar();

        // Only the exact string "true" turns a switch on. Nstatus and Tstatus also act as caches
        // that the two notification listeners read and update.
        Nstatus = Npreference.getNotification();
        swCNoti = findViewById(R.id.swCNoti);
        if (Nstatus.equals("true"))
        {
            swCNoti.setChecked(true);
        }
        else
        {
            swCNoti.setChecked(false);
        }

        Tstatus = Npreference.getTaksNotification();
        swTNoti = findViewById(R.id.swTNoti);
        if (Tstatus.equals("true"))
        {
            swTNoti.setChecked(true);
        }
        else
        {
            swTNoti.setChecked(false);
        }

        swTone = findViewById(R.id.swTone);
        swVibrate = findViewById(R.id.swVibrate);
        swLight = findViewById(R.id.swLight);
        lnrTone = findViewById(R.id.lnrTone);
        lnrVibrate = findViewById(R.id.lnrVibrate);
        lnrLight = findViewById(R.id.lnrLight);
        tvTone = findViewById(R.id.tvTone);
        tvVibrate = findViewById(R.id.tvVibrate);
        tvLight = findViewById(R.id.tvLight);

        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);

        // These three booleans are kept apart from the chosen tone, vibration and light values,
        // which the dialogs store.
        swLight.setChecked(preference.isLight());
        swVibrate.setChecked(preference.isVibrate());
        swTone.setChecked(preference.isTone());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar()
    {
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = toolbar.findViewById(R.id.tvTitle);
        lnrBack = toolbar.findViewById(R.id.lnrBack);
        tvToolbarTitle.setText(getString(R.string.notification_settings));
    }

    private void setListeners()
    {
        // The listener ignores isChecked and flips the cached string instead. This only matches
        // the switch because Nstatus starts equal to the switch state and the listener fires once
        // per change. Example: cached "true", user turns it off, so "false" is saved and the task
        // flag is kept.
        swCNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // setNotification always writes both flags, so the task flag is passed through
                // as last saved; the flag written here is kept for the next change.
                if (Nstatus.equals("true"))
                    Npreference.setNotification("false",Tstatus);
                else
                    Npreference.setNotification("true",Tstatus);
                // The flag is read back from the store, so the cache holds exactly what was
                // written for the next toggle.
                Nstatus = Npreference.getNotification();

            }
        });

        // Like the switch above, this relies on Tstatus starting in step with the switch state.
        swTNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Same as above with the roles swapped: the general flag is passed through as
                // last saved.
                if (Tstatus.equals("true"))
                    Npreference.setNotification(Nstatus,"false");
                else
                    Npreference.setNotification(Nstatus,"true");
                Tstatus = Npreference.getTaksNotification();

            }
        });

        lnrBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // These three switches save isChecked directly and keep no cached copy.
        swLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                preference.setLight(isChecked);
            }
        });

        swTone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                preference.setTone(isChecked);
            }
        });

        swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                preference.setVibrate(isChecked);
            }
        });

        lnrTone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTones();
            }
        });

        lnrVibrate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectVibrates();
            }
        });

        lnrLight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectLights();
            }
        });
    }

    /**
     * A new dialog and adapter are built on each call, but they share the same ringtoneList. Any
     * selected flags left over from an earlier opening are still on the beans.
     */
    protected void selectTones()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_ringtone_popup, null);
        dialogBuilder.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);

        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);
        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog = dialogBuilder.create();
        TonesAdapter adapter = new TonesAdapter(activity, ringtoneList);
        rvTones.setAdapter(adapter);

        // With cancel disabled, the back key and outside taps do not close the dialog; only the
        // close icon and OK do.
        dialog.setCancelable(false);

        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The close icon clears every flag, so a cancelled choice is not carried into the
                // next opening. OK does not clear them.
                for (int i = 0; i < ringtoneList.size(); i++)
                    ringtoneList.get(i).setSelected(false);
                dialog.cancel();
            }
        });

        // The OK listener is set after show, but still within this main-thread call, so it is in
        // place before any click can be handled.
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The loop saves the first flagged entry and stops. If nothing is flagged, nothing
                // is saved and the dialog just closes.
                for (int i = 0; i < ringtoneList.size(); i++)
                {
                    if (ringtoneList.get(i).isSelected())
                    {
                        // Index 1 is the "None" entry, whose URI is null, so it is stored with a
                        // null URI and false. Every other entry, including "Default" at index 0,
                        // has a URI to store.
                        if (i == 1)
                        {
                            preference.setToneUri(null, "None", false);
                            tvTone.setText(getString(R.string.none));
                        }
                        else
                        {
                            // Example: picking the first device tone (index 2) stores its URI
                            // string, its title and true, and shows that title in the summary.
                            preference.setToneUri(ringtoneList.get(i).getUri().toString(), ringtoneList.get(i).getTitle(), true);
                            tvTone.setText(ringtoneList.get(i).getTitle());
                        }
                        break;
                    }
                }

                dialog.cancel();
            }
        });
    }

    /**
     * This follows the same layout and flow as selectTones, with the vibrate list and adapter and
     * its own title.
     */
    @SuppressLint("SetTextI18n")
    protected void selectVibrates()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_ringtone_popup, null);
        dialogBuilder.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);

        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);
        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog = dialogBuilder.create();
        VibrateAdapter adapter = new VibrateAdapter(activity, vibrateList);
        rvTones.setAdapter(adapter);

        tvTitle.setText(getString(R.string.notification_vibrate_caps));
        dialog.setCancelable(false);

        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This clears the flags so a cancelled pick does not remain marked next time.
                for (int i = 0; i < vibrateList.size(); i++)
                    vibrateList.get(i).setSelected(false);
                dialog.cancel();
            }
        });

        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i = 0; i < vibrateList.size(); i++)
                {
                    if (vibrateList.get(i).isSelected())
                    {
                        // "None" at index 1 saves false with no pattern. Any other entry saves
                        // true with its type code.
                        if (i == 1)
                        {
                            preference.setVibrate_pattern(false, null);
                            tvVibrate.setText(getString(R.string.none));
                        }
                        else
                        {
                            // Example: "Short" saves true with "s", and the summary shows the
                            // title "Short" right away, without going through listVibrate.
                            preference.setVibrate_pattern(true, vibrateList.get(i).getType());
                            tvVibrate.setText(vibrateList.get(i).getTitle());
                        }
                        break;
                    }
                }

                dialog.cancel();
            }
        });
    }

    /**
     * This is the same dialog flow again, for light colours.
     */
    @SuppressLint("SetTextI18n")
    protected void selectLights()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_ringtone_popup, null);
        dialogBuilder.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);

        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);
        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog = dialogBuilder.create();
        LightsColorAdapter adapter = new LightsColorAdapter(activity, lightList);
        rvTones.setAdapter(adapter);

        tvTitle.setText(getString(R.string.notification_lights_caps));
        dialog.setCancelable(false);

        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i = 0; i < lightList.size(); i++)
                    lightList.get(i).setSelected(false);

                dialog.cancel();
            }
        });

        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i = 0; i < lightList.size(); i++)
                {
                    if (lightList.get(i).isSelected())
                    {
                        // Index 1 turns the light colour off with a null value. Any other entry
                        // stores its colour string, e.g. "Red" stores "red".
                        if (i == 1)
                        {
                            preference.setLight_color(false, null);
                            tvLight.setText(getString(R.string.none));
                        }
                        else
                        {
                            preference.setLight_color(true, lightList.get(i).getType());
                            tvLight.setText(lightList.get(i).getTitle());
                        }
                        break;
                    }
                }

                dialog.cancel();
            }
        });
    }
}
