package com.oblalio.colorbynumberandroid.Menu;

import androidx.lifecycle.ViewModel;

/** View model of the community tab page; the page keeps no state of its own yet. */
public class CommunityBaseViewModel extends ViewModel {
}
