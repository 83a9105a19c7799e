/*
 * Builds a single-choice dialog that lists the profile photo actions from a string array, with a
 * custom title view and a negative button that dismisses it. onCreateDialog inflates the title,
 * binds its fields through ButterKnife and hands the stored click listener to the builder, so
 * setClickListener has to run before the dialog is created. Below Lollipop, onStart restyles the
 * dialog and pads the title, and onDestroyView releases the binding.
 */
package com.gartavio.zelle.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zellepay.zelle.R;

public class ProfilePhotoDialogFragment extends DialogFragment {

    /**
     * Sets an empty Bundle as the arguments, so getArguments() returns a bundle rather than null
     * even though nothing is stored in it.
     */
    public static ProfilePhotoDialogFragment newInstance() {
        ProfilePhotoDialogFragment profilePhotoDialogFragment = new ProfilePhotoDialogFragment();
        profilePhotoDialogFragment.setArguments(new Bundle());
        return profilePhotoDialogFragment;
    }

    TextView titleText;

    /**
     * The binding fills this from a dimension resource in pixels, and onStart uses it for all four
     * sides of the title padding.
     */
    int titlePadding;
    private Unbinder unbinder;
    /**
     * Read once, when onCreateDialog passes it to setSingleChoiceItems, so a listener set after
     * that does not reach the dialog that already exists.
     */
    private DialogInterface.OnClickListener clickListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleText is already bound here because onCreateDialog runs before onStart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AccountUtils.applyLegacyDialogStyle(getDialog());
            titleText.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // With a null parent the attachToRoot flag has no effect, so the call returns the inflated
        // title view itself, ready to pass to setCustomTitle.
        View titleView = layoutInflater.inflate(R.layout.view_dialog_title, null, true);
        // Binds titleText and titlePadding from the inflated title view; the returned Unbinder is
        // released in onDestroyView().
        unbinder = ButterKnife.bind(this, titleView);

        String[] options = getActivity().getResources().getStringArray(R.array.profile_photo_actions);
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.view_dialog_single_choice_item, options);

        // A checked item of -1 means no option starts selected, and a tap on an option goes
        // straight to clickListener with that option's index in the profile_photo_actions array.
        return new AlertDialog.Builder(getActivity(), R.style.ZelleDialogTheme)
                .setCustomTitle(titleView)
                .setSingleChoiceItems(arrayAdapter, -1, clickListener)
                .setNegativeButton(R.string.cancel_cta, (dialog, which) -> dismiss())
                .create();
    }

    /**
     * Call before the dialog is created, because onCreateDialog copies this field into the
     * builder.
     */
    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
