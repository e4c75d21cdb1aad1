/*
 * Computes one of many unrelated values on demand, picked by the integer kind and taken from
 * target. Results include module package providers, Java annotation argument maps, member scopes,
 * a SQLite open helper, a subscriptions screen launch, an encoded version number and a registered
 * DataStore file. Each branch casts target to the type it needs, so a kind paired with the wrong
 * target fails with a ClassCastException. No state is kept between calls, and every call of invoke
 * recomputes its value. Any kind outside 0 to 28 falls to the last branch, which expects
 * StudyContents.
 */
package app.lazy

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.lifecycle.L_2
import androidx.lifecycle.W_2
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.SubscriptionsActivity
import com.calderix.japaneseguru.ui.settings.SubscriptionsPopupActivity
import datastore.FileDataStore
import deserialization.ClassMemberNames
import deserialization.ClassMemberScope
import holders.BaseEntry
import app.descriptors.DescriptorLambda
import provider.ValueProvider
import renderer.RendererOptions
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import study.EntryConverter
import study.ExampleContents
import study.ExampleContentsAction
import study.ExampleEntry
import study.StudyContents
import study.StudyContentsAction
import supertypes.SupertypeSet
import version.VersionNumber
import java.io.File
import java.math.BigInteger
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.computeConstructorTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.impl.CompositePackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaRetentionAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaTargetAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.getName
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.replace
import kotlin.reflect.jvm.internal.impl.types.starProjectionType
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.listOfNonEmptyScopes

