package dictionary.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity as Android's launcher would, under Robolectric as the phone,
 * and prints the rows that the search screen lists. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String row : rows(activity.findViewById(R.id.rvSearch))) {
            System.out.println(row);
        }
    }

    /** Each row of the list as the screen shows it: its texts, with a star for a checked box. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is made and bound for every position, so rows off screen are listed too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // trim drops the space text appends after each child.
            rows.add(text(holder.itemView).trim());
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are joined with spaces, e.g. "air", "ہوا" and an unchecked box give
                // "air ہوا  ", trimmed to "air ہوا".
                texts.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
            return texts.toString();
        }
        if (view instanceof CheckBox) {
            // A checked box counts as "*", an unchecked one as nothing.
            return ((CheckBox) view).isChecked() ? "*" : "";
        }
        // A banner row is a TextView, so it reads as "Ad".
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
