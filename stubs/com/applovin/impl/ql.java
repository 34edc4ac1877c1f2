// Stand-in for the decompiler-named AppLovin value an ad's functions are applied to (AppLovin is not served here).
package com.applovin.impl;

public final class ql {
}
