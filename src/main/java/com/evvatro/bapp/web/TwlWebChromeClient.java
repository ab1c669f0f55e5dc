package com.evvatro.bapp.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class TwlWebChromeClient extends WebChromeClient {

    // The file chooser that WebViews before Android 5.0 call; subclasses override it.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
