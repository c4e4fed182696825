// Barcode scanner dialog: an AlertDialog around the kaiteki BarcodeView (a stand-in in stubs/java
// that decodes the frames handed to it) with a cancel button.
package de.norvolor.zewismobile.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.zxing.BarcodeFormat
import com.kroegerama.kaiteki.bcode.BarcodeResultListener
import com.kroegerama.kaiteki.bcode.views.BarcodeView

/**
 * Shows the scanner. Each result goes to [listener]; the dialog closes when it returns true, on
 * cancel, or when [owner] is destroyed.
 */
fun showBarcodeAlertDialog(
    context: Context,
    owner: Fragment,
    listener: BarcodeResultListener,
    formats: List<BarcodeFormat>,
    barcodeInverted: Boolean
) {
    val barcodeView = BarcodeView(context)
    barcodeView.setFormats(formats)
    barcodeView.setBarcodeInverted(barcodeInverted)
    val dialog = AlertDialog.Builder(context)
        .setView(barcodeView)
        .setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
        .create()
    barcodeView.setBarcodeResultListener(BarcodeResultListener { result ->
        val done = listener.onBarcodeResult(result)
        if (done) dialog.dismiss()
        done
    })
    val lifecycle = owner.lifecycle
    val ownerObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss()
    }
    dialog.setOnDismissListener { lifecycle.removeObserver(ownerObserver) }
    lifecycle.addObserver(ownerObserver)
    dialog.show()
}
