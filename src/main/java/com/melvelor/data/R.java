package com.melvelor.data;

public final class R {
    private R(){}
}
