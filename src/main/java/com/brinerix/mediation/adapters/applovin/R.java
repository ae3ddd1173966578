package com.brinerix.mediation.adapters.applovin;

public final class R {
    private R() {
    }
}
