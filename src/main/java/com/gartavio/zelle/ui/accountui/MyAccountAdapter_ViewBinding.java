/*
 * Copies the menu label strings from a context's resources into a MyAccountAdapter's fields. The
 * older constructor takes the context from a view, and unbind does nothing because no views or
 * listeners are held.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.zellepay.zelle.R;

public class MyAccountAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public MyAccountAdapter_ViewBinding(MyAccountAdapter target, View source) {
    this(target, source.getContext());
  }

  public MyAccountAdapter_ViewBinding(MyAccountAdapter target, Context context) {
    Resources resources = context.getResources();
    target.myInfoLabel = resources.getString(R.string.my_account_my_info);
    target.accountLabel = resources.getString(R.string.my_account_accounts);
    target.notificationsLabel = resources.getString(R.string.my_account_notifications);
    target.preferencesLabel = resources.getString(R.string.my_account_preferences);
    target.supportLabel = resources.getString(R.string.my_account_support);
    target.legalLabel = resources.getString(R.string.my_account_legal);
    target.inviteFriendsPrimaryLabel = resources.getString(R.string.my_account_invite_friends_primary);
    target.tempInfoMsg = resources.getString(R.string.my_account_temp_info_msg);
    target.tempAccountMsg = resources.getString(R.string.my_account_temp_accounts_msg);
    target.tempPasswordMsg = resources.getString(R.string.my_account_temp_password_msg);
    target.tempNotificationMsg = resources.getString(R.string.my_account_temp_notifications_msg);
    // Sets the one label that MyAccountActivity_ViewBinding has no field for; onBindViewHolder
    // uppercases it.
    target.receivingAccountsLabel = resources.getString(R.string.my_account_receiving_accounts);
  }

  @Override
  public void unbind() {
  }
}
