// Stand-in for the Getui push SDK's GTCmdMessage: the answer to a command (this stand-in sends none).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
