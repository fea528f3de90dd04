package com.melvelor.http;

public final class R {
    private R() {
    }

}
