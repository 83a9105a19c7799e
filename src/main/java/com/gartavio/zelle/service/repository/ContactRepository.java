/*
 * Reads the device's phone and email contacts through the contacts provider and keeps a capped
 * list of recent recipients as JSON in private preferences. searchContacts merges both sources off
 * the main thread and filters them by substring; addRecentContacts rewrites the stored list with
 * new recipients ahead of older ones.
 */
package com.gartavio.zelle.service.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.ui.findcontact.Contact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The people money can go to: the device's contacts with a phone number or email, one entry per
 * token, and the recent recipients the app remembers.
 */
@Singleton
public class ContactRepository {

    private static final int MAX_RECENTS = 10;
    /**
     * The column order fixes the cursor indexes used below: 0 name, 1 MIME type, 2 the phone
     * number or email, 3 photo URI.
     */
    private static final String[] COLUMNS = {ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1, ContactsContract.Data.PHOTO_URI};

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    @Inject
    ContactRepository(Context context) {
        this.context = context;
        // The file holds one key, "recents", whose value is the JSON list.
        this.preferences = context.getSharedPreferences("recent_contacts", Context.MODE_PRIVATE);
    }

    /** The device's contacts, sorted by name. */
    public List<Contact> getContacts() {
        List<Contact> contacts = new ArrayList<>();
        // Try-with-resources closes the cursor; the selection binds the phone and email MIME types
        // to the two placeholders, and a null cursor just yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, COLUMNS,
                ContactsContract.Data.MIMETYPE + " IN (?, ?)", new String[] {
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Each data row becomes its own entry, so a person with two numbers and an email
                // appears three times.
                boolean phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(1));
                Contact contact = new Contact(cursor.getString(0), cursor.getString(2), cursor.getString(3),
                        phone ? "Mobile" : "Email");
                contact.setDeviceContact(true);
                contacts.add(contact);
            }
        }
        Collections.sort(contacts, (a, b) -> a.getDisplayName().compareToIgnoreCase(b.getDisplayName()));
        return contacts;
    }

    /**
     * Without a query, the recent recipients; with one, the recent and device contacts whose name
     * or token contains it.
     */
    public Observable<List<Contact>> searchContacts(String query) {
        return Observable.fromCallable(() -> {
            if (query == null || query.isEmpty()) {
                return getRecentContacts();
            }
            // Locale.US keeps lowercasing independent of the device language, such as Turkish
            // dotted and dotless i.
            String needle = query.toLowerCase(Locale.US);
            List<Contact> found = new ArrayList<>();
            List<Contact> candidates = getRecentContacts();
            // Recents come first in the results and device contacts after them; the same person
            // can appear in both.
            candidates.addAll(getContacts());
            for (Contact contact : candidates) {
                // A substring match on either field: the query "ann" finds "Joanna".
                if (contact.getDisplayName().toLowerCase(Locale.US).contains(needle)
                        || contact.getToken().toLowerCase(Locale.US).contains(needle)) {
                    found.add(contact);
                }
            }
            return found;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public List<Contact> getRecentContacts() {
        // An empty store reads as "[]", an empty list; Gson builds an ArrayList here, which
        // searchContacts depends on when it calls addAll.
        List<Contact> recents = gson.fromJson(preferences.getString("recents", "[]"),
                new TypeToken<List<Contact>>() { }.getType());
        return recents;
    }

    /** Puts the contacts first among the recents; contacts without a token (the user's own share) are left out. */
    public void addRecentContacts(List<Contact> contacts) {
        List<Contact> recents = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.getToken() != null && recents.size() < MAX_RECENTS) {
                recents.add(contact);
            }
        }
        for (Contact old : getRecentContacts()) {
            boolean repeated = false;
            for (Contact added : recents) {
                // Tokens are compared after AccountUtils.normalizeToken, and |= keeps scanning
                // once a match is found.
                repeated |= AccountUtils.normalizeToken(added.getToken()).equals(AccountUtils.normalizeToken(old.getToken()));
            }
            // Example: 3 new contacts and 12 old ones, one of them repeated, store the 3 new
            // followed by the first 7 remaining old ones, 10 in all.
            if (!repeated && recents.size() < MAX_RECENTS) {
                recents.add(old);
            }
        }
        // apply() saves in the background without blocking the caller.
        preferences.edit().putString("recents", gson.toJson(recents)).apply();
    }
}
