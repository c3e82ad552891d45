/*
 * Lists the events a flash blink can serve; Tourch passes SOS as its name string.
 */
package com.norretro.caller.name.and.sms.annoucne.Utils;

public enum Feature {
    SMS,
    CALL,
    NOTIFICATION,
    TEST,
    SOS
}
