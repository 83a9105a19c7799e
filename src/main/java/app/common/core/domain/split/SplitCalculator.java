package app.common.core.domain.split;

import app.common.core.util.AmountFormatter;
import base.common.app.util.CalculatorConfig;
import app.common.core.util.AppConstants;

import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.split.SplitParticipant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a split's total. The user's own share comes first, as the participant "ME"; the shares
 * always add up to the total, a leftover cent going to the first share that is spread.
 */
public class SplitCalculator {

    /** The even split of the total among the user and the contacts. */
    public List<SplitParticipant> createSplit(BigDecimal total, List<Contact> contacts) {
        List<SplitParticipant> items = new ArrayList<>();
        items.add(new SplitParticipant(new Contact("ME", null, null, null), null));
        for (Contact contact : contacts) {
            items.add(new SplitParticipant(contact, null));
        }
        rebalance(total, items);
        return items;
    }

    /** Spreads what the adjusted shares leave of the total evenly over the other shares. */
    public void rebalance(BigDecimal total, List<SplitParticipant> items) {
        BigDecimal rest = total.subtract(sumAdjusted(items, null));
        int count = countEditable(items);
        BigDecimal share = rest.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
        BigDecimal leftover = rest.subtract(share.multiply(BigDecimal.valueOf(count)));
        for (SplitParticipant item : items) {
            if (!item.isAdjusted()) {
                item.setAmount(CalculatorConfig.AMOUNT_FORMAT.format(share.add(leftover)));
                leftover = BigDecimal.ZERO;
            }
        }
    }

    /** The shares that rebalancing may still change. */
    public int countEditable(List<SplitParticipant> items) {
        int count = 0;
        for (SplitParticipant item : items) {
            count += item.isAdjusted() ? 0 : 1;
        }
        return count;
    }

    /**
     * The most the selected share may be: the total less the other adjusted shares and the least
     * amount for each other share still spread.
     */
    public BigDecimal maxAmountFor(BigDecimal total, List<SplitParticipant> items, SplitParticipant selected) {
        int others = countEditable(items) - (selected.isAdjusted() ? 0 : 1);
        return total.subtract(sumAdjusted(items, selected)).subtract(AppConstants.MIN_AMOUNT.multiply(BigDecimal.valueOf(others)));
    }

    private static BigDecimal sumAdjusted(List<SplitParticipant> items, SplitParticipant except) {
        BigDecimal sum = BigDecimal.ZERO;
        for (SplitParticipant item : items) {
            if (item.isAdjusted() && item != except) {
                sum = sum.add(AmountFormatter.parse(item.getAmount()));
            }
        }
        return sum;
    }
}
