/*
 * Base for models that issue requests through a proxy bound to one domain.
 */
package com.evvatro.bapp.mvp;

import com.evvatro.bapp.request.HttpRequestProxy;

public abstract class HttpModel {
  protected HttpRequestProxy http;

  public HttpModel(String domain) {
    http = new HttpRequestProxy(domain);
  }
}
