package in.android.gisadmin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A counsellor's documents, opened from the counsellor directory with the extras "name" and
 * "reg_id" (the counsellor's id). The app names no web method that lists them, so the screen
 * shows the counsellor's name and that no document is available.
 */
public class ViewDocumentActivity extends AppCompatActivity {

    private String name = "";
    private String reg_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_document);
        name = getIntent().getStringExtra("name");
        reg_id = getIntent().getStringExtra("reg_id");

        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvEmpty = findViewById(R.id.tvEmpty);
        tvTitle.setText(name);
        tvEmpty.setText(getString(R.string.data_not_available));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
