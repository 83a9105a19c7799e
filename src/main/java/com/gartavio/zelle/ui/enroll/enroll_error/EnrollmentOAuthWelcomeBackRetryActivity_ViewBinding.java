/*
 * Connects the welcome-back retry screen to its layout and resources with ButterKnife. The
 * constructor stores each required view in the activity, routes positive button taps to retry
 * through a debouncing listener and loads seven strings: one body for the debit case and three
 * parts for the bank case. unbind undoes the view and listener wiring and leaves the strings in
 * place.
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

public class EnrollmentOAuthWelcomeBackRetryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private EnrollmentOAuthWelcomeBackRetryActivity target;

    private View positiveCtaView;

    public EnrollmentOAuthWelcomeBackRetryActivity_ViewBinding(EnrollmentOAuthWelcomeBackRetryActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent from the layout or names a view of
        // another type.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);

        View view;
        // The raw view is kept so unbind can remove the listener set on it below.
        target.positiveCta = Utils.castView(view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'"), R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view;
        // The debouncing listener ignores taps that arrive right after one it has accepted, so a
        // double tap runs retry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.retry();
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.headerStr = resources.getString(R.string.enrollment_flow_terminal_retry_header);
        target.titleStr = resources.getString(R.string.enrollment_flow_terminal_retry_title);
        // Only one body is shown: bodyStr for the transition states, and the three bank parts
        // joined with spaces in every other case.
        target.bodyStr = resources.getString(R.string.enrollment_flow_terminal_retry_body_debit);
        target.bodyStr1 = resources.getString(R.string.enrollment_flow_terminal_retry_body1_bank);
        target.bodyStr2 = resources.getString(R.string.enrollment_flow_terminal_retry_body2_bank);
        target.bodyStr3 = resources.getString(R.string.enrollment_flow_terminal_retry_body3_bank);
        target.positiveCtaStr = resources.getString(R.string.enrollment_oauth_error_retry_cta);
    }

    @Override
    public void unbind() {
        EnrollmentOAuthWelcomeBackRetryActivity target = this.target;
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

        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;

        super.unbind();
    }
}
