/*
 * Fills ChipEditView's chip group and edit text from its inflated layout and reads its height
 * limit and hint text from resources. unbind clears only the two view fields and throws if called
 * twice.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.chip.ChipGroup;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChipEditView_ViewBinding implements Unbinder {
    private ChipEditView target;

    public ChipEditView_ViewBinding(ChipEditView target, View source) {
        this.target = target;

        target.mChipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'mChipGroup'", ChipGroup.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", DeletableEditText.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // A pixel size that ChipEditView.onMeasure passes as an AT_MOST height, so the chip area
        // scrolls instead of growing past it.
        target.maxHeight = res.getDimensionPixelSize(R.dimen.split_search_chips_view_height);
        target.mEditTextHintText = res.getString(R.string.search_text_split);
    }

    @Override
    public void unbind() {
        ChipEditView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChipGroup = null;
        target.mEditText = null;
    }
}
