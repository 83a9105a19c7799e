/*
 * Shows the user's notification tokens as a RecyclerView list and turns taps on a row's switch
 * into register or unregister requests. The adapter shares one view model with its activity and
 * observes two streams from it. A full list replaces the adapter's data and redraws every row. A
 * single updated token replaces the entry with the same token id and redraws only that row. Each
 * row holder reads the current token from the adapter's list by position and sends the request
 * through the view model. The switch's shown state is driven only by the token's registration flag
 * when the row is bound.
 */
package com.gartavio.zelle.ui.accounts;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.IntStream;
import com.annimon.stream.OptionalInt;

import lib.core.common.util.Logger;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.widget.LoadingContainer;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyAccountDebitCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyAccountDebitCardViewModel viewModel;

    private List<AccountToken> tokens = new ArrayList<>();


    public MyAccountDebitCardAdapter(ZelleBaseActivity activity) {
        super();
        // The view model is scoped to the activity, so every adapter or screen built from the same
        // activity shares one instance and its live data.
        viewModel = ViewModelProviders.of(activity).get(MyAccountDebitCardViewModel.class);
        // Observers are attached before loadTokens so the list it posts synchronously is delivered
        // to setTokens.
        viewModel.getTokens().observe(activity, this::setTokens);
        viewModel.getTokenUpdates().observe(activity, this::updateToken);
        viewModel.loadTokens();
    }

    /**
     * Finds the first row whose token id equals the updated token's id, replaces it, and redraws
     * that row. If no row matches, for example because the list was just reloaded without that
     * token, the update is dropped.
     */
    private void updateToken(AccountToken updatedToken) {
        OptionalInt token = IntStream.range(0, tokens.size())
                .filter(index -> tokens.get(index).getNotificationSetting().getTokenId()
                        .equals(updatedToken.getNotificationSetting().getTokenId()))
                .findFirst();
        if (token.isPresent()) {
            int index = token.getAsInt();
            tokens.set(index, updatedToken);
            notifyItemChanged(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DebitCardTokensViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_myaccounts, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is reset on every bind because recycled item views keep the tag and click
        // listener from their previous position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(null);

        ((DebitCardTokensViewHolder)holder).bind(tokens.get(position));
    }

    /**
     * The list from the view model is used by reference, not copied, so later updateToken writes
     * go into that same list.
     */
    private void setTokens(List<AccountToken> tokens) {
        this.tokens = tokens;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tokens.size();
    }


    class DebitCardTokensViewHolder extends RecyclerView.ViewHolder {

        /**
         * Captured once when the holder is created, so every row talks to the adapter's shared
         * view model.
         */
        final MyAccountDebitCardViewModel viewModel = MyAccountDebitCardAdapter.this.viewModel;

        TextView primaryText;

        TextView secondaryText;

        SwitchCompat switchNotification;

        LoadingContainer loadingContainer;

        View bottomDivider;

        public DebitCardTokensViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read at click time rather than bound time, and NO_POSITION means the
            // row is being removed or re-laid out, so the tap is ignored.
            switchNotification.setOnClickListener(v -> {
                int index = getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                AccountToken account = tokens.get(index);
                NotificationSetting setting = account.getNotificationSetting();
                // Touches are consumed below, so the switch has not toggled yet and isChecked
                // still shows the current state. Unchecked means the token is not registered, so
                // it is registered; checked means it is unregistered.
                if (!switchNotification.isChecked()) {
                    Logger.debug("\"accmessage\"", "Start registration : "+ setting.getValue());
                    registerToken(account);
                } else {
                    Logger.debug("\"accmessage\"", "Start Unregistering : "+ setting.getValue());
                    unregisterToken(account);
                }
            });
            // The touch listener returns true for every event, which stops the switch from
            // toggling itself. A tap reaches the click listener only through callOnClick on
            // ACTION_UP, and the checked state changes only when bind runs with new data.
            switchNotification.setOnCheckedChangeListener(null);
            switchNotification.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP)
                    v.callOnClick();
                return true;
            });
        }

        private void registerToken(AccountToken token) {
            viewModel.registerToken(token);
        }

        private void unregisterToken(AccountToken token) {
            viewModel.unregisterToken(token);
        }

        void bind(AccountToken token) {
            NotificationSetting model = token.getNotificationSetting();

            // The divider is shown only under the last row. Example: with 3 tokens, only the row
            // at position 2 shows it.
            if(getAdapterPosition() == getItemCount() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            // Only email tokens get the switch and loading area. Phone tokens and all other types
            // hide that area with INVISIBLE, so the row keeps its height.
            if(model.getType() == GetUserTokensResponse.TokenTypeEnum.EMAIL) {
                primaryText.setText(model.getTitle());
                loadingContainer.setVisibility(View.VISIBLE);
                secondaryText.setText(model.getValue());
                loadingContainer.showLoading(token.isLoading());
                if(model.isRegistered()) {
                    Logger.debug("\"accmessage\"", "*********REGISTERED TOKEN SWITCH*********");
                    switchNotification.setChecked(true);
                } else {
                    Logger.debug("\"accmessage\"", "*********UNREGISTERED TOKEN SWITCH*********");
                    switchNotification.setChecked(false);
                }
            } else if(model.getType() == GetUserTokensResponse.TokenTypeEnum.PHONE) {
                primaryText.setText(R.string.my_info_notif_settings_phone_title);
                // The first character of the stored value is dropped before formatting; a value
                // shorter than one character would throw here.
                String rawStr = model.getValue().substring(1);
                String format;
                // The country-aware formatter exists only from Lollipop on; older releases fall
                // back to the single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    format = PhoneNumberUtils.formatNumber(rawStr, Locale.getDefault().getCountry());
                } else {
                    format = PhoneNumberUtils.formatNumber(rawStr);
                }
                secondaryText.setText(format);
                loadingContainer.setVisibility(View.INVISIBLE);
            } else {
                primaryText.setText(model.getTitle());
                loadingContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

}
