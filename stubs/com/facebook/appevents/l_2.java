// Stand-in for a decompiler-named base class that app/coroutine/SuspendUtilsKt extends; no member of it is used.
package com.facebook.appevents;

public class l_2 {
}
