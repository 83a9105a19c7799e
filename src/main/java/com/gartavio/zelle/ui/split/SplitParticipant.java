/*
 * Holds one participant's share: the amount as typed text, its previous amount, a hand-adjusted
 * flag and a status. It can travel in a Parcel between screens. writeToParcel and CREATOR must
 * keep the same field order: id, contact, amount, previous amount, adjusted flag, status.
 */
package com.gartavio.zelle.ui.split;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.ui.findcontact.Contact;

/**
 * One share of a payment or split: who it is with, its amount as typed, and, for a split the
 * backend holds, the status of that participant's request (SENT, CANCELLED, or none yet).
 */
public class SplitParticipant implements Parcelable {

    private String id;
    private Contact contact;
    private String amount;
    private String previousAmount;
    private boolean adjusted;
    private String status;

    public SplitParticipant(Contact contact, String amount) {
        this.contact = contact;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public Contact getContact() {
        return contact;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPreviousAmount() {
        return previousAmount;
    }

    public void setPreviousAmount(String previousAmount) {
        this.previousAmount = previousAmount;
    }

    /** The user set this share by hand, so rebalancing leaves it alone. */
    public boolean isAdjusted() {
        return adjusted;
    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeParcelable(contact, flags);
        out.writeString(amount);
        out.writeString(previousAmount);
        // The flag goes as an int, 1 or 0, and the reader treats only 1 as true.
        out.writeInt(adjusted ? 1 : 0);
        out.writeString(status);
    }

    public static final Creator<SplitParticipant> CREATOR = new Creator<SplitParticipant>() {
        @Override
        public SplitParticipant createFromParcel(Parcel in) {
            String id = in.readString();
            // Java evaluates arguments left to right, so the contact is read before the amount,
            // matching the write order. The id is read first because the constructor has no slot
            // for it.
            SplitParticipant participant = new SplitParticipant(
                    in.readParcelable(Contact.class.getClassLoader()), in.readString());
            // The constructor leaves id, previous amount and status null, so they are filled
            // straight into the fields here.
            participant.id = id;
            participant.previousAmount = in.readString();
            participant.adjusted = in.readInt() == 1;
            participant.status = in.readString();
            return participant;
        }

        @Override
        public SplitParticipant[] newArray(int size) {
            return new SplitParticipant[size];
        }
    };
}
