// Stand-in for the vivo push SDK (com.vivo.push), which is not served: nothing registers with a
// push server; the receiver is reached by broadcasts.
package com.vivo.push.model;

import java.io.Serializable;

/** A clicked notification; the app reads none of its fields. */
public class UPSNotificationMessage implements Serializable {
}
