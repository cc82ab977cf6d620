package com.oblalio.colorbynumberandroid.Menu.Search;

import androidx.lifecycle.ViewModel;

/** View model of the tag search page; the page keeps no state of its own yet. */
public class SearchViewModel extends ViewModel {
}
