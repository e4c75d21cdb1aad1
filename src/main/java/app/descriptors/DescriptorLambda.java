/*
 * Sixteen separate zero-argument computations live in one function object: invoke switches on
 * caseIndex and casts receiver and argument to whatever the chosen branch needs. The branches
 * cover Kotlin reflection work: built-in annotation types, default type qualifiers, lazy package
 * fragments, type refinement, lookup of a function by JVM signature, type-argument projections, a
 * Cloneable-scoped class descriptor and member scopes. Two further branches build a preferences
 * file handle and an annotation-style string. Nothing is stored between calls, and the caller must
 * pair each index with objects of the matching types, since a mismatch only surfaces as a
 * ClassCastException when invoke runs.
 */
package app.descriptors;

import W6.e_2;
import W6.f_2;

import X6.l_2;
import X6.m_2;
import X6.n_2;
import X6.t_2;
import X6.v_2;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import k7.i;
import k7.k_2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefinerKt;
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

import q7.A_2;
import q7.z_2;

import t7.F0_2;
import t7.H_2;
import t7.J_2;
import t7.s0_2;
import t7.u0_2;
import t7.v0_2;

import u0.g_2;

// Lazily evaluated computation; caseIndex selects what is computed from receiver and argument.
public final class DescriptorLambda extends k_2 implements j7.a {
    /**
     * Values 0 to 14 pick an explicit branch in invoke; every other value, including negatives,
     * falls through to the member-scope lookup after the switch.
     */
    public final int caseIndex;

    /**
     * Cast inside invoke to the type the chosen branch expects, for example a
     * LazyJavaResolverContext for cases 0 to 2 and a Context for case 8.
     */
    public final Object receiver;

    /**
     * Second operand; case 10 explicitly treats null as the signal to attach no Java type
     * providers.
     */
    public final Object argument;

