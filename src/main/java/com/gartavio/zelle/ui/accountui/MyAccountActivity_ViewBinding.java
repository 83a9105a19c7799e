/*
 * Connects MyAccountActivity to its layout: it finds each required view in the source view, stores
 * it in the activity's fields, attaches click listeners and copies color, drawable and string
 * resources into the activity. unbind reverses the view part, clearing fields and listeners, and
 * may be called only once. The profile picture and the separate change-picture view both carry
 * descriptions that name changePic, so either can open the photo flow.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind clears it and checks it to catch a second call.
     */
    private MyAccountActivity target;

    /**
     * Views that got click listeners are kept so unbind can remove them.
     */
    private View profilePictureView;
    private View termsLinkView;
    private View logoutView;
    private View changePicView;

    public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
        // The base binding runs first and binds the shared base-activity views.
        super(target, source);

        this.target = target;

        // Utils.findRequiredViewAsType fails with an exception naming the field when the layout
        // lacks the ID or the view is of another type.
        target.myAccountView = Utils.findRequiredViewAsType(source, R.id.my_account_settings_list, "field 'myAccountView'", RecyclerView.class);
        target.myAccountName = Utils.findRequiredViewAsType(source, R.id.my_account_fullname, "field 'myAccountName'", TextView.class);
        View view;
        // One lookup serves both the profileImageView field and its click listener.
        view = Utils.findRequiredView(source, R.id.my_account_profile_picture, "field 'profileImageView' and method 'changePic'");
        target.profileImageView = Utils.castView(view, R.id.my_account_profile_picture, "field 'profileImageView'", ImageView.class);
        profilePictureView = view;
        view.setOnClickListener(new ProfilePictureClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.text_view_terms_link, "field 'textViewTermsLink' and method 'onTermsConditionClicked'");
        target.textViewTermsLink = Utils.castView(view, R.id.text_view_terms_link, "field 'textViewTermsLink'", TextView.class);
        termsLinkView = view;
        view.setOnClickListener(new TermsLinkClickListener(this, target));
        target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.text_view_version, "field 'textViewVersion'",
                TextView.class);
        // Logout and change-picture views are only clicked, never stored on the activity.
        view = Utils.findRequiredView(source, R.id.my_account_logout, "method 'onLogoutClicked'");
        logoutView = view;
        view.setOnClickListener(new LogoutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.my_account_change_pic, "method 'changePic'");
        changePicView = view;
        view.setOnClickListener(new ChangePicClickListener(this, target));

        // Resources come from the source view's context, so they follow that context's
        // configuration.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.initialsColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
        target.dottedLine = ContextCompat.getDrawable(context, R.drawable.dotted_line);
        target.message = resources.getString(R.string.my_account_image_updated);
        target.versionFormat = resources.getString(R.string.my_account_version_format);
        target.tempSupportMsg = resources.getString(R.string.my_account_temp_support_msg);
        target.tempInviteMsg = resources.getString(R.string.my_account_temp_invite_msg);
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
    }

    @Override
    public void unbind() {
        MyAccountActivity target = this.target;
        // A second unbind throws instead of clearing an already detached activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myAccountView = null;
        target.myAccountName = null;
        target.profileImageView = null;
        target.textViewTermsLink = null;
        target.textViewVersion = null;

        // Listeners are removed so the views stop holding this binding and the activity.
        profilePictureView.setOnClickListener(null);
        profilePictureView = null;
        termsLinkView.setOnClickListener(null);
        termsLinkView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        changePicView.setOnClickListener(null);
        changePicView = null;

        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
