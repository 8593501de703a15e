/*
 * Robolectric tests that build the activity `test`, read its WebView through `ShadowWebView`, and
 * check its start page, its JavaScript bridges, the back button, the page events and audio
 * playback. JUnit makes a new `EcranTest` for each test method, so the field initialisers below
 * give each test a new activity with the menu already loaded. Most checks use shadow state (last
 * URL, latest toast, player state, next started activity), so they need no device.
 */
package org.obbenor.lectureFulfulde.actLecture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EcranTest {
    static final String MENU = "file:///android_asset/menu/index_jclicHtml5.html";
    static final String LECON = "file:///android_asset/lecons/lecon1.html";

    test act = Robolectric.buildActivity(test.class).setup().get();
    WebView webView = act.findViewById(R.id.monweb);
    ShadowWebView web = shadowOf(webView);

    @Test
    public void lancement() throws Exception {
        assertEquals(MENU, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        AudioManager am = act.getSystemService(AudioManager.class);
        // After setup the music stream is expected to be at its maximum volume.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(web.getJavascriptInterface("externalAudioPlayer") instanceof AudioInterface);
        assertTrue(web.getJavascriptInterface("evtHandler") instanceof EvtHandler);
        // The client hook is called directly, so it must load the lesson in this same WebView for
        // the last URL to change.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, LECON);
        assertEquals(LECON, web.getLastLoadedUrl());
        // `open` throws `IOException` when the asset is not packaged, which fails the test.
        act.getAssets().open("menu/index_jclicHtml5.html").close();
    }

    @Test
    public void lancementAvantApi22() throws Exception {
        // With `SDK_INT` forced to 21, a new activity is expected to choose the older menu page
        // instead of the HTML5 one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        test ancien = Robolectric.buildActivity(test.class).setup().get();
        assertEquals("file:///android_asset/menu/index_jqclic.html",
                shadowOf((WebView) ancien.findViewById(R.id.monweb)).getLastLoadedUrl());
        act.getAssets().open("menu/index_jqclic.html").close();
    }

    @Test
    public void retour() {
        act.onBackPressed();
        assertEquals(act.getString(R.string.toastBack_sortir), ShadowToast.getTextOfLatestToast());
        // apres 2 s, l'appui suivant compte comme un premier appui
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        act.onBackPressed();
        assertFalse(act.isFinishing());
        // This press comes within the window opened by the press above, so the activity finishes.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void retourAvecHistorique() {
        // With history, the first press only shows the back-to-menu toast, and the second calls
        // `goBack` once instead of finishing.
        web.setCanGoBack(true);
        act.onBackPressed();
        assertEquals(act.getString(R.string.toastBack_menu), ShadowToast.getTextOfLatestToast());
        act.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(act.isFinishing());
    }

    @Test
    public void evenementsDesPages() {
        EvtHandler h = (EvtHandler) web.getJavascriptInterface("evtHandler");
        // The title is taken from the third argument.
        h.evtLoadAct("1", "1", "lecon1");
        assertEquals("lecon1", act.getSupportActionBar().getTitle());
        webView.loadUrl(LECON);
        // Any name other than "menu.jclic" leaves the current lesson page in place.
        h.evtJumpSeq("autre");
        assertEquals(LECON, web.getLastLoadedUrl());
        h.evtJumpSeq("menu.jclic");
        assertEquals(MENU, web.getLastLoadedUrl());
        // Outside links are expected to open through an `ACTION_VIEW` intent rather than in the
        // WebView.
        h.openUrl("https://example.org/");
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.org/", i.getDataString());
    }

    @Test
    public void son() {
        // Every data source gets default media info, so the shadow player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        AudioInterface audio = (AudioInterface) web.getJavascriptInterface("externalAudioPlayer");
        audio.play("lecons/lecon1.wav");
        MediaPlayer premier = audio.mPlayer;
        assertEquals(State.STARTED, shadowOf(premier).getState());
        audio.play("lecons/lecon1.wav");
        // `play` calls `stop` first, so the previous player is released and ends in `END`.
        assertEquals(State.END, shadowOf(premier).getState());
        assertEquals(State.STARTED, shadowOf(audio.mPlayer).getState());
        premier = audio.mPlayer;
        audio.stop();
        assertEquals(State.END, shadowOf(premier).getState());
        // `openFd` throws for a missing asset, and `play` catches it after its `stop`, so no
        // player is left.
        audio.play("lecons/absent.wav");
        assertNull(audio.mPlayer);
    }
}
