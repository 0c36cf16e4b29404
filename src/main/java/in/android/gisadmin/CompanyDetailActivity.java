/*
 * Shows the activity_company_detail layout; onCreate only inflates it and adds no other behaviour.
 */
package in.android.gisadmin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CompanyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);

    }
}
