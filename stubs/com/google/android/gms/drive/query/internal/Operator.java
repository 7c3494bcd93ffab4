// Stand-in for Drive's Operator: AND or OR.
package com.google.android.gms.drive.query.internal;

public final class Operator {
    public static final Operator AND = new Operator();
    public static final Operator OR = new Operator();
}
