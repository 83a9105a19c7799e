/*
 * Feeds a RecyclerView with contact rows and reports taps to a listener. The shown list is rebuilt
 * from a search result, with the device's contacts added after it when there is no query.
 * Selection state comes from outside as a set of normalized tokens plus the one contact being
 * looked up, and every change redraws all rows. It also gives each row an initial letter for the
 * group header decoration.
 */
package com.gartavio.zelle.ui.findcontact;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.util.AccountUtils;
import app.shared.core.common.ContactAvatarLoader;

import com.gartavio.zelle.ui.widget.GroupHeaderDecoration;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The contacts a flow can pick: the found or recent ones, then, without a search, all the device's
 * contacts. Rows of picked contacts are marked; the row being looked up is dimmed.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder>
        implements GroupHeaderDecoration.GroupProvider {

    public interface OnContactClickListener {
        void onContactClick(Contact contact);
    }

    /**
     * The rows as shown; replaced as a whole on every update.
     */
    private final List<Contact> items = new ArrayList<>();
    /**
     * The list passed in is held as given and appended whenever the query is empty.
     */
    private final List<Contact> allContacts;
    private final ContactAvatarLoader avatarLoader;
    private final OnContactClickListener listener;
    /**
     * Normalized tokens of the picked contacts; a row is marked when its normalized token is in
     * here.
     */
    private Set<String> selectedKeys = new HashSet<>();
    /**
     * Matched by identity, so only that exact object is dimmed, not an equal copy.
     */
    private Contact pending;

    public ContactsAdapter(List<Contact> contacts, List<Contact> allContacts, ContactAvatarLoader avatarLoader,
                           OnContactClickListener listener) {
        this.allContacts = allContacts;
        this.avatarLoader = avatarLoader;
        this.listener = listener;
        // The null query makes the first list include all the device's contacts.
        updateContacts(contacts, null);
    }

    /** Shows these contacts, followed by all the device's contacts when there is no query. */
    public void updateContacts(List<Contact> contacts, String query) {
        items.clear();
        items.addAll(contacts);
        // A null or empty query appends everything; a contact in both lists then appears twice.
        if (TextUtils.isEmpty(query)) {
            items.addAll(allContacts);
        }
        notifyDataSetChanged();
    }

    /** @param contact the contact being looked up, or null */
    public void updateSelection(Contact contact, Set<String> keys) {
        pending = contact;
        // The set is stored by reference, so later changes to it show on the next redraw.
        selectedKeys = keys;
        notifyDataSetChanged();
    }

    public boolean hasResults() {
        return !items.isEmpty();
    }

    @Override
    public String getGroup(int position) {
        String name = items.get(position).getDisplayName();
        // The header key is the display name's first character in upper case, as "lee" gives "L";
        // an empty name goes under "#".
        return name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.US);
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        Contact contact = items.get(position);
        holder.name.setText(contact.getDisplayName());
        holder.token.setText(contact.getToken());
        avatarLoader.load(contact, holder.icon);
        // The row's token is normalized before the lookup, so the caller's keys must use that same
        // normalized form.
        holder.selected.setVisibility(selectedKeys.contains(AccountUtils.normalizeToken(contact.getToken())) ? View.VISIBLE : View.INVISIBLE);
        // Half transparent while this contact is the one being looked up.
        holder.itemView.setAlpha(contact == pending ? 0.5f : 1f);
        // The handler is set on every bind, so a recycled row always reports the contact it now
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onContactClick(contact));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's four views so binding does no lookups.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView token;
        final View selected;

        ContactHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.contact_icon);
            name = view.findViewById(R.id.contact_name);
            token = view.findViewById(R.id.contact_token);
            selected = view.findViewById(R.id.contact_selected);
        }
    }
}
