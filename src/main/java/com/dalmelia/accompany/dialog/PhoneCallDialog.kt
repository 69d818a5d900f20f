/*
 * Shows a phone number and, on confirmation, starts a call to it directly rather than only opening
 * the dialer.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog

class PhoneCallDialog(context: Context,phonenum:String) :BaseAlertDialog(context){

    val phoneNumber:String = phonenum


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_phonecall)

        val phoneText = findViewById<TextView>(R.id.text_phonenum)
        phoneText!!.text=phoneNumber

        val btnExit = findViewById<Button?>(R.id.btn_cancel)
        btnExit!!.setOnClickListener {
            dismiss()
        }
        val btnSubmit= findViewById<Button?>(R.id.btn_submit)
        // The dialog is dismissed first, then an ACTION_CALL intent with a tel: URI built from
        // phoneNumber is started; ACTION_CALL needs the CALL_PHONE permission granted, or
        // startActivity throws a SecurityException.
        btnSubmit!!.setOnClickListener {
            dismiss()
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            intent.data = Uri.parse("tel:$phoneNumber")
            context.startActivity(intent)
        }
    }
}
