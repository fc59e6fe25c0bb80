/*
 * Shows a list of move-in form fields in a RecyclerView, choosing a row layout from each field's
 * type id and filling it from the Field at that position. Text, single-choice and checkbox rows
 * write the user's input straight back into the Field objects of the shared moveInForm list, so
 * that list holds the answers. Dropdown, date, time and document rows only call the nullable
 * callbacks passed to the constructor with the field id, and for dates and times whether the
 * primary or secondary value is meant; this adapter does not itself write the values picked there.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all switch on the same FieldType ids,
 * so each row's holder class matches its field.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ItemCheckboxFieldBinding
import com.cymevo.databinding.ItemDateFieldBinding
import com.cymevo.databinding.ItemDateRangeFieldBinding
import com.cymevo.databinding.ItemDateTimeFieldBinding
import com.cymevo.databinding.ItemDocumentUploadCardBinding
import com.cymevo.databinding.ItemDropdownFieldBinding
import com.cymevo.databinding.ItemSectionHeaderBinding
import com.cymevo.databinding.ItemSingleChoiceFieldBinding
import com.cymevo.databinding.ItemTextFieldBinding
import com.cymevo.databinding.ItemTextFieldMultilineBinding
import com.cymevo.databinding.ItemTimeFieldBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.movein.data.models.Field
import com.cymevo.revamp.movein.data.models.FieldOption
import com.cymevo.revamp.movein.data.models.FieldType
import com.cymevo.revamp.movein.data.models.FieldValueType

/**
 * moveInForm is read by position on every bind and its Field objects are mutated in place by the
 * row listeners. Every callback is nullable and is called with ?.invoke, so a null callback turns
 * the matching tap into a no-op; showDocumentActionDialog is public and read at tap time, so
 * replacing it later affects rows already shown.
 */
