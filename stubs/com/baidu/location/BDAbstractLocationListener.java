/* Stand-in for the Baidu location SDK's BDAbstractLocationListener: the listener base class the app
 * extends; LocationClient takes it like any BDLocationListener. */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
