// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (an ad service, not rebuilt here).
package com.facebook.ads;

public class AdError {
}
