/*
 * Shows a list of LabelDataItem entries as a RecyclerView, either read-only or as editable text,
 * dropdown and date fields. getItemViewType returns a layout resource id for each row, and
 * onCreateViewHolder inflates that same id and picks the matching holder for onBindViewHolder to
 * fill. Edits are written straight back into the labelData items, so whoever owns the list reads
 * the new values from it. Dropdown rows build their choices in a background coroutine, and the
 * click handler waits for that coroutine before it shows the selection sheet.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.LabelDataItem
import com.cymevo.revamp.utils.CommonSelectionBottomSheet.CommonSelectionBottomSheet
import com.cymevo.revamp.utils.DateSelectionCommon.DateSelectionFragment
import com.cymevo.util.ImageNonCircle
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isEditing is fixed for the adapter's lifetime and switches every row between read-only and
 * editable modes. labelData is the shared list that the holders write into. fragmentManager is
 * used to show the bottom sheet and date picker dialogs.
 */
class MyUnitsDetailsValuesAdapter(
    val isEditing: Boolean, val labelData: List<LabelDataItem?>,
    val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal val TAG = "MyUnitsDetailsValues"
    /**
     * These layout ids double as the view type values, so onCreateViewHolder can pass viewType
     * straight to inflate.
     */
    private val NON_EDITABLE = R.layout.recycler_unit_cell
    private val DROP_DOWN_EDIT = R.layout.new_drop_down
    private val DATE_EDIT = R.layout.new_date
    private val TEXT_EDIT = R.layout.edit_new

    // Stable ids are always enabled, whatever the caller asks for.
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    /**
     * Any view type that matches none of the known layouts is still inflated as given and bound
     * with the read-only TextUnits holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == NON_EDITABLE) {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false);
            return TextUnits(view, viewType)
        } else if (viewType == TEXT_EDIT) {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false);
            return EditUnits(view, viewType)
        } else if (viewType == DROP_DOWN_EDIT) {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false);
            return DropDownEdit(view, viewType)
        } else if (viewType == DATE_EDIT) {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false);
            return DateEdit(view, viewType)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false);
            return TextUnits(view, viewType)
        }
    }

    /**
     * For example, in edit mode a "numeric" item with isEditable 1 gives TEXT_EDIT, and a
     * "dropdown" item with isEditable 0 gives NON_EDITABLE. A null item also falls through to
     * NON_EDITABLE, and outside edit mode every row is NON_EDITABLE.
     */
    override fun getItemViewType(position: Int): Int {
        if (!isEditing) return NON_EDITABLE
        val model = labelData[position];
        if (model?.fieldType == "text" || model?.fieldType == "numeric") {
            if (model?.isEditable == 1)
                return TEXT_EDIT
        }
        if (model?.fieldType == "dropdown" && model?.isEditable == 1)
            return DROP_DOWN_EDIT
        if (model?.fieldType == "date" && model?.isEditable == 1)
            return DATE_EDIT

        return NON_EDITABLE
    }


    /**
     * The holder classes line up one to one with the view types, and each setter reads a null
     * model only through safe calls.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = labelData[position];
        if (holder is TextUnits) {
            holder.setTextUnitsData(model);
        } else if (holder is EditUnits) {
            holder.setEditUnitData(model);
        } else if (holder is DropDownEdit) {
            holder.setDropDownUnitData(model);
        } else if (holder is DateEdit) {
            holder.setDateEditData(model);
        }
    }

    override fun getItemCount(): Int {
        return labelData.size
    }

    /**
     * The id is the row position, so it belongs to where an item sits in labelData and not to the
     * item itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    inner class TextUnits(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val view = itemView;
        private var txt_unit_val_header_txt_unit = view.findViewById<TextView>(R.id.txt_unit_val_header_txt_unit);
        private var txt_unit_val_value_txt_unit = view.findViewById<TextView>(R.id.txt_unit_val_value_txt_unit);
        private var divider = view.findViewById<View>(R.id.divider);
        private var img_unit_icon_txt_unit = view.findViewById<ImageNonCircle>(R.id.img_unit_icon_txt_unit);
        fun setTextUnitsData(model: LabelDataItem?) {
            // A bound row's position is always below labelData.size, so in edit mode this check
            // shows the divider on every row.
            val position = absoluteAdapterPosition
            if (isEditing) {
                if (position < labelData.size) {
                    divider.visibility = View.VISIBLE;
                } else {
                    divider.visibility = View.GONE;
                }
            } else {
                divider.visibility = View.GONE;
            }

            // In read mode the views swap roles: the label goes into the value view and the value
            // into the header view. A null or empty value is shown as "".
            if (isEditing) {
                txt_unit_val_header_txt_unit.text = model?.label;
                txt_unit_val_value_txt_unit.text = if ((model?.value?.length ?: 0) > 0) model?.value else "";
            } else {
                txt_unit_val_value_txt_unit.text = model?.label;
                txt_unit_val_header_txt_unit.text = if ((model?.value?.length ?: 0) > 0) model?.value else "";
            }
            // The icon appears only in read mode, where setImage gets a fallback drawable together
            // with the item's icon.
            if (isEditing) {
                img_unit_icon_txt_unit.visibility = View.GONE;
            } else {
                img_unit_icon_txt_unit?.visibility = View.VISIBLE;
                img_unit_icon_txt_unit.setImage(R.drawable.anacity_logo_icon_grey, model?.icon);
            }
        }
    }

    inner class EditUnits(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val view = itemView
        private var linear_main = view.findViewById<View>(R.id.linear_main);
        private var input_holder = view.findViewById<TextInputLayout>(R.id.input_holder);
        var edit_text = view.findViewById<TextInputEditText>(R.id.edit_text)
            private set
        private var divider = view.findViewById<View>(R.id.divider)
        private var textWatcher: TextWatcher? = null
        fun setEditUnitData(model: LabelDataItem?) {
            // This position is captured once at bind time and is the row that the text watcher
            // below writes into.
            val position = absoluteAdapterPosition
            if (isEditing) {
                if (position < labelData.size) {
                    divider.visibility = View.VISIBLE;
                } else {
                    divider.visibility = View.GONE;
                }
            } else {
                divider.visibility = View.GONE;
            }
            input_holder.hint = model?.label;
            // The watcher from an earlier bind is removed before setText. Otherwise the new value
            // would be written into the old row's item, and watchers would build up on the
            // recycled view.
            textWatcher?.let { edit_text.removeTextChangedListener(it) }
            edit_text.setText(model?.value);
            if (model?.fieldType == "numeric") {
                edit_text.inputType = InputType.TYPE_CLASS_NUMBER;
            } else {
                edit_text.inputType = InputType.TYPE_CLASS_TEXT;
            }

            // A tap anywhere on the row focuses the field and toggles the soft keyboard.
            linear_main.setOnClickListener {
                edit_text.requestFocus();
                val imm = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                // Each change stores the current text in the row's item, and clearing the field
                // stores "".
                override fun afterTextChanged(editable: Editable?) {
                    if (editable.toString().isNotEmpty())
                        labelData[position]?.value = editable.toString();
                    else labelData[position]?.value = "";
                }
            }
            textWatcher = watcher
            edit_text.addTextChangedListener(watcher);
        }

    }

    inner class DropDownEdit(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val view = itemView
        private var main = view.findViewById<View>(R.id.main);
        private var txt_hint = view.findViewById<TextView>(R.id.txt_hint);
        var txt_value = view.findViewById<TextView>(R.id.txt_value)
            private set
        private var divider = view.findViewById<View>(R.id.divider)
        fun setDropDownUnitData(model: LabelDataItem?) {
            val position = absoluteAdapterPosition
            if (isEditing) {
                if (position < labelData.size) {
                    divider.visibility = View.VISIBLE;
                } else {
                    divider.visibility = View.GONE;
                }
            } else {
                divider.visibility = View.GONE;
            }

            txt_hint.text = model?.label;
            txt_value.text = model?.value;

            // stringList and selected are shared by the background job, the click handler and the
            // sheet callback.
            val stringList = ArrayList<String>()
            var selected = -1;
            val dropDownItem = labelData[position]?.fieldDropdownValue
            // For example, if the value is "B" and the choices are ["A","B"], selected becomes 1
            // and dropDownSelectedId becomes entry 1's id. If nothing matches, positionList is
            // used when it is 0 or more. If there is still no index and the stored id is blank,
            // the id is set to "-1".
            val selectionJob = GlobalScope.launch {
                selected = getSelected(model, stringList, position);
                if ((model?.positionList ?: -1) > -1
                    && selected == -1
                ) selected = model?.positionList ?: 0
                if (selected > -1) {
                    labelData[position]?.dropDownSelectedId =
                        dropDownItem?.get(selected)?.id
                } else if (labelData[position]?.dropDownSelectedId?.isBlank() == true) {
                    labelData[position]?.dropDownSelectedId = "-1";
                }
            }
            main?.setOnClickListener {
                // join makes sure stringList has been filled before the sheet is built, and the
                // dialog work is then moved onto the main thread.
                GlobalScope.launch {
                    selectionJob.join()
                    if (stringList.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            // The sheet opens with the current selected index highlighted, and its
                            // title is built from the item's label.
                            val bottomSheetDialog = CommonSelectionBottomSheet.newInstance("Select ${model?.label}", stringList, object : CommonSelectionBottomSheet.Companion.ItemManager {
                                // A pick updates the item's value and id, falling back to "-1" for
                                // either, as well as the shown text and selected. It then passes
                                // the item, cast to Parcelable, to the item's action callback.
                                override fun onItemSelected(index: Int) {
                                    labelData[position]?.value = dropDownItem?.get(index)?.value ?: "-1"
                                    labelData[position]?.dropDownSelectedId = dropDownItem?.get(index)?.id ?: "-1"
                                    this@DropDownEdit.txt_value.text = stringList[index]
                                    selected = index
                                    labelData[position]?.action?.onItemClick(labelData[position] as Parcelable)
                                }

                            }, selected)

                            bottomSheetDialog.show(fragmentManager, bottomSheetDialog.tag)
                        }
                    } else {
                        // When there are no choices the tap only writes a log entry and no sheet
                        // opens.
                        Log.d(TAG, "setDropDownUnitData: dropDownTypeList.size==0 ");
                    }
                }
            };
        }

    }

    // Fills stringList with the dropdown values and returns the index of the one matching model's value, or -1.
    internal fun getSelected(
        model: LabelDataItem?,
        stringList: ArrayList<String>, position: Int
    ): Int {
        // stringList is appended to and never cleared, so callers pass an empty list. An entry
        // with a null value is listed as an empty string, which keeps the list indexes aligned
        // with dropDownList.
        val dropDownList = labelData[position]?.fieldDropdownValue
        var selected = -1
        Log.d(TAG, "getSelected: model?.value " + model?.value)
        dropDownList?.forEach({ i ->
            Log.d(TAG, "getSelected: i.value " + i.value)
            // Matching is exact string equality and is skipped entirely when the model's value is
            // null.
            if (model?.value != null && model?.value.equals(i.value))
                selected = dropDownList.indexOf(i);
            stringList.add(i.value ?: "")
        });

        Log.d(TAG, "setDropDownUnitData: stringList $stringList")
        Log.d(TAG, "setDropDownUnitData: selected $selected")
        return selected
    }

    inner class DateEdit(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        val view = itemView;
        private var main = view.findViewById<View>(R.id.main);
        private var txt_hint = view.findViewById<TextView>(R.id.txt_hint);
        var txt_value = view.findViewById<TextView>(R.id.txt_value)
            private set
        private var divider = view.findViewById<View>(R.id.divider)
        fun setDateEditData(model: LabelDataItem?) {

            val position = absoluteAdapterPosition
            if (isEditing) {
                // Unlike the other holders, this one hides the divider on the last row: with 5
                // items, rows 0 to 3 show it and row 4 does not.
                if (position < labelData.size - 1) {
                    divider.visibility = View.VISIBLE;
                } else {
                    divider.visibility = View.GONE;
                }
            } else {
                divider.visibility = View.GONE;
            }
            txt_hint.text = model?.label;
            txt_value.text = model?.value;
            // Each tap builds a new DateSelectionFragment whose callback writes into the row
            // captured at bind time.
            main?.setOnClickListener {
                val dateSelectionFragment =
                    DateSelectionFragment(view.context,
                        ondate = object : DateSelectionFragment.DateManager {
                            override fun onDateChange(year: String, month: String, day: String) {
                                // The parts are joined exactly as they are passed in, so day "D",
                                // month "M" and year "Y" are stored as "D/M/Y". The shown text is
                                // then refreshed from the item.
                                labelData[position]?.value = "$day/$month/$year";
                                txt_value.text = labelData[position]?.value;
                            }
                        });
                dateSelectionFragment.show(fragmentManager, dateSelectionFragment.tag);
            }
        }


    }


}
