/*
 * Shows an enrollment error that tells the user to contact their bank, using a shared error
 * layout. populateViews chooses the header from whether the session profile has completed
 * enrollment and the body from its enrollment state. The two DDA-transition states get plain text,
 * and every other state gets a three-part text whose middle part is a link. Only the positive
 * button stays, with a new label, and its clicks go to contactYourBank, while back is handed to
 * the session manager.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import javax.inject.Inject;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.zellepay.zelle.R;

public class EnrollmentNoSendingOrReceivingAccountsActivity extends ZelleBaseActivity {

    /**
     * Supplies the user profile, the financial institution and back navigation for this screen.
     */
    @Inject
    SessionManager presenter;

    /**
     * Resource strings that the view binding fills in before populateViews reads them; bodyStr1 to
     * bodyStr3 are the text before, inside and after the link.
     */
    String enrollmentHeaderStr;
    String loginHeaderStr;
    String contactPositiveCtaStr;
    String titleStr;
    String bodyStr;
    String bodyStr1;
    String bodyStr2;
    String bodyStr3;
    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        populateViews();
    }

    public void populateViews() {
        // A null manager or profile falls through to the enrollment header, so only a profile
        // whose state is COMPLETE gets the login header.
        if (presenter != null && presenter.getUserProfile() != null
                && UserProfile.EnrollmentState.COMPLETE.equals(presenter.getUserProfile().getEnrollmentState())) {
            header.setText(loginHeaderStr);
        } else {
            header.setText(enrollmentHeaderStr);
        }

        title.setText(titleStr);

        // NEEDS_TRANSITION_TO_DDA and NEEDS_TRANSITION_TO_DDA_PROFILE show bodyStr without a link,
        // and any other state, or no profile at all, gets the linked text.
        if(presenter != null && presenter.getUserProfile() != null && (presenter.getUserProfile().getEnrollmentState() == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA ||
                presenter.getUserProfile().getEnrollmentState() == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE)) {
            body1.setText(bodyStr);
        } else {
            setBodyWithLinks();
        }

        // INVISIBLE keeps the space of the unused body views in the layout, while GONE takes the
        // negative button out so the positive one can use the row.
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        negativeCta.setVisibility(View.GONE);
        // Width 0 with weight 1 makes the button fill the free width of its LinearLayout row, with
        // margins of 18 pixels on the left, right and bottom and 0 on top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(18, 0, 18, 18);

        positiveCta.setText(contactPositiveCtaStr);
        positiveCta.setLayoutParams(params);
    }

    public void contactYourBank() {
        // Opens the institution's contact URL with ACTION_VIEW and closes this screen. Without an
        // institution it shows the generic error and the screen stays open.
        if (presenter.getFinancialInstitution() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(presenter.getFinancialInstitution().getContactUrl())));
            finish();
        } else {
            showGenericError();
        }
    }

    // Handle the android back button
    @Override
    public void onBackPressed() {
        // Back goes through the session manager instead of just finishing this activity.
        presenter.navigateBack();
    }

    /**
     * Fills body1 with bodyStr1, a space, the linked bodyStr2, a space and bodyStr3. For example,
     * the parts "Please", "contact your bank" and "to continue" give "Please contact your bank to
     * continue", with only the middle phrase underlined, coloured and carrying BodyLinkSpan.
     */
    private void setBodyWithLinks() {
        String pretextStr = bodyStr1;
        SpannableStringBuilder linkTextToSpan = new SpannableStringBuilder(bodyStr2);
        // Each of the three spans covers the whole link text, from 0 to its length.
        linkTextToSpan.setSpan(new UnderlineSpan(), 0, linkTextToSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        linkTextToSpan.setSpan(new BodyLinkSpan(this), 0, linkTextToSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        linkTextToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary)), 0, linkTextToSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // TextUtils.concat keeps the spans of its arguments and returns a Spanned when any piece
        // has spans, which makes both casts valid.
        Spanned spanned = (Spanned) TextUtils.concat(new SpannableStringBuilder(pretextStr), " ", linkTextToSpan);
        Spanned spanned2 = (Spanned) TextUtils.concat(new SpannableStringBuilder(spanned), " ", bodyStr3);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned2);
        body1.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets taps reach clickable spans in body1.
        body1.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
