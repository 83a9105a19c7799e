/*
 * Connects the token failure screen to its layout and resources with ButterKnife. The constructor
 * stores each required view in the activity, routes positive button taps to retry through a
 * debouncing listener, and loads both text sets plus the support number. populateViews picks a
 * text set from isRetry, and unbind clears the view and listener wiring.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class EnrollmentPatchPaymentProfilesFailureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private EnrollmentPatchPaymentProfilesFailureActivity target;

    private View positiveCtaView;

    public EnrollmentPatchPaymentProfilesFailureActivity_ViewBinding(EnrollmentPatchPaymentProfilesFailureActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is missing from the layout or names a view of
        // another type.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);

        View view;
        // The raw view is kept so unbind can remove the listener attached below.
        target.positiveCta = Utils.castView(view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'"), R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view;
        // Taps always go to retry, which then either patches again or calls support, depending on
        // isRetry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.retry();
            }
        });

        Resources resources = source.getContext().getResources();
        // One header serves both modes.
        target.headerStr = resources.getString(R.string.zelle_enrollment_problem);
        target.retryTitleStr = resources.getString(R.string.enrollment_delink_error_title);
        target.retryBodyStr = resources.getString(R.string.enrollment_delink_error_retry_body);
        target.retryPositiveCtaStr = resources.getString(R.string.enrollment_delink_error_retry_cta);

        target.contactTitleStr = resources.getString(R.string.enrollment_delink_error_contact_support_title);
        target.contactBodyStr = resources.getString(R.string.enrollment_delink_error_contact_support_body);
        target.contactPositiveCtaStr = resources.getString(R.string.enrollment_delink_error_contact_support_cta);

        // Used by callSupport as the data of the dial intent.
        target.callSupport = resources.getString(R.string.call_support_number);
    }

    @Override
    public void unbind() {
        EnrollmentPatchPaymentProfilesFailureActivity target = this.target;
        // A second unbind fails fast instead of acting on an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.title = null;
        target.body1 = null;
        target.body2 = null;
        target.body3 = null;
        target.negativeCta = null;
        target.positiveCta = null;

        // Removing the listener releases the activity it captured to call retry.
        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;

        super.unbind();
    }
}
