package de.norvolor.zewismobile;

/**
 * Base Interface for the Presenter
 * start() - starts the presenter
 */

public interface BasePresenter {

    void start();
}
