/*
 * Holds a linkable bank, which callers can read only through getters, and carries it between
 * components as a Parcel. writeToParcel writes the six strings, the link option and the bank type
 * in a fixed order, and CREATOR reads them back in that same order into a new instance.
 */
package com.gartavio.zelle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.client.model.BankResponse;

/**
 * A bank the user can link, as the backend lists it: how it links (its OAuth URL and link option)
 * and how it shows.
 */
public class BankAccount implements Parcelable {

    private String bankId;
    private String name;
    private String orgId;
    private String oauthUrl;
    private String logoUrl;
    private String message;
    private int linkOption;
    private BankResponse.BankTypeEnum bankType;

    public String getBankId() {
        return bankId;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOAuthUrl() {
        return oauthUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMessage() {
        return message;
    }

    /** 1 sends the user to the bank's app, 2 offers the bank beside the app; others link by OAuth. */
    public int getLinkOption() {
        return linkOption;
    }

    public BankResponse.BankTypeEnum getBankType() {
        return bankType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match createFromParcel exactly: Parcel values carry no names, so
        // reordering or adding a field on one side only shifts every later value.
        out.writeString(bankId);
        out.writeString(name);
        out.writeString(orgId);
        out.writeString(oauthUrl);
        out.writeString(logoUrl);
        out.writeString(message);
        out.writeInt(linkOption);
        // The enum goes as a Serializable, since Java enums are serializable; a null bankType
        // writes and reads back as null.
        out.writeSerializable(bankType);
    }

    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            // Fields are filled directly because the class has no setters, only the implicit
            // no-arg constructor.
            BankAccount bank = new BankAccount();
            bank.bankId = in.readString();
            bank.name = in.readString();
            bank.orgId = in.readString();
            bank.oauthUrl = in.readString();
            bank.logoUrl = in.readString();
            bank.message = in.readString();
            bank.linkOption = in.readInt();
            bank.bankType = (BankResponse.BankTypeEnum) in.readSerializable();
            return bank;
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}
