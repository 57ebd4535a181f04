package com.pg.quarinor.push;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131952049;

        private string() {
        }
    }
}
