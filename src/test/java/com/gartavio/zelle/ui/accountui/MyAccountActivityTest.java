package com.gartavio.zelle.ui.accountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

public class MyAccountActivityTest extends EnrollmentTestCase {

    @Test
    public void theMenuOpensItsScreensAndLogoutEndsTheSession() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        MyAccountActivity screen = launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView menu = screen.findViewById(R.id.my_account_settings_list);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        assertEquals("Pat Doe", ((TextView) screen.findViewById(R.id.my_account_fullname)).getText().toString());

        Class<?>[] opened = {MyInfoActivity.class, MyReceivingAccountsActivity.class, MyInfoSupportActivity.class, MyInfoLegalActivity.class};
        for (int i = 0; i < opened.length; i++) {
            int position = i;
            menu.scrollToPosition(position);
            await(() -> menu.findViewHolderForAdapterPosition(position) != null);
            ((ViewGroup) menu.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
            assertEquals(opened[i].getName(), awaitNextActivity(screen).getComponent().getClassName());
        }

        screen.findViewById(R.id.my_account_logout).performClick();
        assertEquals(GetStartedActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        assertNull(session().getSessionToken());
        try {
            http("GET", "payment-profiles", null, token);
            fail("the session still works");
        } catch (IOException expected) {
            // 401: the server ended the session
        }
    }
}
