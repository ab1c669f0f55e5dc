package com.evvatro.bapp.web;

import android.webkit.WebChromeClient;

public class TwlWebChromeClient extends WebChromeClient {

}
