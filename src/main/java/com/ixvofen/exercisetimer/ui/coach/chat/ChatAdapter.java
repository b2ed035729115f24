/*
 * Shows chat messages in a RecyclerView and picks a sent or received row layout for each message
 * by comparing its sentBy with the user id given through setIds. setItems stores the list
 * reference and redraws every row. Row views report taps and long presses through
 * ItemClickListener with the adapter position and the message at it.
 */
package com.ixvofen.exercisetimer.ui.coach.chat;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;

import java.util.List;

import app.fitness.ChatMessage;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Null until setItems; getItemCount treats null as empty, so no row asks getItem for data
     * before then.
     */
    private List<ChatMessage> items;
    Context context;
    private ItemClickListener itemClickListener;

    RelativeLayout.LayoutParams topMarginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams noMarginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    RequestOptions requestOptions;
    /**
     * Codes compared in onCreateViewHolder: outgoing picks the sent layout and any other code
     * picks the received layout.
     */
    int viewTypeOutgoing = 1;
    int viewTypeIncoming = 2;
    int viewTypeDate = 3;
    /**
     * Set as strings through setIds; while userId is null every message counts as incoming.
     */
    String userId;
    String coachId;

    ChatAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // 8 dp converted to whole pixels for the current screen: at a density of 2.0 that is 16
        // px, and at 1.5 it is 12.
        topMarginParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, context.getResources().getDisplayMetrics()), 0, 0);

        noMarginParams.setMargins(0, 0, 0, 0);
        // Person icon while loading and on error, scaled to 200 by 200 and circle-cropped.
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .error(R.drawable.ic_person_black_24dp);
        requestOptions = requestOptions.circleCrop()
                .placeholder(R.drawable.ic_person_black_24dp);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Inflates with the parent's context and attachToRoot false, so RecyclerView attaches the
        // row itself while the parent still supplies layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageViewHolder holder = null;
        if (viewType == viewTypeOutgoing) {
            view = inflater.inflate(R.layout.item_chat_sent, parent, false);
            holder = new MessageViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_chat_received, parent, false);
            holder = new MessageViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Only the message text is bound; the time, avatar and date views found by the holder are
        // left as the layout inflated them.
        if (holder1 instanceof MessageViewHolder) {
            ChatMessage item = getItem(position);
            MessageViewHolder holder = (MessageViewHolder) holder1;
            holder.messageText.setText(item.message);
        }
    }






    // convenience method for getting data at click position
    public ChatMessage getItem(int id) {
        // Throws if id is outside the list or no list has been set; callers pass positions that
        // RecyclerView or the holder's position guard has already checked.
        ChatMessage message = items.get(id);
        ChatMessage finalItem = null;

        finalItem = message;
        return finalItem;
    }

    // allows clicks events to be caught
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<ChatMessage> items) {
        // The list is kept by reference, not copied, so changes its owner makes show up at the
        // next bind; notifyDataSetChanged redraws every row because no per-item changes are
        // tracked.
        this.items = items;

        notifyDataSetChanged();
    }

    public void setIds(String userId, String coachId) {
        // Read only by getItemViewType when deciding the row layout.
        this.userId = userId;
        this.coachId = coachId;
    }

    @Override
    public int getItemViewType(int position) {
        // A message the user sent gets the sent layout; the coach's get the received layout.
        ChatMessage message = getItem(position);
        // For userId "42", a message with sentBy "42" is outgoing and one with sentBy "7" is
        // incoming.
        return userId != null && userId.equals(message.sentBy) ? viewTypeOutgoing : viewTypeIncoming;
    }


    // total number of rows
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView messageText;
        TextView timeText;
        MaterialCardView dateCard;
        MaterialCardView messageCard;
        ImageView avatarView;

        MessageViewHolder(final View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.description);
            timeText = itemView.findViewById(R.id.time_text);
            messageCard = itemView.findViewById(R.id.message_card);
            avatarView = itemView.findViewById(R.id.message_avatar);
            dateCard = itemView.findViewById(R.id.date_card);
            // The holder itself handles plain taps, through onClick below.
            itemView.setOnClickListener(this);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or the
                    // data changed before the next layout; such presses are ignored.
                    if (position < 0) {
                        return false;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(v, position, getItem(position));
                    }
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a normal click afterwards.
                    return false;
                }
            });
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Same guard as for long presses: a row without a valid position reports nothing.
            if (position < 0) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position, getItem(position));
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, ChatMessage item);

        void onItemLongClick(View view, int position, ChatMessage item);
    }
}
