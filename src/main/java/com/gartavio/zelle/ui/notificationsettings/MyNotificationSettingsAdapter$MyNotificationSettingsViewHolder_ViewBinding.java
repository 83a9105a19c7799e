/*
 * Copies four views of a notification-settings row into the view holder's fields, looking each up
 * by id in the row view and casting it to the field's type; unbind() clears the same fields again.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartavio.zelle.ui.widget.LoadingContainer;
import com.zellepay.zelle.R;

public class MyNotificationSettingsAdapter$MyNotificationSettingsViewHolder_ViewBinding implements Unbinder {
  private MyNotificationSettingsAdapter.MyNotificationSettingsViewHolder target;

  public MyNotificationSettingsAdapter$MyNotificationSettingsViewHolder_ViewBinding(MyNotificationSettingsAdapter.MyNotificationSettingsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type, and its message uses the quoted description.
    target.primaryTV = Utils.findRequiredViewAsType(source, R.id.label, "field 'primaryTV'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_in_app, "field 'switchNotification'", SwitchCompat.class);
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.notif_settings_lock_icon, "field 'lockIcon'", ImageView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.switch_container, "field 'loadingContainer'", LoadingContainer.class);
  }

  @Override
  public void unbind() {
    MyNotificationSettingsAdapter.MyNotificationSettingsViewHolder target = this.target;
    // A second unbind() fails here because the first one cleared target; target is nulled before
    // the fields so this check keeps working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTV = null;
    target.switchNotification = null;
    target.lockIcon = null;
    target.loadingContainer = null;
  }
}
