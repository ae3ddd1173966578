/*
 * Translates a Google Mobile Ads error into a MAX adapter error. It buckets the Google numeric
 * code into a MAX category and keeps the Google code and message attached.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.google.android.gms.ads.AdError;

/**
 * Mapper from Google Mobile Ads AdError to the MAX equivalent.
 */
public abstract class AdErrorMapper
{
    /**
     * googleError must be non-null, since its code is read first; any code outside the listed
     * cases falls to UNSPECIFIED.
     */
    public static MaxAdapterError toMaxAdapterError(final AdError googleError)
    {
        final int          code = googleError.getCode();
        MaxAdapterError    maxErrorType;
        switch (code)
        {
            case 0:
            {
                maxErrorType = MaxAdapterError.INTERNAL_ERROR;
                break;
            }
            case 1:
            case 10:
            {
                maxErrorType = MaxAdapterError.BAD_REQUEST;
                break;
            }
            case 2:
            {
                maxErrorType = MaxAdapterError.NO_CONNECTION;
                break;
            }
            case 3:
            case 9:
            {
                maxErrorType = MaxAdapterError.NO_FILL;
                break;
            }
            case 8:
            case 11:
            {
                maxErrorType = MaxAdapterError.INVALID_CONFIGURATION;
                break;
            }
            default:
            {
                maxErrorType = MaxAdapterError.UNSPECIFIED;
                break;
            }
        }

        // Example: Google code 9 yields the NO_FILL error code and message, with 9 and Google's
        // message carried alongside so the original cause survives.
        return new MaxAdapterError(maxErrorType.getErrorCode(),
                maxErrorType.getErrorMessage(),
                code,
                googleError.getMessage());
    }
}
