/*
 * Shows a fixed public translation web page in this activity's WebView, loaded once in onCreate
 * with default WebView settings.
 */
package dictionary.urdu;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class TranslationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        String url  =  "https://translate.google.com";
        WebView myWebView = findViewById(R.id.wvTranslation);
        myWebView.loadUrl(url);



    }

}
