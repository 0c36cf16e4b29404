/*
 * Shows unit progress entries in a RecyclerView and offers edit or delete for each row through a
 * popup menu. Binding fills four text views from the bean at that position. The same
 * unitstudentList is handed to a filter that getFilter creates on first use. Edit passes the
 * tapped bean to InsertAndEditUnitProgressActivity. Delete asks for confirmation, checks
 * connectivity, then runs ProgressDelete. ProgressDelete calls the SOAP delete service off the
 * main thread and, when the reply's Success is "1", removes that bean from the list and redraws
 * it.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.UnitProgressBean;
import in.android.filter.CustomUnitProgressFilter;
import in.android.gisadmin.InsertAndEditUnitProgressActivity;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

/**
 * Adapter over a list it shares by reference with the caller and the filter, so removals made here
 * show wherever that list is used.
 */
public class UnitProgressAdapter extends RecyclerView.Adapter<UnitProgressAdapter.Myviewholder> implements Filterable
{

    /**
     * Public and shared with CustomUnitProgressFilter; the size and positions used by binding and
     * clicks are always read from this list at the moment they run.
     */
    public ArrayList<UnitProgressBean>unitstudentList;
    private Context context;
    private Button btn_ok,btn_cancle;
    private ImageView img_back;
    private RadioGroup radio_group;
    private RadioButton statusButton;
    private String medium="";
    /**
     * Set to the tapped row's position before a delete starts and back to 0 after a successful
     * delete.
     */
    private int pos=0;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;


    private CustomUnitProgressFilter filter;
    private String Status;


    /**
     * The activity is kept as context because the dialogs, toasts and activity starts below need
     * an activity context.
     */
    public UnitProgressAdapter(Activity activity, ArrayList<UnitProgressBean> unitstudentList) {
        super();
        this.context = activity;
        this.unitstudentList = unitstudentList;
        loginPreference = new LoginPreference(activity);
        medium = "english";

        // Checked only when the user confirms a delete, not when the menu opens.
        detector=new ConnectionDetector( activity );

    }

