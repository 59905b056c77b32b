/*
 * Keeps a small pool of off-screen bitmaps, each showing one user's cursor tag over the annotation
 * surface. updateCursor claims a slot for data.userIndex and clamps the slot's position into the
 * screen rect. It then paints a coloured rounded bubble with a tail and the data's text into the
 * slot's bitmap, and requests a refresh. drawCursor copies each placed bitmap onto a canvas and
 * stamps its time. A handler loop frees slots not drawn for two seconds and stops once none is in
 * use. createCursors must run first, and destroyCursors recycles the bitmaps.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.belrozo.annotate.render.AnnoRenderData;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.bk2;
import us.zoom.proguard.xb1;
import us.zoom.proguard.ym2;

public class AnnoCursorMgr implements ZmAnnotationInstance.IAnnoModule {

    /**
     * Twelve opaque colours picked by getBackgroundColor, whose modulo uses this length, so
     * changing the entries changes which colour each text maps to.
     */
    private final int BG_COLORS_IDS[] = {
            Color.argb(255, 255, 0xDE, 0x32),
            Color.argb(255, 0xAF, 0xD7, 0x84),
            Color.argb(255, 0x82, 0xC7, 0x86),
            Color.argb(255, 0x4E, 0xB7, 0xAD),
            Color.argb(255, 0x4F, 0xD1, 0xE2),
            Color.argb(255, 0x51, 0xC5, 0xF7),
            Color.argb(255, 0x65, 0xB6, 0xF7),
            Color.argb(255, 0x7A, 0x86, 0xCC),
            Color.argb(255, 0x95, 0x76, 0xCD),
            Color.argb(255, 0xC1, 0x82, 0xD1),
            Color.argb(255, 0xE5, 0x8A, 0xB5),
            Color.argb(255, 0xFF, 0x67, 0x67)};
    /**
     * Returned by getBackgroundColor when bk2.j is true for the text; alpha 76 makes it partly
     * transparent.
     */
    private final int BG_COLORS_DEFAULT = Color.argb(76, 144, 144, 150);
    private final PathEffect mEffects = new DashPathEffect(new float[]{10.0f, 10.0f}, 1.0f);
    private Paint mCursorBgPaint;
    private TextPaint mCursorTextPaint;
    private int mCursorWidth;
    private int mCursorHeight;
    private float mCursorRadius;
    /**
     * Fixed pool of slots that is filled only by createCursors and emptied only by destroyCursors;
     * slots are reused by resetting their fields.
     */
    private final List<CursorData> mCursorDataList = new ArrayList<>();
    /**
     * Milliseconds between runs of checkCursor.
     */
    private final int ANNO_CURSOR_CHECK_INTERVAL = 1000;
    // a cursor is shown for at most 2s without being redrawn
    private final int ANNO_CURSOR_MAX_VISIBLE_TIME = 2000;
    /**
     * Built with no Looper argument, so checkCursor runs on the looper of the thread that
     * constructs this manager.
     */
    private final Handler mHandler = new Handler();
    /**
     * Number of slots made by createCursors, which caps how many users' cursors can be shown at
     * once.
     */
    private final int CURSOR_MAX_COUNT = 6;
    /**
     * Marks a free slot in userIndex; drawCursor also uses it to skip a slot whose pos is (-1,
     * -1).
     */
    private final int CURSOR_DEFAULT_USER_INDEX = -1;
    /**
     * Non-null exactly while the check loop is scheduled, and used as the already-running guard.
     */
    private Runnable mRunnable;

    public AnnoCursorMgr() {
        Context context = ZmBaseApplication.a();
        // Without a context the paints stay null and the sizes stay 0, and updateCursor then
        // returns early.
        if (context == null) {
            xb1.c(AnnoCursorMgr.class.getSimpleName());
            return;
        }
        mCursorBgPaint = AnnoUtil.getPaint(mEffects, Paint.Style.FILL, 4.0f, AnnoUtil.ANNO_NAME_TAG_BG_COLOR, 255, 1, 1, 0);
        mCursorTextPaint = AnnoUtil.getTextPaint(AnnoUtil.ANNO_CURSOR_VIEW_TEXT_COLOR, ym2.d(context, 13.0f), true, false, false, false);
        // Pixel size of each slot bitmap, also used for clamping in updateCursorPosition.
        mCursorWidth = ym2.b(context, 90.0f);
        mCursorHeight = ym2.b(context, 28.0f);
        mCursorRadius = ym2.b(context, 14.0f);
    }

    /**
     * Slots with userIndex -1 are never counted as valid, so the timer stops when no user owns a
     * slot.
     */
    private void checkCursor() {
        if (mCursorDataList.size() == 0) {
            stopCheckCursorTimer();
        }
        boolean requestRefresh = false;
        boolean validCursor = false;
        long now = System.currentTimeMillis();
        for (int i = 0; i < mCursorDataList.size(); i++) {
            CursorData cursorData = mCursorDataList.get(i);
            if (cursorData == null || cursorData.userIndex == CURSOR_DEFAULT_USER_INDEX) {
                continue;
            }
            // Example: a slot stamped 1500 ms ago is kept and keeps the timer alive, while one
            // stamped 2500 ms ago is freed.
            if (now - cursorData.updateTime < ANNO_CURSOR_MAX_VISIBLE_TIME) {
                validCursor = true;
            } else {
                // Resetting these fields frees the slot for updateCursor, drops its dirty area and
                // makes drawCursor skip it.
                cursorData.userIndex = CURSOR_DEFAULT_USER_INDEX;
                cursorData.dirty.set(0, 0, 0, 0);
                cursorData.pos.set(-1, -1);
                requestRefresh = true;
            }
        }
        // Stopping nulls mRunnable, so the loop in startCheckCursorTimer does not post again.
        if (!validCursor) {
            stopCheckCursorTimer();
        }
        // The surface is refreshed only when a slot was freed, so it is redrawn without the
        // expired cursor.
        if (requestRefresh) {
            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return;
            }
            instance.getContentRenderEventSink().getAnnoRender().sendRefreshMessage();
        }
    }

    /**
     * Draws data.text with the cursor text paint inside data.rectF, into the slot's own canvas
     * rather than the screen.
     */
    private void drawText(CursorData cursorData, AnnoRenderData data) {
        Canvas canvas = cursorData.canvas;
        String text = data.text;
        if (text == null || canvas == null) {
            return;
        }

        RectF rect = data.rectF;
        String mtext = data.text;
        // Without word wrap, text longer than ten characters becomes its first nine plus "...", so
        // a 14-character text is drawn as 12.
        if (!data.wordWarp && text.length() > 10) {
            mtext = data.text.substring(0, 9) + "...";
        }
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        // A value of 1 centres the text and 2 uses the opposite side; any other value keeps normal
        // alignment. updateCursor passes Paint.Align.CENTER.ordinal(), which is 1.
        if (1 == data.textAlignment) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if (2 == data.textAlignment) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }

        float linespace = 1.0f; // line space multiplier
        int boxWidth;

        boxWidth = (int) rect.width();
        if (boxWidth < 0) {
            return;
        }

        StaticLayout layout = new StaticLayout(mtext, mCursorTextPaint, boxWidth, align, linespace, 0.0f, false);
        // save and restore keep the translation from carrying into later draws on this slot
        // canvas.
        canvas.save();
        float textHight = layout.getHeight();
        // Both branches centre the layout vertically. For a rect with top 0, height 40 and text
        // height 20, the canvas moves down by 10.
        if (!data.wordWarp) {
            canvas.translate(rect.left, (rect.top + rect.height() / 2) - textHight / 2.0f);
        } else {
            float offsetTop = (rect.top + (rect.bottom - rect.top - textHight) / 2);
            canvas.translate(rect.left, offsetTop);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Gives a stable colour per text by summing its chars modulo the table length, reducing at
     * each step. Example: "AB" gives 65 % 12 = 5, then (5 + 66) % 12 = 11, which is the last
     * colour.
     */
    private int getBackgroundColor(String name) {
        if (bk2.j(name)) {
            return BG_COLORS_DEFAULT;
        }
        int sum = 0;
        for (int i = 0; i < name.length(); i++) {
            sum += name.charAt(i);
            sum %= BG_COLORS_IDS.length;
        }
        return BG_COLORS_IDS[sum];
    }

    /**
     * A call while the loop runs does nothing; the first check happens one interval after the
     * call.
     */
    private void startCheckCursorTimer() {
        if (mRunnable != null) {
            return;
        }
        mRunnable = new Runnable() {

            @Override
            public void run() {
                checkCursor();
                // Reposts only while mRunnable is set, so a stop inside checkCursor ends the loop.
                if (mRunnable != null) {
                    mHandler.postDelayed(mRunnable, ANNO_CURSOR_CHECK_INTERVAL);
                }
            }
        };
        mHandler.postDelayed(mRunnable, ANNO_CURSOR_CHECK_INTERVAL);
    }

    private void stopCheckCursorTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /**
     * Grows the dirty area to its union with r. For example, (0,0,10,10) with r (5,5,20,20)
     * becomes (0,0,20,20). An empty area takes the passed Rect object itself.
     */
    private void updateCursorDirty(CursorData cursorData, Rect r) {
        if (cursorData.dirty.isEmpty()) {
            cursorData.dirty = r;
        } else {
            cursorData.dirty.left = Math.min(cursorData.dirty.left, r.left);
            cursorData.dirty.top = Math.min(cursorData.dirty.top, r.top);
            cursorData.dirty.right = Math.max(cursorData.dirty.right, r.right);
            cursorData.dirty.bottom = Math.max(cursorData.dirty.bottom, r.bottom);
        }
    }

    /**
     * Clamps the cursor box into the screen rect on each axis, then adds it to the dirty area.
     * Example: with screen right 1080, width 270 and left 900, the sum 1170 exceeds 1080, so x
     * becomes 810.
     */
    private void updateCursorPosition(CursorData cursorData, int left, int top) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        Rect screenRect = instance.getAnnoDataMgr().getScreenRect();
        if (left < screenRect.left) {
            cursorData.pos.x = screenRect.left;
        } else if (left + mCursorWidth > screenRect.right) {
            cursorData.pos.x = screenRect.right - mCursorWidth;
        } else {
            cursorData.pos.x = left;
        }
        if (top < screenRect.top) {
            cursorData.pos.y = screenRect.top;
        } else if (top + mCursorHeight > screenRect.bottom) {
            cursorData.pos.y = screenRect.bottom - mCursorHeight;
        } else {
            cursorData.pos.y = top;
        }

        Rect dirty = new Rect(cursorData.pos.x, cursorData.pos.y, cursorData.pos.x + mCursorWidth, cursorData.pos.y + mCursorHeight);
        updateCursorDirty(cursorData, dirty);
    }

    /**
     * updateCursor and drawCursor return on an empty pool, so this must run first. A slot whose
     * bitmap is null is left out, so the pool may hold fewer than six.
     */
    public void createCursors() {
        mCursorDataList.clear();
        for (int i = 0; i < CURSOR_MAX_COUNT; i++) {
            CursorData cursorData = new CursorData();
            cursorData.bitmap = Bitmap.createBitmap(mCursorWidth, mCursorHeight, Bitmap.Config.ARGB_8888);
            if (cursorData.bitmap == null) {
                continue;
            }
            cursorData.bitmap.eraseColor(0);
            cursorData.canvas = new Canvas(cursorData.bitmap);
            cursorData.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCursorDataList.add(cursorData);
        }
    }

    public void destroyCursors() {
        // Stopping the timer first keeps checkCursor from running against a pool being emptied.
        stopCheckCursorTimer();
        if (mCursorDataList.size() == 0) {
            return;
        }
        // Removing from the end keeps the indexes still to visit valid.
        for (int i = mCursorDataList.size() - 1; i >= 0; i--) {
            CursorData cursorData = mCursorDataList.remove(i);
            if (cursorData == null || cursorData.bitmap == null || cursorData.bitmap.isRecycled()) {
                continue;
            }
            cursorData.canvas = null;
            // The slot has already been taken out of the list, so drawCursor never reaches a
            // recycled bitmap.
            cursorData.bitmap.recycle();
            cursorData.bitmap = null;
        }
    }

    /**
     * Slots at (-1, -1) were freed or never placed and are skipped; each drawn slot is stamped,
     * which resets its expiry.
     */
    public void drawCursor(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (mCursorDataList.size() == 0) {
            return;
        }

        for (CursorData cursorData : mCursorDataList) {
            if (cursorData == null || cursorData.bitmap == null) {
                continue;
            }
            if (cursorData.pos.equals(CURSOR_DEFAULT_USER_INDEX, CURSOR_DEFAULT_USER_INDEX)) {
                continue;
            }
            canvas.drawBitmap(cursorData.bitmap, cursorData.pos.x, cursorData.pos.y, null);
            // update the cursor visible time here
            cursorData.updateTime = System.currentTimeMillis();
        }
        // Each draw arms the expiry loop; this does nothing if the loop is already running.
        startCheckCursorTimer();
    }

    /**
     * Module teardown, which does the same as destroyCursors.
     */
    @Override
    public void release() {
        destroyCursors();
    }

    /**
     * Uses the slot already owned by data.userIndex, else the first free slot. When all slots
     * belong to other users, the update is dropped.
     */
    public void updateCursor(AnnoRenderData data) {
        if (mCursorDataList.size() == 0) {
            return;
        }
        if (mCursorTextPaint == null || mCursorBgPaint == null) {
            return;
        }
        Context context = ZmBaseApplication.a();
        if (context == null) {
            xb1.c(AnnoCursorMgr.class.getSimpleName());
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        CursorData updateCursorData = null;
        // Stops at the first slot this user already owns; until then it keeps the first free slot,
        // so a later owned slot wins over an earlier free one.
        for (CursorData cursorData : mCursorDataList) {
            if (cursorData == null) {
                continue;
            }
            if (cursorData.userIndex == data.userIndex) {
                updateCursorData = cursorData;
                break;
            }
            if (updateCursorData == null && cursorData.userIndex == CURSOR_DEFAULT_USER_INDEX) {
                updateCursorData = cursorData;
            }
        }
        // When every slot belongs to another user, or the chosen slot has no bitmap or canvas,
        // nothing is drawn.
        if (updateCursorData == null || updateCursorData.bitmap == null || updateCursorData.canvas == null) {
            return;
        }
        // Claiming here marks the slot in use, so checkCursor counts it.
        updateCursorData.userIndex = data.userIndex;
        RectF rectF;
        rectF = data.rectF;
        // The cursor follows the top-left of data.rectF, truncated to int.
        updateCursorPosition(updateCursorData, (int) rectF.left, (int) rectF.top);
        // The bubble body is inset by ym2.b(context, 4.0f) on the left and bottom, leaving room
        // for the tail.
        RectF cursorRect = new RectF(ym2.b(context, 4.0f), 0, mCursorWidth, mCursorHeight - ym2.b(context, 4.0f));
        // One paint is shared by all slots, so its colour is set again on every update.
        mCursorBgPaint.setColor(getBackgroundColor(data.text));
        // Clearing first removes the previous bubble and text from the reused bitmap.
        updateCursorData.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        updateCursorData.canvas.drawRoundRect(cursorRect, mCursorRadius, mCursorRadius, mCursorBgPaint);
        // A triangle in the bottom-left corner with legs of ym2.b(context, 10.0f) forms the
        // bubble's tail.
        Path cursorPath = new Path();
        cursorPath.moveTo(0, mCursorHeight - ym2.b(context, 10.0f));
        cursorPath.lineTo(0, mCursorHeight);
        cursorPath.lineTo(ym2.b(context, 10.0f), mCursorHeight);
        cursorPath.close();
        updateCursorData.canvas.drawPath(cursorPath, mCursorBgPaint);

        // The caller's rectF and textAlignment are overwritten so drawText centres the text in the
        // bubble, and the caller's object keeps these changes.
        data.rectF = cursorRect;
        data.textAlignment = Paint.Align.CENTER.ordinal();
        drawText(updateCursorData, data);
        instance.getContentRenderEventSink().getAnnoRender().sendRefreshMessage();
    }

    /**
     * Per-slot state, where userIndex -1 with pos (-1, -1) means free and hidden.
     */
    public static class CursorData {
        private final Point pos = new Point(-1, -1);
        /**
         * Screen area covered since the cursor was placed; it is grown by updateCursorDirty and
         * zeroed on expiry.
         */
        private Rect dirty = new Rect();
        private Bitmap bitmap;
        private Canvas canvas;
        private int userIndex = -1;
        /**
         * Millisecond time of the last drawCursor pass over this slot, read by checkCursor.
         */
        private long updateTime;
    }
}
