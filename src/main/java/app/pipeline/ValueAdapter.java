/*
 * Holds one source object: an RgbColorSpace for evaluate, and a_2 or b_2 instances for a() and
 * apply, which forward to static helpers on those classes.
 */
package app.pipeline;

import com.applovin.impl.tl;
import com.applovin.impl.vb;

import mapping.Mapper;

import ranges.RangeUtils;

public final class ValueAdapter implements Curve, vb.a_2, Mapper {
    public final Object source;

    public ValueAdapter(Object source) {
        this.source = source;
    }

    @Override
    public final Object a() {
        return com.applovin.impl.adview.a_2.q((com.applovin.impl.adview.a_2) this.source);
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b_2.W((com.applovin.impl.sdk.ad.b_2) this.source, (tl) obj);
    }

    @Override
    public final double evaluate(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.source;
        // The clamp to [min, max] runs before the oetf, so the oetf only sees in-range inputs;
        // with range 0 to 1, an input of -0.2 is evaluated as 0.
        return colorSpace.oetf.evaluate(RangeUtils.coerceIn(d, colorSpace.min, colorSpace.max));
    }
}
