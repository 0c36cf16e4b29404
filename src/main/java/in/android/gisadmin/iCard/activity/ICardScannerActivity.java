/*
 * Hosts a barcode reader fragment and turns one scanned identity card into a profile view. On a
 * scan it beeps and splits the code's text into five comma-separated fields. It passes those
 * fields as extras to DisplayScanProfile and then closes itself. The other reader callbacks do
 * nothing.
 */
package in.android.gisadmin.iCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;

import in.android.gisadmin.R;
import in.android.gisadmin.profileScan.activity.DisplayScanProfile;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class ICardScannerActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    private BarcodeReader barcodeReader;
    private Activity activity = ICardScannerActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icard_scanner);

        // The fragment comes from the layout, so it must be found here after setContentView and
        // before onScanned calls playBeep on it.
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment_icard);
    }

    @Override
    public void onScanned(Barcode barcode) {
        Log.d("Fees Scanner", "Value===" + barcode.displayValue);
        barcodeReader.playBeep();
        Intent intent = new Intent(activity, DisplayScanProfile.class);
        // Card payload: roll_no,gr_no,stud_id,std,stud_img. A code with fewer fields is ignored.
        String arr[] = barcode.displayValue.split(",", 5);
        if (arr.length < 5) {
            return;
        }
        intent.putExtra("roll_no", arr[0]);
        intent.putExtra("gr_no", arr[1]);
        intent.putExtra("stud_id", arr[2]);
        intent.putExtra("std", arr[3]);
        intent.putExtra("stud_img", arr[4]);
        activity.startActivity(intent);
        // Finishing the scanner means that going back from the profile does not return to this
        // scan screen.
        activity.finish();


        // Reached only after the profile screen has been started, because short payloads return
        // earlier.
        Log.e("Code data", barcode.displayValue);

    }

    @Override
    public void onScannedMultiple(List<Barcode> list) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String s) {

    }

    @Override
    public void onCameraPermissionDenied() {

    }
}
