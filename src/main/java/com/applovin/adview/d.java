package com.applovin.adview;

class d implements Runnable {

    final c c;
    final int a;
    final int b;

    d(final c listener, final int what, final int extra) {
        this.c = listener;
        this.a = what;
        this.b = extra;
    }

    @Override
    public void run() {
        c.a.a.b(a, b);
    }
}
