/*
 * Binds an editable text box to each checklist item and writes every edit straight back into that
 * item's eddiTextValue, so the passed list ends up holding the entered answers. Each holder keeps
 * its current TextWatcher in the EditText's tag, which lets a later bind detach it before the row
 * shows another item.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ChecklitItemEditRowBinding
import com.cymevo.revamp.movein.admin.data.models.CheckListItem

class CheckListItemEditAdapter(
    val checkListEditItem: MutableList<CheckListItem>
): RecyclerView.Adapter<CheckListItemEditAdapter.CheckListEditHolder>() {

    inner class CheckListEditHolder(val itemViews:ChecklitItemEditRowBinding)
        :RecyclerView.ViewHolder(itemViews.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckListEditHolder {
        val binding=ChecklitItemEditRowBinding.inflate(
           LayoutInflater.from(parent.context),parent,false
        )
        return CheckListEditHolder(binding)
    }

    override fun getItemCount(): Int {
        return checkListEditItem.size
    }

    override fun onBindViewHolder(
        holder: CheckListEditHolder,
        position: Int
    ) {
        holder.itemViews.apply {
            checkListItemLabel.text=checkListEditItem[position].label
            (checkListItemEdit.tag as? TextWatcher)?.let { checkListItemEdit.removeTextChangedListener(it) }
            checkListItemEdit.setText(checkListEditItem[position].eddiTextValue)
            checkListItemEdit.tag = object :TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // Null or empty text is stored as an empty string; the index used is the
                    // position captured when this row was bound.
                    checkListEditItem[position].eddiTextValue=if(p0!=null && p0.isNotEmpty()) p0.toString() else ""
                }

                override fun afterTextChanged(p0: Editable?) {


                }

            }
            // Attaching after setText means the value just loaded is not echoed back through
            // onTextChanged.
            checkListItemEdit.addTextChangedListener(checkListItemEdit.tag as TextWatcher)
        }
    }

}
