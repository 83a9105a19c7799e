/*
 * Binds the keypad listener's three view fields by ID from a source view and resolves two color
 * resources into its int fields; unbind clears the view references again.
 */
package com.gartavio.zelle.ui.enteramount;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class DefaultKeypadListener_ViewBinding implements Unbinder {
  private DefaultKeypadListener target;

  @UiThread
  public DefaultKeypadListener_ViewBinding(DefaultKeypadListener target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has a
    // different type, so the root view passed in must contain all three views.
    target.textAmountView = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmountView'", TextView.class);
    target.calculatorTextView = Utils
        .findRequiredViewAsType(source, R.id.calculator_text, "field 'calculatorTextView'", TextView.class);
    target.ctaWho = Utils.findRequiredViewAsType(source, R.id.cta_who, "field 'ctaWho'", Button.class);

    Context context = source.getContext();
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.ctaDisabledColor = ContextCompat.getColor(context, R.color.color_cta_text);
  }

  @CallSuper
  @Override
  public void unbind() {
    DefaultKeypadListener target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any second unbind throw. The color ints are not reset.
    this.target = null;

    target.textAmountView = null;
    target.calculatorTextView = null;
    target.ctaWho = null;
  }
}
