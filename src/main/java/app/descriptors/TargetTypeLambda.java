/*
 * One-argument function, shared through INSTANCE, that takes a module and returns the type of the
 * allowed-targets parameter of the built-in Target annotation class. It falls back to an
 * UNMAPPED_ANNOTATION_TARGET_TYPE error type when that parameter cannot be found.
 */
package app.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.components.DescriptorResolverUtils;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

public final class TargetTypeLambda extends Lambda implements Function1 {

    public static final TargetTypeLambda INSTANCE = new TargetTypeLambda(1);

    @Override
    public final Object invoke(Object obj) {
        ModuleDescriptor moduleDescriptor = (ModuleDescriptor) obj;
        // A null module throws here, before any lookup runs.
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        ValueDescriptor valueDescriptor;
        KotlinType kotlinType;
        valueDescriptor = DescriptorResolverUtils.getAnnotationParameterByName(JavaAnnotationMapper.INSTANCE.getTARGET_ANNOTATION_ALLOWED_TARGETS$descriptors_jvm(), moduleDescriptor.getBuiltIns().getBuiltInClassByFqName(StandardNames.FqNames.target));
        // A missing parameter leaves kotlinType null, and the check below turns that into the
        // error type, so the result is never null.
        if (valueDescriptor != null) {
            kotlinType = valueDescriptor.getType();
        } else {
            kotlinType = null;
        }
        if (kotlinType == null) {
            return ErrorUtils.createErrorType(ErrorTypeKind.UNMAPPED_ANNOTATION_TARGET_TYPE);
        }
        return kotlinType;
    }

    /**
     * Takes the arity; INSTANCE passes 1 for its single module argument.
     */
    public TargetTypeLambda(int i) {
        super(i);
    }
}
