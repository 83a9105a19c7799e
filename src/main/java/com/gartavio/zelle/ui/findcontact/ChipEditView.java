package com.gartavio.zelle.ui.findcontact;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import app.core.common.util.AccountUtils;

import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A view to drive the recipient selection of split.
 */
public class ChipEditView extends ScrollView {

    ChipGroup mChipGroup;

    DeletableEditText mEditText;

    int maxHeight;

    String mEditTextHintText;

    /**
     * Callback listener
     */
    private ChipListener chipListener = null;

    /**
     * The hint shows only while there are no chips, so it never sits beside them.
     */
    private void updateHint() {
        if (hasChips()) {
            mEditText.setHint(null);
        } else {
            //no chips in view so show the hint text
            mEditText.setHint(mEditTextHintText);
        }
    }

    private int getChipCount() {
        // The ChipGroup always ends with the edit text, so the chip count is one less than its
        // children; for example, 3 children mean 2 chips.
        return mChipGroup.getChildCount() - 1;
    }

    public ChipEditView(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.chip_edit_view, this);
        ButterKnife.bind(this);
        // Delete on the edit text removes the last chip, the one just before it.
        mEditText.setEditTextDeletePressed(() -> {
            //no children
            if (mChipGroup.getChildCount() <= 1) {
                return;
            }

            //last child is the edit text view
            View childView = mChipGroup.getChildAt(mChipGroup.getChildCount() - 2);
            if (childView instanceof Chip) {
                Chip chip = (Chip) childView;
                mChipGroup.removeView(chip);
                updateHint();

                if (null != chipListener) {
                    chipListener.onChipRemoved(chip);
                }
            }
        });
    }

    /**
     * @return true if the view contains chips.
     */
    public boolean hasChips() {
        return getChipCount() > 0;
    }

    /**
     * Add a TextWatcher to the edit text of this view.
     *
     * @param tw The listener to attach.
     */
    public void addTextWatcher(TextWatcher tw) {
        mEditText.addTextChangedListener(tw);
    }

    /**
     * Add a contact as a chip view.
     *
     * @param contact The contact you wish to create the chip from.
     */
    public void addContact(Contact contact) {
        //clone new instance of view from layout
        final Chip chip = (Chip) inflate(getContext(), R.layout.zelle_chip, null);
        chip.setText(contact.getDisplayName());
        // The contact is stored as the tag; removeContact and getAddedContacts read it back from
        // there.
        chip.setTag(contact);
        chip.setOnCloseIconClickListener(this::removeChipView);

        // Inserting before the last index keeps the edit text as the final child, which
        // getChipCount and the delete handler rely on.
        mChipGroup.addView(chip, mChipGroup.getChildCount() - 1);
        updateHint();
        // Typed search text is cleared once its contact becomes a chip.
        mEditText.setText(null);
        // Posted so the scroll runs after the new chip has been laid out.
        post(() -> fullScroll(View.FOCUS_DOWN));

        if (null != chipListener) {
            chipListener.onChipAdded(chip);
        }
    }

    /**
     * Remove a contact in chip view.
     *
     * @param contact The contact whose chip should be removed.
     */
    public void removeContact(Contact contact) {

        int nChildCount = mChipGroup.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View childView = mChipGroup.getChildAt(i);
            if (childView instanceof Chip) {
                Object chip = ((Chip)childView).getTag();
                if (chip instanceof Contact) {
                    Contact chipContact = (Contact)chip;
                    // Chips match by normalized token, not by object identity; only the first
                    // match is removed.
                    if (Objects.equals(AccountUtils.normalizeToken(contact.getToken()),
                            AccountUtils.normalizeToken(chipContact.getToken()))) {
                        removeChipView(childView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Get the contacts added as chips.
     *
     * @return a list of contacts added to this view.
     */
    public List<Contact> getAddedContacts() {
        int count = mChipGroup.getChildCount();
        List<Contact> contacts = new ArrayList<>();
        // Contacts come back in chip display order; the edit text child is skipped by the Chip
        // check.
        for (int n = 0; n < count; ++n) {
            View view = mChipGroup.getChildAt(n);
            if (view instanceof Chip) {
                Contact contact = (Contact) view.getTag();
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * @return the current text typed in the edit text view.
     */
    public String getEditText() {
        return mEditText.getText() == null
                ? null
                : mEditText.getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always capped at maxHeight whatever the parent asks, so many chips scroll
        // instead of growing the view.
        int heightMode = View.MeasureSpec.AT_MOST;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Callback interface
     */
    public interface ChipListener {

        /**
         * Called after chip has been removed
         */
        void onChipRemoved(Chip view);

        /**
         * Called after chip has been added
         */
        void onChipAdded(Chip view);
    }

    public ChipEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both full constructors call initView; the shorter ones chain into the three-argument
        // one.
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChipEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void removeChipView(View view) {
        mChipGroup.removeView(view);
        updateHint();

        // The close-icon listener hands over a plain View, hence the Chip check before the
        // callback.
        if (null != chipListener && view instanceof Chip) {
            chipListener.onChipRemoved((Chip) view);
        }
    }
}
