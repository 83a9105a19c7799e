/*
 * Binds ProfilePhotoDialogFragment's title TextView and title padding from the inflated title
 * view, and clears the view reference again on unbind.
 */
package com.gartavio.zelle.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ProfilePhotoDialogFragment_ViewBinding implements Unbinder {
  private ProfilePhotoDialogFragment target;

  public ProfilePhotoDialogFragment_ViewBinding(ProfilePhotoDialogFragment target, View source) {
    this.target = target;

    // Throws at bind time, naming 'titleText', if the header id is missing from the title layout
    // or does not belong to a TextView.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.my_info_change_password_header, "field 'titleText'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titlePadding = res.getDimensionPixelSize(R.dimen.dialog_title_padding_top);
  }

  @Override
  public void unbind() {
    ProfilePhotoDialogFragment target = this.target;
    // A second unbind throws because the first one clears target, and titlePadding is a plain int
    // that is left unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
