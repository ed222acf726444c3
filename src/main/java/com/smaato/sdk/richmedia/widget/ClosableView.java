/*
 * Wraps ad content in a FrameLayout with a close button on top and passes close taps on to a
 * single listener. The private constructor inflates the closable layout into this view and keeps
 * its container and close button, but only when DexBridge.startMeasureIfSDKEnabled returns true.
 * Content views are added to the container. The close button's position under its layout gravity
 * can be tested against an ad container rectangle. A tap runs the click lambda, then
 * onCloseButtonClick, then callOnCloseListener, then the stored OnCloseClickListener. Each public
 * or package entry point checks DexBridge.isSDKEnabled and times its Impl method with
 * StartTimeStats.
 */
package com.smaato.sdk.richmedia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.richmedia.R;

public final class ClosableView extends FrameLayout {

    /**
     * Callback reached both from a tap on the close button and from a direct call to
     * callOnCloseListener.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    /**
     * closeButton and container are assigned only in the enabled branch of the private
     * constructor. Every Impl method that reads them depends on that branch having run.
     */
    @NonNull
    private ImageButton closeButton;
    @NonNull
    private FrameLayout container;
    /**
     * Holds one listener at a time. Each set call replaces it, and setting null clears it.
     */
    @Nullable
    private OnCloseClickListener closeListener;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * before findViewById runs. The click handler is attached in the same enabled branch, so it
     * exists only when the views were found.
     */
    private ClosableView(@NonNull Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;-><init>(Landroid/content/Context;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/richmedia/widget/ClosableView;-><init>(Landroid/content/Context;)V")) {
            LayoutInflater.from(getContext()).inflate(R.layout.smaato_sdk_richmedia_layout_closable, this, true);
            container = findViewById(R.id.container);
            closeButton = findViewById(R.id.close);
            // The tap handler checks the SDK flag again at click time and, when it is enabled,
            // times the call into onCloseButtonClick.
            closeButton.setOnClickListener(v -> {
                Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->lambda$JiSEoC06kepQ_2Gp4LZjGKSamFg(Lcom/smaato/sdk/richmedia/widget/ClosableView;Landroid/view/View;)V");
                if (!DexBridge.isSDKEnabled("com.smaato")) {
                    return;
                }
                final StartTimeStats clickTimeStats = StartTimeStats.getInstance();
                clickTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->lambda$JiSEoC06kepQ_2Gp4LZjGKSamFg(Lcom/smaato/sdk/richmedia/widget/ClosableView;Landroid/view/View;)V");
                onCloseButtonClick(v);
                clickTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->lambda$JiSEoC06kepQ_2Gp4LZjGKSamFg(Lcom/smaato/sdk/richmedia/widget/ClosableView;Landroid/view/View;)V");
            });
        }
    }

    /**
     * Same rule as any onMeasure: a dimension must be set. The disabled branch sets 0 by 0, so the
     * closable view takes no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gated, measured step between the tap lambda and the listener call.
     */
    private void onCloseButtonClick(View v) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->b(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->b(Landroid/view/View;)V");
        handleCloseButtonClickImpl(v);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->b(Landroid/view/View;)V");
    }

    /**
     * The clicked view is unused. Every tap simply goes on to the gated callOnCloseListener.
     */
    private void handleCloseButtonClickImpl(View clickedView) {
        callOnCloseListener();
    }

