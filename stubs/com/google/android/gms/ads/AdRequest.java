/* Stand-in for the ad service's request: the stand-in ads take any. */
package com.google.android.gms.ads;

import java.util.Date;

/**
 * Both builder setters ignore their argument, unlike the real builder, which records it in the
 * request.
 */
public class AdRequest {

    public static class Builder {

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
