/*
 * Holds one recipient's display data together with what the app learns about it: the network
 * status of its token and flags for whether it is active, came from the address book, or was typed
 * in. It is Parcelable so it can travel in intents between screens. writeToParcel and CREATOR must
 * keep the same field order for it to survive the trip.
 */
package com.gartavio.zelle.ui.findcontact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gartavio.zelle.client.model.RecipientStatusResponse;

/**
 * A person money goes to or comes from: a device contact, a recent recipient, or a token the user
 * typed. The token is an email or a phone number.
 */
public class Contact implements Parcelable {

    private String name;
    private String token;
    private String photoUri;
    private String detail;
    /**
     * Null until a network lookup fills it in; the contact list sets it before moving on.
     */
    private RecipientStatusResponse.TokenStatusEnum tokenStatus;
    /**
     * Set together with the token status; it is true only when the status is ACTIVE.
     */
    private boolean active;
    private boolean deviceContact;
    /**
     * True for a recipient built from what the user typed, not picked from a list.
     */
    private boolean manualEntry;

    public Contact() {
    }

    /**
     * The status stays null and the three flags stay false until their setters are called.
     */
    public Contact(String name, String token, String photoUri, String detail) {
        this.name = name;
        this.token = token;
        this.photoUri = photoUri;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name, or the token when there is no name. */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so a contact built with no name shows its
        // token.
        return TextUtils.isEmpty(name) ? token : name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    /** A second line about the contact, such as the kind of token. */
    public String getDetail() {
        return detail;
    }

    public RecipientStatusResponse.TokenStatusEnum getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(RecipientStatusResponse.TokenStatusEnum tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The contact comes from the device's address book. */
    public boolean isLocalContact() {
        return deviceContact;
    }

    public void setDeviceContact(boolean deviceContact) {
        this.deviceContact = deviceContact;
    }

    public void setManualEntry(boolean manualEntry) {
        this.manualEntry = manualEntry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is four strings, then the status, then the flags; createFromParcel reads
        // them back in exactly this order.
        out.writeString(name);
        out.writeString(token);
        out.writeString(photoUri);
        out.writeString(detail);
        // The enum goes as a Serializable, so a null status comes back as null.
        out.writeSerializable(tokenStatus);
        // The three flags travel as one array of length three, and the reader must pass an array
        // of that same length.
        out.writeBooleanArray(new boolean[] {active, deviceContact, manualEntry});
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill name, token, photoUri
            // and detail in the order they were written.
            Contact contact = new Contact(in.readString(), in.readString(), in.readString(), in.readString());
            contact.tokenStatus = (RecipientStatusResponse.TokenStatusEnum) in.readSerializable();
            // The array length must match the three written flags, or readBooleanArray fails.
            boolean[] flags = new boolean[3];
            in.readBooleanArray(flags);
            contact.active = flags[0];
            contact.deviceContact = flags[1];
            contact.manualEntry = flags[2];
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
