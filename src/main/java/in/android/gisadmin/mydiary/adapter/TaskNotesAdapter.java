/*
 * Shows each TaskBean's notes in an editable row and writes every text change straight back into
 * that bean, so getData returns the edited list. A dot drawable marks the first row always and any
 * other row whose bean has its show flag set. Focusing a row sets that flag, so the dot survives
 * later rebinds.
 */
package in.android.gisadmin.mydiary.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.TaskBean;

import java.util.List;

public class TaskNotesAdapter extends RecyclerView.Adapter<TaskNotesAdapter.ViewHolder> {

    private Context context;
    private List<TaskBean> data;

    public TaskNotesAdapter(Context context, List<TaskBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<TaskBean> getData() {
        return data;
    }

    @Override
    public TaskNotesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_note_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TaskNotesAdapter.ViewHolder holder, int position) {
        TaskBean bean = data.get(position);
        holder.etNotes.setText(bean.getTask_notes());
        // The first row shows the dot regardless of its show flag.
        if (position == 0) {
            holder.etNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_img, 0, 0, 0);
        } else {
            if (bean.isShow()) {
                holder.etNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_img, 0, 0, 0);
            } else {
                holder.etNotes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private EditText etNotes;
        private int position = 0;


        public ViewHolder(View itemView) {
            super(itemView);
            etNotes = (EditText) itemView.findViewById(R.id.etNotes);
            etNotes.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the last row switches its keyboard action to Done, and only once its
                    // text changes.
                    if (getAdapterPosition() == getItemCount() - 1) {
                        etNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                    // Each change writes the text back into the bean at this holder's current
                    // position. setText in onBindViewHolder also fires this listener.
                    if (s != null) {
                        data.get(getAdapterPosition()).setTask_notes(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus sets the dot and the bean's show flag. Losing focus does
                    // nothing, so the dot stays once shown.
                    if (hasFocus) {
                        etNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                        data.get(getAdapterPosition()).setShow(true);
                    }
                }
            });

        }


    }
}
