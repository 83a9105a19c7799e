/*
 * Turns keypad presses into a running calculator expression and a checked amount for the
 * enter-amount screen. onKeypadClick builds the candidate text from the calculator line plus the
 * pressed key's value. processInput splits that text with CalculatorConfig.EXPRESSION_PATTERN and,
 * when it holds an operator and a second operand, evaluates it through OperationFactory.
 * updateAmount then parses the result, enables or disables the CTA and writes the amount view. The
 * amount and previousAmount fields carry state between presses: after an amount above
 * AppConstants.MAX_AMOUNT is rejected, the next press restarts from the last accepted amount.
 * Views are bound in the constructor, and setMode sets the CTA threshold.
 */
package com.gartavio.zelle.ui.enteramount;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import base.common.app.calculator.operation.BigDecimalOperation;
import base.common.app.calculator.operation.OperationFactory;
import app.core.common.util.AccountUtils;
import app.common.core.util.AppConstants;
import base.common.app.util.CalculatorConfig;
import lib.core.common.util.Logger;

import butterknife.ButterKnife;

import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.model.TransactionType;
import com.zellepay.zelle.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;

/**
 * Calculator keypad listener and logic for Enter Amount screen.
 */
public class DefaultKeypadListener implements KeypadListener {

  /**
   * Last amount parsed by updateAmount; it starts at zero.
   */
  private BigDecimal amount = BigDecimal.ZERO;

  /**
   * The constructor replaces this with the split_min_amount dimension resource, so this initial
   * value only holds until construction finishes.
   */
  private float splitMinAmount = CalculatorConfig.MIN_SPLIT_AMOUNT.floatValue();

  /**
   * Non-null only after updateAmount rejected an amount over the maximum. It then holds the
   * restored amount, and onKeypadClick uses its text instead of appending the pressed key.
   */
  private BigDecimal previousAmount = null;
  private final Context context;

  /**
   * Bound by DefaultKeypadListener_ViewBinding. textAmountView shows the formatted amount and
   * calculatorTextView shows the expression being typed.
   */
  TextView textAmountView;
  TextView calculatorTextView;
  Button ctaWho;
  private TransactionType mode;
  private AccessibilityManager accessibilityManager;

  int whiteColor;
  int ctaDisabledColor;

