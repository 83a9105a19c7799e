/*
 * Shows a contact's avatar in an ImageView. With no photo URI, the initials placeholder is set at
 * once. Otherwise Picasso loads the photo, crops it to a circle and shows the placeholder until
 * the photo arrives.
 */
package app.shared.core.common;

import android.widget.ImageView;

import app.core.common.util.AccountUtils;
import app.shared.core.util.CircleTransform;

import com.gartavio.zelle.ui.findcontact.Contact;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Shows a contact's photo in a circle, or their initials while there is none.
 */
public class ContactAvatarLoader {

    @Inject
    ContactAvatarLoader() {
    }

    public void load(Contact contact, ImageView view) {
        // Both branches build the placeholder from the view's own context.
        if (contact.getPhotoUri() == null) {
            view.setImageDrawable(AccountUtils.getContactPlaceholder(view.getContext(), contact));
        } else {
            Picasso.get().load(contact.getPhotoUri()).transform(new CircleTransform())
                    .placeholder(AccountUtils.getContactPlaceholder(view.getContext(), contact)).into(view);
        }
    }
}
