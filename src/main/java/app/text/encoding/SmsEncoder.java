package app.text.encoding;

import codec.EncoderState;
import codec.SymbolEncoder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.cardview.widget.CardView;

import card.CardBackground;
import card.ShadowPadding;

import com.google.android.gms.common.api.internal.u_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

import runtime.AppState;

import safety.CrashGuard;

import selection.ModeSelector;

import settings.CardDelegate;

import listeners.CheckChangeListener;

import provider.ContentLoader;

import tracking.FeatureToggle;

import trim.StackTrimmer;

public class SmsEncoder implements SymbolEncoder, ErrorReporter, u_2, ContentLoader, Continuation, CheckChangeListener, StackTrimmer {
    public final int kind;
    public static SmsEncoder instance;

    public SmsEncoder(int kind) {
        this.kind = kind;
    }

    public static void throwArgumentError(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
                args[0] = "unresolvedSuperClasses";
                break;
            default:
                args[0] = "descriptor";
                break;
        }
        args[1] = "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter$1";
        switch (index) {
            case 2:
                args[2] = "reportCannotInferVisibility";
                break;
            default:
                args[2] = "reportIncompleteHierarchy";
                break;
        }
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(format);
    }

    /**
     * encode들어오는 글자를 일단 3글자단위로 그룹화해서
     * 그걸 배열형태로 변형시키고 다시 contents(바이트)에 넣는다.
     */
    public static void encodeGroup(EncoderState state, StringBuilder buffer) {
        char char0 = buffer.charAt(0);
        char char1 = buffer.charAt(1);
        char char2 = buffer.charAt(2);
        int n = (char0 * 1600) + (char1 * 40) + char2 + 1;
        char[] chars = {(char) (n / 256), (char) (n % 256)};
        String str = new String(chars);
        state.output.append(str);
        buffer.delete(0, 3);
    }

    /**
     * 반복되는 스택 구간은 최대 10번까지만 남기고 잘라낸다.
     */
    @Override
    public StackTraceElement[] compressStackTrace(StackTraceElement[] elements) {
        StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        HashMap lastIndex = new HashMap();
        int count = 0;
        int index = 0;
        int repeats = 1;
        while (index < elements.length) {
            StackTraceElement element = elements[index];
            Integer previous = (Integer) lastIndex.get(element);
            int next = index;
            boolean repeated = false;
            if (previous != null) {
                int start = previous;
                int span = index - start;
                if (index + span <= elements.length) {
                    repeated = true;
                    for (int offset = 0; offset < span; offset++) {
                        if (!elements[start + offset].equals(elements[index + offset])) {
                            repeated = false;
                            break;
                        }
                    }
                    if (repeated) {
                        if (repeats < 10) {
                            System.arraycopy(elements, index, trimmed, count, span);
                            count += span;
                            repeats++;
                        }
                        next = index + span - 1;
                    }
                }
            }
            if (!repeated) {
                trimmed[count] = elements[index];
                count++;
                next = index;
                repeats = 1;
            }
            lastIndex.put(element, index);
            index = next + 1;
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        return count < elements.length ? result : elements;
    }

    /**
     * 입력 문자를 3개 단위로 묶어서 인코딩한다.
     */
    @Override
    public void encode(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        while (state.hasMore()) {
            // 차근차근 읽는다.
            char current = state.current();
            state.position++;
            int encodeChar = encodeChar(current, buffer);
            int length = (buffer.length() / 3) << 1;
            int length2 = state.output.length() + length;
            state.updateSymbol(length2);
            int available = state.symbol.capacity - length2;
            if (!state.hasMore()) {
                StringBuilder removed = new StringBuilder();
                if (buffer.length() % 3 == 2 && (available < 2 || available > 2)) {
                    int end = buffer.length();
                    buffer.delete(end - encodeChar, end);
                    state.position--;
                    encodeChar = encodeChar(state.current(), removed);
                    state.symbol = null;
                }
                while (buffer.length() % 3 == 1 && ((encodeChar <= 3 && available != 1) || encodeChar > 3)) {
                    int end = buffer.length();
                    buffer.delete(end - encodeChar, end);
                    state.position--;
                    encodeChar = encodeChar(state.current(), removed);
                    state.symbol = null;
                }
                break;
            }
            if (buffer.length() % 3 != 0) {
                continue;
            }
            int position = state.position;
            int mode = getMaxSymbolLength();
            if (ModeSelector.selectMode(state.text, position, mode) != getMaxSymbolLength()) {
                state.mode = 0;
                break;
            }
        }
        finishEncoding(state, buffer);
    }

    public void onAttach(Activity activity) {
    }

    @Override
    public void e(boolean value) {
        switch (this.kind) {
            case 8:
                if (!value) {
                    return;
                }
                AppState.stateChanged = true;
                return;
            default:
                if (value) {
                    boolean enabled = FeatureToggle.enabled;
                    if (!CrashGuard.disabledClasses.contains(FeatureToggle.class)) {
                        try {
                            FeatureToggle.enabled = true;
                            FeatureToggle.initialize();
                            return;
                        } catch (Throwable th) {
                            CrashGuard.handle(th, FeatureToggle.class);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    public float getScale(float first, float second) {
        return 1.0f;
    }

    @Override
    public Object then(Task task) {
        return null;
    }

    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append((char) 3);
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) ((c - '0') + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) ((c - 'A') + 14));
            return 1;
        }
        if (c < ' ') {
            sb.append((char) 0);
            sb.append(c);
            return 2;
        }
        if (c >= '!' && c <= '/') {
            sb.append((char) 1);
            sb.append((char) ((c - '!') + 0));
            return 2;
        }
        if (c >= ':' && c <= '@') {
            sb.append((char) 1);
            sb.append((char) ((c - ':') + 15));
            return 2;
        }
        if (c >= '[' && c <= '_') {
            sb.append((char) 1);
            sb.append((char) ((c - '[') + 22));
            return 2;
        }
        if (c < '`' || c > 127) {
            sb.append("\u0001\u001e");
            return encodeChar((char) (c - 128), sb) + 2;
        }
        sb.append((char) 2);
        sb.append((char) ((c - '`') + 0));
        return 2;
    }

    public int getMaxSymbolLength() {
        return 1;
    }

    public SparseIntArray[] getSparseRanges() {
        return null;
    }

    public void finishEncoding(EncoderState state, StringBuilder sb) {
        int remainder = sb.length() % 3;

        int length = state.output.length() + (sb.length() / 3 << 1);
        state.updateSymbol(length);
        int available = state.symbol.capacity - length;

        if (remainder == 2) {
            sb.append((char) 0);
            while (sb.length() >= 3) {
                encodeGroup(state, sb);
            }
            if (state.hasMore()) {
                state.write('þ');
            }
        } else if (available == 1 && remainder == 1) {
            while (sb.length() >= 3) {
                encodeGroup(state, sb);
            }
            if (state.hasMore()) {
                state.write('þ');
            }
            state.position--;
        } else {
            if (remainder != 0) {
                throw new IllegalStateException("Unexpected case. Please report!");
            } else {
                while (sb.length() >= 3) {
                    encodeGroup(state, sb);
                }
                if (available > 0 || state.hasMore()) {
                    state.write('þ');
                }
            }
        }

        state.mode = 0;
    }

    @Override
    public Object createBuffer() {
        return new ArrayDeque();
    }

    public SparseIntArray[] getSparseRangesFor(Activity activity) {
        return null;
    }

    public SparseIntArray[] getDefaultSparseRanges() {
        return null;
    }

    public void setCardElevation(CardDelegate delegate, float elevation) {
        CardBackground background = (CardBackground) ((Drawable) delegate.background);
        CardView cardView = (CardView) delegate.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (elevation != background.elevation || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.elevation = elevation;
            background.useCompatPadding = useCompatPadding;
            background.preventCornerOverlap = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        if (!cardView.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        CardBackground current = (CardBackground) ((Drawable) delegate.background);
        float currentElevation = current.elevation;
        float radius = current.radius;
        int horizontal = (int) Math.ceil(ShadowPadding.horizontal(currentElevation, radius, cardView.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowPadding.vertical(currentElevation, radius, cardView.getPreventCornerOverlap()));
        delegate.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }

    @Override
    public void reportCannotInferVisibility(CallableMemberDescriptor callableMemberDescriptor) {
        if (callableMemberDescriptor == null) {
            throwArgumentError(2);
        }
    }

    @Override
    public void reportIncompleteHierarchy(ClassDescriptor classDescriptor, List list) {
        if (classDescriptor == null) {
            throwArgumentError(0);
        }
        if (list == null) {
            throwArgumentError(1);
        }
    }
}