  public DefaultKeypadListener(View rootView) {
    // Binding has to run first, because the following lines use the bound views.
    ButterKnife.bind(this, rootView);
    // The calculator line starts hidden from accessibility; updateAmount turns it on once the
    // amount is above zero.
    calculatorTextView.setFocusable(false);
    calculatorTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    context = rootView.getContext();
    // A dimension resource holding a plain float is read through TypedValue, with references
    // resolved, to get the split minimum.
    TypedValue value = new TypedValue();
    rootView.getResources().getValue(R.dimen.split_min_amount, value, true);
    this.splitMinAmount = value.getFloat();
    this.accessibilityManager =
        (AccessibilityManager) textAmountView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  /**
   * Updates the dependent components when a new amount is entered.
   */
  private void updateAmount(final String modifiedCalculatorText) {

    // The current amount is saved first so it can be restored if the new one is over the maximum.
    previousAmount = amount;
    amount = AccountUtils.parseAmount(modifiedCalculatorText);

    // Only SPLIT mode uses the split minimum; with a null or any other mode the CTA enables for
    // any amount above zero. For example, with a minimum of 1.0 in SPLIT, 1.00 keeps the CTA
    // disabled and 1.01 enables it.
    float minAmount = mode == null || !TransactionType.SPLIT.equals(mode) ? 0 : splitMinAmount;
    ctaWho.setEnabled(amount.floatValue() > minAmount);

    String amountValue = AccountUtils.formatAmount(modifiedCalculatorText);

    // Commas are stripped before parsing, so a formatted value like 1,234.50 becomes 1234.5 for
    // the comparisons below.
    float amountValueF = Float.parseFloat(amountValue.replace(",", ""));
    if (amountValueF > 0) {
      calculatorTextView.setFocusable(true);
      calculatorTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    } else {
      calculatorTextView.setFocusable(false);
      calculatorTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Over the maximum, the amount rolls back and the amount view keeps its old text.
    // previousAmount stays set, so the next press starts from that amount.
    if (amountValueF > AppConstants.MAX_AMOUNT.floatValue()) {
      amount = previousAmount;
    } else {
      // Within range, the rollback marker is cleared and both the displayed amount and its spoken
      // description are updated.
      previousAmount = null;
      textAmountView.setText(amountValue);
      textAmountView
          .setContentDescription(amountValue + " " + context.getString(R.string.calculator_dollars_text));
    }
  }

  @Override
  public void onKeypadClick(KeypadEvent event, View keypadButtonView) {

    CharSequence calculatorTextViewText = calculatorTextView.getText();
    CharSequence textAmountViewText = textAmountView.getText();

    String modifiedCalculatorText;
    // After a rejected amount, the pressed key is dropped and the expression restarts from the
    // restored amount's text.
    if (previousAmount != null) {
      modifiedCalculatorText = previousAmount.toString();
    } else {
      modifiedCalculatorText = new StringBuilder(calculatorTextViewText).append(event.getValue()).toString();
    }

    // Nothing to do while the amount view is empty
    if (textAmountViewText.length() < 1) {
      return;
    }

    // The NUMERIC, POINT and CALCULATOR keys pass the appended text to processInput; NUMERIC and
    // POINT also announce the key when accessibility is on.
    switch (event.getKey()) {
      case KEY_NUMERIC:
        if (accessibilityManager.isEnabled()) {
          AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
          accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
          accessibilityEvent.setClassName(DefaultKeypadListener.class.getName());
          accessibilityEvent.getText().add(((Button) keypadButtonView).getText() + " clicked");
          if (Build.VERSION.SDK_INT >= 14) {
            accessibilityEvent.setSource(keypadButtonView);
          }
          accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
        processInput(modifiedCalculatorText);
        break;
      case KEY_POINT:
        if (accessibilityManager.isEnabled()) {
          AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
          accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
          accessibilityEvent.setClassName(DefaultKeypadListener.class.getName());
          accessibilityEvent.getText().add("Point clicked");
          if (Build.VERSION.SDK_INT >= 14) {
            accessibilityEvent.setSource(keypadButtonView);
          }
          accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
        processInput(modifiedCalculatorText);
        break;
      case KEY_DELETE:
        if (accessibilityManager.isEnabled()) {
          AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
          accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
          accessibilityEvent.setClassName(DefaultKeypadListener.class.getName());
          accessibilityEvent.getText().add("Delete clicked");
          if (Build.VERSION.SDK_INT >= 14) {
            accessibilityEvent.setSource(keypadButtonView);
          }
          accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }

        // Delete works on the calculator text alone and ignores both the key value and
        // previousAmount. For example, 12.5 becomes 12., and a single character such as 7 becomes
        // 0.
        String whatsLeft = calculatorTextViewText.length() > 1 ?
            (String) TextUtils.substring(calculatorTextViewText, 0, calculatorTextViewText.length() - 1) : "0";
        processInput(whatsLeft);
        break;
      case KEY_QUICK_AMOUNT:
        // A quick amount replaces the whole expression and skips the expression pattern, going
        // straight to updateAmount.
        modifiedCalculatorText = event.getValue().toString();
        updateAmount(modifiedCalculatorText);
        calculatorTextView.setText(modifiedCalculatorText);
        break;
      case KEY_CALCULATOR:
        processInput(modifiedCalculatorText);
        break;
      case KEY_EQUALS:
        // Equals evaluates the current text without the key's value, then sets the expression to
        // the amount view text that was read at the start of this method.
        processInput(calculatorTextViewText.toString());
        calculatorTextView.setText(textAmountViewText.toString());
        break;
      case SHOW_CALCULATOR:
        calculatorTextView.setVisibility(View.VISIBLE);
        break;
      case HIDE_CALCULATOR:
        // Hiding the calculator resets the expression to the amount text, so later typing
        // continues from that amount.
        calculatorTextView.setVisibility(View.INVISIBLE);
        calculatorTextView.setText(textAmountViewText);
        break;
    }
  }

  private void processInput(String modifiedCalculatorText) {

    // Groups 1, 5, 6 and 10 are taken as first number, operator, second number and separator. Text
    // that does not match is ignored and leaves both views unchanged.
    Matcher matcher = CalculatorConfig.EXPRESSION_PATTERN.matcher(modifiedCalculatorText);
    if (matcher.matches()) {
      String number_1 = matcher.group(1);
      String operation = matcher.group(5);
      String number_2 = matcher.group(6);
      String separator = matcher.group(10);

      StringBuilder calculatorTextBuilder = new StringBuilder(AccountUtils.formatNumber(number_1));

      // The calculator shows the amount without any operation
      if (operation == null || TextUtils.isEmpty(number_2)) {
        updateAmount(number_1);
        if (separator != null) {
          calculatorTextBuilder.append(separator);
        } else if (operation != null) {
          calculatorTextBuilder.append(operation);
        }
        calculatorTextView.setText(calculatorTextBuilder.toString());
      }
      // The calculator shows the amount after an operation is performed
      else if (!TextUtils.isEmpty(operation)) {
        // validate can throw InvalidOperationException, which is only logged, so a rejected
        // operation leaves both the amount and the display as they were.
        BigDecimalOperation bigDecimalOperation = OperationFactory.create(number_1, operation, number_2);
        try {
          bigDecimalOperation.validate();
          BigDecimal result = bigDecimalOperation.execute();
          // The amount view gets the formatted result. The expression keeps both operands unless a
          // separator follows, in which case it collapses to the formatted result plus the
          // separator.
          String resultStr = CalculatorConfig.AMOUNT_FORMAT.format(result);
          updateAmount(resultStr);
          calculatorTextBuilder.append(operation).append(AccountUtils.formatNumber(number_2));
          if (!TextUtils.isEmpty(separator)) {
            calculatorTextBuilder = new StringBuilder(CalculatorConfig.AMOUNT_FORMAT.format(result));
            calculatorTextBuilder.append(separator);
          }
          calculatorTextView.setText(calculatorTextBuilder.toString());
          if (accessibilityManager.isEnabled()) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accessibilityEvent.setClassName(getClass().getName());

            // Adds a space after each character that is neither a digit nor a space and skips over
            // that space, so 12+3 reads as "12+ 3"; " = " and the result are then appended.
            String accessibilityString = calculatorTextBuilder.toString();
            for (int i = 0; i < accessibilityString.length(); i++) {
              char c = accessibilityString.charAt(i);
              if (c != ' ' && !Character.isDigit(c)) {
                accessibilityString = accessibilityString.substring(0, i + 1) + " " + accessibilityString.substring(i + 1);
                i++;
              }
            }
            accessibilityString = accessibilityString + " = " + result;
            accessibilityEvent.getText().add(accessibilityString);
            if (Build.VERSION.SDK_INT >= 14) {
              accessibilityEvent.setSource(calculatorTextView);
            }
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            calculatorTextView.setContentDescription(accessibilityString);
          }
        } catch (InvalidOperationException e) {
          Logger.error("Invalid operation", e.getMessage());
        }
      }
    }
  }

  /**
   * A null mode behaves like any non-split mode in updateAmount.
   */
  public void setMode(TransactionType mode) {
    this.mode = mode;
  }
}
