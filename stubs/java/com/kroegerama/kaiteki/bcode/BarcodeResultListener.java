// Stand-in for com.kroegerama.kaiteki.bcode.BarcodeResultListener (no registry serves it).
package com.kroegerama.kaiteki.bcode;

import com.google.zxing.Result;

public interface BarcodeResultListener {
    /** Gets a decoded barcode; returns true when scanning is done. */
    boolean onBarcodeResult(Result result);
}
