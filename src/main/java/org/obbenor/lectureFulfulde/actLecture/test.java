package org.obbenor.lectureFulfulde.actLecture;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class test extends AppCompatActivity {
    private static final String TAG = test.class.getSimpleName();
    private WebView myWebView;
    // page du menu choisie selon la version d'android
    String refIndex = "menu/index_jclicHtml5.html";

    // pour gerer les clics successif sur la touche back qui fait appel a onBackPressed
    boolean doubleBackToExitPressedOnce = false;
    Handler timeOutToastBack = new Handler();
    Runnable rCancelBack = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };
    Toast toastBackBtn;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {   // si c'est le deuxieme clic consecutif
            // on set le flag a false, on ferme le toast et on annule la remise a zero programmee
            doubleBackToExitPressedOnce = false;
            // The toast is always created on the first press, so it is not null here.
            toastBackBtn.cancel();
            // Cancelling the pending reset stops an older timer from clearing the flag in the
            // middle of a later double press.
            timeOutToastBack.removeCallbacks(rCancelBack);
            // si on peut encore naviguer dans cette page webview on le fait sinon on quitte
            if (myWebView.canGoBack()) {

                myWebView.goBack();
            } else {  //sinon on debouche sur la methode ancetre, pour arreter l'application

                super.onBackPressed();
            }
        } else {   // c'est le premier clic sur le button back
            doubleBackToExitPressedOnce = true;
            // on lance un toast adapte a la situation au clic sur bouton back
            if (myWebView.canGoBack()) {
                toastBackBtn = Toast.makeText(this, getString(R.string.toastBack_menu), 2000);
            } else {
                toastBackBtn = Toast.makeText(this, getString(R.string.toastBack_sortir), 2000);
            }
            toastBackBtn.show();
            // rCancelBack remettra le flag a false apres 2 secondes
            timeOutToastBack.postDelayed(rCancelBack, 2000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // on recupere le composant essentiel aux jeux : la webview
        myWebView = findViewById(R.id.monweb);
        // Caching is off, so the asset pages are read again on every load.
        myWebView.getSettings().setAppCacheEnabled(false);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // allumage volume
        AudioManager objAudioMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each launch raises the music stream to its maximum; flag 0 shows no volume panel.
        objAudioMan.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                objAudioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);



        // on definit les parametres adaptes au cas Jclic ou jqClic
        // selon la version d'android, on fixe les regles de chargement de page de jeux
        int tailleMinX=800;
        int tailleMinY=415;
        // Below API 22 the jqclic menu is loaded instead, and it needs a larger minimum area than
        // the HTML5 one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            refIndex = "menu/index_jqclic.html";
            tailleMinX=1024;
            tailleMinY=800;
        }

        // deb recherche de la taille de l'ecran oriente
        /******************************************************************/
        // on cree un objet DisplayMetrics et on le peuple du metrics de l'ecran courant
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // on recupere hauteur et longeur dans cet objet
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        // on construit les taille qui seraient dans les deux repere portrait et paysage
        int tailleXPortait = Math.max(screenWidth, screenHeight);
        int tailleYPortait = Math.min(screenWidth, screenHeight);
        // on calcule les ratios en pourcentage par rapport a l'ecran courant

        int ratioZoomNecessaireX = tailleXPortait*100/tailleMinX;
        int ratioZoomNecessaireY = tailleYPortait*100/tailleMinY;

        // The zoom is the smaller ratio, capped at 100 percent, so pages are never enlarged. For
        // example, a 1280x720 screen below API 22 gives 1280*100/1024 = 125 and 720*100/800 = 90,
        // so 90.
        int ratioZoom = Math.min(Math.min(ratioZoomNecessaireX, ratioZoomNecessaireY),100);
        myWebView.setInitialScale(ratioZoom);
        /******************************************************************/
        // fin recherche de la taille de l'ecran




        // active le javascript
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this object by the name externalAudioPlayer, so the name must match
        // what the HTML assets call.
        myWebView.addJavascriptInterface(new AudioInterface(this), "externalAudioPlayer");
        myWebView.addJavascriptInterface(new EvtHandler(this, this), "evtHandler");

        // pour empecher qu'une autre navigateur externse prenne la main sur le changement de pages web
        // a la place on charge l'URL dans le webview actuel grace à notre nouveau client personnalise
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // charge la ressource locale html de départ
        myWebView.loadUrl("file:///android_asset/".concat(refIndex));

    }

    // une activite de lecon est chargee : son nom devient le titre de l'ecran
    public void evtChAct(final String seqName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(seqName);
            }
        });
    }

    // on recharge le menu choisi au demarrage
    public void goToMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.loadUrl("file:///android_asset/".concat(refIndex));
            }
        });
    }

    // ouvre l'URL hors de l'application
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
