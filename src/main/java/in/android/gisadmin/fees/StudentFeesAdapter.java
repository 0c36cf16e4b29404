/*
 * Shows one row per fee head of a student and lets the user record a payment or a refund against
 * that head through a SOAP service. onBindViewHolder fills each row, shows the pay and refund
 * buttons according to the remaining balance, and wires the dialogs for each. Each dialog's
 * confirm button starts the pay or refund AsyncTask. That task posts to the insert_fee operation
 * off the main thread and, on a successful JSON reply, asks the hosting StudentFees screen to
 * reload. The valid flag, part1 and the two dialog fields are adapter-wide state shared between
 * the dialogs, their listeners and the view holders.
 */
package in.android.gisadmin.fees;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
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

public class StudentFeesAdapter extends RecyclerView.Adapter<StudentFeesAdapter.ViewHolder> {

    /**
     * Rows are read straight from this list by adapter position, so its size is the row count.
     */
    private ArrayList<StudentFeesBean> data;
    private Context context;
    private AlertDialog refundDialog;
    private ImageView imgClose;
    private AlertDialog payDialog;
    /**
     * Starts at 1, so the pay button refuses until the amount watcher has accepted a value. Being
     * a field, it keeps the last value written by any open or earlier dialog.
     */
    private int valid = 1;
    /**
     * Sent unchanged as student_id and _class in every pay and refund request.
     */
    private String id_student, div;
    /**
     * Written by each ViewHolder from the fee master preference. The pay confirm and refund
     * buttons act only when it equals "true".
     */
    private String part1;

    private LoginPreference preference;

    private UserPreference userPreference;

    /**
     * The context must be a StudentFees instance, because both tasks cast it back to call reload
     * after a successful reply.
     */
    public StudentFeesAdapter(ArrayList<StudentFeesBean> data, StudentFees context, String id_student, String div) {
        this.data = data;
        this.context = context;
        this.id_student = id_student;
        this.div = div;
        Log.e("id", this.id_student);
        preference = new LoginPreference(context);
        userPreference = new UserPreference(context);
    }

