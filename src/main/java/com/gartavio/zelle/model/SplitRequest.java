/*
 * Carries one payment, request or split between screens and to the backend. The Builder fills the
 * fields the flow knows up front, setters add the accounts, timestamp and duplicate reference
 * later, and writeToParcel and CREATOR copy every field across a Parcel in one fixed order. The
 * participants list is shared state: the Builder, the getter and the parcel reader all work on the
 * same list instance.
 */
package com.gartavio.zelle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.split.SplitParticipant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A payment, request or split as the flows build it and the backend stores it: the total, the
 * participants with their shares, the note and the accounts it uses.
 */
public class SplitRequest implements Parcelable {

    private String id;
    private TransactionType transactionType;
    private BigDecimal amount;
    /**
     * Starts empty rather than null, so contact() can append to it and CREATOR can read the
     * parcel's list straight into it.
     */
    private List<SplitParticipant> participants = new ArrayList<>();
    private String note;
    private String senderToken;
    private String senderId;
    /**
     * Epoch milliseconds, as Date.getTime() gives them; 0 when no date was set.
     */
    private long date;
    private boolean activityFlow;
    private boolean split;
    private String sendingAccountId;
    private SendPaymentRequest.SendingAccountTypeEnum sendingAccountType;
    private String receivingProfileId;
    private String accountId;
    private long timestamp;
    private String duplicateReference;

    public String getId() {
        return id;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Returns the live list, so callers that change it change this request.
     */
    public List<SplitParticipant> getParticipants() {
        return participants;
    }

    /** The contact of the participant at that place. */
    public Contact getRecipientAt(int index) {
        // An index outside the participants list throws IndexOutOfBoundsException.
        return participants.get(index).getContact();
    }

    public String getNote() {
        return note;
    }

    public String getSenderToken() {
        return senderToken;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSendingAccountId() {
        return sendingAccountId;
    }

    public void setSendingAccountId(String sendingAccountId) {
        this.sendingAccountId = sendingAccountId;
    }

    public void setSendingAccountType(SendPaymentRequest.SendingAccountTypeEnum sendingAccountType) {
        this.sendingAccountType = sendingAccountType;
    }

    public String getReceivingProfileId() {
        return receivingProfileId;
    }

    public void setReceivingProfileId(String receivingProfileId) {
        this.receivingProfileId = receivingProfileId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDuplicateReference() {
        return duplicateReference;
    }

    /** The payment the backend took this one for a duplicate of; a re-run with it goes through. */
    public void setDuplicateReference(String duplicateReference) {
        this.duplicateReference = duplicateReference;
    }

    /** Builds a request step by step; contact() adds a participant with the whole amount. */
    public static class Builder {
        /**
         * Each builder wraps one instance: build() returns that instance itself, so calls made on
         * the builder after build() still change the returned request.
         */
        private final SplitRequest request = new SplitRequest();

        public Builder transactionType(TransactionType type) {
            request.transactionType = type;
            return this;
        }

        public Builder amount(BigDecimal amount) {
            request.amount = amount;
            return this;
        }

        public Builder contact(Contact contact) {
            // The share is the amount set so far, so amount() must come first; with no amount this
            // throws NullPointerException. toPlainString keeps the share free of exponents: an
            // amount of 1E+2 becomes "100", and 25.50 stays "25.50".
            request.participants.add(new SplitParticipant(contact, request.amount.toPlainString()));
            return this;
        }

        public Builder participants(List<SplitParticipant> participants) {
            // Copies the list, so later changes to the caller's list leave the request alone, and
            // any participants added by contact() before this are dropped.
            request.participants = new ArrayList<>(participants);
            return this;
        }

        public Builder note(String note) {
            request.note = note;
            return this;
        }

        public Builder senderToken(String senderToken) {
            request.senderToken = senderToken;
            return this;
        }

        public Builder senderId(String senderId) {
            request.senderId = senderId;
            return this;
        }

        public Builder date(Date date) {
            request.date = date.getTime();
            return this;
        }

        public Builder activityFlow(boolean activityFlow) {
            request.activityFlow = activityFlow;
            return this;
        }

        public Builder split(boolean split) {
            request.split = split;
            return this;
        }

        public SplitRequest build() {
            return request;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in CREATOR field by field; a change to
        // one without the other shifts every later value.
        out.writeString(id);
        // Enums, BigDecimal and the account type go as Serializable objects, which also carries
        // null.
        out.writeSerializable(transactionType);
        out.writeSerializable(amount);
        out.writeTypedList(participants);
        out.writeString(note);
        out.writeString(senderToken);
        out.writeString(senderId);
        out.writeLong(date);
        // Booleans travel as 1 or 0, and the reader takes only 1 as true.
        out.writeInt(activityFlow ? 1 : 0);
        out.writeInt(split ? 1 : 0);
        out.writeString(sendingAccountId);
        out.writeSerializable(sendingAccountType);
        out.writeString(receivingProfileId);
        out.writeString(accountId);
        out.writeLong(timestamp);
        out.writeString(duplicateReference);
    }

    public static final Creator<SplitRequest> CREATOR = new Creator<SplitRequest>() {
        @Override
        public SplitRequest createFromParcel(Parcel in) {
            SplitRequest request = new SplitRequest();
            request.id = in.readString();
            request.transactionType = (TransactionType) in.readSerializable();
            request.amount = (BigDecimal) in.readSerializable();
            // Appends into the list the new instance already holds, using SplitParticipant.CREATOR
            // for each element.
            in.readTypedList(request.participants, SplitParticipant.CREATOR);
            request.note = in.readString();
            request.senderToken = in.readString();
            request.senderId = in.readString();
            request.date = in.readLong();
            request.activityFlow = in.readInt() == 1;
            request.split = in.readInt() == 1;
            request.sendingAccountId = in.readString();
            request.sendingAccountType = (SendPaymentRequest.SendingAccountTypeEnum) in.readSerializable();
            request.receivingProfileId = in.readString();
            request.accountId = in.readString();
            request.timestamp = in.readLong();
            request.duplicateReference = in.readString();
            return request;
        }

        @Override
        public SplitRequest[] newArray(int size) {
            // Only allocates the array; its slots stay null for the framework to fill.
            return new SplitRequest[size];
        }
    };
}
