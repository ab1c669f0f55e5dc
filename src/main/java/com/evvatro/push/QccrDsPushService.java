/*
 * Empty subclass of the igexin PushService, inheriting all of its behaviour unchanged.
 */
package com.evvatro.push;

import com.igexin.sdk.PushService;

public class QccrDsPushService extends PushService {

}
