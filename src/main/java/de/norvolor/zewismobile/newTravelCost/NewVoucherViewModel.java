package de.norvolor.zewismobile.newTravelCost;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import java.io.File;

import org.json.JSONArray;

/**
 * Holds the voucher form and its photo file across configuration changes; the voucher types are
 * requested once, when the view model is constructed.
 */
public class NewVoucherViewModel extends AndroidViewModel {

    private LiveData<JSONArray> serverDataObservable;
    private String photoName;
    private File photoFile;
    private Uri photoUri;
    private String date;
    private String amount;
    private String comment;
    private int selectedIndex = -1;

    public NewVoucherViewModel(Application application) {
        super(application);
        serverDataObservable = ZewisRepository.getInstance().getVoucherTypes(application);
    }

    public LiveData<JSONArray> getServerDataObservable() {
        return serverDataObservable;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The photo taken so far, or null while its file does not exist.
     */
    public Bitmap getPhoto() {
        if (photoFile == null || !photoFile.exists()) return null;
        return BitmapFactory.decodeFile(photoFile.getPath());
    }

    /**
     * The voucher of the entered fields, or null while the date or the amount is missing.
     */
    public Voucher getVoucher() {
        if (date == null || date.isEmpty() || amount == null || amount.isEmpty()) return null;
        return new Voucher(date, selectedIndex, amount, comment, photoName);
    }
}