    @NonNull
    @Override
    public StudentFeesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fees_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull StudentFeesAdapter.ViewHolder holder, int position) {

        final StudentFeesBean bean = data.get(position);

        holder.desc.setText(bean.getTitle());
        Log.d("tag", "fee===" + bean.getTotalFee());
        // toString is called on the boxed Integer, so the bean must carry non-null remaining and
        // total fees.
        holder.remain_fee.setText(bean.getRemainFee().toString());
        holder.fees.setText(bean.getTotalFee().toString());

        // Unboxes the balance: a zero balance hides the pay button, and any other value shows it
        // with a fresh dialog per click.
        if (bean.getRemainFee() != 0) {
            holder.pay_btn.setVisibility(View.VISIBLE);
            holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View popup = LayoutInflater.from(context).inflate(R.layout.custom_fees_pay_dialog, null);

                    dialogBuilder.setView(popup);

                    final TextView fees_desc = popup.findViewById(R.id.fee_title);
                    final TextView total_fees_ = popup.findViewById(R.id.total_fees);
                    final EditText amount = popup.findViewById(R.id.fee_amount);
                    final EditText edtFee_Desc = popup.findViewById(R.id.fee_desc);
                    final EditText scholarship_fees = popup.findViewById(R.id.fee_minus);
                    final EditText scholarship_fees_desc = popup.findViewById(R.id.fee_minus_desc);
                    final TextView remain_fees_ = popup.findViewById(R.id.remain_fees);

                    Button pay_btn_d = popup.findViewById(R.id.pay_btn_d);
                    ImageView imgCloseFees = popup.findViewById(R.id.imgCloseFees);

                    // Kept in a field so the close icon and the confirmation's OK button can
                    // dismiss it. A later click replaces it.
                    payDialog = dialogBuilder.create();
                    payDialog.show();

                    imgCloseFees.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            payDialog.dismiss();

                        }
                    });

                    amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // An empty field counts as 0. Text that does not parse, such as one
                            // too long for an int, becomes Integer.MAX_VALUE so it fails the range
                            // test.
                            int temp_a = 0;

                            if (!amount.getText().toString().equals("")) {
                                try {
                                    temp_a = Integer.parseInt(amount.getText().toString());
                                } catch (NumberFormatException e) {
                                    temp_a = Integer.MAX_VALUE;
                                }
                            }

                            // Example with a remaining fee of 600: an amount of 500 sets valid to
                            // 0, while 0, 700 or an empty field flag the error and set valid to 1.
                            if (temp_a == 0 || temp_a > bean.getRemainFee()) {
                                amount.setError(context.getResources().getString(R.string.enter_valid_amount));
                                // valid is shared by both watchers: 0 means acceptable and 1 means
                                // not. Whichever field was edited last sets it, a scholarship edit
                                // keeps an out-of-range amount flagged, and the pay button reads it.
                                valid = 1;
                            } else {
                                valid = 0;

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    scholarship_fees.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                            // Reads both fields with the same rules as the amount watcher: empty
                            // is 0, unparsable is Integer.MAX_VALUE.
                            int temp_sc_amt = 0;
                            int temp_amt = 0;
                            if (!scholarship_fees.getText().toString().equals("")) {
                                try {
                                    temp_sc_amt = Integer.parseInt(scholarship_fees.getText().toString());
                                } catch (NumberFormatException e) {
                                    temp_sc_amt = Integer.MAX_VALUE;
                                }
                            }
                            if (!amount.getText().toString().equals("")) {
                                try {
                                    temp_amt = Integer.parseInt(amount.getText().toString());
                                } catch (NumberFormatException e) {
                                    temp_amt = Integer.MAX_VALUE;
                                }
                            }

                            // Widening to long keeps the sum from wrapping. Two MAX_VALUE
                            // fallbacks give 4294967294, which still exceeds any total.
                            long temp_total = (long) temp_sc_amt + temp_amt;

                            // The scholarship and the payment together may not exceed the total
                            // fee. Example with a total of 1000 and an amount of 500: a
                            // scholarship of 600 sums to 1100 and is rejected, while 400 sums to
                            // 900 and passes.
                            if (bean.getTotalFee() < temp_total) {
                                scholarship_fees.setError(context.getResources().getString(R.string.scholarship_amount_not_valid));
                                valid = 1;
                            } else {
                                // Repeats the amount range test, so an accepted scholarship cannot
                                // mark an out-of-range amount as valid.
                                valid = (temp_amt == 0 || temp_amt > bean.getRemainFee()) ? 1 : 0;
                            }


                        }
                    });

                    fees_desc.setText(bean.getTitle());
                    total_fees_.setText(bean.getTotalFee().toString());
                    remain_fees_.setText(bean.getRemainFee().toString());

                    //payment button call on press
                    pay_btn_d.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (part1.equals("true")) {
                                if (valid == 0) {

                                    // Rejects an empty field or a literal "0" even when valid is
                                    // 0. The flag can still hold a value set earlier.
                                    if (amount.getText().toString().equals("") || amount.getText().toString().equals("0")) {
                                        Toast.makeText(context, context.getResources().getString(R.string.enter_a_valid_amount), Toast.LENGTH_LONG).show();
                                        amount.setError(context.getString(R.string.enter_fees));
                                        return;
                                    }

                                    if (edtFee_Desc.getText().equals("")) {
                                        edtFee_Desc.setText("");
                                    }

                                    // Sends 0 instead of an empty minus value. Setting the text
                                    // also fires the scholarship watcher, which recomputes valid.
                                    if (scholarship_fees.getText().toString().equals("")) {
                                        scholarship_fees.setText("0");
                                    }

                                    if (scholarship_fees_desc.getText().equals("")) {
                                        scholarship_fees_desc.setText("");
                                    }

                                    // Asks for a second confirmation before anything is posted.
                                    // Cancel only shows a toast and leaves the pay dialog open.
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                    builder.setMessage(context.getResources().getString(R.string.are_you_sure));
                                    builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            payDialog.dismiss();


                                            // The field texts are read at confirmation time, in
                                            // the order the task expects: paid, fee description,
                                            // minus, minus description.
                                            new pay(bean).execute(amount.getText().toString(), edtFee_Desc.getText().toString(), scholarship_fees.getText().toString(), scholarship_fees_desc.getText().toString());
                                        }
                                    });
                                    builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Toast.makeText(context, context.getResources().getString(R.string.payment_canceled), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    android.app.AlertDialog alertDialog = builder.create();
                                    alertDialog.show();


                                } else {

                                    Toast.makeText(context, context.getResources().getString(R.string.enter_fees_amount), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_receive_fees), Toast.LENGTH_SHORT).show();
                            }


                        }
                    });


                }
            });
        } else {
            holder.pay_btn.setVisibility(View.GONE);
        }

        // equals compares the two Integer values. == would compare object references.
        if (bean.getRemainFee().equals(bean.getTotalFee())) {
            holder.btn_refund_.setVisibility(View.GONE);
        } else if (bean.getRemainFee() < bean.getTotalFee() || bean.getRemainFee() > 0) {
            holder.btn_refund_.setText(context.getResources().getString(R.string.refund));
            holder.btn_refund_.setVisibility(View.VISIBLE);

            holder.btn_refund_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (part1.equals("true")) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        View popup = LayoutInflater.from(context).inflate(R.layout.refund_dialoge, null);

                        dialogBuilder.setView(popup);

                        refundDialog = dialogBuilder.create();
                        refundDialog.show();

                        final TextView desc = popup.findViewById(R.id.fee_title);
                        final TextView fees = popup.findViewById(R.id.total_fees);

                        final EditText refund_amt = popup.findViewById(R.id.refund_amount);

                        final TextView remain_fees = popup.findViewById(R.id.remain_fees);
                        final Button refund_btns_d = popup.findViewById(R.id.btn_refund_d);
                        // Stored in a field and replaced each time a refund dialog opens.
                        imgClose = popup.findViewById(R.id.imgClose);

                        desc.setText(bean.getTitle().toString());
                        fees.setText(bean.getTotalFee().toString());
                        remain_fees.setText(bean.getRemainFee().toString());

                        // One builder per refund dialog. Each press of the refund button sets its
                        // message and buttons again and shows a new confirmation from it.
                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                refundDialog.dismiss();

                            }
                        });

                        refund_btns_d.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String result = "";
                                result = refund_amt.getText().toString().trim();


                                // Only emptiness is checked after trimming, so input of spaces
                                // alone is refused. Any other text is sent as typed.
                                if (result.equals("") || result.length() == 0 || result.isEmpty()) {
                                    Toast.makeText(context, context.getResources().getString(R.string.enter_valid_amount), Toast.LENGTH_LONG).show();
                                } else {
                                    builder.setMessage(context.getResources().getString(R.string.are_you_sure));

                                    builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Reads the untrimmed field again and starts the task
                                            // before closing the refund dialog.
                                            new refund(bean).execute(refund_amt.getText().toString());
                                            refundDialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Toast.makeText(context, context.getResources().getString(R.string.payment_canceled), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    android.app.AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligibile_to_refund_fees), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Records a payment, with an optional scholarship deduction, for one fee head. It expects four
     * string parameters from the pay confirmation.
     */
    private class pay extends AsyncTask<String, String, String> {
        private StudentFeesBean bean;
        String[] temp;

        public pay(StudentFeesBean bean) {
            this.temp = temp;
            this.bean = bean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The head's identifiers, its total and the student are taken from the bean and
            // adapter fields. The typed values come from params.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_fee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title_id", bean.getTitleId().toString());
            request.addProperty("title", bean.getTitle());
            request.addProperty("amount_id", bean.getAmountId());
            request.addProperty("amount", bean.getTotalFee());
            request.addProperty("snd", bean.getSnd());
            request.addProperty("_class", div);
            request.addProperty("student_id", id_student);
            request.addProperty("paid", params[0]);
            request.addProperty("minus", params[2]);
            // A payment carries a zero refund. The refund task fills the other side.
            request.addProperty("refund", "0");
            request.addProperty("fee_desc", params[1]);
            request.addProperty("minus_desc", params[3]);
            // Marks the record with the logged-in user's id from the login preference.
            request.addProperty("create_by", preference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses .NET-style serialization for the SOAP 1.1 envelope.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the operation name, and the request
                // asks the server to close the connection. A network or parse failure is only
                // logged, and the code goes on to read the response.
                transport.call(Webservice.NAMESPACE + "" + Webservice.insert_fee, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected to be a primitive string. Any failure to read or cast it
                // leaves the response null, which onPostExecute reports as a failure.
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            // Resets the transport and drops its connection after every call, whether it succeeded
            // or not.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String feesResult) {
            // A null result (failed call) is reported as a failure, and an empty JSON array is
            // ignored without a message.
            if (feesResult != null && !feesResult.equals("[]")) {
                Log.e("StudentFees", "--" + feesResult);

                try {
                    JSONObject jsonObject = new JSONObject(feesResult);

                    // A reply without a "Success" key throws here, and the outer catch drops it
                    // with no toast.
                    if (jsonObject.getString("Success").equals("1")) {

                        Toast.makeText(context, context.getString(R.string.fees_pay_successfully), Toast.LENGTH_SHORT).show();

                        try {
                            // The fees are loaded again (the totals and each head's new balance)
                            // only when the reply carries a "result" array. Without one, the
                            // success toast still shows but the rows are not redrawn.
                            JSONArray array = jsonObject.getJSONArray("result");
                            Log.e("PAY RESULT..", array.toString());
                            ((StudentFees) context).reload();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (feesResult == null) {
                Toast.makeText(context, context.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(feesResult);

        }

    }

    /**
     * Records a refund against one fee head, using the same operation and fields as the payment.
     * Only the refund amount, passed as its single parameter, is non-zero.
     */
    private class refund extends AsyncTask<String, String, String> {
        private StudentFeesBean bean;
        String[] temp;

        public refund(StudentFeesBean bean) {
            this.temp = temp;
            this.bean = bean;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_fee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title_id", bean.getTitleId().toString());
            request.addProperty("title", bean.getTitle());
            request.addProperty("amount_id", bean.getAmountId());
            request.addProperty("amount", bean.getTotalFee());
            request.addProperty("snd", bean.getSnd());
            request.addProperty("_class", div);
            request.addProperty("student_id", id_student);
            // A refund sends zero paid and zero minus amounts with empty descriptions.
            request.addProperty("paid", "0");
            request.addProperty("minus", "0");
            request.addProperty("refund", params[0]);
            request.addProperty("fee_desc", "");
            request.addProperty("minus_desc", "");
            request.addProperty("create_by", preference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + "" + Webservice.insert_fee, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String feesResult) {
            if (feesResult != null && !feesResult.equals("[]")) {
                Log.e("RefundFees", "--" + feesResult);

                try {
                    JSONObject jsonObject = new JSONObject(feesResult);

                    // A reply whose Success value is not "1" shows the no-data message, not the
                    // failure message.
                    if (jsonObject.getString("Success").equals("1")) {

                        Toast.makeText(context, context.getString(R.string.refund_success), Toast.LENGTH_SHORT).show();

                        try {
                            JSONArray array = jsonObject.getJSONArray("result");
                            Log.e("REFUND..", array.toString());
                            ((StudentFees) context).reload();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (feesResult == null) {
                // A failed call is reported as a failure, as a failed payment is.
                Toast.makeText(context, context.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(feesResult);

        }
    }

    /**
     * Holds the row's title, total and remaining fee texts and the two text views used as pay and
     * refund buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView desc, fees, pay_btn, btn_refund_, remain_fee;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            desc = itemView.findViewById(R.id.fee_title_desc);
            fees = itemView.findViewById(R.id.fee_amount_);
            remain_fee = itemView.findViewById(R.id.remain_fee);
            pay_btn = itemView.findViewById(R.id.btn_pay);
            // Both actions start hidden. onBindViewHolder decides their visibility for each row.
            pay_btn.setVisibility(View.GONE);
            btn_refund_ = itemView.findViewById(R.id.btn_refund);
            btn_refund_.setVisibility(View.GONE);

            // Takes the text before the first "~" of the fee master preference. It is rewritten on
            // the shared adapter field each time a holder is created.
            part1 = userPreference.getfee_master().split("~")[0];
        }
    }

}