    /**
     * Package entry point for content. It is gated and measured; addContentViewImpl does the work.
     */
    final void addContentView(@NonNull View view) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/view/View;)V");
        addContentViewImpl(view);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/view/View;)V");
    }

    /**
     * When the SDK is reported disabled this returns false, so callers treat the view as empty.
     */
    final boolean hasContent() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->a()Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->a()Z");
        final boolean flag = hasContentImpl();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->a()Z");
        return flag;
    }

    /**
     * Each non-null view is added to the container filling it in both directions, and null is
     * ignored. Repeated calls stack several children, and the last one added is drawn on top.
     */
    void addContentViewImpl(View view) {
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (view != null) {
            container.addView(view, params);
        }
    }

    /**
     * Returns false when the SDK is reported disabled; otherwise it returns the result of
     * isCloseButtonInsideImpl.
     */
    final boolean isCloseButtonInside(@NonNull Rect adContainerRect, @NonNull Rect screenRect) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/graphics/Rect;Landroid/graphics/Rect;)Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/graphics/Rect;Landroid/graphics/Rect;)Z");
        final boolean closeButtonInsideImpl = isCloseButtonInsideImpl(adContainerRect, screenRect);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->a(Landroid/graphics/Rect;Landroid/graphics/Rect;)Z");
        return closeButtonInsideImpl;
    }

    /**
     * True only when the container has at least one child and this view is itself attached to a
     * parent. Content added before attaching still reads as false.
     */
    boolean hasContentImpl() {
        return container.getChildCount() > 0 && getParent() != null;
    }

    /**
     * Places a rectangle of the button's layout width and height inside screenRect using the
     * button's gravity, then checks that adContainerRect fully encloses it. Example: gravity
     * TOP|RIGHT, size 50 by 50, screen (0,0,1080,1920) gives (1030,0,1080,50). An ad container of
     * (0,0,1080,500) contains it and returns true; (0,0,1000,500) returns false.
     */
    boolean isCloseButtonInsideImpl(Rect adContainerRect, Rect screenRect) {
        Rect closeRect = new Rect();
        // The cast needs the button's parameters to be FrameLayout.LayoutParams, which holds when
        // the button's parent in the inflated layout is a FrameLayout; any other parent type
        // throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) closeButton.getLayoutParams();
        Gravity.apply(layoutParams.gravity, layoutParams.width, layoutParams.height, screenRect, closeRect);

        return adContainerRect.contains(closeRect);
    }

    /**
     * Gated, measured setter; while the SDK is reported disabled the stored listener does not
     * change.
     */
    public final void setOnCloseClickListener(@Nullable OnCloseClickListener closeClickListener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->setOnCloseClickListener(Lcom/smaato/sdk/richmedia/widget/ClosableView$OnCloseClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->setOnCloseClickListener(Lcom/smaato/sdk/richmedia/widget/ClosableView$OnCloseClickListener;)V");
        setOnCloseClickListenerImpl(closeClickListener);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->setOnCloseClickListener(Lcom/smaato/sdk/richmedia/widget/ClosableView$OnCloseClickListener;)V");
    }

    /**
     * Public trigger that runs the same path as a real tap, so callers can close without a click.
     */
    public final void callOnCloseListener() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->callOnCloseListener()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->callOnCloseListener()V");
        callOnCloseListenerImpl();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->callOnCloseListener()V");
    }

    public void setOnCloseClickListenerImpl(OnCloseClickListener closeClickListener) {
        this.closeListener = closeClickListener;
    }

    /**
     * Hands the possibly null listener to Objects.onNotNull with onCloseClick as the action.
     */
    public void callOnCloseListenerImpl() {
        Objects.onNotNull(closeListener, OnCloseClickListener::onCloseClick);
    }

    /**
     * When the SDK is reported disabled, this returns a new ImageButton built on the SafeDK
     * application context instead of the field. Changes made to it never reach the displayed
     * button.
     */
    @NonNull
    public final ImageButton getCloseButton() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;->getCloseButton()Landroid/widget/ImageButton;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return new ImageButton(SafeDK.getInstance().getApplicationContext());
        }
        final StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/richmedia/widget/ClosableView;->getCloseButton()Landroid/widget/ImageButton;");
        final ImageButton closeButtonImpl = getCloseButtonImpl();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;->getCloseButton()Landroid/widget/ImageButton;");
        return closeButtonImpl;
    }

    @NonNull
    public ImageButton getCloseButtonImpl() {
        return closeButton;
    }

    /**
     * Only one public constructor exists, so this view is created from code with a Context alone.
     * After the private constructor finishes, it logs and stops the measure for its own signature.
     */
    public ClosableView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/richmedia/widget/ClosableView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/richmedia/widget/ClosableView;-><init>(Landroid/content/Context;)V");
    }
}
