/*
 * Lays out one card container per adapter item, all stacked in the same frame, with each card
 * sized from the view's width. The cards are built once by populate, when both an adapter and a
 * measured size exist, from whichever of setAdapter or onMeasure comes last. Only cards near the
 * current index are shown and bound through the adapter, and updateVisibility rebinds them by each
 * container's tag.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CardView extends ViewGroup {

    /**
     * 子View和视图的水平偏移比
     */
    private float offsetRatio = 0.2f;

    /**
     * 子View的高宽比
     */
    private float aspectRatio = 1.74f;

    /**
     * 当前位于卡片中央的item
     */
    private int currentIndex = 0;


    private View.OnClickListener clickListener;

    private float marginRatio = 0.025f;

    /**
     * 视图宽度
     */
    private int viewWidth;

    /**
     * 视图高度
     */
    private int viewHeight;

    /**
     * item卡片宽度
     */
    private int childWidth;

    /**
     * item卡片高度
     */
    private int childHeight;

    /**
     * 是否已设置Adapter
     */
    private boolean adapterSet = false;

    CardAdapter adapter;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the one click listener shared by every container, passing it this view.
     */
    private void initClickListener() {
        clickListener = new CardClickListener(this);
    }

    /**
     * Every child gets the same frame: left edge at 0.2 card widths and vertically centred. With a
     * 1400 px wide view the card is 1000 px wide and spans 200 to 1200, leaving equal margins.
     * Scale and rotation on a card are applied around its left-middle pivot.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childLeft = (int) (childWidth * offsetRatio);
            int childTop = (int) ((viewHeight - childHeight) / 2.0f);
            child.layout(childLeft, childTop, childWidth + childLeft, childTop + childHeight);
            child.setPivotX(0);
            child.setPivotY(childHeight / 2.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The card plus 0.2 card widths on each side fills the width, so 1400 / 1.4 = 1000, and
        // the height is 1000 * 1.74 = 1740.
        childWidth = (int) (viewWidth / (1 + offsetRatio * 2));
        childHeight = (int) (childWidth * aspectRatio);
        // Builds the cards on the first measure that has both an adapter and a positive card size.
        // adapterSet stops later measures from building them again.
        if (adapter != null && !adapterSet && childWidth > 0 && childHeight > 0) populate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setAdapter(CardAdapter adapter1) {
        adapter = adapter1;
        // Cards are sized from the measured width, so they are built only once a size is known.
        // Before the first measure, this only stores the adapter and onMeasure builds the cards.
        if (childWidth > 0 && childHeight > 0) populate();
    }

    /**
     * Throws if it has already run, so a second setAdapter after the cards exist fails. Each
     * container is a FrameLayout wrapping one inflated card at card size, tagged with its position
     * and given the shared click listener. Positions currentIndex - 1 to currentIndex + 1 are then
     * shown and bound, which is 0 and 1 when currentIndex is 0. Page 0 is reported selected when
     * there are items.
     */
    private void populate() {
        if (adapter != null) {
            if (adapterSet) {
                throw new RuntimeException("CardView can only hold one adapter.");
            }
            adapterSet = true;
            if (getChildCount() == 0) {
                if (clickListener == null) initClickListener();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    FrameLayout container = new FrameLayout(getContext());
                    // Inflated without a parent, so the root's own layout attributes are not
                    // applied; the params below give the card its size.
                    View view = inflater.inflate(adapter.getLayoutId(),null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = childWidth;
                    layoutParams.height = childHeight;
                    container.addView(view, layoutParams);

                    ViewGroup.LayoutParams containerLParams = new ViewGroup.LayoutParams(childWidth, childWidth);
                    containerLParams.width = childWidth;
                    containerLParams.height = childHeight;
                    container.setLayoutParams(containerLParams);
                    container.setOnClickListener(clickListener);
                    addView(container);
                    container.setTag(i);
                    container.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
            }
            int childCount = getChildCount();
            for (int j = 0; j < childCount; j++) {
                if (j < currentIndex - 1) {
                    getChildAt(j).setVisibility(View.INVISIBLE);
                } else {
                    FrameLayout container = (FrameLayout) getChildAt(j);
                    if (j < currentIndex + 2) {//显示当前及前后各一个view
                        container.setVisibility(View.VISIBLE);
                        // 每个容器只包含一个卡片视图
                        adapter.bindView(container.getChildAt(0), j);
                    } else {
                        container.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (adapter.getCount() > 0) adapter.onPageSelected(0);
        }
    }

    /**
     * 更新Container容器的可见性并重新绑定可见的卡片
     */
    public void updateVisibility() {
        // The container's tag, not its child index, is used as the adapter position. Tags from 1
        // to getCount() - 1 are shown and bound, and tag 0 or any tag outside that range is
        // hidden. Page 0 is reported selected when the fourth child carries tag 0.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            FrameLayout container = (FrameLayout) getChildAt(i);
            int tag = Integer.parseInt(container.getTag().toString());
            if (tag > 0 && tag < adapter.getCount()) {
                container.setVisibility(View.VISIBLE);
                adapter.bindView(container.getChildAt(0), tag);
            } else {
                container.setVisibility(View.INVISIBLE);
            }
            if (i == 3 && tag == 0) adapter.onPageSelected(0);
        }
    }

    /**
     * Supplies the item count and the single layout inflated for every card. bindView fills a card
     * view for a position and onPageSelected receives a page index; both do nothing unless
     * overridden.
     */
    public static abstract class CardAdapter {

        public abstract int getCount();

        public abstract int getLayoutId();

        public void bindView(View v, int position) {
        };

        public void onViewRecycled(View v, int position) {
        };

        public void onPageSelected(int position) {
        };
    }
}
