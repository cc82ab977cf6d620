package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import androidx.lifecycle.ViewModel;

/** View model of the publish-a-picture page; the page keeps no state of its own yet. */
public class ShareYourImageViewModel extends ViewModel {
}
