// Stand-in for Google Mobile Ads' AdRequest: no ad network here, so a request carries nothing
// anywhere; the builder only accepts what the app passes.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
