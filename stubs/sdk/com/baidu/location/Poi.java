// Stand-in for Baidu location (com.baidu.location.Poi), not served. Obfuscated names as the app
// calls them: a() id, c() name, b() rank. The platform gives no POIs, so none are made here.
package com.baidu.location;

public class Poi {

    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String a() {
        return id;
    }

    public double b() {
        return rank;
    }

    public String c() {
        return name;
    }
}
