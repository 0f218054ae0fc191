/*
 * Backs an autocomplete field with plain strings and suggests the entries that start with the
 * typed text. It keeps a full copy of the strings for searching and shows the list it was given.
 * The filter replaces the contents of the shown list through clear and addAll. Rows show each
 * string with a short upper-case prefix beside it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

public class StringSuggestAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List allItems;
    private List items;
    private ArrayList<String> filteredItems = new ArrayList<>();

    public StringSuggestAdapter(Context context, int resource, List contacts) {
        super(context, resource, contacts);
        this.context = context;
        // The copy stays whole, so each filter run searches every string no matter what the last
        // run left shown.
        this.allItems = new ArrayList(contacts);
        // This is the list passed to ArrayAdapter as well, so clear() and addAll() change what
        // items holds.
        this.items = contacts;
        this.inflater = LayoutInflater.from(this.context);
        this.notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        if (items.size() > 0)
            return (String) items.get(position);
        else
            return null;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    private Filter stringFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            if (resultValue != null) {
                return (String) resultValue;
            } else {
                return "";
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint, or an empty source, gives count 0, and publishResults then
            // empties the list. An empty string matches every entry.
            if (constraint != null && allItems.size() > 0) {
                // filteredItems is replaced for every run, so results.values is never changed by
                // a later run.
                filteredItems = new ArrayList<>();

                for (String item : (List<String>)allItems) {
                    // This is a case-insensitive prefix match. "jo" matches "John" but not "Bojo".
                    if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared in both branches, so a run with no matches leaves nothing shown.
            if (results.count > 0) {
                clear();
                addAll((ArrayList<String>) results.values);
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
        return stringFilter;
    }

    private class StringViewHolder {
        TextView initialsView;
        TextView textView;

        StringViewHolder(View v) {
            this.initialsView = (TextView) v.findViewById(R.id.initials_item);
            this.textView = (TextView) v.findViewById(R.id.text_item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_item_text, parent, false);
            holder = new StringViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }
        if (items.size() > 0 && items.size() >= position) {
            String item = (String) items.get(position);
            try {
                // The first two characters are shown in upper case, so "go" gives "GO". For a
                // shorter string, substring throws and the catch uses the first character instead:
                // "x" gives "X", and "" gives "".
                holder.initialsView.setText(item.substring(0, 2).toUpperCase());
            } catch (Exception e) {
                holder.initialsView.setText(item.substring(0, Math.min(1, item.length())).toUpperCase());
            }
            holder.textView.setText(item);
        }
        return convertView;
    }
}
