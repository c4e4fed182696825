/*
 * Pairs the detail-record screen's view and presenter. The view shows a list of key/value pairs
 * and can hide its cancel button, and the presenter sends a cancellation, using a Context for
 * network access.
 */
package de.norvolor.zewismobile.detailviewrecord;

import android.content.Context;

import de.norvolor.zewismobile.BasePresenter;
import de.norvolor.zewismobile.BaseView;
import de.norvolor.zewismobile.models.DetailViewPair;

import java.util.List;

interface DetailViewRecordContract {

    interface View extends BaseView<Presenter>{

        void populateView(List<DetailViewPair> pairs);

        void hideCancelButton();
    }

    interface Presenter extends BasePresenter {

        void sendCancellation(Context context);

    }
}
