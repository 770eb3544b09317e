/*
 * Maps the input through x^(1/exponent), clamping negatives to 0 first; exponent 2 turns 4 into 2
 * and -1 into 0.
 */
package app.pipeline;

public final class InversePowerCurve implements Curve {
    public final double exponent;

    public InversePowerCurve(double exponent) {
        this.exponent = exponent;
    }

    @Override
    public final double evaluate(double d) {
        if (d < 0.0d) {
            d = 0.0d;
        }
        return Math.pow(d, 1.0d / this.exponent);
    }
}
