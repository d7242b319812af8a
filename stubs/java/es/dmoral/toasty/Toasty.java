/**
 * Stand-in for Toasty (not served by any registry): plain text toasts, returned unshown. The
 * Config styling is accepted but has nothing to apply to, since a plain text toast has no view.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static class Config {

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextColor(int color) {
            return this;
        }

        public Config tintIcon(boolean tint) {
            return this;
        }

        public Config setInfoColor(int color) {
            return this;
        }

        public Config setTextSize(int sizeSp) {
            return this;
        }

        public void apply() {
        }
    }
}
