// Stand-in for the Maps SDK's bitmap-descriptor factory proxy (see a_2).
package com.google.android.gms.internal.maps;

public class k extends a_2 implements i_2 {
}