/** Computes one of several lazily produced values, chosen by [kind], from [target]. */
class FactoryLambda(val target: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 requires the module's dependencies to be set already, and fails with an
                // AssertionError otherwise.
                val moduleDescriptor = (target as ModuleDescriptorImpl)
                val dependencies =
                    moduleDescriptor.k ?: throw AssertionError("Dependencies of module ${moduleDescriptor.id} were not set before querying module content")
                val allDependencies = dependencies.allDependencies
                // The module must be valid. It must also list itself among its own dependencies, a
                // check made only when JVM assertions are enabled.
                moduleDescriptor.assertValid()
                assert(allDependencies.contains(moduleDescriptor))
                allDependencies.map {it.isInitialized}
                // Every dependency's l must be non-null or a NullPointerException is thrown. The
                // providers are combined in dependency order into one composite named after this
                // module.
                allDependencies.map {it.l!!}.let {CompositePackageFragmentProvider(it, "CompositeProvider@ModuleDescriptor for ${moduleDescriptor.name}")}
            }
            1 -> (target as ValueProvider).provide()
            2 -> {
                // A null mapping of the retention argument yields an empty map instead of a
                // one-entry map keyed by RETENTION_ANNOTATION_VALUE.
                val mapJavaRetentionArgument = JavaAnnotationTargetMapper.mapJavaRetentionArgument((target as JavaRetentionAnnotationDescriptor).d)
                (if (mapJavaRetentionArgument != null) mapOf(JavaAnnotationMapper.RETENTION_ANNOTATION_VALUE to mapJavaRetentionArgument) else null) ?: emptyMap()
            }
            3 -> {
                val argument = (target as JavaTargetAnnotationDescriptor).d
                // An array argument is mapped element by element, and a single enum value is
                // wrapped in a one-element list. Any other argument kind gives null and so an
                // empty map.
                val mapJavaTargetArguments = when (argument) {
                    is JavaArrayAnnotationArgument -> JavaAnnotationTargetMapper.mapJavaTargetArguments(argument.elements)
                    is JavaEnumValueAnnotationArgument -> JavaAnnotationTargetMapper.mapJavaTargetArguments(listOf(argument))
                    else -> null
                }
                (if (mapJavaTargetArguments != null) mapOf(JavaAnnotationMapper.TARGET_ANNOTATION_ALLOWED_TARGETS to mapJavaTargetArguments) else null) ?: emptyMap()
            }
            4 -> {
                val jvmPackageScope = target as JvmPackageScope
                val values = jvmPackageScope.b.binaryClasses.values
                val arrayList = ArrayList<MemberScope>()
                // Each binary class gets a package-part scope. Classes for which
                // createKotlinPackagePartScope returns null are skipped, so the array can be
                // shorter than values.
                for (kjbc in values) {
                    val createKotlinPackagePartScope = jvmPackageScope.a.components.deserializedDescriptorResolver
                        .createKotlinPackagePartScope(jvmPackageScope.b, kjbc)
                    if (createKotlinPackagePartScope != null) {
                        arrayList.add(createKotlinPackagePartScope)
                    }
                }
                listOfNonEmptyScopes(arrayList)
                    .toTypedArray()
            }
            5 -> {
                val config = target as OpenHelperConfig
                val name = config.name
                // The database lives in the no-backup directory when that is requested and supported
                val helper: SQLiteOpenHelper = if (Build.VERSION.SDK_INT >= 23 && name != null && config.useNoBackupDirectory) {
                    OpenHelper(
                        config.context, File(config.context.noBackupFilesDir, name).absolutePath, BaseEntry(2), config.callback,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    OpenHelper(config.context, name, BaseEntry(2), config.callback, config.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set on the helper before it is returned, so it is in
                // place before the caller first opens the database.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            // The copy made with RendererOptions is cast back, so it must be a
            // DescriptorRendererImpl.
            6 -> (target as DescriptorRendererImpl).withOptions(RendererOptions) as DescriptorRendererImpl
            7 -> {
                // If the popup check throws, nothing is launched and Unit is returned straight
                // away.
                val showPopup = try {
                    Utils.showSubscriptionsPopup()
                } catch (e: Exception) {
                    return Unit
                }
                // A null context falls back to MainActivity.instance. If that is also null, the
                // resulting exception is swallowed by the catch below.
                val it = target as Context?
                try {
                    var i: Intent
                    // false opens the full SubscriptionsActivity, and true opens
                    // SubscriptionsPopupActivity.
                    if (!showPopup) {
                        i = Intent(
                            it ?: MainActivity.instance!!,
                            SubscriptionsActivity::class.java
                        )
                    } else {
                        i = Intent(
                            it ?: MainActivity.instance!!,
                            SubscriptionsPopupActivity::class.java
                        )
                    }
                    (it ?: MainActivity.instance!!).startActivity(i)
                } catch (e: Exception) {
                    // Failing to open the subscriptions screen is ignored
                }
                Unit
            }
            8 -> {
                (target as TypeProjection).type
            }
            9 -> {
                val f = target as IntegerLiteralTypeConstructor
                // Comparable, parameterized with f.d in IN variance, is always the first entry.
                mutableListOf<KotlinType>(
                    f.builtIns.comparable.defaultType.replace(listOf(TypeProjectionImpl(Variance.IN_VARIANCE, f.d)))
                )
                    .apply {
                        // The number type is added only when not all contained types are unsigned.
                        if (!f.isContainsOnlyUnsignedTypes) {
                            add(f.builtIns.numberType)
                        }
                    }
            }
            10 -> {
                val t = target as VersionNumber
                // Packs the parts into one number with 32 bits each, as major shifted left by 64,
                // or minor shifted left by 32, or patch. For 1.2.3 this gives 18446744073709551616
                // + 8589934592 + 3 = 18446744082299486211, so non-negative parts order like the
                // versions.
                BigInteger.valueOf(t.major.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(t.minor.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(t.patch.toLong()))
            }
            11 -> {
                val scope = target as GivenFunctionsMemberScope
                val declared = scope.a()
                // The result keeps the declared members first, followed by the fake overrides
                // created from them.
                declared + scope.createFakeOverrides(declared)
            }
            // Returns target itself. The cast checks only that it is an ArrayList, not its element
            // type.
            12 -> (target as ArrayList<*>)
            13 -> {
                val scope = target as ClassMemberScope
                scope.typeRefiner.refineSupertypes(scope.classDescriptor)
            }
            14 -> {
                (target as DeserializedClassDescriptor).computeConstructorTypeParameters()
            }
            15 -> {
                val aggregateFromVars = target as ClassMemberNames
                val classDescriptor = aggregateFromVars.classDescriptor
                val namesFromVars = HashSet<Name>()
                // Collects the names of only the functions and properties from every supertype's
                // member scope; other contributed descriptors are ignored.
                for (supertype in classDescriptor.typeConstructor.supertypes) {
                    for (descriptor in supertype.memberScope
                        .getContributedDescriptors()) {
                        if (descriptor is SimpleFunctionDescriptor || descriptor is PropertyDescriptor) {
                            namesFromVars.add(descriptor.name)
                        }
                    }
                }
                // The class's own function and property names come from its proto, resolved
                // through the name resolver. The HashSet drops names already seen in supertypes.
                for (function in classDescriptor.classProto.functionList) {
                    namesFromVars.add(classDescriptor.c.nameResolver.getName(function.name))
                }
                for (property in classDescriptor.classProto.propertyList) {
                    namesFromVars.add(classDescriptor.c.nameResolver.getName(property.name))
                }
                // Function and property names were both collected into the same set
                namesFromVars + namesFromVars
            }
            16 -> {
                val deserializedMemberScope = target as DeserializedMemberScope
                // A null f() makes the whole result null. Otherwise the result is the union of
                // classNames, b.a() and f()'s names.
                deserializedMemberScope.f()
                    ?.let {
                        deserializedMemberScope.classNames + deserializedMemberScope.b.a() + it
                    }
            }
            // Kinds 17 and 18 return a fresh iterator over the array or iterable target.
            17 -> (target as Array<Any?>).iterator()
            18 -> (target as Iterable<*>).iterator()
            19 -> {
                (target as AbstractTypeConstructor).b()
                    .let {SupertypeSet(it)}
            }
            20 -> {
                (target as StarProjectionImpl).a_2.starProjectionType()
            }
            21 -> {
                // The target's toString text is passed as the argument of the
                // CANNOT_COMPUTE_ERASED_BOUND error type.
                ErrorUtils.createErrorType(
                    ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND,
                    (target as TypeParameterUpperBoundEraser).toString()
                )
            }
            22 -> {
                (target as NewCapturedTypeConstructor).b?.invoke()
            }
            23 -> {
                L_2.f(target as W_2)
            }
            24 -> {
                (target as FileDataStore).produceFile()
                    .let {it.absolutePath.let {absolutePath ->
                        synchronized(FileDataStore.activeFilesLock) {
                            // Only one DataStore may claim a file path at a time. A second claim
                            // of the same absolute path makes add return false, and check then
                            // throws IllegalStateException while the lock is held.
                            check(FileDataStore.activeFiles.add(absolutePath)) {
                                "There are multiple DataStores active for the same file: $it. You should either " + "maintain your DataStore as a singleton or confirm that there is no two DataStore's " +
                                        "active on the same file (by confirming that the scope is cancelled)."
                            }
                            // The File itself, not its path, is returned once it has been
                            // registered.
                            it
                        }
                    }}
            }
            25 -> {
                target
            }
            26 -> {
                ((target as DescriptorLambda).invoke() as File)
                    .apply {
                        // Only files whose extension is preferences_pb pass. For example,
                        // settings.preferences_pb is accepted, while settings.pb throws
                        // IllegalStateException.
                        check(extension == "preferences_pb") {
                            "File extension for file: $this does not match required extension for Preferences file: preferences_pb"
                        }
                    }
            }
            27 -> {
                EntryConverter.convert((target as ExampleEntry).content())
            }
            28 -> {
                // Kinds 28 and above, like every kind not matched earlier, wrap target in an
                // action object instead of computing a value.
                ExampleContentsAction(target as ExampleContents)
            }
            else -> {
                StudyContentsAction(target as StudyContents)
            }
        }
    }
}
