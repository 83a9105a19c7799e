/*
 * Shows the participants of a SplitRequest as rows, leaving out those whose status is exactly
 * "CANCELLED". The adapter keeps its own filtered list, and row positions index into that list,
 * not into the request's list. A tap on a row's cancel button passes the holder's adapter position
 * to a lambda built in onCreateViewHolder. That lambda resolves the participant and passes
 * request, participant and this adapter to OnParticipantCancelListener, which can call removeItem
 * to drop the row.
 */
package com.gartavio.zelle.ui.split;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.core.util.CircleTransform;
import app.common.core.util.Initials;

import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;

import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySplitAdapter extends RecyclerView.Adapter<ActivitySplitAdapter.SplitViewHolder> {

    /**
     * Filled from resources by ActivitySplitAdapter_ViewBinding.
     */
    int contactPlaceholderColor;

    private final SplitRequest request;
    /**
     * New list built by filterCancelled; it holds the same participant objects as the request, so
     * row positions follow this list only.
     */
    private final List<SplitParticipant> items;

    private final OnParticipantCancelListener listener;

    public ActivitySplitAdapter(SplitRequest request, OnParticipantCancelListener listener) {
        this.request = request;
        // Example: statuses [SENT, CANCELLED, X] give rows for the first and third participants,
        // so row 1 is the request's third participant.
        this.items = filterCancelled(request.getParticipants());
        this.listener = listener;
    }

    /**
     * Exact, case-sensitive match; a participant with a null status is kept, since
     * "CANCELLED".equals(null) is false, and a null list throws NullPointerException in the loop.
     */
    private List<SplitParticipant> filterCancelled(List<SplitParticipant> items) {
        List<SplitParticipant> resultItems = new ArrayList<>();
        for (SplitParticipant participant : items) {
            if (!"CANCELLED".equals(participant.getStatus())) {
                resultItems.add(participant);
            }
        }
        return resultItems;
    }

    @Override
    public SplitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()))
            .inflate(R.layout.item_activity_history_split_contact, parent, false);
        // The lambda reads items at tap time, so the index matches the list as it is after any
        // earlier removals.
        return new SplitViewHolder(view, index -> {
            // getAdapterPosition gives NO_POSITION when the holder has no current adapter
            // position; with no listener, cancel taps do nothing.
            if (listener != null && index != RecyclerView.NO_POSITION) {
                SplitParticipant item = items.get(index);
                // Passing this lets the listener call removeItem on the same adapter once the
                // cancel is done.
                listener.onParticipantCancel(request, item, this);
            }
        });
    }

    @Override
    public void onBindViewHolder(SplitViewHolder holder, int position) {
        SplitParticipant participant = items.get(position);
        holder.bind(participant);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
        
    /**
     * indexOf and remove both match by equals on the first equal element, so they agree on the
     * row. notifyItemRemoved uses the index taken before removal. Example: [A, B, C] and B gives
     * index 1 and leaves [A, C]. Null or unknown items change nothing.
     */
    public void removeItem(SplitParticipant item) {
        if (item == null) {
            return;
        }
        int index = items.indexOf(item);
        if (index > -1) {
            items.remove(item);
            notifyItemRemoved(index);
        }
    }

    /**
     * Its view and resource fields are filled by ActivitySplitAdapter$SplitViewHolder_ViewBinding
     * during ButterKnife.bind in the constructor, and bind reads them.
     */
    public static class SplitViewHolder extends RecyclerView.ViewHolder{
        ImageView contactIcon;
        TextView contactName;
        TextView detailLine1;
        TextView detailLine2;
        TextView cancelButton;
        /**
         * Receives the holder's adapter position, which can be NO_POSITION.
         */
        private OnCancelClickListener cancelListener;

        int moneyReceivedColor;
        int contactPlaceholderColor;
        int itemSentMarginTopBottom;
        int itemSentMarginSide;
        int placeholderTextSize;
        Drawable sentBackground;
        Drawable checkMarkDrawable;
        int activityCardTextColor;

        String requestFormat;
        String sentFormat;

        public SplitViewHolder(View itemView, OnCancelClickListener cancelListener) {
            super(itemView);
            this.cancelListener = cancelListener;
            // Must run before bind is called; it fills every view, color, drawable and format
            // field that bind uses.
            ButterKnife.bind(this, itemView);
        }

        public void bind(SplitParticipant participant) {
            Contact contact = participant.getContact();
            // Name and contact detail appear as two lines in one TextView.
            contactName.setText(String.format("%s\n%s", contact.getName(), contact.getDetail()));
            TextDrawable.IConfigBuilder config = TextDrawable.builder().beginConfig();
            config.fontSize(placeholderTextSize);
            // Round initials drawable in the placeholder color, shown while Picasso loads the
            // contact photo.
            TextDrawable drawable = config.endConfig().buildRound(Initials.get(contact.getName(), 2),
                contactPlaceholderColor);
            RequestCreator creator = Picasso.get()
                .load(contact.getPhotoUri());
            creator.transform(new CircleTransform());
            creator.centerCrop();
            // Picasso needs a target size for centerCrop; the photo is scaled and cropped to
            // 160×160 px, then CircleTransform runs.
            creator.resize(160,160);
            creator.placeholder(drawable);
            // The shared tag lets all contact photo requests be paused or cancelled together
            // through Picasso.
            creator.tag("contactItemTag");
            creator.into(contactIcon);

            // Both branches set visibility, text, color, background, compound drawables and
            // padding, so a recycled holder does not keep the look of the other status.
            if ("SENT".equals(participant.getStatus())) {
                detailLine2.setVisibility(View.GONE);
                detailLine1.setText(String.format(sentFormat, participant.getAmount()));
                detailLine1.setTextColor(activityCardTextColor);
                // MULTIPLY tints the rounded background with moneyReceivedColor.
                sentBackground.setColorFilter(moneyReceivedColor, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackground(sentBackground);

                // setCompoundDrawables draws nothing without bounds, so bounds are set to the
                // drawable's intrinsic size first.
                checkMarkDrawable.setBounds(0, 0, checkMarkDrawable.getIntrinsicWidth(), checkMarkDrawable.getIntrinsicHeight());
                detailLine1.setCompoundDrawablePadding(itemSentMarginTopBottom);
                detailLine1.setCompoundDrawables(checkMarkDrawable, null, null, null);
                // The top/bottom margin value does double duty as vertical padding and as the gap
                // between the check mark and the text.
                detailLine1.setPadding(itemSentMarginSide, itemSentMarginTopBottom, itemSentMarginSide, itemSentMarginTopBottom);
                // INVISIBLE keeps the button's space in the layout, so sent rows stay aligned with
                // requested ones.
                cancelButton.setVisibility(View.INVISIBLE);
            } else {
                detailLine2.setVisibility(View.VISIBLE);
                detailLine1.setText(String.format(requestFormat, participant.getAmount()));
                detailLine1.setTextColor(Color.DKGRAY);
                sentBackground.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackgroundColor(Color.TRANSPARENT);
                detailLine1.setCompoundDrawables(null, null, null, null);
                detailLine1.setPadding(0,0,0,0);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called by the binding's debounced click listener; the adapter lambda discards
         * NO_POSITION.
         */
        public void onCancelClicked() {
            if (cancelListener != null) {
                cancelListener.onCancelClick(getAdapterPosition());
            }
        }
    }
}
