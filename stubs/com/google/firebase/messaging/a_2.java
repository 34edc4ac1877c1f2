// Stand-in for the decompiler-named static holder Firebase Messaging keeps in FirebaseMessaging.m (read only).
package com.google.firebase.messaging;

public final class a_2 {
}
