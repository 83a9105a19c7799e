/*
 * Binds MyNotificationSettingsActivity's views. The constructor finds each required view by id,
 * casts it where a typed field needs it, and attaches click listeners to the email selection line
 * and the help button. unbind clears the fields and those listeners, and it can be called only
 * once.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyNotificationSettingsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private MyNotificationSettingsActivity target;
    /**
     * The two clickable views are held here so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View emailSelectionClickView;
    private View notificationHelpView;

    /**
     * Each lookup fails with an exception quoting its description string if the id is missing from
     * the layout.
     */
    public MyNotificationSettingsActivity_ViewBinding(final MyNotificationSettingsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.appHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_settings_in_app_header, "field 'appHeader'", TextView.class);
        target.emailHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_email_header, "field 'emailHeader'", TextView.class);
        target.appSettingsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_settings_in_app, "field 'appSettingsView'", RecyclerView.class);
        target.emailSettingsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_settings_email, "field 'emailSettingsView'", RecyclerView.class);
        View view;
        // The email line is looked up once, used both for the typed field and as the click target,
        // and its listener receives this binding and the activity.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.notif_settings_email_notif, "field 'emailSelectionView' and method 'emailClicked'");
        target.emailSelectionView = butterknife.internal.Utils.castView(view, R.id.notif_settings_email_notif, "field 'emailSelectionView'", TextView.class);
                emailSelectionClickView = view;
                view.setOnClickListener(new EmailSelectClickListener(this, target));
        target.phoneList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_settings_phone_list, "field 'phoneList'", RecyclerView.class);
        target.phoneHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notif_settings_phone_header, "field 'phoneHeader'", TextView.class);
        target.emailContainer = butterknife.internal.Utils.findRequiredView(source, R.id.email_container, "field 'emailContainer'");
        view = butterknife.internal.Utils.findRequiredView(source, R.id.notification_help, "field 'notificationHelp' and method 'notificationHelpClicked'");
        target.notificationHelp = butterknife.internal.Utils.castView(view, R.id.notification_help, "field 'notificationHelp'", ImageButton.class);
                notificationHelpView = view;
                view.setOnClickListener(new HelpClickListener(this, target));
        // viewInfoOverlay and halfArrow are bound as plain View with no cast, because the activity
        // only moves them and changes their visibility.
        target.viewInfoOverlay = butterknife.internal.Utils.findRequiredView(source, R.id.view_info_overlay, "field 'viewInfoOverlay'");
        target.halfArrow = butterknife.internal.Utils.findRequiredView(source, R.id.half_arrow, "field 'halfArrow'");
    }

    /** Unbinds views that were bound to a given target. */
    @Override
    public void unbind() {
        final MyNotificationSettingsActivity target;
        target = this.target;
        // this.target is cleared before the fields, so a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.appHeader = null;
        target.emailHeader = null;
        target.appSettingsView = null;
        target.emailSettingsView = null;
        target.emailSelectionView = null;
        target.phoneList = null;
        target.phoneHeader = null;
        target.emailContainer = null;
        target.notificationHelp = null;
        target.viewInfoOverlay = null;
        target.halfArrow = null;

        // The listeners are detached before the superclass unbinds, the reverse of the
        // constructor's order.
        emailSelectionClickView.setOnClickListener(null);
        emailSelectionClickView = null;
        notificationHelpView.setOnClickListener(null);
        notificationHelpView = null;

        super.unbind();
    }
}
