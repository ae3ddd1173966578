/*
 * Holds one asset's numeric type code and its string value; both fields are final and public, and
 * getType exposes the code as well.
 */
package com.tellevo.ads.core.internal;

/**
 * One text asset of the SDK's own native ad. Type codes: 1 body, 2 advertiser, 3 call to action,
 * 4 star rating, 5 price.
 */
public final class AdAsset {
    public final int type;
    public final String value;

    public AdAsset(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }
}
