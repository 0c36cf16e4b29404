package in.android.gisadmin.fees;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;

import in.android.gisadmin.R;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class FeesScanner extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    private BarcodeReader barcodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_scanner);

        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
    }

    /**
     * The QR payload must hold at least five comma-separated fields, in the order gr_no, roll_no,
     * stud_id, std, image URL. With limit 5, any further commas stay in the last field:
     * "12,3,45,7,a,b" gives image "a,b". A code with fewer than five fields is ignored.
     */
    @Override
    public void onScanned(Barcode barcode) {

        barcodeReader.playBeep();
        Intent i = new Intent(FeesScanner.this, StudentFees.class);
        String code = barcode.displayValue;

        String[] arr = code.split(",", 5);
        if (arr.length < 5) {
            return;
        }
        String id = arr[0];
        String roll = arr[1];
        String stud = arr[2];
        String standard = arr[3];
        String image = arr[4];


        i.putExtra("gr_no", id);
        i.putExtra("roll_no", roll);
        i.putExtra("stud_id", stud);
        i.putExtra("std", standard);
        i.putExtra("stud_img", image);
        startActivity(i);
        // Finishing removes the scanner from the back stack, so Back from StudentFees does not
        // return to the camera.
        finish();
        Log.e("Code data", code);
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String errorMessage) {
    }

    @Override
    public void onCameraPermissionDenied() {
    }
}
