/*
 * Forwards JavaScript calls from a web page to the held test object, so that page events can load
 * a sequence, return to the menu or open a URL.
 */
package org.obbenor.lectureFulfulde.actLecture;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class EvtHandler {

    test act;
    Context mContext;

    /** Instantiate the interface and set the context */
    EvtHandler(Context c, test act) {
        mContext = c;
        this.act = act;
    }

    @JavascriptInterface
    public void evtLoadAct(String bundleNo, String seqNo, String seqName) {
        act.evtChAct(seqName);
    }

    @JavascriptInterface
    public void evtJumpSeq(String seqName) {
        // Only names beginning with menu.jclic lead to the menu; any other jump is ignored.
        if( seqName.startsWith("menu.jclic") ) {
            act.goToMenu();
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        act.openUrl(url);
    }

}
