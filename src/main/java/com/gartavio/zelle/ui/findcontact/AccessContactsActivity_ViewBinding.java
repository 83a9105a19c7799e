/*
 * Connects AccessContactsActivity to its inflated layout. It finds the title, parent layout and
 * button by id, stores them in the activity's fields, sets the button's click listener and fills
 * the gradient and string fields from resources. unbind undoes only the view part: it clears the
 * three view fields and the listener, then calls the base unbind.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class AccessContactsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    private AccessContactsActivity target;

    private View ctaAccessContactsView;

    public AccessContactsActivity_ViewBinding(AccessContactsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws with the quoted description if the id is absent or the view
        // has the wrong type, so the layout must keep all of these ids.
        target.actionAmountTitle = Utils.findRequiredViewAsType(source, R.id.turn_on_location_title, "field 'actionAmountTitle'", TextView.class);
        target.layoutParent = Utils.findRequiredView(source, R.id.layout_parent, "field 'layoutParent'");
        view = Utils.findRequiredView(source, R.id.cta_access_contacts, "field 'ctaAccessContacts' and method 'onAccessContactsClicked'");
        target.ctaAccessContacts = Utils.castView(view, R.id.cta_access_contacts, "field 'ctaAccessContacts'", Button.class);
        // Kept here so unbind can clear the listener even after the activity's button field is
        // nulled.
        ctaAccessContactsView = view;
        // The listener holds both this binding and the activity; the description above names
        // onAccessContactsClicked as the method tied to the button.
        view.setOnClickListener(new AccessContactsClickListener(this, target));
        Context context = source.getContext();
        Resources res = context.getResources();
        // Drawables and strings are loaded once at bind time from the source view's context and
        // are not cleared by unbind.
        target.gradientTitleSend = ContextCompat.getDrawable(context, R.drawable.gradient_find_contact_label_amount_send);
        target.gradientTitleRequest = ContextCompat.getDrawable(context, R.drawable.gradient_find_contact_label_amount_request);
        target.gradientTitleSplit = ContextCompat.getDrawable(context, R.drawable.gradient_find_contact_label_amount_split);
        target.gradientTurnOnContactsSend = ContextCompat.getDrawable(context, R.drawable.gradient_turn_on_contacts_send);
        target.gradientTurnOnContactsRequest = ContextCompat.getDrawable(context, R.drawable.gradient_turn_on_contacts_request);
        target.gradientTurnOnContactsSplit = ContextCompat.getDrawable(context, R.drawable.gradient_turn_on_contacts_split);
        target.gradientCtaSend = ContextCompat.getDrawable(context, R.drawable.gradient_enter_amount_cta_send);
        target.gradientCtaRequest = ContextCompat.getDrawable(context, R.drawable.gradient_enter_amount_cta_request);
        target.gradientCtaSplit = ContextCompat.getDrawable(context, R.drawable.gradient_enter_amount_cta_split);
        target.send = res.getString(R.string.send);
        target.request = res.getString(R.string.request);
        target.split = res.getString(R.string.split);
        target.actionAmountFormat = res.getString(R.string.action_amount_format);
    }

    @Override
    public void unbind() {
        AccessContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionAmountTitle = null;
        target.layoutParent = null;
        target.ctaAccessContacts = null;

        // Removing the listener keeps the button from calling into an activity whose bindings are
        // gone.
        ctaAccessContactsView.setOnClickListener(null);
        ctaAccessContactsView = null;
        super.unbind();
    }
}
