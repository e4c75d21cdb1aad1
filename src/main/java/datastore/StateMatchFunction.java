/*
 * A suspend predicate over states bound to one captured state: invoke builds a fresh copy holding
 * the argument in L$0 and runs it at once, returning a Boolean. It answers true only when the
 * argument is the very same object as the captured state, and false whenever the captured state is
 * a ValueDataState or FailedDataState.
 */
package datastore;

public final class StateMatchFunction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final datastore.E_2 $state;
    public Object L$0;

    public StateMatchFunction(datastore.E_2 dataState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state = dataState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StateMatchFunction stateMatchFunction = new StateMatchFunction(this.$state, continuation);
        stateMatchFunction.L$0 = obj;
        return stateMatchFunction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call goes through create to get a new instance, so the lambda object can be invoked
        // repeatedly; the body never suspends, and its Boolean comes back directly.
        return ((StateMatchFunction) create((datastore.E_2) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before any comparison is made.
        kotlin.ResultKt.throwOnFailure(result);
        datastore.E_2 dataState = (datastore.E_2) this.L$0;
        datastore.E_2 dataState2 = this.$state;
        if ((dataState2 instanceof ValueDataState) || (dataState2 instanceof FailedDataState)) {
            return Boolean.FALSE;
        }
        // Identity, not equals: EmptyDataState.INSTANCE matches itself, while two separate
        // ErrorDataState objects holding the same exception do not.
        return Boolean.valueOf(dataState == dataState2);
    }
}
