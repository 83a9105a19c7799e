/*
 * Shows a welcome-back retry screen whose single button restarts OAuth authorization with the
 * selected bank's URL. After injection and binding, populateViews sets a plain body for the two
 * transition-to-DDA states. In every other case it builds a three-part body whose middle part is
 * styled and clickable. retry finishes the screen only when the browser launch succeeds.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.oauth.OAuthHelper;
import com.zellepay.zelle.R;

import javax.inject.Inject;

public class EnrollmentOAuthWelcomeBackRetryActivity extends ZelleBaseActivity {

    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    /**
     * Filled from resources by the view binding; bodyStr serves the transition states, and
     * bodyStr1 to bodyStr3 make up the linked body.
     */
    String headerStr;
    String titleStr;
    String bodyStr;
    String bodyStr1;
    String bodyStr2;
    String bodyStr3;
    String positiveCtaStr;

    @Inject
    SessionManager enrollmentPresenter;

    /**
     * Joins the three parts with single spaces and styles only the middle one; for parts "A", "B"
     * and "C" the text is "A B C", with just "B" underlined, colored and clickable.
     */
    private void setLinkifiedBody() {
        SpannableStringBuilder str1 = new SpannableStringBuilder(bodyStr1);

        SpannableStringBuilder str2 = new SpannableStringBuilder(bodyStr2);
        str2.setSpan(new UnderlineSpan(), 0, str2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str2.setSpan(new LinkClickListener(this), 0, str2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The casts hold because TextUtils.concat returns a Spanned when any argument is Spanned,
        // and it keeps the spans set on str2.
        Spanned concatenatedStr = (Spanned) TextUtils.concat(str1, " ", str2);
        Spanned concatenatedStr2 = (Spanned) TextUtils.concat(new SpannableStringBuilder(concatenatedStr), " ", bodyStr3);

        SpannableStringBuilder concatenatedBuilder = new SpannableStringBuilder(concatenatedStr2);

        body1.setText(concatenatedBuilder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets clickable spans in the text receive taps; without it the middle
        // part would not react.
        body1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, EnrollmentOAuthWelcomeBackRetryActivity.class);
    }

    public void populateViews() {
        header.setText(headerStr);
        title.setText(titleStr);

        // Needs a session and a profile; any other state, or a missing profile, gets the linked
        // body.
        if (enrollmentPresenter != null && enrollmentPresenter.getUserProfile() != null && (enrollmentPresenter.getUserProfile().getEnrollmentState() == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA
                || enrollmentPresenter.getUserProfile().getEnrollmentState() == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE)) {
            body1.setText(bodyStr);
        } else {
            setLinkifiedBody();
        }

        body2.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        body3.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        negativeCta.setVisibility(View.GONE);
        // Zero width with weight 1 lets the button take the free width of its row, with 18-pixel
        // margins on the sides and bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(18, 0, 18, 18);
        positiveCta.setText(positiveCtaStr);
        positiveCta.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        enrollmentPresenter.navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        this.getActivityComponent().inject(this);
        ButterKnife.bind(this);
        populateViews();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    /**
     * Only a missing browser is caught; the screen then stays open with an explanatory error
     * instead of finishing.
     */
    public void retry() {
        try {
            OAuthHelper.startAuthorization(this, enrollmentPresenter.getSelectedBank().getOAuthUrl());
            finish();
        } catch (ActivityNotFoundException e) {
            showError(getString(R.string.enrollment_oauth_missing_browser));
        }

    }
}
