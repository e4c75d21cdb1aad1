package com.calderix.japaneseguru.ui.study.classes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderix.japaneseguru.R;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.study.session.CharacterTranscriptionView;
import com.calderix.japaneseguru.ui.study.session.FlashcardDrawingView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The writing pad of the handwriting screens. It shows a character's grid and, as the strokes are
 * written, the outline of each stroke matched. Each finger stroke is brought to the 1024 units of
 * the stroke data and matched against the next stroke of the character with Writer; a miss counts
 * an error, and after three misses on one stroke that stroke is hinted. When every stroke is
 * written the completion callbacks run: scoreCompleted, preCompleted, then completed.
 * <p>
 * Without automatic detection the strokes are not checked: once as many strokes as the character
 * has are drawn, the detection buttons are shown and the user judges the drawing. In flashcard mode
 * the drawing is free and copied to the current placeholder after each stroke. In tone mode a
 * single stroke is read as one of the four tone contours and looked up in correctToneNumber.
 */
public class DrawingView extends View {

    private static final int MISSES_BEFORE_HINT = 3;
    private static final float DATA_SIZE = 1024f;
    /** Kanji stroke data has its y axis up, drawn at 900 - y; kana data is drawn as it is. */
    private static final float KANJI_BASELINE = 900f;

    /** Paths of the strokes being animated into place. */
    public final List<Path> interpolations = new ArrayList<>();
    /** Paths of the strokes already written, in the units of the stroke data. */
    public final List<Path> completedPaths = new ArrayList<>();

    public WriterCharacter character;
    public String word = "";
    public int characterIndex = 0;

    /** The strokes written so far are shown. */
    public boolean showCurrent = true;
    /** The outline of the next stroke is shown. */
    public boolean showHelp = false;
    /** The whole character is shown faintly under the writing. */
    public boolean showWriting = false;

    public int currentColor;
    public long duration = 300L;

    /** Set once the word is done, so no more strokes are taken until a character is started. */
    public boolean finished = false;
    public boolean flashcard = false;
    public boolean tones = false;
    /** The tones accepted, as digits: "35" accepts the third and the fifth. */
    public String correctToneNumber = "";
    public CharacterTranscriptionView currentPlaceholder;

    private Function0<Unit> scoreCompleted = ScoreCompletedAction.INSTANCE;
    private Function0<Unit> preCompleted = PreCompletedAction.INSTANCE;
    private Function0<Unit> completed = CompletedAction.INSTANCE;
    private Function0<Unit> flashcardCompleted = FlashcardCompletedAction.INSTANCE;
    private Function0<Unit> playAudio = PlayAudioAction.INSTANCE;

    private int errors = 0;
    private int strokeErrors = 0;
    /** The next stroke is hinted, after repeated misses on it. */
    private boolean hintNext = false;
    private boolean session = false;
    private boolean kana = false;
    private String audioString = "";

    private CircularProgressBar progressBarErrors;
    private TextView textViewProgressErrors;
    private TextView textViewContinue;
    private FrameLayout layoutMain;
    private LinearLayout frameDetectionButtons;
    private ImageView imageViewHand;
    private View frameDrawTone;

    /** The finger strokes drawn, in view coordinates. */
    private List<List<PointF>> points = new ArrayList<>();
    private List<PointF> currentPoints = new ArrayList<>();
    private Path drawPath = new Path();

