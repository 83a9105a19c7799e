package com.gartavio.zelle.common.presentation.view;

/**
 * A contacts screen, as its presenter sees it.
 */
public interface ContactsActivityView {
}
