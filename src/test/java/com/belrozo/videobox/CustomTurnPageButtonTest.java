/*
 * Checks how a custom layout's page button works out its absolute rectangle from its alignment,
 * its margins (left, top, right, bottom), its size and the layout's scale. It also checks which
 * image the button's render unit gets, and when a custom page paints its background colour,
 * depending on the command filter mode and custom-background support. The scale, filter mode and
 * background flag live in shared singletons, so the @After method puts them back after every test.
 * The render tests call onCreateRenderUnit, onLayout and onRunRenderUnit in that order.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Rect;

import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomTurnPage;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomTurnPageButton;
import com.belrozo.videobox.conference.helper.ConfCmdFilter;
import com.belrozo.videobox.utils.meeting.MeetingUiUtils;
import com.dalbenia.edify.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A custom layout's page button places itself in its parent from its alignment and margins; the page paints its colour as the filter mode allows
@RunWith(RobolectricTestRunner.class)
public class CustomTurnPageButtonTest {

    @After
    public void plainMeeting() {
        // These are global settings that the tests change, so they are restored to scale 1, filter
        // mode 0 and no custom-background support.
        ZmImmersiveMgr.getInstance().getDataMgr().setScale(1f);
        ConfCmdFilter.getInstance().setMode(0);
        MeetingUiUtils.setCustomBackgroundSupported(false);
    }

    /**
     * Every button is 100 × 50. A null alignment or null margins are passed straight through to
     * check the default behaviour.
     */
    private static CustomTurnPageButton button(String horizontal, String vertical, String margins) {
        CustomTurnPageButton button = new CustomTurnPageButton();
        button.setAlignment(horizontal, vertical);
        button.setMargins(margins);
        button.setWidth(100);
        button.setHeight(50);
        return button;
    }

    /**
     * Lays out the button in the parent rectangle and returns the absolute position it computed.
     */
    private static Rect laidOut(CustomTurnPageButton button, Rect parent) {
        button.onLayout(parent);
        return button.getAbsPos();
    }

    @Test
    public void theButtonSitsWhereItsAlignmentAndMarginsPutIt() {
        Rect parent = new Rect(0, 0, 1000, 800);
        assertEquals(new Rect(10, 20, 110, 70), laidOut(button("left", "top", "10,20,30,40"), parent));
        // Right and bottom measure from the far edges: 1000 − 30 = 970 and 970 − 100 = 870; 800 −
        // 40 = 760 and 760 − 50 = 710.
        assertEquals(new Rect(870, 710, 970, 760), laidOut(button("right", "bottom", "10,20,30,40"), parent));
        // centred ignores the margins; an unknown or missing alignment is centred
        assertEquals(new Rect(450, 375, 550, 425), laidOut(button("center", "center", "10,20,30,40"), parent));
        // Centring uses (1000 − 100) / 2 = 450 and (800 − 50) / 2 = 375.
        assertEquals(new Rect(450, 375, 550, 425), laidOut(button("middle", null, null), parent));
        // the centre rounds down: 50 wide in 101 starts at 25
        CustomTurnPageButton narrow = button("center", "center", null);
        narrow.setWidth(50);
        assertEquals(new Rect(25, 375, 75, 425), laidOut(narrow, new Rect(0, 0, 101, 800)));
        // fewer than four margins leave them as they were
        CustomTurnPageButton button = button("left", "top", "10,20,30,40");
        // Only three values are given, so the earlier 10, 20, 30, 40 still hold.
        button.setMargins("1,2,3");
        assertEquals(new Rect(10, 20, 110, 70), laidOut(button, parent));
    }

    @Test
    public void aFixedButtonKeepsItsSizeWhenTheLayoutIsResized() {
        ZmImmersiveMgr.getInstance().getDataMgr().setScale(2f);
        Rect parent = new Rect(0, 0, 500, 400);
        CustomTurnPageButton scaled = button("right", "bottom", "10,20,30,40");
        scaled.onLayout(parent);
        // At scale 2 in a 500 × 400 parent, the position is 500 − 30 − 100 = 370 and 400 − 40 − 50
        // = 310. The resized position then doubles every coordinate.
        assertEquals(new Rect(370, 310, 470, 360), scaled.getAbsPos());
        assertEquals(new Rect(740, 620, 940, 720), scaled.getResizedAbsPos());

        CustomTurnPageButton fixed = button("right", "bottom", "10,20,30,40");
        fixed.setFixed(true);
        fixed.onLayout(parent);
        // A fixed button is placed as if the parent were doubled to 1000 × 800, keeping its 100 ×
        // 50 size. The resized rectangle is equal to it but is a separate object.
        assertEquals(new Rect(870, 710, 970, 760), fixed.getAbsPos());
        assertEquals(fixed.getAbsPos(), fixed.getResizedAbsPos());
        assertNotSame(fixed.getAbsPos(), fixed.getResizedAbsPos());
    }

    @Test
    public void anImagePathWinsOverTheDrawableWhichIsStretched() {
        CustomTurnPageButton button = button("left", "top", "0,0,0,0");
        button.setImageDrawableId(R.drawable.ic_bookmarks);
        button.onCreateRenderUnit(1000, 800, 0);
        button.onLayout(new Rect(0, 0, 1000, 800));
        button.onRunRenderUnit();
        assertNotNull(button.getRenderUnit().getImageFG());
        // The drawable is scaled to the button's 100 × 50 size.
        assertEquals(100, button.getRenderUnit().getImageFG().getWidth());
        assertEquals(50, button.getRenderUnit().getImageFG().getHeight());

        CustomTurnPageButton withPath = button("left", "top", "0,0,0,0");
        withPath.setImageDrawableId(R.drawable.ic_bookmarks);
        withPath.setImagePath("/sdcard/turn_page.png");
        withPath.onCreateRenderUnit(1000, 800, 0);
        withPath.onLayout(new Rect(0, 0, 1000, 800));
        withPath.onRunRenderUnit();
        assertEquals("/sdcard/turn_page.png", withPath.getRenderUnit().getImagePath());
        // When an image path is set, the render unit carries that path and gets no foreground
        // bitmap from the drawable.
        assertNull(withPath.getRenderUnit().getImageFG());
    }

    @Test
    public void thePageColourFollowsTheFilterMode() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), paint("#123456"));
        // A string that cannot be parsed as a colour gives 0.
        assertEquals(0, paint("not a colour"));
        ConfCmdFilter.getInstance().setMode(1);
        MeetingUiUtils.setCustomBackgroundSupported(true);
        // Mode 1 paints nothing even with custom backgrounds supported. Mode 2 paints only while
        // support is on, as the next assertions show.
        assertEquals(0, paint("#123456"));
        ConfCmdFilter.getInstance().setMode(2);
        assertEquals(Color.rgb(0x12, 0x34, 0x56), paint("#123456"));
        MeetingUiUtils.setCustomBackgroundSupported(false);
        assertEquals(0, paint("#123456"));
    }

    private static int paint(String colour) {
        // Builds a fresh page for each call, runs it through create, layout and run, and returns
        // the background colour of its render unit.
        CustomTurnPage page = new CustomTurnPage();
        page.setBackgroundColor(colour);
        page.onCreateRenderUnit(1000, 800, 0);
        page.onLayout(new Rect(0, 0, 1000, 800));
        page.onRunRenderUnit();
        return page.getRenderUnit().getBackgroundColor();
    }
}
