/*
 * Shows ContactRecord rows in a RecyclerView, each with a name, a number, an image and a selection
 * tick, and passes row clicks to a ContactSelectionListener. The image style and tick style are
 * read from PickerSettings once when the adapter is built, so later setting changes don't reach an
 * existing adapter. setContacts swaps the whole list. A click reports the contact, its current
 * position and the tick view that matches the tick style.
 */
package contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import contacts.picker.ContactRecord
import contacts.picker.ListStyle
import contacts.picker.SelectionMode
import contacts.settings.ContactImages
import contacts.settings.PickerSettings
import de.hdodenhof.circleimageview.CircleImageView
import io.zenbedor.app.R
import listeners.ContactSelectionListener

class ContactsAdapter (contacts: List<ContactRecord>?,private val listener: ContactSelectionListener): RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>(){

    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private var contacts: List<ContactRecord>? = contacts
    private var imageType: SelectionMode? = null
    private var tickMode: ListStyle? = null

    /**
     * Read only here, so every row of this adapter uses the styles in force at construction.
     */
    init {
        imageType = PickerSettings.getImageType()
        tickMode = PickerSettings.getTickMode()
    }

    fun setContacts(contacts: List<ContactRecord>){
        this.contacts = contacts
        // Rebinds every visible row with no diffing, since the whole list may have changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return contacts?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_item_layout, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {

            holder.bind(position)
    }

    /**
     * Inner, so clicks and binds can read the adapter's contacts, tickMode and listener directly.
     */
    inner class ContactViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val nameView: TextView
        private val mobileView: TextView
        private val imageView: CircleImageView
        private val smallTickView: CircleImageView
        private val largeTickView: ImageView

        init {
            nameView = view.findViewById(R.id.contact_name)
            mobileView = view.findViewById(R.id.contact_mobile)
            imageView = view.findViewById(R.id.contact_image)
            smallTickView = view.findViewById(R.id.contact_tick_small)
            largeTickView = view.findViewById(R.id.contact_tick_large)

            // Set once per holder; the position is looked up at click time, so a reused holder
            // reports the contact it now shows.
            itemView.setOnClickListener {
                onItemClick(this@ContactsAdapter ,this ,it)
            }

        }

        private fun onItemClick(refHolder: ContactsAdapter, itemHolder: ContactViewHolder, clickedView: View){
            // NO_POSITION occurs while the row is being removed or layout is pending; such clicks
            // are dropped.
            if (itemHolder.adapterPosition == RecyclerView.NO_POSITION) return
            val contact = refHolder.contacts?.get(itemHolder.adapterPosition)
            contact?.let {
                // Grid hands the listener the small tick; Linear, null or any other style hands it
                // the large one.
                if(tickMode == ListStyle.Grid) listener.onContactClick(it ,itemHolder.adapterPosition ,itemHolder.smallTickView)
                else listener.onContactClick(it ,itemHolder.adapterPosition ,itemHolder.largeTickView)
            }

        }

        fun bind(position: Int){
            val contact = contacts?.get(position)

            nameView.text = contact?.displayName

            // The !! throws if the contact or its phoneNumber is null; an empty number clears
            // mobileView, so a reused row shows no number of an earlier contact.
            val isValid = contact?.phoneNumber?.isNotEmpty()!!
            if(isValid){
                mobileView.text = contact.phoneNumber
            }else{
                mobileView.text = ""
            }

            imageType.let {
                when(it){
                    SelectionMode.Single -> {
                        Glide.with(itemView.context).load(R.drawable.person_icon_color).into(imageView)
                    }
                    SelectionMode.Initials -> {
                        imageView.setImageDrawable(ContactImages.getInitialsDrawable(contact?.displayName ?: ""))
                    }
                    SelectionMode.Photo -> {
                        // A null contactId becomes 0L. The placeholder shows while loading, error
                        // shows if the load fails, and fallback shows when the URI is null.
                        Glide.with(itemView.context).load(ContactImages.getContactPhotoUri(contact?.contactId?.toLong() ?: 0L))
                                .placeholder(R.drawable.person_icon_color)
                                .error(R.drawable.person_icon_color)
                                .fallback(R.drawable.person_icon_color)
                                .into(imageView)
                    }
                    else -> {}
                }
            }

            // A null isSelected leaves both ticks as the previous bind of this holder left them.
            contact?.isSelected?.let { selected ->
                if(selected){
                    // Only the tick view matching the style is shown; the other view is not
                    // touched.
                    tickMode.let {
                        when (it) {
                            ListStyle.Grid -> {
                                ContactImages.showTick(smallTickView)
                            }
                            ListStyle.Linear -> {
                                ContactImages.showTick(largeTickView)
                            }
                            else -> {}
                        }
                    }
                }else if (!selected){
                    // Hiding is needed because holders are reused: a row recycled from a selected
                    // contact would otherwise keep its tick.
                    tickMode.let {
                        when (it) {
                            ListStyle.Grid -> {
                                ContactImages.hideTick(smallTickView)
                            }
                            ListStyle.Linear -> {
                                ContactImages.hideTick(largeTickView)
                            }
                            else -> {}
                        }
                    }
                }
            }


        }

    }
}
