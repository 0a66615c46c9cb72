/*
 * Lets the user type text by hand and delivers it the same way as a scan result. The dialog is
 * built from a layout with a text field and OK and cancel buttons. OK becomes enabled only once
 * the text reaches 10 characters. Tapping it posts the text to handler as a CustomScannerActivity
 * success message and leaves the dialog open. The creator must assign handler before OK is tapped.
 */
package com.selvalor.edu.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvalor.edu.R

class myDialogFragment : DialogFragment() {
    private lateinit var editText: EditText
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    /**
     * Lateinit with no default, so an OK tap before assignment throws.
     */
    lateinit var handler :Handler

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflate the dialog layout file
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_manual_input, null)
        // The views are cached in fields here, and setupListeners reads those fields, so it must
        // run after these lookups.
        editText = view.findViewById(R.id.manualInput)
        okButton = view.findViewById(R.id.dialogOkButton)
        cancelButton = view.findViewById(R.id.dialogCancelButton)

        // Build the dialog
        val hostActivity = activity

        if (hostActivity != null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(hostActivity)
            builder.setView(view)
            setupListeners(view)
            return builder.create()
        }
        else {
            // Reaching this branch means the fragment is not attached to an activity.
            throw IllegalStateException("Activity cannot be null")
        }

    }

    fun setupListeners(layout: View) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before:Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs after every edit, for example 9 characters keep OK disabled and the tenth
            // enables it; deleting back below 10 disables it again.
            override fun afterTextChanged(s: Editable?) {
                // check the length of the text
                okButton.isEnabled = s?.length!! >= 10
            }
        })

        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sends the typed text to handler as a scan result. The dialog stays open.
                handler.sendMessage(
                    CustomScannerActivity.createMessage(
                        CustomScannerActivity.SCAN_SUCCESS,
                        editText.editableText.toString()
                    )
                )
            }
        })

        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cancel only closes the dialog; nothing is sent to handler.
                dismiss()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
