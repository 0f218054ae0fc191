/*
 * Backs an autocomplete field with contacts and matches typed text against each contact's name or
 * phone number. The constructor keeps a full copy of the contacts for searching, while the list it
 * was given is the one shown. The filter searches the full copy and then replaces the contents of
 * the shown list through clear and addAll. getCount, getItem and getView read the shown list, so
 * they follow the latest filter results.
 */
package app.ui.adapters;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List allContacts;
    private List contacts;
    private ArrayList<Contact> filteredContacts = new ArrayList<>();

    public ContactAdapter(Context context, int resource, List contacts) {
        super(context, resource, contacts);
        this.context = context;
        // The copy keeps every contact for searching, even after filtering has emptied or shrunk
        // the shown list.
        this.allContacts = new ArrayList(contacts);
        // This is the same list object handed to ArrayAdapter, so clear() and addAll() in
        // publishResults change it too.
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(this.context);
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Contact getItem(int position) {
        // Returns null only when the list is empty. Otherwise an index out of range throws from
        // get.
        if (!contacts.isEmpty())
            return (Contact) contacts.get(position);
        else
            return null;
    }

    @Override
    public int getCount() {
        if (contacts == null) {
            return 0;
        } else {
            return contacts.size();
        }
    }

    private Filter contactFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            if (resultValue != null) {
                return ((Contact) resultValue).getContactName();
            } else {
                return "";
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint, or no contacts at all, gives results with count 0, and
            // publishResults then empties the list. An empty string matches every contact, because
            // contains("") is always true.
            if (constraint != null && allContacts.size() > 0) {
                // filteredContacts is a new list for every run, so results.values never shares a
                // list with an earlier run. The shown list is changed only in publishResults.
                filteredContacts = new ArrayList<>();

                for (Contact contact : (List<Contact>)allContacts) {
                    // The match is case-insensitive and finds the text anywhere in the value. For
                    // example, "an" matches the name "Dana", and "555" matches any phone number
                    // that contains it.
                    if (contact.getContactName().toLowerCase().contains(constraint.toString().toLowerCase()) || contact.getPhoneNumber().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredContacts.add(contact);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                filterResults.count = filteredContacts.size();
                return filterResults;
            } else return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches clear the list first, so the shown list never keeps rows from an
            // earlier filter.
            if (results.count > 0) {
                clear();
                addAll((ArrayList<Contact>) results.values);
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                clear();
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return contactFilter;
    }

    private class ContactViewHolder {
        View placeholderView;
        ImageView photoView;
        TextView initialsView;
        TextView nameView;
        TextView phoneView;

        ContactViewHolder(View v) {
            this.nameView = (TextView) v.findViewById(R.id.name_item);
            this.phoneView = (TextView) v.findViewById(R.id.note_item);
            this.initialsView = (TextView) v.findViewById(R.id.initials_item);
            this.placeholderView = (View) v.findViewById(R.id.placeholder_item);
            this.photoView = (ImageView) v.findViewById(R.id.photo_item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder contactHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_item_contact, parent, false);
            contactHolder = new ContactViewHolder(convertView);
            convertView.setTag(contactHolder);
        } else {
            contactHolder = (ContactViewHolder) convertView.getTag();
        }
        if (contacts.size() > 0 && contacts.size() >= position) {
            Contact c = (Contact) contacts.get(position);
            contactHolder.nameView.setText(c.getContactName());
            contactHolder.phoneView.setText(c.getPhoneNumber());
            // The bitmap load acts as a check on the image URI. If it throws, the row falls back
            // to initials.
            try {
                MediaStore.Images.Media.getBitmap(context.getContentResolver(), c.getContactImage());
                contactHolder.placeholderView.setVisibility(View.GONE);
                contactHolder.photoView.setVisibility(View.VISIBLE);
                contactHolder.photoView.setImageURI(c.getContactImage());
            } catch (Exception e) {
                contactHolder.photoView.setVisibility(View.GONE);
                // The initial is the first letter in upper case, so "alice" gives "A". An empty
                // name gives an empty initial rather than throwing.
                contactHolder.initialsView.setText(c.getContactName().substring(0, Math.min(1, c.getContactName().length())).toUpperCase());
                contactHolder.placeholderView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
