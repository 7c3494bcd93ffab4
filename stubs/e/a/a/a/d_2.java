// Stand-in for httpclient's Header: a real cz.msebera BasicHeader.
package e.a.a.a;

import cz.msebera.android.httpclient.message.BasicHeader;

public class d_2 extends BasicHeader {

    public d_2(String name, String value) {
        super(name, value);
    }
}
