/*
 * Shows an OAuth enrollment error that asks the user to contact their bank, on the same shared
 * error layout as the other error screens. populateViews sets the header from the profile's
 * enrollment state, puts the fixed body into body1 and hides the other body views and the negative
 * button. It also relabels the positive button, whose clicks go to contactYourBank. That method
 * opens the institution's contact URL over a retry screen, or shows the generic error when there
 * is no URL.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class EnrollmentOAuthErrorContactYourBankActivity extends ZelleBaseActivity {

    @Inject
    SessionManager presenter;

    String enrollmentHeaderStr;
    String loginHeaderStr;
    String contactPositiveCtaStr;
    String titleStr;
    String bodyStr;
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

    /**
     * Gives the intent to launch this activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EnrollmentOAuthErrorContactYourBankActivity.class);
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
        // A null manager or profile falls through to the enrollment header; only a profile in the
        // COMPLETE state gets the login header.
        if (presenter != null && presenter.getUserProfile() != null
                && UserProfile.EnrollmentState.COMPLETE.equals(presenter.getUserProfile().getEnrollmentState())) {
            header.setText(loginHeaderStr);
        } else {
            header.setText(enrollmentHeaderStr);
        }

        title.setText(titleStr);
        // body1 always gets the plain bodyStr here, and no link text is built.
        body1.setText(bodyStr);
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        negativeCta.setVisibility(View.GONE);
        // Width 0 with weight 1 makes the button take the free width of its LinearLayout row, with
        // margins of 18 pixels on the left, right and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(18, 0, 18, 18);

        positiveCta.setText(contactPositiveCtaStr);
        positiveCta.setLayoutParams(params);
    }

    public void contactYourBank() {
        // A missing institution or an empty or null contact URL shows the generic error and keeps
        // this screen open.
        if (presenter.getFinancialInstitution() != null) {
            String url = presenter.getFinancialInstitution().getContactUrl();
            if (!TextUtils.isEmpty(url)) {
                // The retry activity is started first so the view intent opens on top of it, and
                // finish then takes this error screen off the stack.
                startActivity(EnrollmentOAuthWelcomeBackRetryActivity.createIntent(this));
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
            } else {
                showGenericError();
            }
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
}
