package com.gartavio.zelle.ui.split;

import com.gartavio.zelle.model.SplitRequest;

/**
 * Called when the user cancels one participant's request of a split.
 */
public interface OnParticipantCancelListener {
    void onParticipantCancel(SplitRequest request, SplitParticipant participant, ActivitySplitAdapter adapter);
}
