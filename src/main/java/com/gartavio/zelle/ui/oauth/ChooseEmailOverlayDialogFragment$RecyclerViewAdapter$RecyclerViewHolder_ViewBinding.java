/*
 * Binds a choose-email row: looks up the radio button and the email text by id, stores them in the
 * holder, and gives each view its own click listener built from this binding and the holder. The
 * description strings tie both views to the holder's onItemClicked handler.
 */
package com.gartavio.zelle.ui.oauth;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChooseEmailOverlayDialogFragment$RecyclerViewAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  private ChooseEmailOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target;

  private View radioButtonView;

  private View emailView;

  public ChooseEmailOverlayDialogFragment$RecyclerViewAdapter$RecyclerViewHolder_ViewBinding(
      ChooseEmailOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radio_button, "field 'mRadioButton' and method 'onItemClicked'");
    target.mRadioButton = Utils.castView(view, R.id.radio_button, "field 'mRadioButton'", RadioButton.class);
    // The views are also kept here so that unbind() can clear their click listeners after the
    // holder's fields are nulled.
    radioButtonView = view;
    view.setOnClickListener(new RadioButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailTextView' and method 'onItemClicked'");
    target.mEmailTextView = Utils.castView(view, R.id.email, "field 'mEmailTextView'", TextView.class);
    emailView = view;
    view.setOnClickListener(new EmailClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChooseEmailOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target = this.target;
    // A second unbind() fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButton = null;
    target.mEmailTextView = null;

    radioButtonView.setOnClickListener(null);
    radioButtonView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
