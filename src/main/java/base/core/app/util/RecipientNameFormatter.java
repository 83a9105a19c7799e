/*
 * Joins the participants' display names into one line through a single shared instance that keeps
 * no state.
 */
package base.core.app.util;

import com.gartavio.zelle.ui.split.SplitParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a payment's recipients in one line: "Ann", "Ann and Bo", "Ann, Bo and Cy".
 */
public final class RecipientNameFormatter {

    private static final RecipientNameFormatter INSTANCE = new RecipientNameFormatter();

    public static RecipientNameFormatter getInstance() {
        return INSTANCE;
    }

    public String formatNames(List<SplitParticipant> participants) {
        List<String> names = new ArrayList<>();
        for (SplitParticipant participant : participants) {
            names.add(participant.getContact().getDisplayName());
        }
        int last = names.size() - 1;
        // For three names last is 2, so subList(0, 2) is joined with ", " and the third follows "
        // and ". With no names last is -1, and with one name it is 0; both take the plain join,
        // which gives "" or the single name.
        return last < 1 ? String.join("", names) : String.join(", ", names.subList(0, last)) + " and " + names.get(last);
    }
}