    /**
     * Built once; later calls return the same filter, which holds the list reference given on the
     * first call.
     */
    @Override
    public CustomUnitProgressFilter getFilter() {
        if(filter == null)
            filter = new CustomUnitProgressFilter(unitstudentList, this);

        return filter;
    }
    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unit_progress, parent , false);

        return new Myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {

            // The position indexes the current unitstudentList, so filtering or deletion changes
            // which bean a row shows.
            final UnitProgressBean beanClassForUnitSubject = unitstudentList.get(position);
            holder.tv_subject.setText("- "+beanClassForUnitSubject.getE_sub_name());
            holder.tv_Description.setText("- "+beanClassForUnitSubject.getDesc());
            holder.tv_Date.setText(beanClassForUnitSubject.getDate());
            // The standard name is followed by the class in brackets, for example full name
            // "Tenth" and class "B" give "- Tenth(B)".
            holder.tv_Standard.setText("- "+beanClassForUnitSubject.getSnd_full()+"("+beanClassForUnitSubject.get_class()+")");



    }

    @Override
    public int getItemCount() {
        return unitstudentList.size();
    }


    /**
     * The click listener is attached once per holder, not per bind, so it looks up the row's
     * position at tap time and acts on whichever row the recycled holder currently shows.
     */
    public class  Myviewholder extends RecyclerView.ViewHolder
    {
        private TextView tv_subject,tv_Date,tv_Description,tv_Standard;
        private ImageView ivAction;
        public Myviewholder(View itemView) {
            super( itemView );

            tv_subject = itemView.findViewById(R.id.tv_Subject);
            ivAction = itemView.findViewById(R.id.ivAction);
            tv_Description = itemView.findViewById(R.id.tv_Description);
            tv_Standard = itemView.findViewById(R.id.tv_Standard);
            tv_Date = itemView.findViewById(R.id.tv_Date);

            ivAction.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu( context, ivAction );
                    popupMenu.inflate( R.menu.options_menu );
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Read when a menu item is chosen, so the bean matches the row shown
                            // at that moment even if the list changed after binding.
                            final UnitProgressBean unitProgressBean = unitstudentList.get(  getAdapterPosition() );
                            // Records the tapped row before the confirmation dialog opens.
                            // ProgressDelete.onPostExecute removes the bean it was given.
                            pos=getAdapterPosition();

                            switch (item.getItemId())
                            {

                                case R.id.delete:
                                    AlertDialog alertDialog = new AlertDialog.Builder( context ).create( );
                                    alertDialog.setTitle( context.getResources().getString(R.string.confirmation) );
                                    alertDialog.setMessage( context.getResources().getString(R.string.are_you_sure_delete)  );
                                    // Not cancelable, so back or an outside tap cannot dismiss it;
                                    // only the yes and no buttons close it.
                                    alertDialog.setCancelable( false );
                                    alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, context.getString( R.string.yes ),
                                            new DialogInterface.OnClickListener( ) {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Without a connection the delete is not sent and
                                                    // only a toast appears; the dialog closes either
                                                    // way.
                                                    if(detector.isConnectingToInternet())
                                                    {
                                                        ProgressDelete progressDelete = new ProgressDelete();
                                                        // The bean is set before execute so onPostExecute
                                                        // removes this exact object even if rows have
                                                        // shifted while the request ran.
                                                        progressDelete.bean = unitProgressBean;
                                                        String P_id = unitProgressBean.getP_id();
                                                        progressDelete.execute(P_id);
                                                    }
                                                    else {

                                                        Toast.makeText( context, context.getResources().
                                                                getString(R.string.check_connection), Toast.LENGTH_SHORT ).show();
                                                    }
                                                    dialog.cancel();
                                                }
                                            } );

                                    alertDialog.setButton( AlertDialog.BUTTON_NEGATIVE, context.getString( R.string.no ),
                                            new DialogInterface.OnClickListener( ) {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            } );
                                    alertDialog.setIcon( android.R.drawable.ic_dialog_alert );
                                    alertDialog.show( );


                                    return true;
                                // The bean is put as an extra, so UnitProgressBean must be
                                // Serializable or Parcelable for this putExtra overload to
                                // compile.
                                case R.id.edit:
                                    Intent intent = new Intent( context,InsertAndEditUnitProgressActivity.class );
                                    intent.putExtra( "action","edit");
                                    intent.putExtra( "unitProgressBean",unitProgressBean );
                                    context.startActivity( intent );

                                    return true;
                            }



                            // Any other menu id returns false, leaving the item unhandled here.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            } );



        }
    }

    /**
     * Runs the unit progress delete; doInBackground returns the raw reply text or null, and
     * onPostExecute updates the list on the main thread.
     */
    private class ProgressDelete extends AsyncTask<String, String, String> {

        private UnitProgressBean bean;

        @Override
        protected void onPreExecute() {
            super.onPreExecute( );

        }

        @Override
        protected String doInBackground(String... params)
        {
            String res=null;
            SoapSerializationEnvelope envelope;

            // Sends the shared token, the unit progress id passed to execute, and the logged-in
            // user's id as the deleter.
            SoapObject Request = new SoapObject( Webservice.NAMESPACE, Webservice.DELETE_UNIT_PROGRESS );
            Request.addProperty( "token", Webservice.Token );
            Request.addProperty( "p_id", params[0] );
            Request.addProperty( "delete_by", loginPreference.getId() );

            envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
            // The ksoap2 dotNet flag makes the envelope serialize in the style .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject( Request );
            HttpTransportSE androidHttpTransport = new HttpTransportSE( Webservice.URL );
            SoapPrimitive response = null;

            try {
                // The Connection: close header stops the socket being reused; transport or parse
                // failures are only printed and control still reaches getResponse.
                androidHttpTransport.call( Webservice.NAMESPACE + Webservice.DELETE_UNIT_PROGRESS, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e1) {
                e1.printStackTrace( );
            } catch (XmlPullParserException e1) {
                e1.printStackTrace( );
            }

            try {
                // A fault, a non-primitive body or an empty envelope is caught here and leaves
                // response null.
                response = (SoapPrimitive) envelope.getResponse( );

            } catch (SoapFault sf) {
                sf.printStackTrace( );

            } catch (Exception e) {
                e.printStackTrace( );
            }

            if (response != null) {
                res = response.toString( );
            }

            // Reset and disconnect run after every call, whether or not it succeeded.
            androidHttpTransport.reset( );
            try {
                androidHttpTransport.getServiceConnection( ).disconnect( );
            } catch (IOException e) {
                e.printStackTrace( );
            }
            // Null means the call, the parse or the cast failed.
            return res;
        }

        @Override
        protected void onPostExecute(String result)
        {


            // A null reply or "[]" ends the task silently, with no toast.
            if (result != null && !result.equals( "[]" )) {

                Log.e("Hits","--"+result);

                try {

                    JSONObject jsonObject = new JSONObject( result );

                    // getString throws JSONException when the key is missing; that is only printed
                    // below and no toast is shown.
                    String Success = jsonObject.getString( "Success" );

                    // Any value other than exactly "1" counts as not deleted and leaves the list
                    // unchanged.
                    if (Success.equals("1")) {
                        Toast.makeText( context, context.getResources().getString(R.string.unit_progress_deleted), Toast.LENGTH_SHORT ).show( );

                        // Removes the deleted bean, resets pos to 0 and redraws the whole
                        // list.
                        unitstudentList.remove( bean );
                        pos=0;
                        notifyDataSetChanged();

                    } else {

                        Toast.makeText( context, context.getResources().getString( R.string.unit_progress_not_deleted), Toast.LENGTH_SHORT ).show( );

                    }

                } catch (JSONException e) {
                    e.printStackTrace( );
                }


            }

            super.onPostExecute( result );
        }


    }



}
