// Stand-in for an ad service's banner view: an ad service is not rebuilt, and this shows no ads.
package com.facebook.ads;

public class AdView {
}
