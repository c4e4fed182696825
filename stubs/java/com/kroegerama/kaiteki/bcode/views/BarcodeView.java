// Stand-in for com.kroegerama.kaiteki.bcode.views.BarcodeView: the camera is a device, so this view
// decodes the frames handed to onFrame with zxing core and reports results to its listener.
package com.kroegerama.kaiteki.bcode.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.kroegerama.kaiteki.bcode.BarcodeResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeView extends FrameLayout {
    private BarcodeResultListener listener;
    private List<BarcodeFormat> formats = Collections.emptyList();
    private boolean barcodeInverted;
    private boolean finished;

    public BarcodeView(Context context) { this(context, null); }

    public BarcodeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setBarcodeResultListener(BarcodeResultListener listener) { this.listener = listener; }

    /** Formats to look for; an empty list (or null) means all formats. */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats == null ? Collections.<BarcodeFormat>emptyList() : new ArrayList<>(formats);
    }

    /** When set, frames are inverted before decoding (light code on dark ground). */
    public void setBarcodeInverted(boolean barcodeInverted) { this.barcodeInverted = barcodeInverted; }

    /**
     * Decodes one camera frame. On success the listener gets the result on the main thread
     * (directly when called there); once it returns true the scan is done and later frames are
     * ignored. Returns the decoded result, or null when none was found or the scan is done.
     */
    public Result onFrame(Bitmap frame) {
        if (finished || frame == null) return null;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        if (barcodeInverted) source = source.invert();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (!formats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        MultiFormatReader reader = new MultiFormatReader();
        final Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver(result);
        else new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() { deliver(result); } });
        return result;
    }

    private void deliver(Result result) {
        if (!finished && listener != null && listener.onBarcodeResult(result)) finished = true;
    }
}
