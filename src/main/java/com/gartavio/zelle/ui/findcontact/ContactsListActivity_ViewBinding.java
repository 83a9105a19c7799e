/*
 * Connects ContactsListActivity to its inflated layout. It finds each required view by id and
 * stores it in the activity's fields, gives two buttons click listeners, and loads gradients and
 * strings from resources. unbind clears every view field, detaches both listeners and then calls
 * the base unbind; calling it a second time throws.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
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

public class ContactsListActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Set to null first in unbind, which is how a repeated call is detected.
     */
    private ContactsListActivity target;

    /**
     * These hold the two clickable views so unbind can remove their listeners after the matching
     * activity fields are nulled.
     */
    private View sendToEmptyCtaView;
    private View sendToUnknownCtaView;

    public ContactsListActivity_ViewBinding(ContactsListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // If any id below is missing from the layout or belongs to a view of another type, the
        // lookup throws with the quoted field name, so layout changes must keep all of them.
        target.placeholderSearch = Utils.findRequiredViewAsType(source, R.id.placeholder_search, "field 'placeholderSearch'", EditText.class);
        target.actionAmountTitle = Utils.findRequiredViewAsType(source, R.id.action_amount_title, "field 'actionAmountTitle'", TextView.class);
        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactListView'", RecyclerView.class);
        target.contactListSearchLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_search_layout, "field 'contactListSearchLayout'", LinearLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyViewText = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'emptyViewText'", TextView.class);
        // The empty-state button is found once, cast to Button for the activity's field, and kept
        // here as a plain View for removing its listener later.
        view = Utils.findRequiredView(source, R.id.cta_send_to_empty, "field 'sendToEmptyCta' and method 'onSendToEmptyClicked'");
        target.sendToEmptyCta = Utils.castView(view, R.id.cta_send_to_empty, "field 'sendToEmptyCta'", Button.class);
        sendToEmptyCtaView = view;
        // Listener built from this binding and the activity; the description above names
        // onSendToEmptyClicked as its handler.
        view.setOnClickListener(new SendToEmptyClickListener(this, target));
        target.addUnknownContactNameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_name_layout, "field 'addUnknownContactNameLayout'", LinearLayout.class);
        target.placeholderForUnknownName = Utils.findRequiredViewAsType(source, R.id.placeholder_for_name, "field 'placeholderForUnknownName'", EditText.class);
        // Same pattern for the continue button next to the unknown-name field, whose handler is
        // named onSendToUnknownCtaClicked.
        view = Utils.findRequiredView(source, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta' and method 'onSendToUnknownCtaClicked'");
        target.sendToUnknownCta = Utils.castView(view, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta'", Button.class);
        sendToUnknownCtaView = view;
        view.setOnClickListener(new SendToUnknownClickListener(this, target));
        target.noContactsPermissionMessage = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_message, "field 'noContactsPermissionMessage'", TextView.class);
        target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
        target.contactRecyclerViewListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_relativelayout, "field 'contactRecyclerViewListLayout'", RelativeLayout.class);
        target.contactRecyclerViewListFrameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_framelayout, "field 'contactRecyclerViewListFrameLayout'", FrameLayout.class);
        target.noContactsPermissionsLayout = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_layout, "field 'noContactsPermissionsLayout'", RelativeLayout.class);
        // searchIcon is bound from the id button_settings.
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'searchIcon'", ImageView.class);
        target.rippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'rippleLayout'", FrameLayout.class);
        // Resource values are taken from the source view's context.
        Context context = source.getContext();
        Resources res = context.getResources();
        // Only send and request gradients and texts are loaded here, and unbind leaves all of
        // these resource fields set.
        target.contactListSendGradient = ContextCompat.getDrawable(context, R.drawable.gradient_send_contact_list);
        target.contactListRequestGradient = ContextCompat.getDrawable(context, R.drawable.gradient_request_contact_list);
        target.contactListAmountRequestGradient = ContextCompat.getDrawable(context, R.drawable.gradient_find_contact_label_amount_request);
        target.contactListSearchRequestGradient = ContextCompat.getDrawable(context, R.drawable.gradient_find_contact_search_bar_reequest);
        target.sendText = res.getString(R.string.send);
        target.requestText = res.getString(R.string.request);
        target.outOfNetworkTitle = res.getString(R.string.out_of_network_overlay_title);
        target.outOfNetworkTitlePhone = res.getString(R.string.out_of_network_overlay_title_phone);
        target.emptyText = res.getString(R.string.no_contacts);
        target.requestEmptyText = res.getString(R.string.request_no_contacts);
        target.sendToEmptyText = res.getString(R.string.send_to_empty);
        target.requestFromEmptyText = res.getString(R.string.request_from_empty);
        target.noContactsMessage1 = res.getString(R.string.send_no_contacts_message1);
    }

    @Override
    public void unbind() {
        ContactsListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeholderSearch = null;
        target.actionAmountTitle = null;
        target.contactListView = null;
        target.contactListSearchLayout = null;
        target.emptyView = null;
        target.emptyViewText = null;
        target.sendToEmptyCta = null;
        target.addUnknownContactNameLayout = null;
        target.placeholderForUnknownName = null;
        target.sendToUnknownCta = null;
        target.noContactsPermissionMessage = null;
        target.noResultsFound = null;
        target.contactRecyclerViewListLayout = null;
        target.contactRecyclerViewListFrameLayout = null;
        target.noContactsPermissionsLayout = null;
        target.searchIcon = null;
        target.rippleLayout = null;

        // Listeners are removed through the views kept in this binding, because the activity's
        // button fields were already nulled above.
        sendToEmptyCtaView.setOnClickListener(null);
        sendToEmptyCtaView = null;
        sendToUnknownCtaView.setOnClickListener(null);
        sendToUnknownCtaView = null;
        // The base class clears its own bindings last, after this class's fields.
        super.unbind();
    }
}
