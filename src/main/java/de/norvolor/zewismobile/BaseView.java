package de.norvolor.zewismobile;

/**
 * Base Interface for the contract between the views and there presenters
 * setPresenter(T) - every View needs it's presenter
 * showToast(int) - shows a Toast depending on the string resource
 */

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showToast(int messageResourceId);
}
