// Stand-in for Google Mobile Ads' AdMobAdapter: only the type, which names whose network extras a
// banner request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
