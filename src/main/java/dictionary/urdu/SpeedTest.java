/*
 * Times work in milliseconds: start sets a Chronometer base to the elapsed-realtime clock, and
 * timeUsed subtracts that base from the clock now. start must run before stop or timeUsed.
 */
package dictionary.urdu;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Chronometer;

class SpeedTest {
    private Context context;
    private Chronometer chronometer;

    SpeedTest(Context context) {
        this.context = context;
    }

    void start() {

        chronometer = new Chronometer(context);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    void stop() {

        chronometer.stop();
    }

    String timeUsed() {
        return (SystemClock.elapsedRealtime() - chronometer.getBase()) + " ms";
    }
}
