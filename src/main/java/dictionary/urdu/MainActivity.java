/*
 * Hosts the search screen as a fragment filling the activity's content area, and adds an options
 * menu whose two items open the sound-settings screen and the translation screen; any other item
 * goes to the default handling.
 */
package dictionary.urdu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment itself, and replacing it again would throw away that restored fragment and its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SecondSearchActivity.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sound) {
            startActivity(new Intent(this, SoundActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_translation) {
            startActivity(new Intent(this, TranslationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
