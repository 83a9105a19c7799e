/*
 * Binds the choose-email dialog's layout to the fragment. It finds the list and the two text views
 * by id and stores them in the fragment's fields, then gives the cancel and accept buttons click
 * listeners built from this binding and the fragment. The description strings name the fragment's
 * onCancelButtonClicked and onAcceptanceClicked handlers.
 */
package com.gartavio.zelle.ui.oauth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChooseEmailOverlayDialogFragment_ViewBinding implements Unbinder {
  private ChooseEmailOverlayDialogFragment target;

  private View cancelView;

  private View acceptanceView;

  public ChooseEmailOverlayDialogFragment_ViewBinding(ChooseEmailOverlayDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_items, "field 'recyclerView'", RecyclerView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.overlay_cancel_cta, "method 'onCancelButtonClicked'");
    // The button views are kept only here, since the fragment has no fields for them, so unbind()
    // can clear their listeners.
    cancelView = view;
    view.setOnClickListener(new CancelButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.overlay_acceptance_cta, "method 'onAcceptanceClicked'");
    acceptanceView = view;
    view.setOnClickListener(new AcceptanceButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChooseEmailOverlayDialogFragment target = this.target;
    // A second unbind() fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTextView = null;
    target.messageTextView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    acceptanceView.setOnClickListener(null);
    acceptanceView = null;
  }
}