    public DescriptorLambda(int caseIndex, Object receiver, Object argument) {
        super(0);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            // Looks up the built-in class named by the annotation's FqName in the context module's
            // built-ins and returns that class's default type.
            case 0: {
                ClassDescriptor classDescriptor = ((LazyJavaResolverContext) this.receiver).getModule()
                        .getBuiltIns().getBuiltInClassByFqName(
                                ((JavaAnnotationDescriptor) this.argument).getFqName());
                SimpleType simpleType = classDescriptor.getDefaultType();
                i.f(simpleType, "c.module.builtIns.getBui\u2026qName(fqName).defaultType");
                return simpleType;
            }
            // Cases 1 and 2 compute default type qualifiers from the same context: case 1 takes
            // the annotations of a class or package fragment, while case 2 takes an Annotations
            // object directly.
            case 1:
                return ContextKt.computeNewDefaultTypeQualifiers((LazyJavaResolverContext) this.receiver,
                        ((ClassOrPackageFragmentDescriptor) this.argument).getAnnotations());
            case 2:
                return ContextKt.computeNewDefaultTypeQualifiers((LazyJavaResolverContext) this.receiver,
                        (Annotations) this.argument);
            // Each call builds a new LazyJavaPackageFragment from the provider's resolver context
            // and the given Java package, so no fragment is reused across calls.
            case 3: {
                Object rawValue = LazyJavaPackageFragment.r;
                LazyJavaResolverContext lazyJavaResolverContext = ((LazyJavaPackageFragmentProvider) this.receiver).a;
                JavaPackage javaPackage = (JavaPackage) this.argument;
                return new LazyJavaPackageFragment(lazyJavaResolverContext, javaPackage);
            }
            // Asks the context's class finder which class names it knows in the package whose
            // FqName comes from the scope's n.
            case 4:
                return ((LazyJavaResolverContext) this.receiver).getComponents().getFinder()
                        .knownClassNamesInPackage(((LazyJavaPackageScope) this.argument).n.getFqName());
            // Refines the constructor's supertypes with the refiner held in the receiver's a_2
            // field.
            case 5:
                return KotlinTypeRefinerKt.refineTypes(((Y7.a)this.receiver).a_2,
                        (Iterable<? extends KotlinType>)((AbstractTypeConstructor)this.argument).getSupertypes());
            // Invokes the wrapped type's c to obtain the type, then refines that result with the
            // receiver refiner.
            case 6:
                KotlinTypeMarker type = (KotlinTypeMarker)((LazyWrappedType)this.argument).c.invoke();
                return ((KotlinTypeRefiner)this.receiver) .refineType_2(type);
            // Refines every supertype of the captured type constructor in turn; the returned list
            // keeps the supertypes' order, with one refined type per supertype.
            case 7: {
                Iterable<UnwrappedType> iterator =
                        ((NewCapturedTypeConstructor)this.receiver).getSupertypes();
                Collection<Object> result =
                        new ArrayList<>(n_2.H(iterator));

                for (UnwrappedType unwrappedType : iterator) {
                    Object refinedType =
                            unwrappedType.refine_2((KotlinTypeRefiner)this.argument);

                    result.add(refinedType);
                }
                return result;
            }
            // Builds a file handle under the application's files directory from the name in the
            // argument's b field. Only a File object is created here, and nothing is written to
            // disk.
            case 8: {
                Context context = (Context)this.receiver;
                i.f(context, "applicationContext");
                String str = ((f0.b_2)this.argument).b;
                i.g(str, "name");
                str = i.m(".preferences_pb", str);
                i.g(str, "fileName");
                return new File(
                        context.getApplicationContext().getFilesDir(),
                        i.m(str, "datastore/"));
            }
            // Resolves exactly one function of the container from a name and a JVM signature,
            // throwing when the match is not unique.
            case 9: {
                J_2 function = (J_2) this.receiver;
                H_2 container = function.d;
                container.getClass();
                String str = (String) this.argument;
                String signature = function.e;
                i.g(signature, "signature");
                Collection functions;
                // Because "<init>" is the JVM constructor name, it takes its candidates from l()
                // instead of the by-name lookup through Name.identifier and m.
                if (str.equals("<init>"))
                    functions = (Collection) l_2.B0((Iterable) container.l());
                else {
                    Name name1 = Name.identifier(str);
                    i.f(name1, "identifier(name)");
                    functions = container.m(name1);
                }
                Iterable iterable = (Iterable) functions;
                List filtered = new ArrayList<>();

                // Keeps the candidates whose value from F0_2.c(...).b() matches the requested
                // signature under i.b.
                for (Object element : iterable) {
                    if (i.b(F0_2.c((FunctionDescriptor) element).b(), signature))
                        filtered.add(element);
                }
                // Exactly one match is required. With two overloads sharing the signature,
                // filtered.size() is 2 and the code throws, just as it does when nothing matches.
                if (filtered.size() == 1) {
                    FunctionDescriptor descriptor = (FunctionDescriptor) l_2.q0(filtered);
                    return descriptor;
                }
                // The error text lists every candidate, not only the filtered ones; an empty join
                // reports " no members found" instead.
                String collection =
                        l_2.e0(iterable, "\n", null, null, t7.b_2.f, 30);
                String description = l4.k_2.k("Function '", str, "' (JVM signature: ", signature, ") not resolved in ")
                        .append(container).append(':').append((collection.length() == 0)
                        ? " no members found" : ("\n" + collection)).toString();
                throw new f_2(description, 3);
            }
            // Maps each type argument of the receiver's type to a projection, keeping the
            // arguments' order.
            case 10: {
                v0_2 kType = (v0_2)this.receiver;
                List<TypeProjection> result = kType.a.getArguments();
                // When there are no arguments, the shared t_2.a is returned before the lazy below
                // is created.
                if (result.isEmpty())
                    return t_2.a;
                // One object from w1.a.k, built in PUBLICATION mode, is handed to every argument's
                // provider instead of one per argument.
                W6.d_2 lazy = w1.a.k(e_2.PUBLICATION, new u0_2(kType, 0));
                List<z_2> arrayList = new ArrayList<>(n_2.H(result));
                int nextIndex = 0;
                for (final TypeProjection typeProjection : result) {
                    int index = nextIndex;
                    nextIndex++;
                    // index counts up from 0, so it can only go negative if the counter overflows
                    // after Integer.MAX_VALUE arguments.
                    if (index < 0) {
                        m_2.G();
                        throw null;
                    }
                    z_2 projected;
                    // Star projections map to the shared z_2.c and get neither an argument type
                    // nor a provider.
                    if (typeProjection.isStarProjection())
                        projected = z_2.c;
                    else {
                        s0_2 javaTypeProvider = null;
                        Object object = v0_2.e;
                        KotlinType kotlinType = typeProjection.getType();
                        i.f(kotlinType, "typeProjection.type");
                        k_2 computeJavaType = (k_2)this.argument;
                        // A provider tied to this argument's index is attached only when a
                        // computeJavaType was supplied; otherwise the argument type is built with
                        // a null provider.
                        if (computeJavaType != null)
                            javaTypeProvider = new s0_2(kType,
                                    index, lazy);
                        v0_2 argumentType = new v0_2(kotlinType,
                                javaTypeProvider);
                        Variance variance = typeProjection.getProjectionKind();

                        // The variances map one to one, from INVARIANT, IN_VARIANCE and
                        // OUT_VARIANCE to A_2.INVARIANT, IN and OUT. For example, for Map<String,
                        // *> index 0 becomes an INVARIANT projection of String and index 1 the
                        // star constant.
                        switch (variance) {
                            case INVARIANT:
                                projected = new z_2(A_2.INVARIANT, argumentType);
                                break;
                            case IN_VARIANCE:
                                projected = new z_2(A_2.IN, argumentType);
                                break;
                            case OUT_VARIANCE:
                                projected = new z_2(A_2.OUT, argumentType);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                    arrayList.add(projected);
                }
                return arrayList;
            }
            // Passes the argument to the receiver's d and returns the constant W6.n_2.a.
            case 11: {
                g_2 state = (g_2) this.argument;
                ((u0.i) this.receiver).d(state);
                return W6.n_2.a;
            }
            // Starts the text with '@' and the class's canonical name, then hands the map's entry
            // set, the ", " separator and the "(" and ")" strings to l_2.d0 with the same builder.
            // For a local or anonymous class, getCanonicalName is null and the text begins
            // "@null".
            case 12: {
                StringBuilder arrayList = new StringBuilder();
                arrayList.append('@');
                arrayList.append(((Class<?>)this.receiver).getCanonicalName());
                l_2.d0(((Map<?, ?>)this.argument)
                                .entrySet(), arrayList, ", ", "(", ")",
                        u7.c_2.a, 48);
                String result = arrayList.toString();
                i.f(result, "StringBuilder().apply(builderAction).toString()");
                return result;
            }
            // Builds a fresh abstract interface descriptor with no source element, placed in the
            // declaration from applying the factory's b to its a. Its supertypes come from
            // W3.b_2.n applied to the built-ins' Any type.
            case 13: {
                JvmBuiltInClassDescriptorFactory jvmBuiltInClassDescriptorFactory =
                        (JvmBuiltInClassDescriptorFactory)this.receiver;
                DeclarationDescriptor declarationDescriptor =
                        (DeclarationDescriptor) jvmBuiltInClassDescriptorFactory.b.invoke(jvmBuiltInClassDescriptorFactory.a);
                ClassDescriptorImpl classDescriptorImpl = new ClassDescriptorImpl(
                        declarationDescriptor,
                        JvmBuiltInClassDescriptorFactory.f,
                        Modality.ABSTRACT,
                        ClassKind.INTERFACE,
                        (Collection)W3.b_2.n(jvmBuiltInClassDescriptorFactory.a.getBuiltIns()
                                .getAnyType()),
                        SourceElement.NO_SOURCE, false, (StorageManager)this.argument);
                Object companion = CloneableClassScope.Companion;
                StorageManager storageManager = (StorageManager)this.argument;
                // The scope takes the descriptor itself, so initialize can only run after
                // construction and must run before the descriptor is returned.
                classDescriptorImpl.initialize(new CloneableClassScope(storageManager, classDescriptorImpl), v_2.a,
                        null);
                return classDescriptorImpl;
            }
            // Copies the lazy Java class descriptor using the empty resolver cache together with
            // the argument descriptor.
            case 14: {
                JavaResolverCache javaResolverCache = JavaResolverCache.EMPTY;
                i.f(javaResolverCache, "EMPTY");
                ClassDescriptor classDescriptor = (ClassDescriptor)this.argument;
                return ((LazyJavaClassDescriptor)this.receiver).copy$descriptors_jvm(javaResolverCache, classDescriptor);
            }
        }
        // Reached by any index outside 0 to 14: applies the holder's b to the refiner and returns
        // the resulting member scope.
        final KotlinTypeRefiner kotlinTypeRefiner = (KotlinTypeRefiner)this.argument;
        final MemberScope invoke = (MemberScope) ((ScopesHolderForClass)this
                .receiver).b.invoke(kotlinTypeRefiner);
        return invoke;
    }

    /**
     * Fixes the index at 10. A null computeJavaType leaves argument null, so case 10 then attaches
     * no Java type providers.
     */
    public DescriptorLambda(v0_2 kType, j7.a computeJavaType) {
        this(10, kType, (k_2) computeJavaType);
    }

    /**
     * Fixes the index at 11, with owner as receiver and state as argument.
     */
    public DescriptorLambda(u0.i owner, g_2 state, boolean flag) {
        this(11, owner, state);
    }
}
