// Stand-in for the androidhive barcode-reader library, written for this project.
package info.androidhive.barcode;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * The scanner screen part, put in a layout with
 * {@code <fragment android:name="info.androidhive.barcode.BarcodeReader" .../>}. The camera is a
 * device, so this stands in for it: the view only says so, and a scan is made by calling
 * {@link #scanned(String)}, which hands a {@link Barcode} with that value to the listener (the
 * hosting activity when it implements {@link BarcodeReaderListener}).
 */
public class BarcodeReader extends Fragment {

    /** Told what the scanner read. */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private static final String TAG = "BarcodeReader";

    private BarcodeReaderListener listener;
    private ToneGenerator tone;
    private int beeps;

    public BarcodeReader() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Camera stood in: the phone's scan command reads a code");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    /** Acts as if the camera had read a code with this value. */
    public void scanned(String value) {
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.rawValue = value;
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.TEXT;
        if (listener != null) {
            listener.onScanned(barcode);
        }
    }

    /** Plays a short beep, as after a successful scan. */
    public void playBeep() {
        beeps++;
        try {
            if (tone == null) {
                tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Log.w(TAG, "no beep", e);
        }
    }

    /** How many times {@link #playBeep()} was called. */
    public int getBeepCount() {
        return beeps;
    }

    @Override
    public void onDestroy() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
        super.onDestroy();
    }
}
