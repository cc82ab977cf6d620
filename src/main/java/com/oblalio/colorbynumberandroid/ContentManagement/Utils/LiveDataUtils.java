package com.oblalio.colorbynumberandroid.ContentManagement.Utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

public class LiveDataUtils {

    /** A LiveData that passes on the source's values, leaving out a value equal to the one before. */
    public static <T> LiveData<T> getDistinct(LiveData<T> source) {
        MediatorLiveData<T> distinct = new MediatorLiveData<>();
        distinct.addSource(source, new androidx.lifecycle.Observer<T>() {
            private boolean initialized = false;
            private T last = null;

            @Override
            public void onChanged(T value) {
                if (!initialized || !Objects.equals(last, value)) {
                    initialized = true;
                    last = value;
                    distinct.setValue(value);
                }
            }
        });
        return distinct;
    }
}
