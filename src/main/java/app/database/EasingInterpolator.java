/*
 * Maps animation progress to an eased value. Kind 0 gives a damped cosine that overshoots 1 and is
 * about 0.92 at input 1; any other kind gives a quintic ease-out from 0 to 1.
 */
package app.database;

import android.view.animation.Interpolator;

public final class EasingInterpolator implements Interpolator {


    public final int kind;

    public EasingInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (kind) {
            case 0: {
                double z = (-input / 0.8);
                return (float)(-1 * Math.pow(2.718281828459045, z) * Math.cos(5.0 * input) + 1);
            }
            default: {
                float a = input -1;
                return a * a * a * a * a + 1;
            }
        }
    }
}
