package app.descriptors;

import W6.g_2;

import X6.A_2;

import k7.k_2;

import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue;

/**
 * Supplies the deprecation message argument. It pairs the deprecated-message parameter name with
 * the fixed text "Deprecated in Java".
 */
public final class DeprecatedMessageLambda extends k_2 implements j7.a {

    public static final DeprecatedMessageLambda INSTANCE = new DeprecatedMessageLambda(0);

    @Override
    public final Object invoke() {
        Name name = JavaAnnotationMapper.INSTANCE
                .getDEPRECATED_ANNOTATION_MESSAGE$descriptors_jvm();
        StringValue value = new StringValue("Deprecated in Java");
        // A new value is built on every invoke() call.
        return A_2.v(new g_2(name, value));
    }

    public DeprecatedMessageLambda(int i) {
        super(i);
    }
}
