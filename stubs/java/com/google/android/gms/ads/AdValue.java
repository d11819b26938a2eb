// Stand-in for Google Mobile Ads' AdValue: the stand-ins pay nothing, so none is ever made.
package com.google.android.gms.ads;

public final class AdValue {}
