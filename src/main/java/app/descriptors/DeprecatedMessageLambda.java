/*
 * Zero-argument function, shared through INSTANCE, whose invoke returns a one-entry map from the
 * Java deprecation annotation's message parameter name to the string constant "Deprecated in
 * Java".
 */
package app.descriptors;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue;

public final class DeprecatedMessageLambda extends Lambda implements Function0 {

    /**
     * Built with arity 0 to match the no-argument invoke.
     */
    public static final DeprecatedMessageLambda INSTANCE = new DeprecatedMessageLambda(0);

    @Override
    public final Object invoke() {
        Name name = JavaAnnotationMapper.INSTANCE
                .getDEPRECATED_ANNOTATION_MESSAGE$descriptors_jvm();
        StringValue value = new StringValue("Deprecated in Java");
        // A new map is built and returned on every call.
        return MapsKt.mapOf(new Pair(name, value));
    }

    public DeprecatedMessageLambda(int i) {
        super(i);
    }
}
