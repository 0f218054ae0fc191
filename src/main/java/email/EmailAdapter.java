/*
 * Backs a list view of Email rows. getView inflates a row or reuses a recycled one, caches its
 * child views in a ViewHolder stored in the view tag, and fills in the user name, a one-based
 * position label and the default-marker state. Rows that are not the default get a clickable
 * button that passes the email's id and position to the OnEmailActionListener. The default row
 * shows a badge, bold text and a button that cannot be clicked. A separate map keyed by position
 * records checked flags, and every mutator calls notifyDataSetChanged so the list redraws.
 */
package email;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.zenbedor.app.model.bean.Email;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EmailAdapter extends ArrayAdapter {

   private final OnEmailActionListener listener;
   /**
    * Keys are boxed row positions and values are the checked flags; clearChecked replaces the
    * whole map.
    */
   private HashMap checkedStates = new HashMap();
   private final LayoutInflater inflater;
   private final Context context;
   /**
    * This is the same list handed to the ArrayAdapter super constructor; removeEmail edits it
    * directly, and getCount and getView read from it.
    */
   private List emails;

   public static interface OnEmailActionListener {
      void onEmailAction(Integer emailId, Integer position);
   }

   public EmailAdapter(List emails, Context context, OnEmailActionListener listener) {
      super(context, 0, emails);
      this.emails = emails;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.listener = listener;
   }

   public void clearChecked() {
      // The map is replaced rather than cleared, so a key set returned earlier by getCheckedKeys
      // keeps showing the old entries.
      this.checkedStates = new HashMap();
      notifyDataSetChanged();
   }

   public Set getCheckedKeys() {
      // Returns a live view of the map's keys, so later setChecked and uncheck calls show through
      // it until clearChecked swaps in a new map.
      return this.checkedStates.keySet();
   }

   public List getEmails() {
      return this.emails;
   }

   @Override
   public void remove(Object object) {
      // Routes ArrayAdapter's remove through removeEmail; the cast throws ClassCastException for
      // any argument that is not an Email.
      removeEmail((Email)object);
   }

   public void removeEmail(Email object) {
      // List.remove(Object) removes the first element that is equal to the argument, and does
      // nothing if there is no such element.
      emails.remove(object);
      notifyDataSetChanged();
   }

   public void uncheck(int key) {
      // The key is boxed so that remove(Object) targets the entry for that position; setChecked
      // autoboxes its key the same way, so the keys match.
      this.checkedStates.remove(Integer.valueOf(key));
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      // A null list yields zero rows instead of a NullPointerException.
      if (emails == null) {
         return 0;
      } else {
         return emails.size();
      }
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      View view;
      final Email email = (Email)this.emails.get(position);

      // Recycled rows already hold a ViewHolder in their tag. New rows are inflated without being
      // attached to the parent, because the list view attaches them itself.
      if (convertView == null) {
         view = inflater.inflate(2131558546, parent, false);
         holder = new ViewHolder(view);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (ViewHolder)convertView.getTag();
      }

      holder.emailText.setText(email.getUserName());
      // The label is a resource string followed by the one-based position, so position 0 shows as
      // "<label> 1"; Locale.US fixes how the number is formatted.
      holder.indexText
         .setText(String.format(Locale.US, "%s %d", new Object[]{this.context.getString(2131951882), position + 1}));
      // Both branches set text, clickability, typeface, index colour and badge visibility, because
      // a recycled row still carries the state of the row it last showed.
      if (!email.getIsDefault()) {
         holder.defaultButtonText.setText(2131952581);
         holder.defaultButtonText.setClickable(true);
         holder.emailText.setTypeface((Typeface) null, Typeface.NORMAL);
         holder.indexText.setTextColor(ContextCompat.getColor(getContext(), 2131099767));
         // The listener captures this row's email and position, so a new listener is set on each
         // bind.
         holder.defaultButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               EmailAdapter.this.onSetDefaultClicked(email, position, view);
            }
         });
         holder.defaultBadge.setVisibility(View.GONE);
      } else {
         holder.defaultButtonText.setText(2131951862);
         holder.defaultButtonText.setClickable(false);
         holder.defaultBadge.setVisibility(View.VISIBLE);
         holder.emailText.setTypeface((Typeface) null, Typeface.BOLD);
         holder.indexText.setTextColor(ContextCompat.getColor(getContext(), 2131099764));
      }

      return view;
   }

   private void onSetDefaultClicked(Email email, int position, View v) {
      // With a null listener the button click does nothing.
      if (listener != null) {
         listener.onEmailAction(email.getId(), position);
      }
   }

   public void setChecked(int position, boolean isChecked) {
      // Records the flag for this position. A false value still leaves the key in getCheckedKeys;
      // only uncheck removes it.
      this.checkedStates.put(position, isChecked);
      notifyDataSetChanged();
   }

   /**
    * Holds the row's child views, looked up once when the row is inflated, so rebinding in getView
    * avoids repeated findViewById calls.
    */
   private static class ViewHolder {
      View divider;
      TextView emailText;
      TextView indexText;
      TextView defaultButtonText;
      ImageView defaultBadge;

      public ViewHolder(View view) {
         this.emailText = view.findViewById(2131362420);
         this.indexText = view.findViewById(2131362421);
         this.defaultButtonText = view.findViewById(2131362416);
         this.defaultBadge = view.findViewById(2131362425);
         this.divider = view.findViewById(2131362426);
      }
   }
}