class MoveInFormAdapter(
    private val context: Context, private val moveInForm: MutableList<Field>,
    private var showDropdownSelectionDialog: ((fieldOptions: List<FieldOption>, selectedOption: FieldOption?, fieldId: String, fieldLabel: String) -> Unit)?,
    private var showDocumentPicker: ((fieldId: String) -> Unit)?,
    private var showDatePicker: ((fieldId: String, fieldValueType: FieldValueType) -> Unit)?,
    private var showTimePicker: ((fieldId: String, fieldValueType: FieldValueType) -> Unit)?,
    var showDocumentActionDialog: ((fieldId: String, document: AttachmentPreview) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TEXT and NUMERIC share the single-line layout, and TEXT_AREA and LONG_TEXT share the
     * multiline layout; the bind methods tell them apart by fieldType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            (viewType == FieldType.TEXT.id) -> {
                val binding = ItemTextFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextFieldViewHolder(binding)
            }

            (viewType == FieldType.NUMERIC.id) -> {
                val binding = ItemTextFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextFieldViewHolder(binding)
            }

            (viewType == FieldType.TEXT_AREA.id) -> {
                val binding = ItemTextFieldMultilineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextFieldMultilineViewHolder(binding)
            }

            (viewType == FieldType.LONG_TEXT.id) -> {
                val binding = ItemTextFieldMultilineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextFieldMultilineViewHolder(binding)
            }

            (viewType == FieldType.SINGLE_CHOICE.id) -> {
                val binding = ItemSingleChoiceFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SingleChoiceFieldViewHolder(binding)
            }

            (viewType == FieldType.CHECKBOX.id) -> {
                val binding = ItemCheckboxFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CheckboxFieldViewHolder(binding)
            }

            (viewType == FieldType.DROPDOWN.id) -> {
                val binding = ItemDropdownFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DropDownFieldViewHolder(binding)
            }

            (viewType == FieldType.DATE.id) -> {
                val binding = ItemDateFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DateFieldViewHolder(binding)
            }

            (viewType == FieldType.DATE_RANGE.id) -> {
                val binding = ItemDateRangeFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DateRangeFieldViewHolder(binding)
            }

            (viewType == FieldType.TIME.id) -> {
                val binding = ItemTimeFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TimeFieldViewHolder(binding)
            }

            (viewType == FieldType.DATE_TIME.id) -> {
                val binding = ItemDateTimeFieldBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DateTimeFieldViewHolder(binding)
            }

            (viewType == FieldType.DOCUMENT.id) -> {
                val binding = ItemDocumentUploadCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DocumentFieldViewHolder(binding)
            }

            (viewType == FieldType.SECTION_HEADER.id) -> {
                val binding = ItemSectionHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SectionHeaderViewHolder(binding)
            }

            else -> {
                // Reached when getItemViewType returns a FieldType id that has no branch above.
                throw IllegalArgumentException("Invalid viewType")
            }
        }
    }

    /**
     * Casts below hold because the holder was created from the id that getItemViewType returned
     * for this same position. An id with no branch binds nothing, since this when has no else.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A holder marked not recyclable is not reused for another position. The bind methods add
        // radio buttons, checkboxes, text listeners and touch listeners without removing earlier
        // ones, so a reused holder would carry them over.
        holder.setIsRecyclable(false)
        when (moveInForm[position].fieldType.id) {
            FieldType.TEXT.id -> {
                holder as TextFieldViewHolder
                holder.bind(position)
            }

            FieldType.NUMERIC.id -> {
                holder as TextFieldViewHolder
                holder.bind(position)
            }

            FieldType.TEXT_AREA.id -> {
                holder as TextFieldMultilineViewHolder
                holder.bind(position)
            }

            FieldType.LONG_TEXT.id -> {
                holder as TextFieldMultilineViewHolder
                holder.bind(position)
            }

            FieldType.SINGLE_CHOICE.id -> {
                holder as SingleChoiceFieldViewHolder
                holder.bind(position)
            }

            FieldType.CHECKBOX.id -> {
                holder as CheckboxFieldViewHolder
                holder.bind(position)
            }

            FieldType.DROPDOWN.id -> {
                holder as DropDownFieldViewHolder
                holder.bind(position)
            }

            FieldType.DATE.id -> {
                holder as DateFieldViewHolder
                holder.bind(position)
            }

            FieldType.DATE_RANGE.id -> {
                holder as DateRangeFieldViewHolder
                holder.bind(position)
            }

            FieldType.TIME.id -> {
                holder as TimeFieldViewHolder
                holder.bind(position)
            }

            FieldType.DATE_TIME.id -> {
                holder as DateTimeFieldViewHolder
                holder.bind(position)
            }

            FieldType.DOCUMENT.id -> {
                holder as DocumentFieldViewHolder
                holder.bind(position)
            }

            FieldType.SECTION_HEADER.id -> {
                holder as SectionHeaderViewHolder
                holder.bind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return moveInForm.size
    }

    /**
     * The field type id doubles as the view type, matching the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return moveInForm[position].fieldType.id
    }

    /**
     * Used for both TEXT and NUMERIC fields; the typed text is kept in primaryFieldValue.
     */
    inner class TextFieldViewHolder(private val binding: ItemTextFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            // Mandatory fields get " *" appended to the label; the same marker is used by every
            // row type.
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            // A null or empty stored value leaves the EditText as inflated.
            field.primaryFieldValue?.let {
                if (it.isNotEmpty())
                    binding.editText.setText(it)
            }

            if (field.fieldType == FieldType.TEXT) {
                binding.editText.inputType = InputType.TYPE_CLASS_TEXT
            } else if (field.fieldType == FieldType.NUMERIC) {
                binding.editText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            // Attached after setText, so restoring the saved value does not write it back. Each
            // edit stores the whole text; clearing the box stores an empty string, not null.
            binding.editText.doAfterTextChanged {
                field.primaryFieldValue = it.toString()
            }
        }
    }

    /**
     * Used for TEXT_AREA and LONG_TEXT fields; only TEXT_AREA shows the remaining-characters
     * counter.
     */
    inner class TextFieldMultilineViewHolder(val binding: ItemTextFieldMultilineBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            // Counter text is the remaining count over 200; with no saved value it starts at "200
            // / 200", and a saved 50-character value shows "150 / 200".
            val maxLength = 200
            binding.textViewCounterValue.text = "$maxLength / $maxLength"
            field.primaryFieldValue?.let {
                binding.editText.setText(it)
                binding.textViewCounterValue.text = "${maxLength - it.length} / $maxLength"
            }
            binding.editText.doAfterTextChanged {
                field.primaryFieldValue = it.toString()
            }

            // LONG_TEXT takes the else branch, so its counter is hidden while its text is still
            // stored through the listener above.
            if (field.fieldType == FieldType.TEXT_AREA) {
                binding.textViewCounterValue.visibility = View.VISIBLE
                // Shows how many characters are left out of maxLength
                binding.editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Recomputed after every edit; a null Editable counts as length 0.
                    override fun afterTextChanged(s: Editable?) {
                        binding.textViewCounterValue.text =
                            "${maxLength - (s?.length ?: 0)} / $maxLength"
                    }
                })
            } else {
                binding.textViewCounterValue.visibility = View.GONE
            }
        }
    }

    /**
     * Builds one RadioButton per option each time it binds, and keeps the chosen option as the
     * only meaningful entry at index 0 of selectedFieldOptions.
     */
    inner class SingleChoiceFieldViewHolder(private val binding: ItemSingleChoiceFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            field.fieldOptions?.let { options ->
                options.forEach { option ->
                    val radioButton = RadioButton(context)
                    // RadioGroup tracks which child is checked by view id, so each generated
                    // button needs its own unique id.
                    radioButton.id = View.generateViewId()
                    // setPadding takes raw pixels, so this spacing does not scale with screen
                    // density.
                    radioButton.setPadding(16, 16, 16, 16)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    radioButton.text = option.fieldOptionLabel

                    // Matching relies on FieldOption equality, so an option is pre-checked only if
                    // an equal object is in selectedFieldOptions.
                    field.selectedFieldOptions?.let { selectedOptions ->
                        if (selectedOptions.contains(option)) {
                            radioButton.isChecked = true
                        }
                    }
                    // Stores the tapped option at index 0: added when the list is empty, replaced
                    // otherwise. Example: a selection of [A] becomes [B] after tapping B. If
                    // selectedFieldOptions is null, nothing is stored.
                    radioButton.setOnClickListener {
                        field.selectedFieldOptions?.let {
                            if (it.isEmpty()) {
                                field.selectedFieldOptions?.add(0, option)
                            } else {
                                field.selectedFieldOptions?.set(0, option)
                            }
                        }
                    }
                    // Adding the buttons to the RadioGroup is what makes checking one uncheck the
                    // others.
                    binding.radioGroupCategory.addView(radioButton)
                }
            }
        }
    }

    /**
     * Multi-select row: one CheckBox per option, with selectedFieldOptions holding every checked
     * option.
     */
    inner class CheckboxFieldViewHolder(private val binding: ItemCheckboxFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            field.fieldOptions?.forEach { option ->
                val checkBoxButton = CheckBox(context)
                checkBoxButton.id = View.generateViewId()
                checkBoxButton.setPadding(16, 16, 16, 16)
                checkBoxButton.setButtonDrawable(R.drawable.selector_checkbox_square_blue)
                checkBoxButton.text = option.fieldOptionLabel

                // Set before the listener below is attached, so restoring checked boxes does not
                // add the option a second time.
                field.selectedFieldOptions?.let { selectedOptions ->
                    if (selectedOptions.contains(option)) {
                        checkBoxButton.isChecked = true
                    }
                }

                // Checking appends the option and unchecking removes it; with a null
                // selectedFieldOptions the checkbox changes on screen but nothing is recorded.
                checkBoxButton.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        field.selectedFieldOptions?.add(option)
                    } else {
                        field.selectedFieldOptions?.remove(option)
                    }
                }

                binding.linearLayoutCheckbox.addView(checkBoxButton)
            }
        }
    }

    /**
     * Shows the first selected option and delegates choosing to showDropdownSelectionDialog; this
     * row never changes selectedFieldOptions itself.
     */
    inner class DropDownFieldViewHolder(private val binding: ItemDropdownFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            // With no selection the selected-option text stays as inflated.
            field.selectedFieldOptions?.let { selectedOptions ->
                if (selectedOptions.isNotEmpty())
                    binding.textViewSelectedOption.text = selectedOptions[0].fieldOptionLabel
            }

            binding.textViewSelectedOption.setOnClickListener {
                val fieldOptions = field.fieldOptions
                val fieldLabel = field.fieldLabel
                // The dialog opens only when both the options and the label are present; otherwise
                // the tap does nothing.
                if (fieldOptions != null && fieldLabel != null) {
                    // Passes the first selected option, or null when there is none, so the dialog
                    // can mark the current choice.
                    var selectedOption: FieldOption? = null
                    field.selectedFieldOptions?.let { selectedOptions ->
                        if (selectedOptions.isNotEmpty()) {
                            selectedOption = selectedOptions[0]
                        }
                    }
                    showDropdownSelectionDialog?.invoke(
                        fieldOptions,
                        selectedOption,
                        field.id,
                        fieldLabel
                    )
                }
            }
        }
    }

    /**
     * Displays primaryFieldValue and asks for a new date through showDatePicker for the PRIMARY
     * value.
     */
    inner class DateFieldViewHolder(private val binding: ItemDateFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            field.primaryFieldValue?.let {
                if (it.isNotEmpty())
                    // Each space becomes a hyphen for display only; the stored value keeps its
                    // spaces.
                    binding.textViewDate.text = it.replace(" ", "-")
            }

            // The whole row is the tap target here, unlike the range and date-time rows, which use
            // separate text views.
            binding.root.setOnClickListener {
                showDatePicker?.invoke(field.id, FieldValueType.PRIMARY)
            }
        }
    }

    /**
     * Start date maps to primaryFieldValue and fieldLabel, end date to secondaryFieldValue and
     * fieldLabelSecondary; one mandatory flag marks both labels.
     */
    inner class DateRangeFieldViewHolder(private val binding: ItemDateRangeFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabelStartDate.text = field.fieldLabel
            binding.textViewLabelEndDate.text = field.fieldLabelSecondary
            if (field.isMandatory) {
                binding.textViewLabelStartDate.append(" *")
                binding.textViewLabelEndDate.append(" *")
            }

            field.primaryFieldValue?.let {
                if (it.isNotEmpty())
                    binding.textViewStartDate.text = it.replace(" ", "-")
            }

            field.secondaryFieldValue?.let {
                if (it.isNotEmpty())
                    binding.textViewEndDate.text = it.replace(" ", "-")
            }

            // The same date picker serves both ends; the FieldValueType argument tells it which
            // value the pick is for.
            binding.textViewStartDate.setOnClickListener {
                showDatePicker?.invoke(field.id, FieldValueType.PRIMARY)
            }

            binding.textViewEndDate.setOnClickListener {
                showDatePicker?.invoke(field.id, FieldValueType.SECONDARY)
            }
        }
    }

    /**
     * Time text is shown exactly as stored, without the space-to-hyphen replacement used for
     * dates.
     */
    inner class TimeFieldViewHolder(private val binding: ItemTimeFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabel.text = field.fieldLabel
            if (field.isMandatory)
                binding.textViewLabel.append(" *")

            field.primaryFieldValue?.let {
                if (it.isNotEmpty()) {
                    binding.textViewTime.text = it
                }
            }

            binding.root.setOnClickListener {
                showTimePicker?.invoke(field.id, FieldValueType.PRIMARY)
            }
        }
    }

    /**
     * The date part uses the date picker with PRIMARY and the time part uses the time picker with
     * SECONDARY, matching where each is read from below.
     */
    inner class DateTimeFieldViewHolder(private val binding: ItemDateTimeFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            binding.textViewLabelDate.text = field.fieldLabel
            binding.textViewLabelTime.text = field.fieldLabelSecondary
            if (field.isMandatory) {
                binding.textViewLabelDate.append(" *")
                binding.textViewLabelTime.append(" *")
            }

            field.primaryFieldValue?.let {
                if (it.isNotEmpty())
                    binding.textViewDate.text = it.replace(" ", "-")
            }

            field.secondaryFieldValue?.let {
                if (it.isNotEmpty()) {
                    binding.textViewTime.text = it
                }
            }

            binding.textViewDate.setOnClickListener {
                showDatePicker?.invoke(field.id, FieldValueType.PRIMARY)
            }

            binding.textViewTime.setOnClickListener {
                showTimePicker?.invoke(field.id, FieldValueType.SECONDARY)
            }
        }
    }

    /**
     * Lists the field's attached documents in a nested RecyclerView and sends uploads and document
     * taps to the outer callbacks, tagged with the field id.
     */
    inner class DocumentFieldViewHolder(private val binding: ItemDocumentUploadCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            // The no-documents message shows for both a null and an empty list.
            if (field.attachedDocuments.isNullOrEmpty())
                binding.textViewNoDocuments.visibility = View.VISIBLE
            else
                binding.textViewNoDocuments.visibility = View.GONE

            binding.textViewDocumentName.text = field.fieldLabel

            if (field.isMandatory)
                binding.textViewDocumentName.append(" *")

            // The nested list is set up only when attachedDocuments is non-null; a tap on a
            // document forwards the field id with that document.
            field.attachedDocuments?.let {
                val documentAdapter = MoveInDocumentAdapter(
                    context,
                    it
                ) { document ->
                    showDocumentActionDialog?.invoke(field.id, document)
                }
                binding.recyclerViewDocument.layoutManager = LinearLayoutManager(context)
                binding.recyclerViewDocument.adapter = documentAdapter
                // The touch listener is added on every bind of this holder.
                binding.recyclerViewDocument.addOnItemTouchListener(scrollTouchListener)
            }

            // Upload passes only the field id; adding the document to attachedDocuments happens
            // outside this adapter.
            binding.buttonUpload.setOnClickListener {
                showDocumentPicker?.invoke(field.id)
            }
        }

        // Keeps the outer list from stealing vertical drags inside the document list
        private val scrollTouchListener: RecyclerView.OnItemTouchListener =
            object : RecyclerView.OnItemTouchListener {
                // On a move inside the document list, the parent chain is asked not to intercept,
                // so the drag scrolls the inner list. Returning false leaves the events to the
                // inner RecyclerView's normal handling.
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    val action = e.action
                    when (action) {
                        MotionEvent.ACTION_MOVE -> rv.parent?.requestDisallowInterceptTouchEvent(
                            true
                        )
                    }
                    return false
                }

                // Lets ancestors intercept touches again.
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
    }

    /**
     * sectionHeader holds a string resource id; a null value leaves the header as inflated.
     */
    inner class SectionHeaderViewHolder(private val binding: ItemSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val field = moveInForm[position]
            field.sectionHeader?.let {
                val sectionHeaderLabel = context.resources.getString(it)
                binding.textViewSectionHeader.text = sectionHeaderLabel
                // The extra document info block shows only under the header whose resource id is
                // label_document_upload.
                if (it == R.string.label_document_upload)
                    binding.layoutDocumentInfo.visibility = View.VISIBLE
                else
                    binding.layoutDocumentInfo.visibility = View.GONE
            }
        }
    }
}
