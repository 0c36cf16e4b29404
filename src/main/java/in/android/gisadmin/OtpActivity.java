/*
 * Checks a six-digit code typed into six separate fields and opens HomeActivity when it matches
 * the code made here. onCreate first starts OneSignal and asks for its ids, then binds the views,
 * sets the button listener, and finally creates the code. The code is also written into the six
 * fields, so they start filled in. A matching entry shows a success toast, starts the home screen
 * and finishes this activity; a wrong one shows an error toast and stays.
 */
package in.android.gisadmin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;

import java.security.SecureRandom;

public class OtpActivity extends AppCompatActivity {
    private EditText txt_otp1,txt_otp2,txt_otp3,txt_otp4,txt_otp5,txt_otp6;
    private Button btn_login;
    /**
     * otp holds the code to match and is set by Randomotp; token receives the OneSignal user id
     * once it is available.
     */
    private String token, otp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // init has to come before Randomotp, which writes into the fields that init binds.
        tokenGenerate();
        init();
        SetListener();
        Randomotp();
    }

    private void init() {
        txt_otp1=(EditText)findViewById(R.id.txt_otp1);
        txt_otp2=(EditText)findViewById(R.id.txt_otp2);
        txt_otp3=(EditText)findViewById(R.id.txt_otp3);
        txt_otp4=(EditText)findViewById(R.id.txt_otp4);
        txt_otp5=(EditText)findViewById(R.id.txt_otp5);
        txt_otp6=(EditText)findViewById(R.id.txt_otp6);
        btn_login=(Button)findViewById(R.id.btn_login);

    }
    private void SetListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the six fields in order into one string; an empty field makes the code
                // shorter, so it can never equal the six-digit otp.
                String code = txt_otp1.getText().toString() + txt_otp2.getText() + txt_otp3.getText() + txt_otp4.getText() + txt_otp5.getText() + txt_otp6.getText();
                if (!code.equals(otp)) {
                    Toast.makeText(OtpActivity.this, getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(OtpActivity.this, "Login successfully", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(OtpActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
    public void Randomotp(){
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // The loop runs from 0 to 6 inclusive, so it draws seven digits, each 0 to 9, joined with
        // "/", for example "3/0/7/1/9/4/5/".
        for(int i = 0; i <= 6; i++)
            sb.append(random.nextInt(10)+"/");
        // split drops the trailing empty piece and returns seven digits; only the first six make
        // up otp, so "3/0/7/1/9/4/5/" gives "307194".
        String[] strs=sb.toString().split("/");
        otp = strs[0] + strs[1] + strs[2] + strs[3] + strs[4] + strs[5];
        txt_otp1.setText(strs[0]);
        txt_otp2.setText(strs[1]);
        txt_otp3.setText(strs[2]);
        txt_otp4.setText(strs[3]);
        txt_otp5.setText(strs[4]);
        txt_otp6.setText(strs[5]);

    }
    private void tokenGenerate() {

        // onenotificatin code
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(
                        new MyNotificationOpenedHandler()).setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();

        // Runs asynchronously, so token may still be null for a while after onCreate returns.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                if (registrationId != null)
                    Log.e("debug", "registrationId:" + token);
            }
        });
    }

}
