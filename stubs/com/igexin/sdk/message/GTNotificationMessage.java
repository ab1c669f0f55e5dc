// Stand-in for the Getui push SDK's GTNotificationMessage: a notification the push service shows
// itself (this stand-in delivers pass-through messages only).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
