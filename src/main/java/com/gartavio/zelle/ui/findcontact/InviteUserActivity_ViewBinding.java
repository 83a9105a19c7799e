/*
 * Binds the invite screen's recipient and body text views and its invite button onto the activity,
 * and sends button clicks to an InviteOnClickListener built from this binding and the activity;
 * unbind reverses this.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class InviteUserActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private InviteUserActivity target;

  private View ctaInviteView;

  public InviteUserActivity_ViewBinding(final InviteUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recipient = Utils.findRequiredViewAsType(source, R.id.text_recipient, "field 'recipient'", TextView.class);
    target.inviteBody = Utils.findRequiredViewAsType(source, R.id.text_invite_body, "field 'inviteBody'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cta_invite, "field 'ctaInvite' and method 'onInviteClicked'");
    target.ctaInvite = Utils.castView(view, R.id.cta_invite, "field 'ctaInvite'", Button.class);
    ctaInviteView = view;
    view.setOnClickListener(new InviteOnClickListener(this, target));
  }

  @Override
  public void unbind() {
    InviteUserActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipient = null;
    target.inviteBody = null;
    target.ctaInvite = null;

    // The listener is removed through the kept view reference, because the activity's button field
    // is already null by this point.
    ctaInviteView.setOnClickListener(null);
    ctaInviteView = null;

    super.unbind();
  }
}
