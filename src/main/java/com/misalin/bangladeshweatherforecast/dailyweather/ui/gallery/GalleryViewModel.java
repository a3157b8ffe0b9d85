/*
 * Holds one LiveData string, set to a fixed gallery message at construction, which observers read
 * through getText as read-only LiveData.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
