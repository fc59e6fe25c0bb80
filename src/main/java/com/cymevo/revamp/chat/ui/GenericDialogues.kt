/*
 * Shared helper that shows a text input dialog with a heading, a hint, optional prefilled text and
 * two buttons. The entered text is passed to the caller's action only when it is non-empty.
 */
package com.cymevo.revamp.chat.ui

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.cymevo.R

object GenericDialogues {

    fun inputDialogue(context: Context, heading:String, hint:String, alreadyMsg: String, btnOkName: String, btnNOName : String, action: (msg:String)->Unit){

        val builder = AlertDialog.Builder(context)
        // The layout is inflated into this FrameLayout, which is set as the dialog's view before
        // create().
        val container = FrameLayout(context)
        builder.setView(container)
        val dialogue = builder.create()
        val inflater = dialogue.layoutInflater
        val view =  inflater.inflate(R.layout.input_dialogue_layout, container)
        val headingTxt = view.findViewById<TextView>(R.id.heading_txt)
        val inputTxt = view.findViewById<EditText>(R.id.input_txt)
        val btnNo = view.findViewById<Button>(R.id.btn_no)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        headingTxt.text = heading
        inputTxt.hint = hint
        // Prefilled text is set only when alreadyMsg is non-empty, so an empty value leaves the
        // hint visible.
        if (alreadyMsg.isNotEmpty()){
            inputTxt.setText(alreadyMsg)
        }
        btnNo.text = btnNOName
        btnOk.text = btnOkName
        btnNo.setOnClickListener { dialogue.dismiss() }
        btnOk.setOnClickListener{
            val msg = inputTxt.text.toString()
            // An empty entry keeps the dialog open and shows the hint as a toast. Otherwise, the
            // action runs first and then the dialog is dismissed.
            if (msg.isEmpty()){
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
            }else{
                action(msg)
                dialogue.dismiss()
            }
        }
        dialogue.show()
    }

}
