// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): the answer's id, fresh for each ad.
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }
}
