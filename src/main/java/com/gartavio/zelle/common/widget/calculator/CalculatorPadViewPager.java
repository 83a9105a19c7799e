package com.gartavio.zelle.common.widget.calculator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;

import com.zellepay.zelle.R;

/**
 * A view pager that represents all the calculator pads (numeric, operations and quick amounts). The
 * view pager provides pad pages animations.
 */
public class CalculatorPadViewPager extends ViewPager {

  /*
   * Pad pager adapter
   */
  private final PagerAdapter padAdapter = new PadPagerAdapter(this);

  /*
   * Pad page change listener
   */
  private final OnPageChangeListener pageChangeListener = new PadPageChangeListener(this);

  /*
   * Pad page transformer
   */
  private final PageTransformer pageTransformer = (page, position) -> {
    // Get the page width
    int pageWidth = page.getWidth();

    // Render the transformed page in a software layer
    page.setLayerType(LAYER_TYPE_SOFTWARE, null);

    // Apply the pads transformation, according to the specified position
    switch (page.getId()) {
      case R.id.pad_numeric:
        // Scale drops from 1 toward a floor of 0.9 as the page moves off-center. For example,
        // position -0.05 gives 0.95 and shifts the page by 5% of its width.
        float scaleFactor = Math.max(0.9f, 1 - Math.abs(position));
        float transformedPageWidth = pageWidth * (1 - scaleFactor);
        if (position < 0) {
          page.setTranslationX(transformedPageWidth);
        } else {
          page.setTranslationX(-transformedPageWidth);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        break;

      case R.id.layout_quick_amount:
        // Moves only while the page is to the right of the current one. At position 0 or less it
        // stays pinned in place.
        if (position > 0) {
          page.setTranslationX(pageWidth * position);
        } else {
          page.setTranslationX(0f);
        }
        page.setScaleX(0.9f);
        page.setScaleY(0.9f);
        break;

      case R.id.layout_operations:
        // Same pinning as the quick-amount pad, but it moves only beyond position 1.
        if (position > 1) {
          page.setTranslationX(pageWidth * position);
        } else {
          page.setTranslationX(0f);
        }
        page.setScaleX(0.9f);
        page.setScaleY(0.9f);
        break;
    }
  };

  private AccessibilityManager accessibilityManager;

  public CalculatorPadViewPager(Context context) {
    this(context, null);
  }

  public CalculatorPadViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

    // Set the pad adapter and the pad page change listener
    setAdapter(padAdapter);
    // Registers the listener built from this pager.
    addOnPageChangeListener(pageChangeListener);

    // Set the page margins according to the dimens
    setPageMargin(getResources().getDimensionPixelSize(R.dimen.pad_page_margin));

    // Set the animation transformer on pages, if no accessibility is enabled.
    if (!isAccessibilityEnabled()) {
      // Accessibility is checked only once, at construction. Enabling it later leaves the
      // transformer in place.
      setPageTransformer(false, pageTransformer);
    }

    // Render the view pager in a software layer
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  final boolean isAccessibilityEnabled() {
    return accessibilityManager.isEnabled();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Refresh the pad adapter once the pages are inflated
    PagerAdapter padAdapter = getAdapter();
    // Notifies only while the adapter is still the one set in the constructor, so a replaced
    // adapter is left alone.
    if (padAdapter == this.padAdapter) {
      this.padAdapter.notifyDataSetChanged();
    }
  }

}
