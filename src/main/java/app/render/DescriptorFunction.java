/*
 * Acts as a one-argument function whose behaviour is picked by kind. Kind 0 builds a Kotlin
 * reflection Name from a string. Kind 1 sets descriptor renderer options for verbose output with
 * all modifiers and returns n_2.a. Kinds 2 and 3 return the argument cast to
 * CallableMemberDescriptor, and any other kind invokes the b member of the e_2 argument.
 */
package app.render;

import W6.n_2;

import X7.e_2;

import j7.b_2;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public final class DescriptorFunction implements b_2 {
    public final int kind;

    public DescriptorFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String name = (String) obj;
                return Name.guessByFirstCharacter(name);
            case 1:
                DescriptorRendererOptions descriptorRendererOptions = (DescriptorRendererOptions) obj;
                descriptorRendererOptions.setWithDefinedIn(false);
                descriptorRendererOptions.setVerbose(true);
                // Annotation arguments are rendered only when there are any.
                descriptorRendererOptions.setAnnotationArgumentsRenderingPolicy(AnnotationArgumentsRenderingPolicy.UNLESS_EMPTY);
                descriptorRendererOptions.setModifiers(DescriptorRendererModifier.ALL);
                return n_2.a;
            case 2:
                // The cast checks the type, so an argument that is not a descriptor throws
                // ClassCastException.
                return (CallableMemberDescriptor) obj;
            case 3:
                return (CallableMemberDescriptor) obj;
            default:
                return ((e_2) obj).b.invoke();
        }
    }
}
