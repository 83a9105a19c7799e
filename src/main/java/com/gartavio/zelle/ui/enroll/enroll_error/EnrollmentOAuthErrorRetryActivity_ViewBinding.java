/*
 * Connects the OAuth error retry screen to its layout and resources with ButterKnife. The
 * constructor looks up each required view by id and stores it in the activity, wires the positive
 * button to retry through a debouncing listener and loads every display string, while unbind
 * clears those view references again.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class EnrollmentOAuthErrorRetryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private EnrollmentOAuthErrorRetryActivity target;

    private View positiveCtaView;

    public EnrollmentOAuthErrorRetryActivity_ViewBinding(EnrollmentOAuthErrorRetryActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the layout has no view with that id or the view is of another
        // type, and the message names the field.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
        View view;
        // The raw view is kept in positiveCtaView so unbind can remove the click listener it gets
        // here.
        target.positiveCta = Utils.castView(view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'"), R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view;
        // The debouncing listener ignores taps that come in right after one it has accepted, so a
        // double tap runs retry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.retry();
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Both headers are loaded here; populateViews chooses between them from the enrollment
        // state.
        target.enrollmentHeaderStr = resources.getString(R.string.zelle_enrollment_problem);
        target.loginHeaderStr = resources.getString(R.string.zelle_login_error);

        target.titleStr = resources.getString(R.string.enrollment_oauth_error_retry_title);
        target.bodyStr = resources.getString(R.string.enrollment_oauth_error_retry_body);
        target.positiveCtaStr = resources.getString(R.string.enrollment_oauth_error_retry_cta);
    }

    @Override
    public void unbind() {
        EnrollmentOAuthErrorRetryActivity target = this.target;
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
