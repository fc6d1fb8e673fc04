// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: it makes no sound,
// but reports its listener callbacks in order, taking the time the text would take to speak.
package com.iflytek.cloud;

/** A failed synthesis; the stand-in never fails. */
public class SpeechError extends Exception {
}
