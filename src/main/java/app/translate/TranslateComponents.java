/*
 * Ten shared factory objects, each bound to a fixed id from 0 to 9, whose create switches on that
 * id to build one piece of the translation setup from a component container. Most branches cast
 * the container to m1.c_2, call its a(...) with class objects and return a freshly constructed
 * object; ids 5 and 7 ignore the container. Some branches do work during creation: reading a task,
 * passing a job to execute, or calling the ML Kit internal helpers. The static block builds
 * exactly one constant per id, although the public constructor allows more instances.
 */
package app.translate;

import F5.e_2;
import F5.f_2;
import F5.g_2;
import F5.h_2;
import F5.i;
import F5.j_2;

import android.content.Context;

import com.google.android.gms.internal.mlkit_translate.zzpu;
import com.google.android.gms.internal.mlkit_translate.zzqf;
import com.google.android.gms.internal.mlkit_translate.zzqt;

import java.util.HashMap;

import k4.c_2;
import k4.d_2;

// Component factory; the id selects which dependency is built from the container.
public final class TranslateComponents implements d_2 {
    public static final TranslateComponents TRANSLATE_TASK_COMPONENT;
    public static final TranslateComponents TRANSLATOR_COMPONENT;
    public static final TranslateComponents MODEL_MANAGER_COMPONENT;
    public static final TranslateComponents MODEL_DOWNLOAD_COMPONENT;
    public static final TranslateComponents LANGUAGE_ID_COMPONENT;
    public static final TranslateComponents ML_KIT_COMPONENT;
    public static final TranslateComponents CONFIG_COMPONENT;
    public static final TranslateComponents DOWNLOAD_COMPONENT;
    public static final TranslateComponents DATA_COMPONENT;
    public static final TranslateComponents DEFAULT_COMPONENT;
    /**
     * Fixed at construction. Ids 0 to 8 pick their own branch, while 9 and any other value reach
     * the default branch.
     */
    public final int componentId;

    static {
        TRANSLATE_TASK_COMPONENT = new TranslateComponents(0);
        TRANSLATOR_COMPONENT = new TranslateComponents(1);
        MODEL_MANAGER_COMPONENT = new TranslateComponents(2);
        MODEL_DOWNLOAD_COMPONENT = new TranslateComponents(3);
        LANGUAGE_ID_COMPONENT = new TranslateComponents(4);
        ML_KIT_COMPONENT = new TranslateComponents(5);
        CONFIG_COMPONENT = new TranslateComponents(6);
        DOWNLOAD_COMPONENT = new TranslateComponents(7);
        DATA_COMPONENT = new TranslateComponents(8);
        DEFAULT_COMPONENT = new TranslateComponents(9);
    }

    public TranslateComponents(int i) { this.componentId = i; }

    @Override
    public final Object create(c_2 componentContainer) {
        switch (this.componentId) {
            // Requests F5.b_2 and h_2 from the container and reports "translate" to zzqf. It then
            // reads the b task of the h_2 before returning a new e_2.
            case 0: {
                m1.c_2 container = (m1.c_2) componentContainer;
                F5.b_2 translatorFactory = (F5.b_2) container.a(F5.b_2.class);
                h_2 modelLoader = (h_2) container.a(h_2.class);
                zzqf.zzb("translate");
                e_2 modelManager = new e_2();
                modelLoader.b.getTask();
                return modelManager;
            }
            // Wraps the TranslatorLifecycle class object, together with what the container's e
            // returns for e_2, in a B5.c_2.
            case 1: {
                I4.b_2 modelManagerProvider = ((m1.c_2) componentContainer).e(e_2.class);
                return new B5.c_2(TranslatorLifecycle.class, modelManagerProvider);
            }
            // Builds an h_2 from the container's Context and D5.a. It then passes a D5.b_2 built
            // with 0 to execute on the h_2's d, so that work is handed off before the object is
            // returned.
            case 2: {
                m1.c_2 container = (m1.c_2) componentContainer;
                Context context = (Context) container.a(Context.class);
                D5.a dispatcher = (D5.a) container.a(D5.a.class);
                h_2 modelLoader = new h_2(context, dispatcher);
                modelLoader.d.execute(new D5.b_2(modelLoader, 0));
                return modelLoader;
            }
            // Requests F5.d_2, D5.a and i from the container, then returns a new g_2.
            case 3: {
                m1.c_2 container = (m1.c_2) componentContainer;
                F5.d_2 modelStorage = (F5.d_2) container.a(F5.d_2.class);
                D5.a dispatcher = (D5.a) container.a(D5.a.class);
                i modelRegistry = (i) container.a(i.class);
                return new g_2();
            }
            // Calls e for F5.b_2 and requests six further objects from the container before
            // returning a new F5.a.
            case 4: {
                m1.c_2 container = (m1.c_2) componentContainer;
                container.e(F5.b_2.class);
                g_2 downloadManager = (g_2) container.a(g_2.class);
                i modelRegistry = (i) container.a(i.class);
                F5.d_2 modelStorage = (F5.d_2) container.a(F5.d_2.class);
                C5.d_2 modelFileHelper = (C5.d_2) container.a(C5.d_2.class);
                h_2 modelLoader = (h_2) container.a(h_2.class);
                C5.b_2 modelValidator = (C5.b_2) container.a(C5.b_2.class);
                return new F5.a();
            }
            // Ignores the container: it reports "translate" to zzqf, passes C5.g_2.c().b() to
            // zzpu.zza, and then returns a new i.
            case 5: {
                zzqf.zzb("translate");
                zzpu.zza(C5.g_2.c().b());
                return new i();
            }
            // zzqt.zze is called twice with the container's Context, and zzi is called with a
            // fixed integer on the result of the second call.
            case 6: {
                m1.c_2 container = (m1.c_2) componentContainer;
                zzqt.zze((Context) container.a(Context.class));
                zzqt.zze((Context) container.a(Context.class)).zzi(2132279303);
                i modelRegistry = (i) container.a(i.class);
                D5.a dispatcher = (D5.a) container.a(D5.a.class);
                return new F5.d_2();
            }
            // Needs nothing from the container.
            case 7: {
                return new j_2();
            }
            // Requests six objects from the container by class before returning a new f_2.
            case 8: {
                m1.c_2 container = (m1.c_2) componentContainer;
                C5.g_2 mlKitContext = (C5.g_2) container.a(C5.g_2.class);
                Context context = (Context) container.a(Context.class);
                i modelRegistry = (i) container.a(i.class);
                F5.d_2 modelStorage = (F5.d_2) container.a(F5.d_2.class);
                D5.a dispatcher = (D5.a) container.a(D5.a.class);
                C5.j_2 settings = (C5.j_2) container.a(C5.j_2.class);
                return new f_2();
            }
            // Handles id 9 and any id without its own case; for example, new
            // TranslateComponents(12) also ends here and builds an F5.b_2.
            default: {
                m1.c_2 container = (m1.c_2) componentContainer;
                j_2 languageCache = (j_2) container.a(j_2.class);
                f_2 modelProvider = (f_2) container.a(f_2.class);
                F5.b_2 translatorFactory = new F5.b_2();
                HashMap hashMap = new HashMap();
                return translatorFactory;
            }
        }
    }
}
