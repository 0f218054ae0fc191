package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.zenbedor.app.model.bean.Email;

import java.util.List;

/**
 * The sender addresses of the email form's spinner, each shown by its address.
 */
public class EmailsAdapter extends ArrayAdapter<Email> {

    public EmailsAdapter(Context context, List<Email> emails) {
        super(context, android.R.layout.simple_spinner_item, emails);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withAddress(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withAddress(super.getDropDownView(position, convertView, parent), position);
    }

    private View withAddress(View view, int position) {
        ((TextView) view).setText(getItem(position).getUserName());
        return view;
    }
}
