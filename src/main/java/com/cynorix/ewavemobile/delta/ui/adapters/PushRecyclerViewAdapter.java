/*
 * Lists push messages, each with its text and a short date. A message is drawn in bold until its
 * text appears in the string set stored under "pushID" in the default shared preferences. Taps go
 * to an optional OnItemClickListener with the row's layout position, and getItem returns the
 * message at a position.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.objects.response.PushMessage;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/*
push messages loaded into this adapter to be shown in a list
 */
public class PushRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Held, not copied. getItemCount and getItem read it directly, so it must be non-null.
     */
    private final ArrayList<PushMessage> messageList;
    /**
     * Each adapter keeps its own listener, which goes with the adapter and its screen.
     */
    private OnItemClickListener listener;

    /**
     * Can be called at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public PushRecyclerViewAdapter(ArrayList<PushMessage> iPushMessages) {
        this.messageList = iPushMessages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_push_message, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder mvh = (MyViewHolder) holder;
            String msgText = messageList.get(position).getmText();
            mvh.body.setText(msgText);
            // change the view of the message text (bold if it wasn't read, regular style if it was read)
            Set<String> pushSet = PreferenceManager.getDefaultSharedPreferences(MaccabiApplication.getInstance()).getStringSet("pushID", new HashSet<String>());
            if (pushSet.contains(msgText))
                mvh.body.setTypeface(null, Typeface.NORMAL);
            else
                mvh.body.setTypeface(null, Typeface.BOLD);
            String fullDate = messageList.get(position).getmDate();
            // The date must contain "T" with at least ten characters before it. Otherwise indexOf
            // returns -1 or the substrings run out of range and throw.
            fullDate = fullDate.substring(0, fullDate.indexOf("T"));
            // From "YYYY-MM-DD", indices 2–3 give the two-digit year, 5–6 the month and 8–9 the
            // day. The shown text is "DD.MM.YY".
            String year = fullDate.substring(2, 4);
            String month = fullDate.substring(5, 7);
            String day = fullDate.substring(8, 10);

            mvh.date.setText(day + "." + month + "." + year);
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView body;
        public TextView date;

        public MyViewHolder(View view) {
            super(view);
            body = (TextView) view.findViewById(R.id.tv_rowPushMessageBody);
            date = (TextView) view.findViewById(R.id.tv_rowPushMessageDate);
            // Set once per holder, not per bind. The row's current layout position is read at tap
            // time, so the listener gets the row's present place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(itemView, MyViewHolder.this.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Receives the tapped row view and its layout position.
     */
    public interface OnItemClickListener {

        public void onItemClick(View itemView, int position);

    }


    /**
     * Returns the message at a position, such as the one passed to onItemClick. The position must
     * be in range.
     */
    public PushMessage getItem(int position) {
        return messageList.get(position);
    }
}
