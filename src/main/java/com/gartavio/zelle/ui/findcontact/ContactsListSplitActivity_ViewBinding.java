/*
 * Connects ContactsListSplitActivity to its layout and resources. The constructor looks up each
 * required view by id in the source view and assigns it to the activity's package-private fields.
 * It attaches click listeners to the unknown-recipient and calculate-split buttons and copies the
 * string and integer resources into the activity. unbind reverses this: it clears the fields,
 * detaches both listeners and then releases the base class's bindings. A second unbind throws.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class ContactsListSplitActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ContactsListSplitActivity target;

    /**
     * The two button views are kept separately so unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View sendToUnknownCtaView;
    private View calculateSplitView;


    public ContactsListSplitActivity_ViewBinding(ContactsListSplitActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.mChipEditView = Utils.findRequiredViewAsType(source, R.id.placeholder_search, "field 'mChipEditView'", ChipEditView.class);
        target.actionAmountTitle = Utils.findRequiredViewAsType(source, R.id.action_amount_title, "field 'actionAmountTitle'", TextView.class);
        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_split, "field 'contactListView'", RecyclerView.class);
        target.rippleSplit = Utils.findRequiredView(source, R.id.ripple_split, "field 'rippleSplit'");
        target.contactListSearchLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_search_layout, "field 'contactListSearchLayout'", LinearLayout.class);
        target.contactRecyclerViewListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_relativelayout, "field 'contactRecyclerViewListLayout'", RelativeLayout.class);
        target.addUnknownContactNameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_name_layout, "field 'addUnknownContactNameLayout'", LinearLayout.class);
        target.placeholderForUnknownName = Utils.findRequiredViewAsType(source, R.id.placeholder_for_name, "field 'placeholderForUnknownName'", EditText.class);

        View sendToUnknownCtaBinding =
                Utils.findRequiredView(source, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta' and method 'onSendToUnknownCtaClicked'");
        target.sendToUnknownCta = Utils.castView(sendToUnknownCtaBinding, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta'", Button.class);
        sendToUnknownCtaView = sendToUnknownCtaBinding;
        // The listener is given both this binding and the target activity.
        sendToUnknownCtaBinding.setOnClickListener(new SplitSendToUnknownClickListener(this, target));

        target.noContactsPermissionMessage = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_message, "field 'noContactsPermissionMessage'", TextView.class);
        target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
        target.contactRecyclerViewListFrameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_framelayout, "field 'contactRecyclerViewListFrameLayout'", FrameLayout.class);
        target.contactListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_layout, "field 'contactListLayout'", RelativeLayout.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'searchIcon'", ImageView.class);

        View calculateSplitBinding = Utils.findRequiredView(source, R.id.cta_calculate_split, "field 'calculateSplit' and method 'onCalculateSplitSelected'");
        target.calculateSplit = Utils.castView(calculateSplitBinding, R.id.cta_calculate_split, "field 'calculateSplit'", Button.class);
        calculateSplitView = calculateSplitBinding;
        calculateSplitBinding.setOnClickListener(new CalculateSplitClickListener(this, target));

        // Resource values are read once here from the source view's context and are not refreshed
        // later.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.splitSearchTextSize = resources.getInteger(R.integer.split_search_text_size);
        target.split = resources.getString(R.string.split);
        target.actionAmountFormat = resources.getString(R.string.action_amount_format);
        target.searchTextString = resources.getString(R.string.search_text_split);
        target.outOfNetworkTitle = resources.getString(R.string.out_of_network_overlay_title);
        target.outOfNetworkTitlePhone = resources.getString(R.string.out_of_network_overlay_title_phone);
        target.noContactsMessage1 = resources.getString(R.string.send_no_contacts_message1);
    }

    @Override
    public void unbind() {
        ContactsListSplitActivity target = this.target;
        // Calling unbind twice is an error, since the target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mChipEditView = null;
        target.actionAmountTitle = null;
        target.contactListView = null;
        target.rippleSplit = null;
        target.contactListSearchLayout = null;
        target.contactRecyclerViewListLayout = null;
        target.addUnknownContactNameLayout = null;
        target.placeholderForUnknownName = null;
        target.sendToUnknownCta = null;
        target.noContactsPermissionMessage = null;
        target.noResultsFound = null;
        target.contactRecyclerViewListFrameLayout = null;
        target.contactListLayout = null;
        target.searchIcon = null;
        target.calculateSplit = null;

        // Listeners are removed from the saved views, because the activity's button fields are
        // already null.
        sendToUnknownCtaView.setOnClickListener(null);
        sendToUnknownCtaView = null;
        calculateSplitView.setOnClickListener(null);
        calculateSplitView = null;

        // The base class unbinds last, after this class has released its own references.
        super.unbind();
    }
}