    private final Paint drawPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Matrix dataToView = new Matrix();
    private int completedColor;
    private int backgroundColor;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(Utils.Companion.getColor(getContext(), R.color.colorPrimary));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{
                Utils.Companion.dpToPx(getContext(), 2.5f), Utils.Companion.dpToPx(getContext(), 5f)}, 0f));
        gridPaint.setColor(Utils.Companion.getColor(getContext(),
                Utils.Companion.isDarkMode(getContext()) ? R.color.colorPrimary400 : R.color.colorPrimary50));
        completedColor = Utils.Companion.isDarkMode(getContext()) ? Color.WHITE : Color.BLACK;
        currentColor = completedColor;
        setStrokeWidth();
        setBackgroundColor();
    }

    // ANCHOR Callbacks

    public Function0<Unit> getScoreCompleted() {
        return scoreCompleted;
    }

    public void setScoreCompleted(Function0<Unit> scoreCompleted) {
        this.scoreCompleted = scoreCompleted;
    }

    public Function0<Unit> getPreCompleted() {
        return preCompleted;
    }

    public void setPreCompleted(Function0<Unit> preCompleted) {
        this.preCompleted = preCompleted;
    }

    public Function0<Unit> getCompleted() {
        return completed;
    }

    public void setCompleted(Function0<Unit> completed) {
        this.completed = completed;
    }

    public Function0<Unit> getFlashcardCompleted() {
        return flashcardCompleted;
    }

    public void setFlashcardCompleted(Function0<Unit> flashcardCompleted) {
        this.flashcardCompleted = flashcardCompleted;
    }

    public void setPlayAudio(Function0<Unit> playAudio) {
        this.playAudio = playAudio;
    }

    // ANCHOR Settings given by the screen

    public int getErrors() {
        return errors;
    }

    public void setErrors(int errors) {
        this.errors = errors;
        showErrors();
    }

    public void setSession(boolean session) {
        this.session = session;
    }

    public void setKana(boolean kana) {
        this.kana = kana;
    }

    public void setAudioString(String audioString) {
        this.audioString = audioString == null ? "" : audioString;
    }

    public void setProgressBarErrors(CircularProgressBar progressBarErrors) {
        this.progressBarErrors = progressBarErrors;
    }

    public void setTextViewProgressErrors(TextView textViewProgressErrors) {
        this.textViewProgressErrors = textViewProgressErrors;
    }

    public TextView getTextViewContinue() {
        return textViewContinue;
    }

    public void setTextViewContinue(TextView textViewContinue) {
        this.textViewContinue = textViewContinue;
    }

    public FrameLayout getLayoutMain() {
        return layoutMain;
    }

    public void setLayoutMain(FrameLayout layoutMain) {
        this.layoutMain = layoutMain;
    }

    public View getFrameDrawTone() {
        return frameDrawTone;
    }

    public void setFrameDrawTone(View frameDrawTone) {
        this.frameDrawTone = frameDrawTone;
    }

    public void setFrameDetectionButtons(LinearLayout frameDetectionButtons) {
        this.frameDetectionButtons = frameDetectionButtons;
    }

    public void setImageViewHand(ImageView imageViewHand) {
        this.imageViewHand = imageViewHand;
    }

    public void setShowWriting(boolean showWriting) {
        this.showWriting = showWriting;
        invalidate();
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
        invalidate();
    }

    /** The pen follows the stroke size setting: thin, medium or thick. */
    public void setStrokeWidth() {
        int size = ApplicationController.getInstance().getPreferences().sessionWritingStrokeSize;
        float dp = size <= 0 ? 4f : size == 1 ? 7f : 10f;
        drawPaint.setStrokeWidth(Utils.Companion.dpToPx(getContext(), dp));
        invalidate();
    }

    /** The pad takes the card colour of the theme. */
    public void setBackgroundColor() {
        backgroundColor = Utils.Companion.getColor(getContext(), R.color.colorStatus);
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    // ANCHOR Flashcard drawing kept by the placeholders

    public Path getDrawPath() {
        return drawPath;
    }

    public void setDrawPath(Path drawPath) {
        this.drawPath = new Path(drawPath);
    }

    public List<PointF> getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(List<PointF> currentPoints) {
        this.currentPoints = new ArrayList<>(currentPoints);
    }

    public List<List<PointF>> getPoints() {
        return points;
    }

    public void setPoints(List<? extends List<PointF>> points) {
        this.points = new ArrayList<>();
        for (List<PointF> stroke : points) this.points.add(new ArrayList<>(stroke));
    }

    // ANCHOR The character

    /**
     * Starts the given character of the word: the strokes, errors and hints of the previous one
     * are cleared.
     */
    public void setCurrentCharacter(WriterCharacter character, String word, int characterIndex) {
        this.character = character;
        this.word = word == null ? "" : word;
        this.characterIndex = characterIndex;
        finished = false;
        reset();
        if (imageViewHand != null) {
            imageViewHand.setVisibility(completedPaths.isEmpty() && characterIndex == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void reset() {
        reset(false, false, false);
    }

    /**
     * Clears the drawing. resetErrors also clears the errors of the word; multiple keeps the hand
     * hint hidden, as later characters of a word need none; enable takes input again.
     */
    public void reset(boolean resetErrors, boolean multiple, boolean enable) {
        completedPaths.clear();
        interpolations.clear();
        points = new ArrayList<>();
        currentPoints = new ArrayList<>();
        drawPath = new Path();
        strokeErrors = 0;
        hintNext = false;
        showCurrent = true;
        completedColor = Utils.Companion.isDarkMode(getContext()) ? Color.WHITE : Color.BLACK;
        currentColor = completedColor;
        if (resetErrors) {
            setErrors(0);
            finished = false;
        }
        if (multiple && imageViewHand != null) imageViewHand.setVisibility(View.GONE);
        if (enable) setEnabled(true);
        if (frameDetectionButtons != null) frameDetectionButtons.setVisibility(View.GONE);
        if (textViewContinue != null && tones) textViewContinue.setVisibility(View.GONE);
        invalidate();
    }

    /** Removes every stroke drawn; in flashcard mode the placeholder is cleared too. */
    public void clearStrokes() {
        points = new ArrayList<>();
        currentPoints = new ArrayList<>();
        drawPath = new Path();
        updatePlaceholder();
        invalidate();
    }

    /** Removes the last stroke drawn. */
    public void cancelStroke() {
        if (!points.isEmpty()) points.remove(points.size() - 1);
        currentPoints = new ArrayList<>();
        drawPath = new Path();
        for (List<PointF> stroke : points) addToPath(drawPath, stroke);
        updatePlaceholder();
        invalidate();
    }

    /**
     * Fades the written strokes to the given colour, then clears the pad for the next character.
     */
    public void nextCharacter(int color) {
        ValueAnimator animator = ValueAnimator.ofArgb(completedColor, color);
        animator.setDuration(duration);
        animator.addUpdateListener(new DrawingViewAnimationListener(0, this));
        animator.addListener(new NextCharacterAnimationListener(this));
        animator.start();
    }

    /** The character is written: the callbacks of the screen run in order. */
    public void setDrawCompleted() {
        boolean lastCharacter = word.length() <= 1 || characterIndex >= word.replace("$", "").length() - 1;
        if (lastCharacter) {
            finished = true;
            scoreCompleted.invoke();
            speak();
        }
        new SetDrawCompletedAction(preCompleted).invoke();
        completed.invoke();
    }

    private void speak() {
        playAudio.invoke();
        if (audioString.isEmpty() || !ApplicationController.getInstance().getPreferences().sessionWritingHearAudio) return;
        if (ApplicationController.getInstance().isTtsEnabled() && ApplicationController.getInstance().getTts() != null) {
            ApplicationController.getInstance().getTts().speak(audioString, TextToSpeech.QUEUE_FLUSH, null, "");
        }
    }

    // ANCHOR Input

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || (finished && !flashcard)) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (imageViewHand != null) imageViewHand.setVisibility(View.GONE);
                currentPoints = new ArrayList<>();
                currentPoints.add(new PointF(x, y));
                drawPath.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentPoints.add(new PointF(x, y));
                drawPath.lineTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                currentPoints.add(new PointF(x, y));
                drawPath.lineTo(x, y);
                strokeFinished(currentPoints);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void strokeFinished(List<PointF> stroke) {
        points.add(stroke);
        if (flashcard) {
            updatePlaceholder();
            flashcardCompleted.invoke();
            return;
        }
        if (tones) {
            checkTone(stroke);
            return;
        }
        if (character == null) return;
        if (!ApplicationController.getInstance().getPreferences().sessionWritingDetectionAutomatic) {
            // Drawn freely; the user judges the drawing once it has as many strokes as the
            // character.
            if (points.size() >= character.getStrokes().size() && frameDetectionButtons != null) {
                frameDetectionButtons.setVisibility(View.VISIBLE);
            }
            return;
        }
        checkPath(stroke);
    }

    private void checkPath(List<PointF> stroke) {
        int strokeNum = completedPaths.size() + interpolations.size();
        if (strokeNum >= character.getStrokes().size()) return;
        WriterStroke userStroke = new WriterStroke("", toDataPoints(stroke), strokeNum + 1, true);
        Integer result = Writer.Companion.strokeMatches(userStroke, character, strokeNum, leniency(),
                showWriting || showHelp || hintNext, false, false, kana);
        drawPath = new Path();
        if (result != null && result > 0) {
            strokeErrors = 0;
            hintNext = false;
            if (result == 2) {
                // The finger covered this stroke and the next one at once.
                completedPaths.add(parsePath(character.getStrokes().get(strokeNum).getPath()));
            }
            Path animated = parsePath(character.getStrokes().get(Math.min(completedPaths.size() + interpolations.size(), character.getStrokes().size() - 1)).getPath());
            interpolations.add(animated);
            ValueAnimator animator = ValueAnimator.ofArgb(Utils.Companion.getColor(getContext(), R.color.colorPrimary), completedColor);
            animator.setDuration(duration);
            animator.addUpdateListener(new DrawingViewAnimationListener(4, this));
            animator.addListener(new CheckPathAnimatorListener(this, animated));
            animator.start();
            animateLayout(1, Utils.Companion.getColor(getContext(), R.color.colorPrimary));
        } else {
            errors++;
            strokeErrors++;
            showErrors();
            if (strokeErrors >= MISSES_BEFORE_HINT) hintNext = true;
            animateLayout(3, Utils.Companion.getColor(getContext(), R.color.color_red_wrong));
        }
    }

    /**
     * Reads one stroke as a tone contour: 1 level, 2 rising, 3 falling then rising, 4 falling.
     */
    private void checkTone(List<PointF> stroke) {
        drawPath = new Path();
        points = new ArrayList<>();
        if (stroke.size() < 2) return;
        float height = getHeight() > 0 ? getHeight() : 1f;
        PointF first = stroke.get(0);
        PointF last = stroke.get(stroke.size() - 1);
        float lowest = first.y;
        for (PointF p : stroke) lowest = Math.max(lowest, p.y);
        float rise = (first.y - last.y) / height;
        float dip = (lowest - Math.max(first.y, last.y)) / height;
        int tone;
        if (dip > 0.1f) tone = 3;
        else if (rise > 0.15f) tone = 2;
        else if (rise < -0.15f) tone = 4;
        else tone = 1;
        if (!correctToneNumber.contains(String.valueOf(tone))) {
            errors++;
            showErrors();
            animateLayout(3, Utils.Companion.getColor(getContext(), R.color.color_red_wrong));
        } else {
            animateLayout(1, Utils.Companion.getColor(getContext(), R.color.colorPrimary));
        }
        if (frameDrawTone != null) frameDrawTone.setVisibility(View.GONE);
        if (textViewContinue != null) textViewContinue.setVisibility(View.VISIBLE);
        setDrawCompleted();
    }

    private double leniency() {
        int level = ApplicationController.getInstance().getPreferences().sessionWritingDetectionLevel;
        return level <= 0 ? 1.5 : level == 1 ? 1.0 : 0.75;
    }

    private void showErrors() {
        if (progressBarErrors != null) Utils.Companion.setProgressValue(progressBarErrors, errors);
        if (textViewProgressErrors != null) textViewProgressErrors.setText(String.valueOf(errors));
    }

    private void updatePlaceholder() {
        if (currentPlaceholder == null) return;
        FlashcardDrawingView target = currentPlaceholder.getDrawingView();
        if (target == null) return;
        List<List<PointF>> copy = new ArrayList<>();
        for (List<PointF> stroke : points) copy.add(new ArrayList<>(stroke));
        target.updatePath(getWidth(), getHeight(), new Path(drawPath), new ArrayList<>(currentPoints), copy);
    }

    // ANCHOR Coordinates

    private void updateMatrix() {
        float scale = Math.min(getWidth(), getHeight()) / DATA_SIZE;
        dataToView.reset();
        if (!kana) {
            dataToView.setScale(1f, -1f);
            dataToView.postTranslate(0f, KANJI_BASELINE);
        }
        dataToView.postScale(scale, scale);
    }

    /** Points of the view in the units of the stroke data. */
    private List<PointF> toDataPoints(List<PointF> viewPoints) {
        updateMatrix();
        Matrix inverse = new Matrix();
        dataToView.invert(inverse);
        float[] xy = new float[2];
        List<PointF> result = new ArrayList<>();
        for (PointF p : viewPoints) {
            xy[0] = p.x;
            xy[1] = p.y;
            inverse.mapPoints(xy);
            result.add(new PointF(xy[0], xy[1]));
        }
        return Writer.Companion.filterParallelPoints(result);
    }

    // ANCHOR Drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float inset = Utils.Companion.dpToPx(getContext(), 4f);
        canvas.drawPath(Utils.Companion.roundedRectPath(getWidth(), getHeight(), inset, inset), backgroundPaint);
        canvas.drawLine(inset, inset, w - inset, h - inset, gridPaint);
        canvas.drawLine(w - inset, inset, inset, h - inset, gridPaint);
        canvas.drawLine(0f, h / 2f, w, h / 2f, gridPaint);
        canvas.drawLine(w / 2f, 0f, w / 2f, h, gridPaint);

        if (character != null && !tones) {
            updateMatrix();
            int next = completedPaths.size() + interpolations.size();
            if (showWriting) {
                outlinePaint.setColor(Utils.Companion.getColor(getContext(), R.color.colorPrimary50));
                for (WriterStroke stroke : character.getStrokes()) drawDataPath(canvas, parsePath(stroke.getPath()), outlinePaint);
            }
            if ((showHelp || hintNext) && next < character.getStrokes().size()) {
                outlinePaint.setColor(Utils.Companion.getColor(getContext(), hintNext ? R.color.color_red_wrong : R.color.colorPrimary400));
                outlinePaint.setAlpha(120);
                drawDataPath(canvas, parsePath(character.getStrokes().get(next).getPath()), outlinePaint);
                outlinePaint.setAlpha(255);
            }
            strokePaint.setColor(completedColor);
            if (showCurrent) for (Path path : completedPaths) drawDataPath(canvas, path, strokePaint);
            strokePaint.setColor(currentColor);
            for (Path path : interpolations) drawDataPath(canvas, path, strokePaint);
        }
        canvas.drawPath(drawPath, drawPaint);
    }

    private void drawDataPath(Canvas canvas, Path path, Paint paint) {
        Path mapped = new Path();
        path.transform(dataToView, mapped);
        canvas.drawPath(mapped, paint);
    }

    private void animateLayout(int updateId, int color) {
        if (layoutMain == null) return;
        ValueAnimator animator = ValueAnimator.ofArgb(color, Color.TRANSPARENT);
        animator.setDuration(duration * 2);
        animator.addUpdateListener(new DrawingViewAnimationListener(updateId, this));
        animator.start();
    }

    // ANCHOR Animator updates, picked by DrawingViewAnimationListener

    /** Colour of the written strokes while they fade before the next character. */
    public static void updateStrokeColorForNext(DrawingView view, ValueAnimator animation) {
        view.completedColor = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }

    public static void animateLayoutBackgroundForCheck(DrawingView view, ValueAnimator animation) {
        if (view.layoutMain != null) view.layoutMain.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    public static void updateStrokeColorFromAnimator(DrawingView view, ValueAnimator animation) {
        view.drawPaint.setColor((Integer) animation.getAnimatedValue());
        view.invalidate();
    }

    public static void animateLayoutBackgroundOnError(DrawingView view, ValueAnimator animation) {
        if (view.layoutMain != null) view.layoutMain.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    public static void updateCurrentColorFromAnimator(DrawingView view, ValueAnimator animation) {
        view.currentColor = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }

    public static void animateLayoutBackgroundForCharacter(DrawingView view, ValueAnimator animation) {
        if (view.layoutMain != null) view.layoutMain.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    public static void updateCompletedStrokeColor(DrawingView view, ValueAnimator animation) {
        view.completedColor = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }

    // ANCHOR Helpers

    private static Path parsePath(String data) {
        return pathdata.PathDataParser.parse(data);
    }

    private static void addToPath(Path path, List<PointF> stroke) {
        for (int i = 0; i < stroke.size(); i++) {
            PointF p = stroke.get(i);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
    }
}
