/*
 * Hosts a label spinner and a name field from an inflated binding, and forwards spinner selections
 * and touches to an optional OnLabelViewSelectionListener. The init block sets the spinner's
 * adapter and registers this view as its selection and touch listener, so the binding and adapter
 * are created during construction. replaceLabels refills the adapter, while selectedLabel and
 * labelName read and write the spinner and text field.
 */
package io.zenbedor.app.customclasses.labels

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import views.ViewUtils
import databinding.AlertDialogBuilder
import labels.LabelAdapter
import labels.LabelInfo

class LabelsView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr), AdapterView.OnItemSelectedListener,
    View.OnTouchListener {
    interface OnLabelViewSelectionListener {
        fun onLabelSelected(labelInfo: LabelInfo?)
        fun onLabelTouched(): Boolean
    }

    var onLabelViewSelectionListener: OnLabelViewSelectionListener? = null
        set(listener) {
            field = listener
        }

    /**
     * Inflating with attachToRoot true adds the layout as a child of this view.
     */
    private val viewBindingLazy = lazy { AlertDialogBuilder.inflate(ViewUtils.getLayoutInflater(this), this, true) }
    private val viewBinding get() = viewBindingLazy.value

    private val labelsAdapterLazy = lazy { LabelAdapter(context) }
    private val labelsAdapter get() = labelsAdapterLazy.value

    init {
        viewBinding.labelSpinner.adapter = labelsAdapter
        viewBinding.labelSpinner.onItemSelectedListener = this
        viewBinding.labelSpinner.setOnTouchListener(this)
    }

    /**
     * Clears and refills the adapter, then keeps the same list in labelList.
     */
    fun replaceLabels(labels: List<LabelInfo>) {
        labelsAdapter.clear()
        labelsAdapter.addAll(labels)
        labelsAdapter.notifyDataSetChanged()
        this.labelList = labels
    }

    var labelName: String?
        get() = viewBinding.labelNameEditText.text?.trim()?.toString().takeUnless { it.isNullOrBlank() }
        set(name) {
            viewBinding.labelNameEditText.setText(name ?: "")
        }

    var selectedLabel: LabelInfo?
        get() = labelsAdapter.getItem(viewBinding.labelSpinner.selectedItemPosition)
        set(labelInfo) {
            // A null argument leaves the current selection unchanged.
            if (labelInfo != null) {
                // Select without notifying the selection listener
                labelsAdapter.indexOf(labelInfo).also { position ->
                    viewBinding.labelSpinner.onItemSelectedListener = null
                    viewBinding.labelSpinner.setSelection(position, false)
                    viewBinding.labelSpinner.onItemSelectedListener = this
                }
            }
        }

    var labelList: List<LabelInfo>? = null

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        labelsAdapter.getItem(position).also {
            onLabelViewSelectionListener?.onLabelSelected(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onTouch(view: View?, motion: MotionEvent): Boolean {
        // Consumes the touch, skipping the spinner's own handling, only on ACTION_DOWN when the
        // listener returns true. Otherwise it returns false and the spinner proceeds.
        return (motion.action == MotionEvent.ACTION_DOWN) && onLabelViewSelectionListener?.onLabelTouched() ?: false
    }
}
