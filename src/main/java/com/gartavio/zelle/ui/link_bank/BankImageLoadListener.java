/*
 * Picasso listener that, when a logo load fails, puts the built-in bank drawable into the one
 * image view it was built for.
 */
package com.gartavio.zelle.ui.link_bank;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zellepay.zelle.R;

/**
 * Shows the built-in bank drawable when a bank's logo cannot be loaded.
 */
class BankImageLoadListener implements Picasso.Listener {
    private final Activity activity;
    private final ImageView destination;

    BankImageLoadListener(Activity activity, ImageView destination) {
        this.activity = activity;
        this.destination = destination;
    }

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        // runOnUiThread makes the change on the main thread, whichever thread reports the failure.
        // It runs at once when already on that thread.
        activity.runOnUiThread(() -> destination.setImageResource(R.drawable.ic_bank_logo));
    }
}
